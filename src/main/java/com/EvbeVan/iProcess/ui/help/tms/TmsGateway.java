/*
 * Abstracts the card-reader operations the update flow needs: listing devices, checking one
 * device's connection, starting the update and streaming its configure requests, so
 * TmsUpdateService depends only on this interface.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import java.util.List;

import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;
import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureRequest;

import io.reactivex.Single;

public interface TmsGateway {

  Single<Boolean> checkConnection(ChipDnaDevice device);

  io.reactivex.Flowable<ConnectAndConfigureRequest> observeUpdates();

  Single<Boolean> startUpdate(boolean shouldUpdate, boolean clearAppKeys);

  io.reactivex.Flowable<List<ChipDnaDevice>> observeDevices();
}
