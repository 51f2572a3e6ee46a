/*
 * Builds the authentication key-value pairs for the currently selected account, whose id is read
 * from a long preference. When the API key store has a key for that account, the result holds only
 * security_key; otherwise it holds username and password from the credential store. getAuthHeaders
 * wraps the building so any failure is logged and yields an empty map instead of an exception.
 */
package com.EvbeVan.iProcess.data.remote;

import java.util.Map;
import java.util.Objects;

import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

final public class AuthHeaderProvider {
    /**
     * Holds the selected account id; it is read on every call, so switching accounts changes the
     * values returned by the next call.
     */
    private final com.f2prateek.rx.preferences2.Preference<Long> idPreference;
    private final ApiKeyStore apiKeyStore;
    private final CredentialStore accountStore;
    // Uses the stored API key when one exists, otherwise the account's username and password.
    private final Map<String, String> buildAuthHeaders() {
        // Read fresh each time rather than cached, so the lookup below always uses the current
        // selection.
        Object storedId = this.idPreference.get();
        long selectedAccountId = ((Number)storedId).longValue();
        String apiKey = this.apiKeyStore.getApiKey(selectedAccountId);
        Map headers;
        if (!Objects.equals(apiKey, "")) {
            headers = MapsKt.mapOf(TuplesKt.to("security_key", apiKey));
        } else {
            AccountCredentials accountCredentials = this.accountStore.loadCredentials(selectedAccountId);
            headers = MapsKt.mapOf(TuplesKt.to("username", accountCredentials.getUsername()), TuplesKt.to("password", accountCredentials.getPassword()));
        }

        return headers;
    }


    /**
     * Catches any Throwable from the preference, the stores or building the map; callers then get
     * an empty map and must treat missing auth as possible.
     */
    public final Map<String, String> getAuthHeaders() {
        try {
            return this.buildAuthHeaders();
        } catch (Throwable error) {
            timber.log.Timber.e(error, "Unable to add auth headers");
            return MapsKt.emptyMap();
        }
    }

    public AuthHeaderProvider(com.f2prateek.rx.preferences2.Preference<Long> idPreference, ApiKeyStore apiKeyStore, CredentialStore accountStore) {
        super();
        this.idPreference = idPreference;
        this.apiKeyStore = apiKeyStore;
        this.accountStore = accountStore;
    }
}
