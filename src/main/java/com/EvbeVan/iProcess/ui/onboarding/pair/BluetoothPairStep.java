package com.EvbeVan.iProcess.ui.onboarding.pair;

import android.content.Context;

import com.EvbeVan.iProcess.di.chipdna.ChipDnaDevice;
import com.EvbeVan.iProcess.di.chipdna.ChipDnaDevices;
import com.EvbeVan.iProcess.di.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingTaxViewModel;

import java.util.List;

import kotlin.f0.d.j;

import l.a.h;

public final class BluetoothPairStep extends OnboardingTaxViewModel {

  public Context context;
  public ChipDnaTransactionService chipDnaService;

  public final ChipDnaTransactionService getChipDnaService() {
    ChipDnaTransactionService service = chipDnaService;
    if (service == null) {
      j.j("chipDnaService");
    }
    return service;
  }

  public final h<Integer> observeBluetoothState() {
    Context context = this.context;
    if (context == null) {
      j.j("context");
    }
    // Builds a new flow from the context on each call; context must be injected first.
    return RxUtilsKt.bluetoothStateFlow(context);
  }

  // Emits whether any paired devices are known, re-checked on every Bluetooth state change.
  public final h<Boolean> observeBluetoothConnected() {
    Context context = this.context;
    if (context == null) {
      j.j("context");
    }
    h<Boolean> connected = RxUtilsKt.bluetoothStateFlow(context)
        .F(new l.a.e0.j<Integer, h<List<ChipDnaDevice>>>() {
          // The state value is not used; every state emission only triggers a fresh device lookup.
          @Override public final h<List<ChipDnaDevice>> apply(Integer it) {
            j.c(it, "it");
            return ChipDnaDevices.observeDevices(getChipDnaService(), false, false, 3, null);
          }
        })
        .M(NonEmptyPredicate.INSTANCE);
    j.b(connected, "observeBluetoothState(co\u2026 .map { it.isNotEmpty() }");
    return connected;
  }
}
