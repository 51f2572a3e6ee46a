/*
 * Backs the subscription form. It loads a subscription by id into a replaying processor, turns the
 * injected required-fields stream into sets, and checks field input. It also sends add, update and
 * cancel requests through the billing repository, and parseResponse reads their raw replies.
 * SubscriptionFormPresenterInjector writes the repository and the fields stream after
 * construction. The request Singles only move subscription onto io and set no observeOn, so
 * results arrive on a background thread unless the caller switches.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.BillingRepository;
import com.EvbeVan.iProcess.data.remote.obj.Plan;
import com.EvbeVan.iProcess.data.remote.obj.Subscription;
import com.EvbeVan.iProcess.data.remote.subscription.AddSubscription;
import com.EvbeVan.iProcess.export.GatewayResponseParser;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

public class SubscriptionFormPresenter extends BaseViewModel {
    public BillingRepository recurringSubscriptionsService;
    public Flowable<List<RequiredField>> requiredFields;

    /**
     * Created without a default, so subscribers see nothing until loadSubscription finds a match.
     * After that, new subscribers get the latest subscription at once.
     */
    private final BehaviorProcessor<Subscription> subscriptionProcessor;

    public final Single<ResponseBody> cancelSubscription(String subscriptionId) {
        Intrinsics.checkParameterIsNotNull(subscriptionId, "subscriptionId");

        Single request = ((BillingRepository)recurringSubscriptionsService).subscribeToPlan(subscriptionId).subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(request, "recurringSubscriptionsSe…scribeOn(Schedulers.io())");
        return request;
    }

    public final BehaviorProcessor<Subscription> getSubscriptionProcessor() {
        return this.subscriptionProcessor;
    }

    public final Flowable<HashSet<RequiredField>> getRequiredFieldsSet() {

        Flowable temp = this.requiredFields;
        if (temp == null) {
            // Throws UninitializedPropertyAccessException naming requiredFields when the injector
            // has not run, instead of failing later on a null.
            Intrinsics.throwUninitializedPropertyAccessException("requiredFields");
        }

        // Each emitted list becomes a new set; timing and errors of the source stream pass through
        // unchanged.
        Flowable requiredFieldsSet = temp.map((Function)RequiredFieldsToSet.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(requiredFieldsSet, "requiredFields.map { it.toHashSet() }");
        return requiredFieldsSet;
    }


    public final Single<ResponseBody> updateSubscription(Subscription subscription) {
        Intrinsics.checkParameterIsNotNull(subscription, "subscription");
        Single request = ((BillingRepository)recurringSubscriptionsService).cancelSubscription(subscription).subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(request, "recurringSubscriptionsSe…scribeOn(Schedulers.io())");
        return request;
    }

    public final void loadSubscription(String subscriptionId) {
        Intrinsics.checkParameterIsNotNull(subscriptionId, "subscriptionId");
        // An unknown id leaves the processor untouched, so a previously loaded subscription stays
        // current.
        Subscription subscription = ((BillingRepository)recurringSubscriptionsService).findSubscriptionById(subscriptionId);
        if(subscription != null) {
            this.subscriptionProcessor.offer(subscription);
        }

    }

    /**
     * Returns true only when no entry is false. For example, [true, false, true] stops at the
     * second entry and gives false, while an empty list gives true.
     */
    public final boolean allFieldsValid(List<Boolean> validationResults) {
        Intrinsics.checkParameterIsNotNull(validationResults, "validationResults");
        boolean allValid;
        Iterator iterator = ((Iterable)validationResults).iterator();

        // element ends up holding the first false result, or null when there is none
        Object element;
        while(true) {
            if(iterator.hasNext()) {
                element = iterator.next();
                if(((Boolean)element).booleanValue()) {
                    continue;
                }

                break;
            }

            element = null;
            break;
        }

        if(((Boolean)element) == null) {
            allValid = true;
        } else {
            allValid = false;
        }

        return allValid;
    }

    public final boolean isNotBlank(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");

        // Whitespace-only input such as "  " counts as blank and gives false.
        return !StringsKt.isBlank(value);
    }

    public SubscriptionFormPresenter() {
        BehaviorProcessor processor = BehaviorProcessor.create();
        Intrinsics.checkExpressionValueIsNotNull(processor, "BehaviorProcessor.create<Subscription>()");
        this.subscriptionProcessor = (BehaviorProcessor<Subscription>) processor;
    }

    /**
     * The plan picked on the previous screen, from the plans the repository holds; null when the
     * id is unknown.
     */
    public final Plan findPlan(String planId) {
        Intrinsics.checkParameterIsNotNull(planId, "planId");
        return ((BillingRepository)recurringSubscriptionsService).findPlanById(planId);
    }

    public final Single<ResponseBody> addSubscription(AddSubscription subscription) {
        Intrinsics.checkParameterIsNotNull(subscription, "subscription");
        return ((BillingRepository)recurringSubscriptionsService).changeSubscription(subscription).subscribeOn(Schedulers.io());
    }

    /**
     * Reads a gateway reply of the add, update or cancel requests.
     */
    public final GatewayResponseParser.PostApiResponse parseResponse(ResponseBody body) throws java.io.IOException {
        Intrinsics.checkParameterIsNotNull(body, "body");
        // string() reads the whole body into memory and can throw IOException. An OkHttp body can
        // be read only once, so the same body must not be parsed twice.
        return GatewayResponseParser.INSTANCE.parseResponse(body.string());
    }
}
