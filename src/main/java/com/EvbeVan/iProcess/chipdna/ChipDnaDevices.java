/*
 * Exposes pin-pad discovery on the shared payment terminal as a stream of device lists.
 * observeDevices follows the initializer's ready status: each true starts a fresh search, and each
 * false cancels the running search and emits an empty list. createSearchDevices builds the search
 * parameters, registers a result listener and only then starts the search. Each result is parsed
 * into a map from connection-type name to identifiers, which is flattened into one list.
 */
package com.EvbeVan.iProcess.chipdna;

import com.EvbeVan.iProcess.export.ParameterAppender;

import emv.terminal.TerminalXml;
import emv.terminal.AvailablePinPadsListener;
import emv.terminal.PaymentTerminal;
import emv.terminal.FieldNames;
import emv.terminal.TransactionFields;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;

public final class ChipDnaDevices {

    public static final Flowable<List<ChipDnaDevice>> observeDevices(
            ChipDnaTransactionService service,
            final boolean searchBluetooth,
            final boolean searchUsb) {
        // switchMap unsubscribes from the previous inner stream on every status change, which runs
        // its cancellable and removes that search's listener.
        Flowable devices = ChipDnaInitializer.observeIsReady(service)
                .switchMap(new Function() {
                    @Override
                    public Object apply(Object ready) {
                        if ((Boolean) ready) {
                            return createSearchDevices(searchBluetooth, searchUsb);
                        } else {
                            return Flowable.just(Collections.emptyList());
                        }
                    }
                });
        return devices;
    }

    // Both searches default to true when their bit is set in the mask.
    public static Flowable observeDevices$default(ChipDnaTransactionService service, boolean searchBluetooth,
                                           boolean searchUsb, int mask, Object marker) {
        // Each set bit forces its search on regardless of the argument. Example: mask 3 searches
        // both Bluetooth and USB even when false, false is passed.
        return observeDevices(service, (mask & 1) != 0 ? true : searchBluetooth, (mask & 2) != 0 ? true : searchUsb);
    }

    private static final Flowable<List<ChipDnaDevice>> createSearchDevices(
            final boolean searchBluetooth,
            final boolean searchUsb) {
        // LATEST keeps only the newest device list when the subscriber lags behind the terminal's
        // results.
        Flowable devices = Flowable.create(new FlowableOnSubscribe() {
            @Override
            public final void subscribe(final FlowableEmitter emitter) {
                TransactionFields params = new TransactionFields();
                TransactionFields bluetoothParams = ParameterAppender.append$default(params, FieldNames.searchPinPadsBluetooth, searchBluetooth ? "True" : "False", false, 4, null);
                TransactionFields searchParams = ParameterAppender.append$default(bluetoothParams, FieldNames.searchPinPadsUsb, searchUsb ? "True" : "False", false, 4, null);
                final PaymentTerminal chipDnaMobile = PaymentTerminal.getInstance();
                chipDnaMobile.clearAvailablePinPadsListeners();
                // A parse failure reaches onError, which ends this stream and, through switchMap,
                // the stream observeDevices returned.
                final AvailablePinPadsListener listener = new AvailablePinPadsListener() {
                    @Override
                    public final void onResult(TransactionFields result) {
                        try {
                            Map pinPadsByType = TerminalXml.parsePinPads(result.get(FieldNames.availablePinPads));
                            Collection<List<ChipDnaDevice>> devicesByType = new ArrayList<>(pinPadsByType.size());
                            for (Map.Entry entry : (Set<Map.Entry>) pinPadsByType.entrySet()) {
                                Iterable pinPads = (Iterable) entry.getValue();
                                List<ChipDnaDevice> typeDevices = new ArrayList<>(
                                        pinPads instanceof Collection ? ((Collection) pinPads).size() : 10);
                                for (String pinPad : (Iterable<String>) pinPads) {
                                    // The connection type comes from the map key, so every
                                    // identifier under one key shares a type; the flattened list
                                    // keeps the map's key order.
                                    ChipDnaDevice.ConnectionType connectionType =
                                            ChipDnaDevice.ConnectionType.Companion.fromName((String) entry.getKey());
                                    typeDevices.add(new ChipDnaDevice(connectionType, pinPad));
                                }
                                devicesByType.add(typeDevices);
                            }
                            List<ChipDnaDevice> allDevices = new ArrayList<>();
                            for (List<ChipDnaDevice> typeDevices : devicesByType) {
                                allDevices.addAll(typeDevices);
                            }

                            emitter.onNext(allDevices);
                        } catch (Exception exception) {
                            emitter.onError(exception);
                        }
                    }
                };
                chipDnaMobile.addAvailablePinPadsListener(listener);
                // Registered before the search starts, so cancelling at any point removes this
                // listener from the shared terminal.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        chipDnaMobile.removeAvailablePinPadsListener(listener);
                    }
                });
                chipDnaMobile.getAvailablePinPads(searchParams);
            }
        }, BackpressureStrategy.LATEST);
        return devices;
    }
}
