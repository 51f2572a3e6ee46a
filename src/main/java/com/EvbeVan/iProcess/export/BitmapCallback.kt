/*
 * Adapts a Google Map snapshot callback to an RxJava Single: a bitmap completes it successfully,
 * and a null bitmap fails it with an IllegalStateException.
 */
package com.EvbeVan.iProcess.export

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import io.reactivex.SingleEmitter

internal class BitmapCallback(private val emitter: SingleEmitter<Bitmap>) : GoogleMap.SnapshotReadyCallback  {
    override fun onSnapshotReady(bmp: Bitmap?) {
        if (bmp != null) {
            emitter.onSuccess(bmp)
        } else {
            emitter.onError(IllegalStateException("cannot observeBluetoothState Bitmap from the map"))
        }
    }
}
