/*
 * Lets through only responses that carry a remote transaction; in syncTransaction a response
 * without one ends the Maybe empty instead of failing.
 */
package com.EvbeVan.iProcess.sync;

import com.EvbeVan.iProcess.data.remote.obj.SingleTransactionResponse;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Predicate;

final class RemoteTransactionFilter<T> implements Predicate<SingleTransactionResponse>
{
    public static final RemoteTransactionFilter INSTANCE;
    
    static {
        INSTANCE = new RemoteTransactionFilter();
    }
    
    @Override
    public final boolean test(final SingleTransactionResponse singleTransactionResponse) {
        Intrinsics.checkParameterIsNotNull(singleTransactionResponse, "it");
        // Checks presence only; the transaction's contents are not examined.
        return singleTransactionResponse.getRemoteTransaction() != null;
    }
}
