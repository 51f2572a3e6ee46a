/*
 * Callback receiving a Bitmap through f or a wrapped object through t; j dispatches to them.
 */
package com.google.android.gms.maps.i;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface i_2 extends IInterface {
    void f(Bitmap bitmap) throws RemoteException;

    void t(i.g.a.a.c.b_2 objectWrapper) throws RemoteException;
}
