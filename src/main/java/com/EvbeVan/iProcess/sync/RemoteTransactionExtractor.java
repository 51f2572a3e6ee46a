/*
 * Maps a SingleTransactionResponse to the RemoteTransaction it carries, serving as the extract
 * step in syncTransaction.
 */
package com.EvbeVan.iProcess.sync;

import com.EvbeVan.iProcess.data.remote.obj.RemoteTransaction;
import com.EvbeVan.iProcess.data.remote.obj.SingleTransactionResponse;

import io.reactivex.functions.Function;

final class RemoteTransactionExtractor<T, R> implements Function
{
    public static final RemoteTransactionExtractor INSTANCE;
    
    static {
        INSTANCE = new RemoteTransactionExtractor();
    }
    
    public final RemoteTransaction apply(final SingleTransactionResponse singleTransactionResponse) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(singleTransactionResponse, "it");
        final RemoteTransaction remoteTransaction = singleTransactionResponse.getRemoteTransaction();
        // A null transaction throws NullPointerException; syncTransaction runs
        // RemoteTransactionFilter first, which drops such responses.
        if (remoteTransaction == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }
        return remoteTransaction;
    }

    @Override
    public Object apply(Object o) {
        return apply((SingleTransactionResponse) o);
    }
}
