package com.EvbeVan.iProcess.ui.main;

import static org.junit.Assert.assertEquals;

import com.EvbeVan.iProcess.di.NavigationHub.Screen;

import org.junit.Test;

public class ResolveNavigationStateTest {

    private static Screen resolve(long accountId, boolean onboardingDone, boolean lock, boolean passcodeOn) {
        return ResolveNavigationState.INSTANCE.resolveState(accountId, onboardingDone, lock, passcodeOn);
    }

    @Test
    public void noAccountGoesToLoginBeforeAnythingElse() {
        assertEquals(Screen.LOGIN, resolve(-1, false, true, true));
        assertEquals(Screen.LOGIN, resolve(-1, true, false, false));
    }

    @Test
    public void loggedInWithoutOnboardingGoesToOnboarding() {
        assertEquals(Screen.ONBOARDING, resolve(3, false, true, true));
    }

    @Test
    public void passcodeScreenOnlyWhenLockedAndPasscodeOn() {
        assertEquals(Screen.PASS_CODE, resolve(3, true, true, true));
        assertEquals(Screen.UNLOCK, resolve(3, true, true, false));
        assertEquals(Screen.UNLOCK, resolve(3, true, false, true));
    }
}
