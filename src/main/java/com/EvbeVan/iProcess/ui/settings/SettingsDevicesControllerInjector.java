/*
 * Static setters for SettingsDevicesController: setDevicesStream stores the
 * ChipDnaTransactionService in chipDnaService, and setNamePreference stores a String preference in
 * selectedDevice.
 */
package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;

public final class SettingsDevicesControllerInjector {

    public static void setDevicesStream(SettingsDevicesController target, ChipDnaTransactionService dep) {
        target.chipDnaService = dep;
    }
    public static void setNamePreference(SettingsDevicesController target, com.f2prateek.rx.preferences2.Preference<String> dep) {
        target.selectedDevice = dep;
    }
}
