/*
 * Turns a parsed gateway response into a processing result. An approved response gives SUCCESS and
 * any other gives SERVER_ERROR. One shared, stateless instance is used.
 */
package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.export.GatewayResponseParser;

final class ApiResultToProcessingResult<T, R> implements io.reactivex.functions.Function {
    public static final ApiResultToProcessingResult INSTANCE = new ApiResultToProcessingResult();

    public final TransactionViewModel.ProcessingResult apply(GatewayResponseParser.PostApiResponse it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        TransactionViewModel.ProcessingResult result;
        if (!it.isApproved()) {
            result = TransactionViewModel.ProcessingResult.SERVER_ERROR;
        } else {
            result = TransactionViewModel.ProcessingResult.SUCCESS;
        }

        return result;
    }

    /**
     * This is the untyped entry point used when the object is passed to an Rx map, so a value of
     * any other type fails the cast.
     */
    @Override
    public Object apply(Object value) {
        return apply((GatewayResponseParser.PostApiResponse) value);
    }
}
