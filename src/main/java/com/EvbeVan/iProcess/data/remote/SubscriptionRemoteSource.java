/*
 * Talks to the remote billing API for recurring plans and subscriptions. Reads go through the GET
 * provider: plans come back in one response, while subscriptions are fetched page by page and
 * merged by the three helper classes in this package. Each successful read is also pushed into a
 * processor held by the base class, so other observers see the latest list. Writes build a flat
 * form map whose "recurring" key names the action, add only non-empty contact and merchant-defined
 * fields, and post it through the transaction provider.
 */
package com.EvbeVan.iProcess.data.remote;

import com.EvbeVan.iProcess.data.remote.obj.MerchantDefinedFieldsValue;
import com.EvbeVan.iProcess.data.remote.obj.Plan;
import com.EvbeVan.iProcess.data.remote.obj.RecurringPlansResponse;
import com.EvbeVan.iProcess.data.remote.obj.Subscription;
import com.EvbeVan.iProcess.data.remote.obj.SubscriptionsResponse;
import com.EvbeVan.iProcess.data.remote.subscription.AddSubscription;
import com.EvbeVan.iProcess.extensions.CollectionKt;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.di.ApiRequests;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.StringCompanionObject;

import io.reactivex.functions.Predicate;
import io.reactivex.Single;

import okhttp3.ResponseBody;

public final class SubscriptionRemoteSource extends BillingRepository {

    /**
     * Page size sent with every subscription page request. It is also the threshold below which a
     * page counts as the last one.
     */
    private final int pageSize;

    /**
     * Maps a zero-based page index from Flowable.range to that page's request, turning the Single
     * into a Flowable so concatMap can chain the pages.
     */
    final class PageRequester implements io.reactivex.functions.Function<Integer, io.reactivex.Flowable<SubscriptionsResponse>> {
        PageRequester() {
        }

        @Override
        public final io.reactivex.Flowable<SubscriptionsResponse> apply(Integer page) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(page, "page");
            return SubscriptionRemoteSource.this.getGetRequestProvider().getSubscriptions(page, SubscriptionRemoteSource.this.pageSize, "SubscriptionRemoteSource").toFlowable();
        }
    }

    /**
     * Decides when paging stops. takeUntil still emits the page that satisfies this test, so the
     * short last page is included in the result.
     */
    final class LastPagePredicate implements Predicate<SubscriptionsResponse> {
        LastPagePredicate() {
        }

        @Override
        public final boolean test(SubscriptionsResponse subscriptionsResponse) {
            int size;
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(subscriptionsResponse, "it");
            List<Subscription> subscriptions = subscriptionsResponse.getSubscriptions();
            if (subscriptions != null) {
                size = subscriptions.size();
            } else {
                // A response with a null list counts as zero items, which is below any positive
                // page size and ends paging.
                size = 0;
            }
            // A page shorter than the page size is the last one.
            return size < SubscriptionRemoteSource.this.pageSize;
        }
    }

    /**
     * Publishes the finished subscription list to the base class's subscriptions processor, only
     * after the whole paged fetch has succeeded.
     */
    final class SubscriptionsCacher implements io.reactivex.functions.Consumer<List<Subscription>> {
        SubscriptionsCacher() {
        }

        @Override
        public final void accept(List<Subscription> list) {
            SubscriptionRemoteSource.this.getSubscriptionsProcessor().offer(list);
        }
    }

    /**
     * Publishes the recurring plans from a successful response to the plans processor, replacing a
     * null list with an empty one.
     */
    final class RecurringPlansCacher implements io.reactivex.functions.Consumer<RecurringPlansResponse> {
        RecurringPlansCacher() {
        }

        @Override
        public final void accept(RecurringPlansResponse recurringPlansResponse) {
            List emptyPlans;
            io.reactivex.processors.BehaviorProcessor<List<Plan>> plansSubject = SubscriptionRemoteSource.this.getRecurringPlansProcessor();
            List<Plan> recurringPlans = recurringPlansResponse.getRecurringPlans();
            if (recurringPlans == null) {
                emptyPlans = CollectionsKt.emptyList();
                recurringPlans = emptyPlans;
            }
            plansSubject.offer(recurringPlans);
        }
    }

    /**
     * Rejects a null getRequestProvider or postRequestProvider with an exception naming the
     * parameter. It does so after the base constructor has already received them.
     */
    public SubscriptionRemoteSource(ApiRequests getRequestProvider, TransactionRepository postRequestProvider, int pageSize) {
        super(getRequestProvider, postRequestProvider);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(getRequestProvider, "getRequestProvider");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(postRequestProvider, "postRequestProvider");
        this.pageSize = pageSize;
    }

    // Default-argument constructor: bit 4 of the mask selects the default page size.
    public SubscriptionRemoteSource(ApiRequests getRequestProvider, TransactionRepository postRequestProvider, int pageSize, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // For example, a mask of 4 gives a page size of 400 whatever value was passed, while a
        // mask of 0 keeps the passed value.
        this(getRequestProvider, postRequestProvider, (defaultsMask & 4) != 0 ? 400 : pageSize);
    }

    /**
     * Renders a date as eight digits: four for the year, then two for the month and two for the
     * day. changeSubscription sends this as start_date.
     */
    private final String formatDate(Date date) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String format = simpleDateFormat.format(date);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(format, "SimpleDateFormat(\"yyyyMM…etDefault()).format(date)");
        return format;
    }

    @Override
    public Single<RecurringPlansResponse> fetchRecurringPlans() {
        // Caching runs in doOnSuccess, so a failed request leaves the plans processor unchanged
        // and the error still reaches the subscriber.
        Single<RecurringPlansResponse> plans = getGetRequestProvider().getRecurringPlans("SubscriptionRemoteSource").doOnSuccess(new RecurringPlansCacher());
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(plans, "getRequestProvider\n     …lans.orEmpty())\n        }");
        return plans;
    }

    /**
     * Posts a form with recurring=update_subscription for the given subscription. It carries the
     * contact and address fields plus one entry per merchant-defined field value.
     */
    @Override
    public Single<ResponseBody> cancelSubscription(Subscription subscription) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(subscription, "subscription");
        HashMap hashMap = new HashMap();
        hashMap.put("recurring", "update_subscription");
        String id = subscription.getId();
        if (id == null) {
            id = "";
        }
        // The id is put with a plain put, so a missing id is still sent, as an empty string. The
        // remaining fields go through putIfNotEmpty.
        hashMap.put("subscription_id", id);
        // Each nullable getter is turned into an empty string before putIfNotEmpty, so that helper
        // never receives null.
        String firstName = subscription.getFirstName();
        if (firstName == null) {
            firstName = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "first_name", firstName);
        String lastName = subscription.getLastName();
        if (lastName == null) {
            lastName = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "last_name", lastName);
        String email = subscription.getEmail();
        if (email == null) {
            email = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "email", email);
        String phone = subscription.getPhone();
        if (phone == null) {
            phone = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "phone", phone);
        String address1 = subscription.getAddress1();
        if (address1 == null) {
            address1 = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "address1", address1);
        String address2 = subscription.getAddress2();
        if (address2 == null) {
            address2 = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "address2", address2);
        String city = subscription.getCity();
        if (city == null) {
            city = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "city", city);
        String zip = subscription.getZip();
        if (zip == null) {
            zip = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "zip", zip);
        String state = subscription.getState();
        if (state == null) {
            state = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "state", state);
        String country = subscription.getCountry();
        if (country == null) {
            country = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "country", country);
        Iterable<MerchantDefinedFieldsValue> merchantDefinedFieldsValues = subscription.getMerchantDefinedFieldsValues();
        if (merchantDefinedFieldsValues != null) {
            for (MerchantDefinedFieldsValue merchantDefinedFieldsValue : merchantDefinedFieldsValues) {
                StringCompanionObject yVar = StringCompanionObject.INSTANCE;
                String fieldId = merchantDefinedFieldsValue.getId();
                // A null id or null content throws NullPointerException while the map is built, so
                // nothing is posted for this subscription.
                if (fieldId == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                }
                // For example, a field id of "7" becomes the key merchant_defined_field_7.
                String format = String.format("merchant_defined_field_%s", Arrays.copyOf(new Object[]{fieldId}, 1));
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
                String content = merchantDefinedFieldsValue.getContent();
                if (content == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                }
                CollectionKt.putIfNotEmpty(hashMap, format, content);
            }
        }
        // In the Kotlin $default call, mask 2 makes the second argument take its default, so only
        // the form map is supplied.
        return TransactionRepository.postTransaction$default(getPostRequestProvider(), hashMap, null, 2, null);
    }

    /**
     * Requests pages 0, 1, 2 and so on one after another and stops after the first page with fewer
     * items than pageSize. For example, with a page size of 400, pages of 400, 400 and 130 items
     * stop after page 2 and give 930 subscriptions. If the last full page is followed by an empty
     * one, that empty page ends the fetch. Any failed page fails the whole Single, and nothing is
     * cached.
     */
    @Override
    public Single<List<Subscription>> fetchSubscriptions() {
        // Requests pages until a short one arrives, gathers them into one list and caches a copy.
        Single<List<Subscription>> subscriptions = io.reactivex.Flowable.range(0, Integer.MAX_VALUE)
                .concatMap(new PageRequester())
                .takeUntil(new LastPagePredicate())
                .collect(EmptySubscriptionListSupplier.INSTANCE, SubscriptionListMerger.INSTANCE)
                .map(SubscriptionListCopier.INSTANCE)
                .doOnSuccess(new SubscriptionsCacher());
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(subscriptions, "Flowable.range(0, Int.MA…eep a copy.\n            }");
        return subscriptions;
    }

    @Override
    public Single<ResponseBody> subscribeToPlan(String str) {
        // Posts recurring=delete_subscription with the given id passed through unchanged. No other
        // fields are added.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "subscriptionId");
        HashMap hashMap = new HashMap();
        hashMap.put("recurring", "delete_subscription");
        hashMap.put("subscription_id", str);
        return TransactionRepository.postTransaction$default(getPostRequestProvider(), hashMap, null, 2, null);
    }

    @Override
    public Single<ResponseBody> changeSubscription(AddSubscription addSubscription) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(addSubscription, "subscription");
        HashMap hashMap = new HashMap();
        hashMap.put("recurring", "add_subscription");
        hashMap.put("plan_id", addSubscription.getPlanId());
        hashMap.put("start_date", formatDate(addSubscription.getFirstChargeDate()));
        // Card number and expiry, like plan_id and start_date, are put directly rather than
        // through putIfNotEmpty, so they are always present as keys.
        hashMap.put("ccnumber", addSubscription.getCardNumber());
        hashMap.put("ccexp", addSubscription.getExpiryDate());
        String firstName = addSubscription.getFirstName();
        // Used only as the fallback for country; the other fields use their own empty-string
        // literals.
        String defaultValue = "";
        if (firstName == null) {
            firstName = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "first_name", firstName);
        String lastName = addSubscription.getLastName();
        if (lastName == null) {
            lastName = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "last_name", lastName);
        String email = addSubscription.getEmail();
        if (email == null) {
            email = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "email", email);
        String phone = addSubscription.getPhone();
        if (phone == null) {
            phone = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "phone", phone);
        // The street value is sent under address1. This form has no address2 entry.
        String address1 = addSubscription.getStreet();
        if (address1 == null) {
            address1 = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "address1", address1);
        String city = addSubscription.getCity();
        if (city == null) {
            city = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "city", city);
        String zip = addSubscription.getZip();
        if (zip == null) {
            zip = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "zip", zip);
        String state = addSubscription.getState();
        if (state == null) {
            state = "";
        }
        CollectionKt.putIfNotEmpty(hashMap, "state", state);
        String country = addSubscription.getCountry();
        if (country != null) {
            defaultValue = country;
        }
        CollectionKt.putIfNotEmpty(hashMap, "country", defaultValue);
        Map<String, String> merchantDefinedFields = addSubscription.getMerchantDefinedFieldsValues();
        if (merchantDefinedFields != null) {
            for (Map.Entry<String, String> entry : merchantDefinedFields.entrySet()) {
                StringCompanionObject yVar = StringCompanionObject.INSTANCE;
                // Each map key becomes the numeric part of the field name, and its value goes to
                // putIfNotEmpty as-is, without a null check.
                String format = String.format("merchant_defined_field_%s", Arrays.copyOf(new Object[]{entry.getKey()}, 1));
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
                CollectionKt.putIfNotEmpty(hashMap, format, entry.getValue());
            }
        }
        return TransactionRepository.postTransaction$default(getPostRequestProvider(), hashMap, null, 2, null);
    }
}
