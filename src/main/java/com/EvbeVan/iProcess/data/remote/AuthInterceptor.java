/*
 * OkHttp interceptor that gets auth values from AuthHeaderProvider on every request and appends
 * them to the request URL before passing it down the chain.
 */
package com.EvbeVan.iProcess.data.remote;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;

public final class AuthInterceptor implements Interceptor {
    private final AuthHeaderProvider authHeaderProvider;

    // Adds the auth values as query parameters of the request URL.
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
        // Fetched per request, so a change of account or key applies to the next request without
        // rebuilding the client.
        Iterator<Map.Entry<String, String>> entries = this.authHeaderProvider.getAuthHeaders().entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            // addQueryParameter appends and encodes each pair, so a query a=1 becomes
            // a=1&security_key=<key>; an empty map from the provider leaves the URL unchanged.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        // Building from the original request keeps its method, headers and body, replacing only
        // the URL.
        Request.Builder requestBuilder = originalRequest.newBuilder();
        Request newRequest = requestBuilder.url(urlBuilder.build()).build();
        Response response = chain.proceed(newRequest);
        return response;
    }

    public AuthInterceptor(AuthHeaderProvider authHeaderProvider) {
        super();
        this.authHeaderProvider = authHeaderProvider;
    }
}
