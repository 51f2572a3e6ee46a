package com.EvbeVan.iProcess.export

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import l.a.w

internal class BitmapCallback(private val emitter: w<Bitmap>) : GoogleMap.SnapshotReadyCallback  {
    override fun onSnapshotReady(bmp: Bitmap?) {
        // A null snapshot becomes an error, so subscribers never receive a null bitmap.
        if (bmp != null) {
            emitter.d(bmp)
        } else {
            emitter.a(IllegalStateException("cannot observeBluetoothState Bitmap from the map"))
        }
    }
}
