package com.EvbeVan.iProcess.ui.settings.appearance;

import kotlin.f0.d.j;

import l.a.p_2;

import com.EvbeVan.iProcess.BaseViewModel;

public final class AppearanceViewModel extends BaseViewModel {
    /**
     * Holds the Appearance ordinal. It is assigned by AppearancePreferenceInjector.
     */
    public i.d.a.a.e_2<Integer> appearancePreference;

    public final p_2<Appearance> getAppearance() {
        i.d.a.a.e_2<Integer> preference = this.appearancePreference;
        if (preference == null) {
            j.j("appearancePreference");
        }
        // Each stored integer is turned back into an Appearance by its ordinal.
        p_2<Appearance> observable = preference.a().G(AppearanceIndexMapper.INSTANCE);
        j.b(observable, "appearancePreference\n   …e.fromIndex(it)\n        }");
        return observable;
    }

    public final void setAppearance(Appearance appearance) {
        j.c(appearance, "appearance");
        // Night mode: -1 follows the system, 1 is light, 2 is dark.
        androidx.appcompat.app.e_2.G(appearance == Appearance.AUTOMATIC ? -1 : appearance == Appearance.LIGHT ? 1 : appearance == Appearance.DARK ? 2 : 0);
        i.d.a.a.e_2<Integer> preference = this.appearancePreference;
        if (preference == null) {
            j.j("appearancePreference");
        }
        // The ordinal is stored: DARK saves 2, and fromIndex(2) reads it back as DARK. This is
        // separate from the night-mode value passed above.
        preference.set(appearance.ordinal());
    }
}
