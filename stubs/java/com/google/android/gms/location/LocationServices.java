package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Play services location entry point (Robolectric has no Play services host):
 * hands out the stand-in FusedLocationProviderClient, which reads the platform LocationManager.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
