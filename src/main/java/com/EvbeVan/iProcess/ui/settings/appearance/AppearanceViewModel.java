/*
 * Exposes the stored appearance as a stream and saves changes, storing each choice as its enum
 * ordinal and applying it app-wide at once.
 */
package com.EvbeVan.iProcess.ui.settings.appearance;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import com.EvbeVan.iProcess.BaseViewModel;

public final class AppearanceViewModel extends BaseViewModel {
    /**
     * Stored ordinal of the chosen appearance; the injector sets it, and every accessor throws if
     * it is still null.
     */
    public com.f2prateek.rx.preferences2.Preference<Integer> appearancePreference;

    public final Observable<Appearance> getAppearance() {
        com.f2prateek.rx.preferences2.Preference<Integer> preference = this.appearancePreference;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appearancePreference");
        }
        // Emits the stored value and each later change, each mapped by position; for example a
        // stored 2 becomes DARK.
        Observable<Appearance> observable = preference.asObservable().map(AppearanceIndexMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "appearancePreference\n   …e.fromIndex(it)\n        }");
        return observable;
    }

    public final void setAppearance(Appearance appearance) {
        Intrinsics.checkParameterIsNotNull(appearance, "appearance");
        // Night mode: -1 follows the system, 1 is light, 2 is dark.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(appearance == Appearance.AUTOMATIC ? -1 : appearance == Appearance.LIGHT ? 1 : appearance == Appearance.DARK ? 2 : 0);
        com.f2prateek.rx.preferences2.Preference<Integer> preference = this.appearancePreference;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appearancePreference");
        }
        // Written after the night mode is applied; this ordinal is what getAppearance maps back,
        // so AUTOMATIC is saved as 0.
        preference.set(appearance.ordinal());
    }
}
