/*
 * Receiving side of the IOnMapReadyCallback binder: subclasses implement T, and g turns
 * transaction code 1 into a call to T with a b_2 built from the sent binder.
 */
package com.google.android.gms.maps.i;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class g extends i.g.a.a.d.d.b_2 implements f_2 {
    public g() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    protected final boolean g(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // wrap the incoming binder as a map delegate, locally or through a proxy
            IBinder binder = data.readStrongBinder();
            b_2 mapDelegate;
            if (binder == null) {
                mapDelegate = null;
            } else {
                // queryLocalInterface gives the object itself when the binder lives in this
                // process, otherwise null, in which case p_2 wraps the binder; a null binder
                // reaches T as null.
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                mapDelegate = localInterface instanceof b_2 ? (b_2) localInterface : new p_2(binder);
            }
            T(mapDelegate);
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
