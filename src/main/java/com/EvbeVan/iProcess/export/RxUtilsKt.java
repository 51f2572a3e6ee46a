/*
 * Rx helpers for the export code. The Bluetooth pair works together: bluetoothStateFlow registers
 * a BluetoothStateReceiver for each subscriber and seeds the stream with bluetoothState.
 * Subscribers therefore see the current adapter state first, then each broadcast change.
 */
package com.EvbeVan.iProcess.export;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;

import com.EvbeVan.iProcess.settings.SaleData;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import kotlin.jvm.functions.Function1;

public final class RxUtilsKt {

    public static final <T> Flowable<T> continueAfter(Flowable<T> source, final Flowable<?> trigger) {
        // flatMap subscribes to trigger once per source item and merges the results. With source
        // items A then B, every later trigger emission therefore produces both A and B.
        // FixedValueMapper replaces each trigger value with its source item.
        Flowable<T> continued = source.flatMap(new Function<T, Flowable<T>>() {
            @Override
            public final Flowable<T> apply(final T parent) {
                return trigger.map(new FixedValueMapper<Object, T>(parent));
            }
        });
        return continued;
    }

    /**
     * The editor runs only when the current value is non-null. Otherwise null is passed on to offer
     * without calling the editor.
     */
    public static final void edit(BehaviorProcessor<SaleData> subject, Function1<? super SaleData, SaleData> editor) {
        SaleData current = subject.getValue();
        SaleData edited;
        if (current != null) {
            edited = editor.invoke(current);
        } else {
            edited = null;
        }

        subject.offer(edited);
    }

    public static final int bluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter, the reported state is BluetoothAdapter.ERROR.
        return (adapter != null ? adapter.getState() : BluetoothAdapter.ERROR);
    }

    public static final Flowable<Integer> bluetoothStateFlow(final Context context) {
        Flowable<Integer> states = Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public final void subscribe(FlowableEmitter<Integer> emitter) {
                IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
                final BluetoothStateReceiver receiver = new BluetoothStateReceiver(emitter);
                // The cancellable is set before registering, so disposing the subscription
                // unregisters this subscriber's receiver.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public final void cancel() {
                        context.unregisterReceiver(receiver);
                    }
                });
                context.registerReceiver(receiver, filter);
                // The current state is emitted right after registering, so the stream has a value
                // without waiting for a change. LATEST keeps only the newest state when downstream
                // falls behind.
                emitter.onNext(RxUtilsKt.bluetoothState());
            }
        }, BackpressureStrategy.LATEST);
        return states;
    }
}
