/*
 * Proxy for the IMapFragmentDelegate binder, forwarding each c_2 method as one transaction.
 * Methods without arguments send the Parcel from g() with nothing written, through q; Z and n go
 * through k because they read a reply. Arguments are written in parameter order, which the
 * receiver reads back in the same order.
 */
package com.google.android.gms.maps.i;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class q_2 extends i.g.a.a.d.d.a implements c_2 {
    q_2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void U(i.g.a.a.c.b_2 objectWrapper, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException {
        Parcel data = g();
        i.g.a.a.d.d.c_2.c(data, objectWrapper);
        i.g.a.a.d.d.c_2.d(data, googleMapOptions);
        i.g.a.a.d.d.c_2.d(data, bundle);
        q(2, data);
    }

    @Override
    public final void V(f_2 callback) throws RemoteException {
        Parcel data = g();
        i.g.a.a.d.d.c_2.c(data, callback);
        q(12, data);
    }

    @Override
    public final i.g.a.a.c.b_2 Z(i.g.a.a.c.b_2 objectWrapper, i.g.a.a.c.b_2 objectWrapper2, Bundle bundle) throws RemoteException {
        Parcel data = g();
        i.g.a.a.d.d.c_2.c(data, objectWrapper);
        i.g.a.a.d.d.c_2.c(data, objectWrapper2);
        i.g.a.a.d.d.c_2.d(data, bundle);
        Parcel reply = k(4, data);
        // The result is read before recycle, since a recycled Parcel must not be read again.
        i.g.a.a.c.b_2 result = i.g.a.a.c.b_2.a.k(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * The no-argument calls a, l, m, o, onLowMemory, b and h use codes 5, 6, 7, 8, 9, 15 and 16;
     * changing a code sends the call to a different remote method.
     */
    @Override
    public final void a() throws RemoteException {
        q(5, g());
    }

    @Override
    public final void b() throws RemoteException {
        q(15, g());
    }

    @Override
    public final void h() throws RemoteException {
        q(16, g());
    }

    @Override
    public final void l() throws RemoteException {
        q(6, g());
    }

    @Override
    public final void m() throws RemoteException {
        q(7, g());
    }

    @Override
    public final void n(Bundle bundle) throws RemoteException {
        Parcel data = g();
        i.g.a.a.d.d.c_2.d(data, bundle);
        Parcel reply = k(10, data);
        // the reply carries the updated bundle when its flag is set
        if (reply.readInt() != 0) {
            // Results return through the caller's own Bundle, overwritten in place; a zero flag
            // leaves it as sent. The bundle must be non-null, since readFromParcel is called on
            // it.
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void o() throws RemoteException {
        q(8, g());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        q(9, g());
    }

    @Override
    public final void p(Bundle bundle) throws RemoteException {
        Parcel data = g();
        i.g.a.a.d.d.c_2.d(data, bundle);
        q(3, data);
    }
}
