/*
 * Rx mapping function that reduces a parsed gateway response to the ProcessingResult that
 * saveCustomer emits.
 */
package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.export.GatewayResponseParser;

final class PostResultMapper<T, R> implements io.reactivex.functions.Function {
   public static final PostResultMapper INSTANCE = new PostResultMapper<>();

   public final TransactionViewModel.ProcessingResult apply(GatewayResponseParser.PostApiResponse it) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
      // Approved gives SUCCESS, and any other response, declines included, gives SERVER_ERROR.
      // Connection failures never reach this mapper because errors skip map.
      return !it.isApproved() ? TransactionViewModel.ProcessingResult.SERVER_ERROR : TransactionViewModel.ProcessingResult.SUCCESS;
   }

   @Override
   public Object apply(Object o) {
      return apply((GatewayResponseParser.PostApiResponse) o);
   }
}
