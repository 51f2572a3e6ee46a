package com.google.android.gms.maps.model;

/**
 * Stand-in for a Play services map marker (Robolectric has no Play services host): a pin at a
 * position on a GoogleMap.
 */
public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
