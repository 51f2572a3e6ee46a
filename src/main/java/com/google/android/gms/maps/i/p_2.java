/*
 * Proxy for the IGoogleMapDelegate binder: each b_2 method writes its arguments into the Parcel
 * from g() and sends them under its own transaction code, through q for the two void calls and
 * through k for the two that read a reply.
 */
package com.google.android.gms.maps.i;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class p_2 extends i.g.a.a.d.d.a implements b_2 {
    p_2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    @Override
    public final void R(i.g.a.a.c.b_2 objectWrapper) throws RemoteException {
        Parcel data = g();
        i.g.a.a.d.d.c_2.c(data, objectWrapper);
        q(4, data);
    }

    @Override
    public final void b0(i_2 callback, i.g.a.a.c.b_2 objectWrapper) throws RemoteException {
        Parcel data = g();
        // The callback is written before the wrapped object; the receiver reads them in that
        // order.
        i.g.a.a.d.d.c_2.c(data, callback);
        i.g.a.a.d.d.c_2.c(data, objectWrapper);
        q(38, data);
    }

    @Override
    public final i.g.a.a.d.d.g j0(com.google.android.gms.maps.model.d options) throws RemoteException {
        Parcel data = g();
        i.g.a.a.d.d.c_2.d(data, options);
        Parcel reply = k(11, data);
        i.g.a.a.d.d.g result = i.g.a.a.d.d.h.k(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final d y() throws RemoteException {
        Parcel reply = k(25, g());
        IBinder readStrongBinder = reply.readStrongBinder();
        d uiSettings = null;
        // A null binder in the reply gives null; a binder from this process is used directly, and
        // any other is wrapped in k_2.
        if (readStrongBinder != null) {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
            if (queryLocalInterface instanceof d) {
                uiSettings = (d) queryLocalInterface;
            } else {
                uiSettings = new k_2(readStrongBinder);
            }
        }
        reply.recycle();
        return uiSettings;
    }
}
