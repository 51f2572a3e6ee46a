package com.EvbeVan.iProcess.sync;

import com.EvbeVan.iProcess.data.remote.obj.SingleTransactionResponse;

import kotlin.f0.d.j;

import l.a.e0.l_2;

final class RemoteTransactionFilter<T> implements l_2<SingleTransactionResponse>
{
    public static final RemoteTransactionFilter INSTANCE;
    
    static {
        INSTANCE = new RemoteTransactionFilter();
    }
    
    /**
     * Returns true only when the response carries a remote transaction. RemoteTransactionExtractor
     * relies on this to never see null.
     */
    @Override
    public final boolean a(final SingleTransactionResponse singleTransactionResponse) {
        j.c(singleTransactionResponse, "it");
        return singleTransactionResponse.getRemoteTransaction() != null;
    }
}
