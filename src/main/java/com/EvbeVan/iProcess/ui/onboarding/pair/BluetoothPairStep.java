/*
 * View model for the Bluetooth pairing step. It turns the injected context into a stream of
 * adapter-state integers. For each state emission it asks the injected transaction service for its
 * device list and maps that list to whether it has entries. Both injected fields must be set
 * first, because the getters and the checks in each method throw otherwise.
 */
package com.EvbeVan.iProcess.ui.onboarding.pair;

import android.content.Context;

import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;
import com.EvbeVan.iProcess.chipdna.ChipDnaDevices;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingTaxViewModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Flowable;

public final class BluetoothPairStep extends OnboardingTaxViewModel {

  public Context context;
  public ChipDnaTransactionService chipDnaService;

  public final ChipDnaTransactionService getChipDnaService() {
    ChipDnaTransactionService service = chipDnaService;
    if (service == null) {
      Intrinsics.throwUninitializedPropertyAccessException("chipDnaService");
    }
    return service;
  }

  /**
   * Throws if the context was never injected; otherwise it returns bluetoothStateFlow for that
   * context.
   */
  public final Flowable<Integer> observeBluetoothState() {
    Context context = this.context;
    if (context == null) {
      Intrinsics.throwUninitializedPropertyAccessException("context");
    }
    return RxUtilsKt.bluetoothStateFlow(context);
  }

  // Emits whether any paired devices are known, re-checked on every Bluetooth state change.
  public final Flowable<Boolean> observeBluetoothConnected() {
    Context context = this.context;
    if (context == null) {
      Intrinsics.throwUninitializedPropertyAccessException("context");
    }
    Flowable<Boolean> connected = RxUtilsKt.bluetoothStateFlow(context)
        .flatMap(new io.reactivex.functions.Function<Integer, Flowable<List<ChipDnaDevice>>>() {
          @Override public final Flowable<List<ChipDnaDevice>> apply(Integer it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // The service is read inside the stream through getChipDnaService, so a missing
            // service surfaces as an error on the stream rather than at call time.
            return ChipDnaDevices.observeDevices$default(getChipDnaService(), false, false, 3, null);
          }
        })
        .map(NonEmptyPredicate.INSTANCE);
    Intrinsics.checkExpressionValueIsNotNull(connected, "observeBluetoothState(co\u2026 .map { it.isNotEmpty() }");
    return connected;
  }
}
