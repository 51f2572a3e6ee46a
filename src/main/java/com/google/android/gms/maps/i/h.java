/*
 * Proxy that sends d0 across the ICameraUpdateFactoryDelegate binder as transaction code 9.
 */
package com.google.android.gms.maps.i;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class h extends i.g.a.a.d.d.a implements a {
    h(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override
    public final i.g.a.a.c.b_2 d0(LatLng latLng, float f) throws RemoteException {
        Parcel data = g();
        // The LatLng precedes the float because the receiver reads the Parcel in that order.
        i.g.a.a.d.d.c_2.d(data, latLng);
        data.writeFloat(f);
        Parcel reply = k(9, data);
        i.g.a.a.c.b_2 result = i.g.a.a.c.b_2.a.k(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
