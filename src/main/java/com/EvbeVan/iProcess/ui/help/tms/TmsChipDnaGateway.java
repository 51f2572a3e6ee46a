package com.EvbeVan.iProcess.ui.help.tms;

import java.util.List;

import com.EvbeVan.iProcess.di.chipdna.ChipDnaDevice;
import com.EvbeVan.iProcess.di.chipdna.ChipDnaDevices;
import com.EvbeVan.iProcess.di.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.di.chipdna.PinPadPropertiesKt;
import com.EvbeVan.iProcess.di.chipdna.callbacks.ConnectAndConfigureRequest;
import com.EvbeVan.iProcess.di.chipdna.callbacks.TransactionController;

import l.a.v;

/**
 * TmsGateway that passes every call to ChipDnaTransactionService and TransactionController. It
 * keeps no state of its own.
 */
public final class TmsChipDnaGateway implements TmsGateway {
    private final ChipDnaTransactionService chipDnaService;

    public TmsChipDnaGateway(ChipDnaTransactionService chipDnaService) {
        kotlin.f0.d.j.c(chipDnaService, "chipDnaService");
        this.chipDnaService = chipDnaService;
    }

    @Override
    public v<Boolean> checkConnection(ChipDnaDevice device) {
        kotlin.f0.d.j.c(device, "device");
        // TmsUpdateService treats a false result here as DeviceNotValidState.
        return PinPadPropertiesKt.setProperties(chipDnaService, device);
    }

    @Override
    public l.a.h<ConnectAndConfigureRequest> observeUpdates() {
        return TransactionController.getConnectAndConfigureRequests();
    }

    @Override
    public v<Boolean> startUpdate(boolean shouldUpdate, boolean clearAppKeys) {
        // Both flags are passed through unchanged. TmsUpdateService always passes true for both.
        return TransactionController.connectAndConfigure(chipDnaService, shouldUpdate, clearAppKeys);
    }

    @Override
    public l.a.h<List<ChipDnaDevice>> observeDevices() {
        return ChipDnaDevices.getAvailableDevices(chipDnaService, false, false, 3, null);
    }
}
