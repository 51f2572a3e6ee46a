/*
 * Forwards Bluetooth adapter state changes into an Rx emitter: each STATE_CHANGED broadcast it
 * receives pushes the new adapter state integer to the emitter it was built with.
 */
package com.EvbeVan.iProcess.export;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.FlowableEmitter;
import kotlin.jvm.internal.Intrinsics;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    final FlowableEmitter<Integer> emitter;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent.getAction(), "android.bluetooth.adapter.action.STATE_CHANGED")) {
            // A broadcast without the state extra is forwarded as BluetoothAdapter.ERROR rather
            // than skipped.
            int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", BluetoothAdapter.ERROR);
            this.emitter.onNext(state);
        }

    }

    BluetoothStateReceiver(FlowableEmitter<Integer> emitter) {
        this.emitter = emitter;
    }
}
