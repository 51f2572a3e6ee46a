/*
 * Binder interface with one boolean setter, proxied remotely by k_2.
 */
package com.google.android.gms.maps.i;

import android.os.IInterface;
import android.os.RemoteException;

public interface d extends IInterface {
    void F(boolean enabled) throws RemoteException;
}
