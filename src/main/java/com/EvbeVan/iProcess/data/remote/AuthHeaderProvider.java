package com.EvbeVan.iProcess.data.remote;

import java.util.Map;
import java.util.Objects;

import com.EvbeVan.iProcess.local.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.local.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.local.preferences.ApiKeyStore;

import kotlin.TuplesKt;
import kotlin.a0.e0;

final public class AuthHeaderProvider {
    private final i.d.a.a.e_2<Long> idPreference;
    private final ApiKeyStore apiKeyStore;
    private final CredentialStore accountStore;
    // Uses the stored API key when one exists, otherwise the account's username and password.
    private final Map<String, String> buildAuthHeaders() {
        Object storedId = this.idPreference.get();
        long selectedAccountId = ((Number)storedId).longValue();
        String apiKey = this.apiKeyStore.getApiKey(selectedAccountId);
        Map headers;
        if (!Objects.equals(apiKey, "")) {
            headers = e0.b(TuplesKt.to("security_key", apiKey));
        } else {
            AccountCredentials accountCredentials = this.accountStore.loadCredentials(selectedAccountId);
            headers = e0.i(TuplesKt.to("username", accountCredentials.getUsername()), TuplesKt.to("password", accountCredentials.getPassword()));
        }

        return headers;
    }


    public final Map<String, String> getAuthHeaders() {
        try {
            return this.buildAuthHeaders();
        } catch (Throwable error) {
            r.a.a.e(error, "Unable to add auth headers");
            return e0.f();
        }
    }

    public AuthHeaderProvider(i.d.a.a.e_2<Long> idPreference, ApiKeyStore apiKeyStore, CredentialStore accountStore) {
        super();
        this.idPreference = idPreference;
        this.apiKeyStore = apiKeyStore;
        this.accountStore = accountStore;
    }
}
