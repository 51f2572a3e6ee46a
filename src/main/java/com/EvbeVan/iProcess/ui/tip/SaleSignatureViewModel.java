/*
 * Tracks whether the signature pad is empty and stores a signed bitmap into the sale data. A
 * BehaviorProcessor holds the empty flag, and setSignatureEmpty pushes new values into it. The two
 * observe methods map that one stream to the flag or to its inverse, so a new subscriber first
 * receives the latest value. Saving is lazy: nothing is adjusted or written until the returned
 * Single is subscribed.
 */
package com.EvbeVan.iProcess.ui.tip;

import android.content.Context;
import android.graphics.Bitmap;

import com.EvbeVan.iProcess.export.RxUtilsKt;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.processors.BehaviorProcessor;
import kotlin.jvm.internal.Intrinsics;

public final class SaleSignatureViewModel extends SaleTipViewModel {

  // Holds whether the signature pad is empty; starts out empty.
  private final BehaviorProcessor<Boolean> signatureEmptyState;

  public SaleSignatureViewModel() {
    BehaviorProcessor<Boolean> processor = BehaviorProcessor.createDefault(true);
    Intrinsics.checkExpressionValueIsNotNull(processor, "BehaviorProcessor.createDefault<Boolean>(true)");
    signatureEmptyState = processor;
  }

  public final Flowable<Boolean> observeSignatureNotEmpty() {
    // Emits true once a signature exists; for example, after setSignatureEmpty(false) this stream
    // emits true.
    Flowable<Boolean> flowable = this.signatureEmptyState.map(InvertBooleanMapper.INSTANCE);
    Intrinsics.checkExpressionValueIsNotNull(flowable, "signatureEmptyProcessor.map { !it }");
    return flowable;
  }

  public final Flowable<Boolean> observeSignatureEmpty() {
    Flowable<Boolean> flowable = this.signatureEmptyState.map(IdentityBooleanMapper.INSTANCE);
    Intrinsics.checkExpressionValueIsNotNull(flowable, "signatureEmptyProcessor.map { it }");
    return flowable;
  }

  public final Single<Boolean> saveSignatureBitmap(final Bitmap bitmap, final Context context) {
    Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
    Intrinsics.checkParameterIsNotNull(context, "context");
    Single<Boolean> single = Single.create(new SingleOnSubscribe<Boolean>() {
      @Override
      public final void subscribe(SingleEmitter<Boolean> emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "it");
        // Adjusts the bitmap for the server before storing it. The edit then swaps only the
        // signature in the current sale data, and the Single succeeds with true unless one of
        // these calls throws.
        Bitmap adjusted = com.EvbeVan.iProcess.extensions.BitmapKt.adjustForServer(bitmap, context);
        RxUtilsKt.edit(SaleSignatureViewModel.this.getSaleData(), new SetSignatureBitmapAction(adjusted));
        emitter.onSuccess(true);
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(single, "Single.create {\n        \u2026 it.onSuccess(true)\n    }");
    return single;
  }

  public final void setSignatureEmpty(boolean isEmpty) {
    // Pushes the new flag through the processor that both observe streams read from.
    this.signatureEmptyState.offer(isEmpty);
  }
}
