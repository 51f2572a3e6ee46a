/*
 * Rx mapping function that unwraps the RemoteTransaction from a SingleTransactionResponse after a
 * single-transaction fetch. It holds no state, so the one shared instance is reused.
 */
package com.EvbeVan.iProcess.ui.cash.received;

import com.EvbeVan.iProcess.data.remote.obj.RemoteTransaction;
import com.EvbeVan.iProcess.data.remote.obj.SingleTransactionResponse;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class RemoteTransactionExtractor<T, R> implements Function {
  public static final RemoteTransactionExtractor instance = new RemoteTransactionExtractor<>();

  public final RemoteTransaction apply(SingleTransactionResponse it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    RemoteTransaction remoteTransaction = it.getRemoteTransaction();
    // A missing transaction throws a NullPointerException through throwNpe, which inside an Rx map
    // becomes the stream's error.
    if (remoteTransaction == null) {
      Intrinsics.throwNpe();
    }

    return remoteTransaction;
  }

  /**
   * The untyped override casts its input, so any value other than a SingleTransactionResponse
   * fails with a ClassCastException.
   */
  @Override
  public Object apply(Object it) {
    return apply((SingleTransactionResponse) it);
  }
}
