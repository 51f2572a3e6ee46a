/*
 * Binder interface behind IMapFragmentDelegate, proxied by q_2 with one transaction code per
 * method. V registers an f_2 callback that later receives a b_2 through T, and n passes a Bundle
 * that q_2 may refill from the reply.
 */
package com.google.android.gms.maps.i;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface c_2 extends IInterface {
    void U(i.g.a.a.c.b_2 objectWrapper, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException;

    void V(f_2 callback) throws RemoteException;

    i.g.a.a.c.b_2 Z(i.g.a.a.c.b_2 objectWrapper, i.g.a.a.c.b_2 objectWrapper2, Bundle bundle) throws RemoteException;

    void a() throws RemoteException;

    void b() throws RemoteException;

    void h() throws RemoteException;

    void l() throws RemoteException;

    void m() throws RemoteException;

    void n(Bundle bundle) throws RemoteException;

    void o() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void p(Bundle bundle) throws RemoteException;
}
