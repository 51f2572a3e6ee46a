/*
 * TmsGateway backed by a ChipDnaTransactionService held since construction. checkConnection,
 * startUpdate and observeDevices each delegate to a ChipDNA helper and pass it that service.
 * observeUpdates does not use the service and reads the requests from TransactionController
 * instead.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import java.util.List;

import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;
import com.EvbeVan.iProcess.chipdna.ChipDnaDevices;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.chipdna.PinPadPropertiesKt;
import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureRequest;
import com.EvbeVan.iProcess.callbacks.TransactionController;

import io.reactivex.Single;

public final class TmsChipDnaGateway implements TmsGateway {
    private final ChipDnaTransactionService chipDnaService;

    public TmsChipDnaGateway(ChipDnaTransactionService chipDnaService) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(chipDnaService, "chipDnaService");
        this.chipDnaService = chipDnaService;
    }

    @Override
    public Single<Boolean> checkConnection(ChipDnaDevice device) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(device, "device");
        // The connection check's result is the result of setting the device's properties on the
        // service.
        return PinPadPropertiesKt.setProperties(chipDnaService, device);
    }

    @Override
    public io.reactivex.Flowable<ConnectAndConfigureRequest> observeUpdates() {
        return TransactionController.getConnectAndConfigureRequests();
    }

    @Override
    public Single<Boolean> startUpdate(boolean shouldUpdate, boolean clearAppKeys) {
        // Forwards both flags unchanged; TmsUpdateService passes true for both.
        return TransactionController.connectAndConfigure(chipDnaService, shouldUpdate, clearAppKeys);
    }

    @Override
    public io.reactivex.Flowable<List<ChipDnaDevice>> observeDevices() {
        return ChipDnaDevices.observeDevices$default(chipDnaService, false, false, 3, null);
    }
}
