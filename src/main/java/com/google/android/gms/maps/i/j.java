/*
 * Receiving side of the ISnapshotReadyCallback binder; subclasses implement f and t.
 */
package com.google.android.gms.maps.i;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class j extends i.g.a.a.d.d.b_2 implements i_2 {
    public j() {
        super("com.google.android.gms.maps.internal.ISnapshotReadyCallback");
    }

    @Override
    protected final boolean g(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // code 1 carries a bitmap, code 2 a wrapped object
        if (code == 1) {
            f(i.g.a.a.d.d.c_2.b(data, Bitmap.CREATOR));
        } else if (code != 2) {
            // Codes other than 1 and 2 return false without writing to reply; both handled codes
            // write no exception and return true.
            return false;
        } else {
            t(i.g.a.a.c.b_2.a.k(data.readStrongBinder()));
        }
        reply.writeNoException();
        return true;
    }
}
