/*
 * Combines the stored account id and three flags into the screen MainViewModel should show,
 * checking login, onboarding, passcode and then unlock in that order. apply unboxes the four
 * values into resolveState, so a null item throws.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.functions.Function4;

final class ResolveNavigationState<T1, T2, T3, T4, R> implements Function4<Long, Boolean, Boolean, Boolean, NavigationHub.Screen> {
    public static final ResolveNavigationState INSTANCE = new ResolveNavigationState<>();

    ResolveNavigationState() {
    }

    @Override
    public NavigationHub.Screen apply(Long actualId, Boolean onboardingEnabled, Boolean passRequired, Boolean passwordEnabled) {
        return resolveState(actualId, onboardingEnabled, passRequired, passwordEnabled);
    }

    public final NavigationHub.Screen resolveState(long actualId, boolean onboardingEnabled, boolean passRequired, boolean passwordEnabled) {
        // Only negative ids mean login, so an id of 0 falls through; for example (5, true, true,
        // false) gives UNLOCK, since a passcode is required but none is enabled.
        if (actualId < 0) {
            return NavigationHub.Screen.LOGIN;
        } else if (!onboardingEnabled) {
            return NavigationHub.Screen.ONBOARDING;
        } else if (passRequired && passwordEnabled) {
            return NavigationHub.Screen.PASS_CODE;
        } else {
            return NavigationHub.Screen.UNLOCK;
        }
    }
}
