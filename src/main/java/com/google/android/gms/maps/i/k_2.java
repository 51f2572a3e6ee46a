/*
 * Proxy for the IUiSettingsDelegate binder that sends the boolean of F as transaction code 8; y in
 * p_2 creates it for remote binders.
 */
package com.google.android.gms.maps.i;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class k_2 extends i.g.a.a.d.d.a implements d {
    k_2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void F(boolean enabled) throws RemoteException {
        Parcel data = g();
        i.g.a.a.d.d.c_2.a(data, enabled);
        q(8, data);
    }
}
