/*
 * Builds the networking objects by hand: OkHttp clients that differ by interceptors, redirect
 * handling and timeouts, Retrofit instances that bind one of those clients to the gateway address,
 * and the API interfaces and repositories created from them. Callers wire the results together in
 * order: client first, then Retrofit, then the API interface through retrofit.create, then the
 * wrapper that takes it. Every client passes through enableModernTls before build, which changes
 * TLS setup only on Android API 19 to 21.
 */
package com.EvbeVan.iProcess.di

import android.content.Context
import android.os.Build
import com.EvbeVan.iProcess.converter.JsonConverterFactory
import com.EvbeVan.iProcess.preferences.ApiKeyStore
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper
import com.EvbeVan.iProcess.accounts.storage.CredentialStore
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper
import com.EvbeVan.iProcess.chipdna2.Task
import com.EvbeVan.iProcess.data.remote.ReportApi
import com.EvbeVan.iProcess.data.remote.AuthHeaderProvider
import com.EvbeVan.iProcess.data.remote.AuthInterceptor
import com.EvbeVan.iProcess.data.remote.BillingRepository
import com.EvbeVan.iProcess.data.remote.DeviceHeaderInterceptor
import com.EvbeVan.iProcess.data.remote.LicenseApi
import com.EvbeVan.iProcess.data.remote.TransactionApi
import com.EvbeVan.iProcess.data.remote.SubscriptionRemoteSource
import com.EvbeVan.iProcess.security.TlsSocketFactory
import com.EvbeVan.iProcess.ui.cash.received.CashPaymentRepository
import com.EvbeVan.iProcess.ui.cash.received.CashPaymentSource
import com.f2prateek.rx.preferences2.Preference
import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import retrofit2.Retrofit

class NetworkModule(private val context: Context) {


    companion object {
        private const val urlPrefix = "https://"
        private const val urlHost = "payments.gateway.example"
        /**
         * The pieces join at compile time into the https prefix, host and a trailing slash, which
         * Retrofit's baseUrl requires. baseUrl below is a getter, so the property is read on every
         * Retrofit build.
         */
        private const val defaultBaseUrl = "$urlPrefix$urlHost/"

        /**
         * The gateway address: the system property iprocess.gateway.url (for example
         * http://127.0.0.1:8080/ for a stand-in on this machine) when set, else the address above.
         */
        private val baseUrl: String
            get() = System.getProperty("iprocess.gateway.url") ?: defaultBaseUrl
    }

    /**
     * provideAlternateApiService does the same thing, so the two ReportApi instances differ only
     * by the Retrofit the caller supplies.
     */
    fun provideApiService(retrofit: Retrofit): ReportApi {
        return retrofit.create(ReportApi::class.java)
    }

    fun provideAuthHeaderProvider(customerIdPreference: Preference<Long>, apiKeyStore: ApiKeyStore, accountStore: CredentialStore): AuthHeaderProvider {
        return AuthHeaderProvider(customerIdPreference, apiKeyStore, accountStore)
    }

     /**
      * No interceptor is added, so requests through this client carry no auth or device headers.
      */
     fun provideOkHttpClient(): OkHttpClient {
         val builder = OkHttpClient.Builder()
         return enableModernTls(builder).build()
    }

    /**
     * provideRetrofit, provideUnauthRetrofit and provideRetrofitWithCallAdapter build the same
     * configuration: JsonConverterFactory plus the RxJava2 call adapter so API methods can return
     * Rx types. Only the client passed in sets them apart.
     */
    fun provideRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(client).build()
    }

    /**
     * AuthInterceptor takes its values from the given AuthHeaderProvider. Redirects are followed,
     * including those that switch between HTTP and HTTPS.
     */
    fun provideAuthOkHttpClient(authHeaderProvider: AuthHeaderProvider): OkHttpClient {

        val builder = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor(authHeaderProvider))
                .followRedirects(true)
                .followSslRedirects(true)

        return enableModernTls(builder).build()
    }

    fun provideGetRequestProvider(apiService: ReportApi): ApiRequests {
        return ApiRequests(apiService)
    }

    fun provideUnauthRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(client).build()
    }

    fun provideJsonApiService(retrofit: Retrofit): LicenseApi {
        return retrofit.create(LicenseApi::class.java)
    }

    /**
     * Same redirect settings as the authenticated client, but with no interceptor.
     */
    fun provideUnauthOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)

        return enableModernTls(builder).build()

    }

    fun provideJsonRequestProvider(apiService: LicenseApi): JsonApiRequests {
        return JsonApiRequests(apiService)
    }

    /**
     * Unlike the other Retrofit builders, this one uses a different converter factory (Moshi).
     */
    fun provideRetrofitWithoutCallAdapter(client: OkHttpClient): Retrofit {
        // Only the converter differs from the other builders; the RxJava2 call adapter is still
        // registered here.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(client).build()
    }

    fun provideAlternateApiService(retrofit: Retrofit): ReportApi {
        return retrofit.create(ReportApi::class.java)
    }

    fun provideAlternateGetRequestProvider(apiService: ReportApi): ApiRequests {
        return ApiRequests(apiService)
    }

    fun providePostApiService(retrofit: Retrofit): TransactionApi {
        return retrofit.create(TransactionApi::class.java)
    }

    /**
     * DeviceHeaderInterceptor is built from the id, the nick preference and the auth header
     * provider. The connect timeout is raised to 30 seconds, while read and write timeouts keep
     * OkHttp's defaults.
     */
    fun provideNickOkHttpClient(id: String, nickPreference: Preference<String>,
                                authHeaderProvider: AuthHeaderProvider): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .addInterceptor(DeviceHeaderInterceptor(id, nickPreference, authHeaderProvider))
                .connectTimeout(30, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
        return enableModernTls(builder).build()
    }

    fun providePostRequestProvider(apiService: TransactionApi): TransactionRepository {
        return TransactionRepository(apiService)
    }

    fun provideRetrofitWithCallAdapter(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(client).build()
    }

    fun provideRequestProvider(getRequestProvider: ApiRequests,
                               postRequestProvider: TransactionRepository): BillingRepository {
        // The result is typed as BillingRepository, so callers see only that type and not
        // SubscriptionRemoteSource.
        return SubscriptionRemoteSource(getRequestProvider, postRequestProvider, 0, 4, null)
    }

    fun provideTransactionService(databaseHelper: TransactionDatabaseHelper, apiService: ApiRequests,
                                  chipDnaDeclinedTransactionService: Task, customerIdPreference: Preference<Long>,
                                  customerVaultEnabled: Preference<Boolean>): CustomerSyncManager {
        return CustomerSyncManager(databaseHelper, apiService, chipDnaDeclinedTransactionService, customerIdPreference, customerVaultEnabled)
    }

    /**
     * The module keeps no instances of its own, so this source and CustomerSyncManager share
     * helpers only if the caller passes the same objects to both.
     */
    fun provideCashReceivedPresenter(postRequestProvider: TransactionRepository,
                                     getRequestProvider: ApiRequests,
                                     databaseHelper: TransactionDatabaseHelper,
                                     actionNotifier: ActionDatabaseHelper,
                                     chipDnaDeclinedTransactionService: Task): CashPaymentSource {
        return CashPaymentRepository(postRequestProvider, getRequestProvider, databaseHelper,
                actionNotifier, chipDnaDeclinedTransactionService)
    }

    /**
     * Returns the same builder it was given. Levels outside 19 to 21 inclusive keep OkHttp's
     * default socket factory and connection specs.
     */
    private fun enableModernTls(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // On API 19 to 21, route connections through TlsSocketFactory and put a TLS 1.2 spec first
        if (Build.VERSION.SDK_INT in 19..21) {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trust store, so server
            // certificates are checked against the system CAs.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // OkHttp's sslSocketFactory overload needs exactly one X509TrustManager. For any other
            // result, check throws IllegalStateException and no client is built.
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) { "Unexpected default trust managers:" + Arrays.toString(trustManagers) }
            val trustManager = trustManagers[0] as X509TrustManager
            val sslContext = SSLContext.getInstance("TLSv1.2")
            // Null key managers, trust managers and random source make the context use the
            // provider defaults. The context only supplies the socket factory that
            // TlsSocketFactory wraps.
            sslContext.init(null, null, null)
            builder.sslSocketFactory(TlsSocketFactory(sslContext.socketFactory), trustManager)
            // Starts from MODERN_TLS but restricts it to TLS 1.2 only.
            val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build()

            val specs = ArrayList<ConnectionSpec>()
            specs.add(cs)
            specs.add(ConnectionSpec.COMPATIBLE_TLS)
            specs.add(ConnectionSpec.CLEARTEXT)
            builder.connectionSpecs(specs)
        }
        return builder
    }
}
