package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;
import com.EvbeVan.iProcess.data.remote.obj.CustomerVaultResponse;
import com.EvbeVan.iProcess.data.remote.obj.GetApiKeyResponse;
import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.data.remote.obj.RecurringPlansResponse;
import com.EvbeVan.iProcess.data.remote.obj.SingleTransactionResponse;
import com.EvbeVan.iProcess.data.remote.obj.SubscriptionsResponse;
import com.EvbeVan.iProcess.data.remote.obj.TransactionHistoryResponse;

/**
 * Wraps ReportApi so every request carries a caller identifier. Each call is chained with its own
 * logger, which writes "LastApiCall = " plus that identifier. Every method takes identifier as a
 * required argument.
 */
public final class ApiRequests {
    private final ReportApi apiService;

    public ApiRequests(ReportApi apiService) {
        kotlin.f0.d.j.c(apiService, "apiService");
        this.apiService = apiService;
    }

    public final l.a.v<GetApiKeyResponse> getApiKey(String identifier) {
        kotlin.f0.d.j.c(identifier, "identifier");
        return apiService
                .getApiKey()
                .j(new ApiKeyCallLogger<>(identifier));
    }

    /**
     * page goes to the service unchanged; no range is enforced here. The start-date variant below
     * behaves the same way.
     */
    public final l.a.v<CustomerVaultResponse> getCustomerVaultByEndDate(String endDate, int page, String identifier) {
        kotlin.f0.d.j.c(endDate, "endDate");
        kotlin.f0.d.j.c(identifier, "identifier");
        return apiService
                .getCustomerVaultByEndDate(endDate, page)
                .j(new CustomerVaultEndDateLogger<>(identifier));
    }

    public final l.a.v<CustomerVaultResponse> getCustomerVaultByStartDate(String startDate, int page, String identifier) {
        kotlin.f0.d.j.c(startDate, "startDate");
        kotlin.f0.d.j.c(identifier, "identifier");
        return apiService
                .getCustomerVaultByStartDate(startDate, page)
                .j(new CustomerVaultStartDateLogger<>(identifier));
    }

    public final l.a.v<RecurringPlansResponse> getRecurringPlans(String identifier) {
        kotlin.f0.d.j.c(identifier, "identifier");
        return apiService
                .getRecurringPlans()
                .j(new RecurringPlansLogger<>(identifier));
    }

    /**
     * page and pageSize are passed through as given, with no bounds or zero check in this class.
     */
    public final l.a.v<SubscriptionsResponse> getSubscriptions(int page, int pageSize, String identifier) {
        kotlin.f0.d.j.c(identifier, "identifier");
        return apiService
                .getSubscriptions(page, pageSize)
                .j(new SubscriptionsLogger<>(identifier));
    }

    public final l.a.v<SingleTransactionResponse> getSingleTransaction(String transactionId, String identifier) {
        kotlin.f0.d.j.c(transactionId, "transactionId");
        kotlin.f0.d.j.c(identifier, "identifier");
        return apiService
                .getSingleTransaction(transactionId)
                .j(new SingleTransactionLogger<>(identifier));
    }

    /**
     * The history queries mirror the customer vault pair. Only the date field differs, and page is
     * passed through unchanged.
     */
    public final l.a.v<TransactionHistoryResponse> getTransactionHistoryByEndDate(String endDate, int page, String identifier) {
        kotlin.f0.d.j.c(endDate, "endDate");
        kotlin.f0.d.j.c(identifier, "identifier");
        return apiService
                .getTransactionHistoryByEndDate(endDate, page)
                .j(new TransactionHistoryEndDateLogger<>(identifier));
    }

    public final l.a.v<TransactionHistoryResponse> getTransactionHistoryByStartDate(String startDate, int page, String identifier) {
        kotlin.f0.d.j.c(startDate, "startDate");
        kotlin.f0.d.j.c(identifier, "identifier");
        return apiService
                .getTransactionHistoryByStartDate(startDate, page)
                .j(new TransactionHistoryStartDateLogger<>(identifier));
    }

    public final l.a.v<ProfileResponse> getProfile(String identifier) {
        kotlin.f0.d.j.c(identifier, "identifier");
        return apiService
                .getProfile()
                .j(new ProfileLogger<>(identifier));
    }

    /**
     * login and pass go straight to apiService.login. The logger records only identifier and never
     * the credentials.
     */
    public final l.a.v<ProfileResponse> login(String login, String pass, String identifier) {
        kotlin.f0.d.j.c(login, "login");
        kotlin.f0.d.j.c(pass, "pass");
        kotlin.f0.d.j.c(identifier, "identifier");
        return apiService
                .login(login, pass)
                .j(new LoginLogger<>(identifier));
    }
}
