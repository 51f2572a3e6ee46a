package com.EvbeVan.iProcess.sync;

import com.EvbeVan.iProcess.data.remote.obj.RemoteTransaction;
import com.EvbeVan.iProcess.data.remote.obj.SingleTransactionResponse;

import l.a.e0.j;

final class RemoteTransactionExtractor<T, R> implements j
{
    public static final RemoteTransactionExtractor INSTANCE;
    
    static {
        INSTANCE = new RemoteTransactionExtractor();
    }
    
    /**
     * Unwraps the remote transaction. The null branch should not be reached, because
     * RemoteTransactionFilter removes such responses earlier in the chain.
     */
    public final RemoteTransaction apply(final SingleTransactionResponse singleTransactionResponse) {
        kotlin.f0.d.j.c(singleTransactionResponse, "it");
        final RemoteTransaction remoteTransaction = singleTransactionResponse.getRemoteTransaction();
        if (remoteTransaction == null) {
            kotlin.f0.d.j.g();
        }
        return remoteTransaction;
    }

    /**
     * Untyped entry point. Any argument that is not a SingleTransactionResponse throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        return apply((SingleTransactionResponse) o);
    }
}
