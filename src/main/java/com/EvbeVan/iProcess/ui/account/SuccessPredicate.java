/*
 * Used as the filter in AccountController's save chain, so only results with ordinal 0 or 2 reach
 * the consumer that closes the screen.
 */
package com.EvbeVan.iProcess.ui.account;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Predicate;

// Lets only the successful add and update results through.
final class SuccessPredicate<T> implements Predicate<AccountSubmitResult> {
    public static final SuccessPredicate INSTANCE = new SuccessPredicate();

    @Override // io.reactivex.functions.Predicate
    public final boolean test(AccountSubmitResult accountSubmitResult) {
        Intrinsics.checkParameterIsNotNull(accountSubmitResult, "it");
        int ordinal = accountSubmitResult.ordinal();
        if (ordinal == 0 || ordinal == 2) {
            return true;
        }
        if (ordinal == 1 || ordinal == 3) {
            return false;
        }
        // Any ordinal outside 0 to 3 throws NoWhenBranchMatchedException, and RxJava delivers it
        // to the save chain's error consumer.
        throw new NoWhenBranchMatchedException();
    }
}
