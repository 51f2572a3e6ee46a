/*
 * Binder interface: N yields an a, f0 turns a wrapped object into a c_2, and W sends a wrapped
 * object and an int.
 */
package com.google.android.gms.maps.i;

import android.os.IInterface;
import android.os.RemoteException;

public interface n_2 extends IInterface {
    a N() throws RemoteException;

    void W(i.g.a.a.c.b_2 objectWrapper, int value) throws RemoteException;

    i.g.a.a.d.d.d Y() throws RemoteException;

    c_2 f0(i.g.a.a.c.b_2 objectWrapper) throws RemoteException;
}
