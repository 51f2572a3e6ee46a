package com.EvbeVan.iProcess.ui.help.tms;

import java.util.List;

import com.EvbeVan.iProcess.di.chipdna.ChipDnaDevice;
import com.EvbeVan.iProcess.di.chipdna.callbacks.ConnectAndConfigureRequest;

import l.a.v;

/**
 * The Boolean results gate each step of an update. A false result ends the update with a failure
 * state.
 */
public interface TmsGateway {

  v<Boolean> checkConnection(ChipDnaDevice device);

  l.a.h<ConnectAndConfigureRequest> observeUpdates();

  v<Boolean> startUpdate(boolean shouldUpdate, boolean clearAppKeys);

  l.a.h<List<ChipDnaDevice>> observeDevices();
}
