package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.utils.TextParsers;

/**
 * Turns a parsed response into the result saveCustomer returns.
 */
final class PostResultMapper<T, R> implements l.a.e0.j {
   public static final PostResultMapper INSTANCE = new PostResultMapper<>();

   public final TransactionViewModel.ProcessingResult apply(TextParsers.PostApiResponse it) {
      kotlin.f0.d.j.c(it, "it");
      // Only an approved response gives SUCCESS; every other response gives SERVER_ERROR.
      return !it.isApproved() ? TransactionViewModel.ProcessingResult.SERVER_ERROR : TransactionViewModel.ProcessingResult.SUCCESS;
   }

   @Override
   public Object apply(Object o) {
      return apply((TextParsers.PostApiResponse) o);
   }
}
