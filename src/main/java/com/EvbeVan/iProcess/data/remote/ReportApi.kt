/*
 * Retrofit interface of GET calls that all go to one query endpoint. Each call picks its report
 * through fixed parameters in the URL and adds variable filters through @Query. Paged calls take a
 * page_number. The customer vault size is fixed at 100 results and transaction history at 50,
 * while subscriptions let the caller choose the size.
 */
package com.EvbeVan.iProcess.data.remote

import com.EvbeVan.iProcess.data.remote.obj.CustomerVaultResponse
import com.EvbeVan.iProcess.data.remote.obj.GetApiKeyResponse
import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse
import com.EvbeVan.iProcess.data.remote.obj.RecurringPlansResponse
import com.EvbeVan.iProcess.data.remote.obj.SingleTransactionResponse
import com.EvbeVan.iProcess.data.remote.obj.SubscriptionsResponse
import com.EvbeVan.iProcess.data.remote.obj.TransactionHistoryResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ReportApi {
    @GET("api/query.php?report_type=profile&mdf_detail=true&processor_details=true")
    fun getProfile(): Single<ProfileResponse>

    /**
     * Same report as getProfile, with the username and password added as query parameters, so they
     * travel in the URL.
     */
    @GET("api/query.php?report_type=profile&mdf_detail=true&processor_details=true")
    fun getProfileWithCredentials(
        @Query("username") login: String,
        @Query("password") pass: String
    ): Single<ProfileResponse>

    @GET("api/query.php?" +
            "report_type=session_api_key&" +
            "new_key_if_empty=true")
    fun getApiKey(): Single<GetApiKeyResponse>

    @GET("api/query.php?" +
            "report_type=recurring_plans")
    fun getRecurringPlans(): Single<RecurringPlansResponse>

    @GET("api/query.php?" +
            "report_type=recurring&" +
            "transaction_type=cc")
    /**
     * The only paged call here whose page size comes from the caller through result_limit.
     */
    fun getSubscriptions(
        @Query("page_number") pageNumber: Int,
        @Query("result_limit") pageSize: Int
    ): Single<SubscriptionsResponse>

    @GET("api/query.php?" +
            "report_type=customer_vault&" +
            "result_limit=100")
    /**
     * Filters the vault by start_date, while getCustomerVaultByEndDate filters by end_date with
     * the same page size.
     */
    fun getCustomerVault(
        @Query("start_date") startDate: String,
        @Query("page_number") pageNumber: Int
    ): Single<CustomerVaultResponse>

    @GET("api/query.php?" +
            "report_type=customer_vault&" +
            "result_limit=100")
    fun getCustomerVaultByEndDate(
        @Query("end_date") endDate: String,
        @Query("page_number") pageNumber: Int
    ): Single<CustomerVaultResponse>

    @GET("api/query.php?" +
            "source=mobile&" +
            "result_limit=50")
    /**
     * Pages backward from endDate; the reverse variant below pages from startDate instead.
     */
    fun getTransactionHistory(
        @Query("end_date") endDate: String,
        @Query("page_number") pageNumber: Int
        ): Single<TransactionHistoryResponse>

    @GET("api/query.php?" +
            "source=mobile&" +
            "result_limit=50&" +
            "result_order=reverse")
    /**
     * result_order=reverse flips the server's default ordering, which suits paging forward from
     * startDate.
     */
    fun getReverseTransactionHistory(
        @Query("start_date") startDate: String,
        @Query("page_number") pageNumber: Int
    ): Single<TransactionHistoryResponse>

    /**
     * Sends only transaction_id, with no report_type or paging parameters.
     */
    @GET("api/query.php")
    fun getSingleTransaction(@Query("transaction_id") transactionId: String): Single<SingleTransactionResponse>
}
