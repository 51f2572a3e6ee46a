package com.google.android.gms.maps.model;

/**
 * Stand-in for the Play services marker options (Robolectric has no Play services host): where a
 * marker added to a GoogleMap stands.
 */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
