/*
 * Posts a transaction's form arguments through TransactionApi and tags each subscription with a
 * debug log line naming the call.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.TransactionApi;

import java.util.Map;
import io.reactivex.Single;
import okhttp3.ResponseBody;

public final class TransactionRepository {

    private final TransactionApi postApiService;

    public TransactionRepository(TransactionApi postApiService) {
        this.postApiService = postApiService;
    }

    // Falls back to "doTransaction" when the identifier argument was left at its default
    public static Single postTransaction$default(TransactionRepository repository, Map map, String identifier, int mask, Object marker) {
        // Bit 2 of mask marks identifier as defaulted: mask 2 or 3 sends "doTransaction", while
        // mask 0 or 1 keeps the identifier passed in; marker is not read.
        return repository.postTransaction(map, (mask & 2) != 0 ? "doTransaction" : identifier);
    }

    public final Single<ResponseBody> postTransaction(final Map<String, String> arguments, final String identifier) {
        // The log fires when the Single is subscribed, not when postTransaction is called, so a
        // Single that is never subscribed logs nothing.
        Single<ResponseBody> result = postApiService.postTransaction(arguments)
                .doOnSubscribe(new LastApiCallLogger<>(identifier));

        return result;
    }
}
