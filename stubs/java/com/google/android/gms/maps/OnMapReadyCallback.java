package com.google.android.gms.maps;

/**
 * Stand-in for the Play services maps callback (Robolectric has no Play services host): called
 * on the main thread with the map of a SupportMapFragment once it is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
