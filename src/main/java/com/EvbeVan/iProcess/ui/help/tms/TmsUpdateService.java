package com.EvbeVan.iProcess.ui.help.tms;

import java.util.ArrayList;
import java.util.List;

import com.EvbeVan.iProcess.di.chipdna.ChipDnaDevice;

import l.a.v;

public final class TmsUpdateService {

  private final TmsGateway chipDnaWrapper;
  private final i.d.a.a.e_2<String> selectedDevice;

  public TmsUpdateService(TmsGateway chipDnaWrapper,
      i.d.a.a.e_2<String> selectedDevice) {
    kotlin.f0.d.j.c(chipDnaWrapper, "chipDnaWrapper");
    kotlin.f0.d.j.c(selectedDevice, "selectedDevice");

    this.chipDnaWrapper = chipDnaWrapper;
    this.selectedDevice = selectedDevice;
  }

  /**
   * Each early failure (no device, invalid device, not started) is sent by its handler. The
   * matching filter then stops the chain, so later device calls never run for that case.
   */
  public final v<TmsUpdateResult> performUpdate() {
    v<TmsUpdateResult> single = v.e(emitter -> {
      kotlin.f0.d.j.c(emitter, "emitter");

      chipDnaWrapper.observeDevices()
          .M(devices -> {
            kotlin.f0.d.j.c(devices, "devices");
            List<ChipDnaDevice> matchingDevices = new ArrayList<>();
            for (ChipDnaDevice chipDevice : devices) {
              // selectedDevice is read again for each device. An unset or unmatched identifier
              // leaves the list empty, which gives NoDevicesFoundState.
              if (kotlin.f0.d.j.a(chipDevice.getPinPadIdentifier(), selectedDevice.get())) {
                matchingDevices.add(chipDevice);
              }
            }
            return matchingDevices;
          })
          .z(new EmptyDeviceListHandler(emitter))
          .D(NonEmptyDeviceListFilter.INSTANCE)
          .M(FirstDeviceMapper.INSTANCE)
          .J(selectedDevice -> {
            kotlin.f0.d.j.c(selectedDevice, "selectedDevice");
            return chipDnaWrapper.checkConnection((ChipDnaDevice) selectedDevice);
          }).z(new DeviceValidationHandler(emitter))
          .D(DeviceValidFilter.INSTANCE)
          .J(it -> {
            kotlin.f0.d.j.c(it, "it");
            // shouldUpdate and clearAppKeys are always true for this flow.
            return chipDnaWrapper.startUpdate(true, true);
          })
          .z(new UpdateStartHandler(emitter))
          .D(UpdateStartedFilter.INSTANCE)
          .F(it -> {
            kotlin.f0.d.j.c(it, "it");
            return chipDnaWrapper.observeUpdates();
          })
          .M(ResultToUpdateResultMapper.INSTANCE)
          .Z(new EmitterForwarder(emitter));
    });
    kotlin.f0.d.j.b(single, "Single.create { emitter:\u2026              }\n        }");
    return single;
  }
}
