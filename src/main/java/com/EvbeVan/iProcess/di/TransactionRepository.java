package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.TransactionApi;

import java.util.Map;

/**
 * Posts transaction arguments through TransactionApi and attaches a LastApiCallLogger carrying the
 * identifier.
 */
public final class TransactionRepository {

    private final TransactionApi postApiService;

    public TransactionRepository(TransactionApi postApiService) {
        this.postApiService = postApiService;
    }

    // Falls back to "doTransaction" when the identifier argument was left at its default
    public static l.a.v postTransaction$default(TransactionRepository repository, Map map, String identifier, int mask, Object marker) {
        return repository.postTransaction(map, (mask & 2) != 0 ? "doTransaction" : identifier);
    }

    /**
     * identifier serves only as the log label; the arguments go to the API unchanged.
     */
    public final l.a.v<n.j0> postTransaction(final Map<String, String> arguments, final String identifier) {
        l.a.v<n.j0> result = postApiService.postTransaction(arguments)
                .j(new LastApiCallLogger<>(identifier));

        return result;
    }
}
