/*
 * Kotlin function object that maps a SaleData to a copy carrying a given bitmap.
 * SaleSignatureViewModel uses it as the edit applied to the current sale data.
 */
package com.EvbeVan.iProcess.ui.tip;

import android.graphics.Bitmap;

import com.EvbeVan.iProcess.settings.SaleData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SetSignatureBitmapAction extends Lambda<SaleData> implements Function1<SaleData, SaleData> {

  SetSignatureBitmapAction(Bitmap bitmap) {
    // Arity 1 matches the single SaleData argument of invoke.
    super(1);
    this.bitmap = bitmap;
  }

  @Override
  public final SaleData invoke(SaleData receiver) {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    // Copies the sale data, replacing only the signature bitmap.
    return SaleData.copyWithDefaults(receiver, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, this.bitmap, null, false, null, null, null, null, null, -67108865, 3, null);
  }

  /**
   * Set once at construction and reused on every invoke.
   */
  final Bitmap bitmap;
}
