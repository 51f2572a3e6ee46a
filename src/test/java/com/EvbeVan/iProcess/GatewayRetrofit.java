package com.EvbeVan.iProcess;

import com.EvbeVan.iProcess.converter.JsonConverterFactory;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * For tests: Retrofit pointed at the gateway stand-in and signed in as merchant1. The key goes on
 * every request as a query parameter, the way the app's AuthInterceptor adds it.
 */
public final class GatewayRetrofit {

    private GatewayRetrofit() {
    }

    public static Retrofit forMerchant1(GatewayServer gateway) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder().addQueryParameter("security_key", "loopback-key-merchant1").build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        return new Retrofit.Builder().baseUrl(gateway.getBaseUrl()).client(client)
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }
}
