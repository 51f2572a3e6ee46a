package com.EvbeVan.iProcess.data.remote;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import n.a0;
import n.g0;
import n.i0;
import n.z;

public final class AuthInterceptor implements a0 {
    private final AuthHeaderProvider authHeaderProvider;

    // Adds the auth values as query parameters of the request URL.
    public i0 a(a0.a chain) throws IOException {
        g0 originalRequest = chain.c();
        z.a urlBuilder = originalRequest.i().p();
        Iterator<Map.Entry<String, String>> entries = this.authHeaderProvider.getAuthHeaders().entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            urlBuilder.b(entry.getKey(), entry.getValue());
        }

        g0.a requestBuilder = originalRequest.g();
        g0 newRequest = requestBuilder.h(urlBuilder.c()).a();
        i0 response = chain.e(newRequest);
        return response;
    }

    public AuthInterceptor(AuthHeaderProvider authHeaderProvider) {
        super();
        this.authHeaderProvider = authHeaderProvider;
    }
}
