/*
 * Binder interface behind IGoogleMapDelegate; p_2 proxies its four calls, and y yields a d,
 * proxied remotely by k_2.
 */
package com.google.android.gms.maps.i;

import android.os.IInterface;
import android.os.RemoteException;

public interface b_2 extends IInterface {
    void R(i.g.a.a.c.b_2 objectWrapper) throws RemoteException;

    void b0(i_2 callback, i.g.a.a.c.b_2 objectWrapper) throws RemoteException;

    i.g.a.a.d.d.g j0(com.google.android.gms.maps.model.d options) throws RemoteException;

    d y() throws RemoteException;
}
