/*
 * Runs one TMS update as a Single that completes with the first outcome reached. The chain picks
 * the devices whose pin pad identifier equals the saved selection and connection-checks the first
 * one. It then starts the update and maps each reported configure request to success or failure.
 * Each stage reports its own failure case (no device, invalid device, not started) straight to the
 * emitter and filters that case out, so later stages see only the good path.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import java.util.ArrayList;
import java.util.List;

import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;

import io.reactivex.Single;

public final class TmsUpdateService {

  private final TmsGateway chipDnaWrapper;
  private final com.f2prateek.rx.preferences2.Preference<String> selectedDevice;

  public TmsUpdateService(TmsGateway chipDnaWrapper,
      com.f2prateek.rx.preferences2.Preference<String> selectedDevice) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(chipDnaWrapper, "chipDnaWrapper");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(selectedDevice, "selectedDevice");

    this.chipDnaWrapper = chipDnaWrapper;
    this.selectedDevice = selectedDevice;
  }

  /**
   * Nothing runs until something subscribes, and each subscription builds a fresh chain.
   */
  public final Single<TmsUpdateResult> performUpdate() {
    Single<TmsUpdateResult> single = Single.create(emitter -> {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(emitter, "emitter");

      chipDnaWrapper.observeDevices()
          .map(devices -> {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(devices, "devices");
            // Compares each device against the saved preference, read again for every device;
            // areEqual treats two nulls as equal, and an empty result means no device matched.
            List<ChipDnaDevice> matchingDevices = new ArrayList<>();
            for (ChipDnaDevice chipDevice : devices) {
              if (kotlin.jvm.internal.Intrinsics.areEqual(chipDevice.getPinPadIdentifier(), selectedDevice.get())) {
                matchingDevices.add(chipDevice);
              }
            }
            return matchingDevices;
          })
          .doOnNext(new EmptyDeviceListHandler(emitter))
          .filter(NonEmptyDeviceListFilter.INSTANCE)
          .map(FirstDeviceMapper.INSTANCE)
          .flatMapSingle(selectedDevice -> {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(selectedDevice, "selectedDevice");
            // Only the first matching device is checked.
            return chipDnaWrapper.checkConnection((ChipDnaDevice) selectedDevice);
          }).doOnNext(new DeviceValidationHandler(emitter))
          .filter(DeviceValidFilter.INSTANCE)
          .flatMapSingle(it -> {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
            return chipDnaWrapper.startUpdate(true, true);
          })
          .doOnNext(new UpdateStartHandler(emitter))
          .filter(UpdateStartedFilter.INSTANCE)
          .flatMap(it -> {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
            // Every configure request from the gateway becomes one result, but the Single keeps
            // only the first value passed to onSuccess.
            return chipDnaWrapper.observeUpdates();
          })
          .map(ResultToUpdateResultMapper.INSTANCE)
          .subscribe(new EmitterForwarder(emitter));
    });
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(single, "Single.create { emitter:\u2026              }\n        }");
    return single;
  }
}
