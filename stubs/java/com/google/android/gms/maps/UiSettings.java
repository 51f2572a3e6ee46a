package com.google.android.gms.maps;

/**
 * Stand-in for the Play services map gesture settings (Robolectric has no Play services host):
 * remembers whether the map may be scrolled, zoomed, tilted and rotated by touch.
 */
public final class UiSettings {
    private boolean gesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public boolean isAllGesturesEnabled() {
        return gesturesEnabled;
    }
}
