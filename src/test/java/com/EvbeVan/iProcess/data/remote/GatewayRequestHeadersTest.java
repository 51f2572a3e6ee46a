package com.EvbeVan.iProcess.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Auth and device fields that every gateway request carries (jobs B1: authorised and service chains). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GatewayRequestHeadersTest {
    private Preference<Long> accountId;
    private ApiKeyStore apiKeys;
    private KeyValueCredentialStore credentials;
    private AuthHeaderProvider auth;
    private Request sent;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        RxSharedPreferences rx = RxSharedPreferences.create(prefs);
        accountId = rx.getLong("account_actual_id", -1L);
        SharedPreferencesStore store = new SharedPreferencesStore(prefs);
        apiKeys = new ApiKeyStore(store, accountId);
        credentials = new KeyValueCredentialStore(store);
        auth = new AuthHeaderProvider(accountId, apiKeys, credentials);
        accountId.set(5L);
        credentials.saveCredentials(5L, new AccountCredentials("merchant", "secret"));
    }

    private Map<String, String> postThroughInterceptor(FormBody body) throws Exception {
        Preference<String> nick = RxSharedPreferences.create(RuntimeEnvironment.getApplication()
                .getSharedPreferences("test", Context.MODE_PRIVATE)).getString("preference_nick", "front desk");
        Request request = new Request.Builder().url("https://gateway.test/api/transact.php").post(body).build();
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Interceptor.Chain.class }, (proxy, method, args) -> {
                    if (method.getName().equals("request")) return request;
                    if (method.getName().equals("proceed")) {
                        sent = (Request) args[0];
                        return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        new DeviceHeaderInterceptor("android_42", nick, auth).intercept(chain);
        FormBody out = (FormBody) sent.body();
        Map<String, String> fields = new TreeMap<>();
        for (int i = 0; i < out.size(); i++) fields.put(out.name(i), out.value(i));
        assertEquals("POST", sent.method());
        return fields;
    }

    @Test
    public void credentialsUntilAnApiKeyIsStoredThenTheKey() {
        assertEquals("{password=secret, username=merchant}", new TreeMap<>(auth.getAuthHeaders()).toString());
        apiKeys.saveApiKey("KEY5", 5L);
        assertEquals("{security_key=KEY5}", auth.getAuthHeaders().toString());
    }

    @Test
    public void formCarriesAuthDeviceFieldsAndTheRequestsOwnFields() throws Exception {
        apiKeys.saveApiKey("KEY5", 5L);
        Map<String, String> fields = postThroughInterceptor(new FormBody.Builder()
                .add("type", "sale").add("amount", "1.00").add("mobile_device_nickname", "own").build());
        assertEquals("KEY5", fields.get("security_key"));
        assertEquals("android_42", fields.get("mobile_token"));
        assertEquals("2.4.7", fields.get("iprocess_version_list"));
        assertTrue(fields.containsKey("iprocess_device_version"));
        // the request's own value wins over the device default
        assertEquals("own", fields.get("mobile_device_nickname"));
        assertEquals("1.00", fields.get("amount"));
        assertTrue(!fields.containsKey("device_license"));

        Map<String, String> update = postThroughInterceptor(new FormBody.Builder()
                .add("type", "update").add("device_license", "other").build());
        assertEquals("android_42", update.get("device_license"));
        assertEquals("front desk", update.get("mobile_device_nickname"));
    }
}
