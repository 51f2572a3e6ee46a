/*
 * Callback interface whose T receives a b_2; g implements its receiving side.
 */
package com.google.android.gms.maps.i;

import android.os.IInterface;
import android.os.RemoteException;

public interface f_2 extends IInterface {
    void T(b_2 mapDelegate) throws RemoteException;
}
