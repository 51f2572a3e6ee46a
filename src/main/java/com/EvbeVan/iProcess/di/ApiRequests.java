/*
 * Wraps each ReportApi call in a Single and attaches a per-call logger through doOnSubscribe. The
 * identifier is therefore written to the debug log when a caller subscribes, not when the method
 * runs. Arguments are checked for null first and then passed unchanged to the matching ReportApi
 * method. The identifier never reaches the request itself. Building a Single without subscribing
 * logs nothing, and each new subscription logs again. Only the constructor sets apiService, and
 * every request method reads it.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;
import com.EvbeVan.iProcess.data.remote.obj.CustomerVaultResponse;
import com.EvbeVan.iProcess.data.remote.obj.GetApiKeyResponse;
import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.data.remote.obj.RecurringPlansResponse;
import com.EvbeVan.iProcess.data.remote.obj.SingleTransactionResponse;
import com.EvbeVan.iProcess.data.remote.obj.SubscriptionsResponse;
import com.EvbeVan.iProcess.data.remote.obj.TransactionHistoryResponse;
import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;

public final class ApiRequests {
    private final ReportApi apiService;

    public ApiRequests(ReportApi apiService) {
        // A null service is rejected here with an exception, so the request methods can use
        // apiService without checking it themselves.
        Intrinsics.checkParameterIsNotNull(apiService, "apiService");
        this.apiService = apiService;
    }

    public final Single<GetApiKeyResponse> getApiKey(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        // No request arguments are sent; identifier only feeds ApiKeyCallLogger.
        return apiService
                .getApiKey()
                .doOnSubscribe(new ApiKeyCallLogger<>(identifier));
    }

    public final Single<CustomerVaultResponse> getCustomerVaultByEndDate(String endDate, int page, String identifier) {
        Intrinsics.checkParameterIsNotNull(endDate, "endDate");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        // The end-date variant calls getCustomerVaultByEndDate, while the start-date variant below
        // calls getCustomerVault. In both, page is forwarded as given with no range check.
        return apiService
                .getCustomerVaultByEndDate(endDate, page)
                .doOnSubscribe(new CustomerVaultEndDateLogger<>(identifier));
    }

    public final Single<CustomerVaultResponse> getCustomerVaultByStartDate(String startDate, int page, String identifier) {
        Intrinsics.checkParameterIsNotNull(startDate, "startDate");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        return apiService
                .getCustomerVault(startDate, page)
                .doOnSubscribe(new CustomerVaultStartDateLogger<>(identifier));
    }

    public final Single<RecurringPlansResponse> getRecurringPlans(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        return apiService
                .getRecurringPlans()
                .doOnSubscribe(new RecurringPlansLogger<>(identifier));
    }

    public final Single<SubscriptionsResponse> getSubscriptions(int page, int pageSize, String identifier) {
        // page and pageSize are primitives, so only identifier needs a null check, and both
        // numbers are forwarded without bounds checks.
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        return apiService
                .getSubscriptions(page, pageSize)
                .doOnSubscribe(new SubscriptionsLogger<>(identifier));
    }

    public final Single<SingleTransactionResponse> getSingleTransaction(String transactionId, String identifier) {
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        return apiService
                .getSingleTransaction(transactionId)
                .doOnSubscribe(new SingleTransactionLogger<>(identifier));
    }

    public final Single<TransactionHistoryResponse> getTransactionHistoryByEndDate(String endDate, int page, String identifier) {
        Intrinsics.checkParameterIsNotNull(endDate, "endDate");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        // End date maps to getTransactionHistory and start date to getReverseTransactionHistory,
        // so callers choosing a direction must pick the matching method here.
        return apiService
                .getTransactionHistory(endDate, page)
                .doOnSubscribe(new TransactionHistoryEndDateLogger<>(identifier));
    }

    public final Single<TransactionHistoryResponse> getTransactionHistoryByStartDate(String startDate, int page, String identifier) {
        Intrinsics.checkParameterIsNotNull(startDate, "startDate");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        return apiService
                .getReverseTransactionHistory(startDate, page)
                .doOnSubscribe(new TransactionHistoryStartDateLogger<>(identifier));
    }

    public final Single<ProfileResponse> getProfile(String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        return apiService
                .getProfile()
                .doOnSubscribe(new ProfileLogger<>(identifier));
    }

    /**
     * login and pass go straight to apiService.getProfileWithCredentials. The logger records only identifier and never
     * the credentials.
     */
    public final Single<ProfileResponse> login(String login, String pass, String identifier) {
        Intrinsics.checkParameterIsNotNull(login, "login");
        Intrinsics.checkParameterIsNotNull(pass, "pass");
        // All three strings are checked before any Single is built, so a null password fails at
        // the call and no request is attempted.
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        return apiService
                .getProfileWithCredentials(login, pass)
                .doOnSubscribe(new LoginLogger<>(identifier));
    }
}
