/*
 * Binder interface with one call, d0, sending a LatLng and a float; h proxies it.
 */
package com.google.android.gms.maps.i;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface a extends IInterface {
    i.g.a.a.c.b_2 d0(LatLng latLng, float f) throws RemoteException;
}
