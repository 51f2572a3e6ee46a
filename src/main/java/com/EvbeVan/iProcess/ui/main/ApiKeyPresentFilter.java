/*
 * Lets a getApiKey response through only when its key is non-null and non-empty, so a missing or
 * empty key is never saved.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.data.remote.obj.GetApiKeyResponse;

import io.reactivex.functions.Predicate;

final class ApiKeyPresentFilter<T> implements Predicate<GetApiKeyResponse> {
    public static final ApiKeyPresentFilter INSTANCE = new ApiKeyPresentFilter<>();

    ApiKeyPresentFilter() {
    }

    public final boolean test(GetApiKeyResponse it) {
        String apiKey = it.getApiKey();
        return !(apiKey == null || apiKey.length() == 0);
    }
}
