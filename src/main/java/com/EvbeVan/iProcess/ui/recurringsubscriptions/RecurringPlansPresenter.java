/*
 * Keeps the recurring plans screen's state on top of the billing repository. loadPlans asks the
 * network for plans, and observePlans passes on the repository's cached plans stream. Both push an
 * EmptyListText into one BehaviorProcessor, so whichever emits last decides what
 * observeEmptyListText shows. RecurringPlansPresenterInjector sets the repository after
 * construction, and it must be present before any method here runs.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.remote.BillingRepository;
import com.EvbeVan.iProcess.data.remote.obj.Plan;
import com.EvbeVan.iProcess.data.remote.obj.RecurringPlansResponse;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RecurringPlansPresenter extends BaseViewModel {
    /**
     * Written by RecurringPlansPresenterInjector and null until then; every method below
     * dereferences it.
     */
    public BillingRepository recurringSubscriptionsService;

    /**
     * Starts as not empty with no error, so a subscriber that arrives before any load finishes
     * sees that default.
     */
    private final BehaviorProcessor<EmptyListText> emptyListTextProcessor = BehaviorProcessor.createDefault(new EmptyListText(false, null, 2, null));

    /**
     * hasValue is checked first because blockingFirst on a processor with no value would block
     * until one arrives. With no value yet, the result is an empty list.
     */
    private final List<Plan> getCachedPlans() {
        return ((BillingRepository)recurringSubscriptionsService).getRecurringPlansProcessor().hasValue() ? (List)((BillingRepository)recurringSubscriptionsService).getRecurringPlansProcessor().blockingFirst() : CollectionsKt.emptyList();
    }


    public final Single<RecurringPlansResponse> loadPlans(){
        // The fetch runs on io, but the side effects below run on the main thread because
        // observeOn comes before them.
        Single plansRequest = ((BillingRepository)recurringSubscriptionsService).fetchRecurringPlans().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError((Consumer)(new Consumer<Throwable>() {

            @Override
            public final void accept(Throwable e) {
                // On failure the empty message applies only when there are no cached plans either,
                // but the error is attached in both cases.
                List cachedPlans = RecurringPlansPresenter.this.getCachedPlans();
                RecurringPlansPresenter.this.emptyListTextProcessor.offer(new EmptyListText(cachedPlans.isEmpty(), e));
            }
        })).doOnSuccess((Consumer)(new Consumer<RecurringPlansResponse>() {

            @Override
            public final void accept(RecurringPlansResponse response) {

                // A null plan list in the response counts as empty.
                List plans = response.getRecurringPlans();
                if (plans == null) {
                    plans = CollectionsKt.emptyList();
                }

                // Mask 2 drops the error, so a successful load clears any earlier failure.
                RecurringPlansPresenter.this.emptyListTextProcessor.offer(new EmptyListText(plans.isEmpty(), null, 2, null));
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(plansRequest, "recurringSubscriptionsSe…ans.isEmpty()))\n        }");
        return plansRequest;
    }

    public final Flowable<List<Plan>> observePlans()
    {
        // Each plans list from the repository, including one replayed on subscribe, recomputes the
        // empty flag and clears the error.
        Flowable plans = ((BillingRepository)recurringSubscriptionsService).getRecurringPlansProcessor().subscribeOn(Schedulers.io()).doOnNext((Consumer)(new Consumer<List<Plan>>() {
            @Override
            public final void accept(List<Plan> it) {
                emptyListTextProcessor.offer(new EmptyListText(((List)it).isEmpty(), null, 2, null));
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(plans, "recurringSubscriptionsSe…(it.isEmpty()))\n        }");
        return plans;
    }

    public final Flowable<EmptyListText> observeEmptyListText() {
        Flowable emptyListText = (Flowable) this.emptyListTextProcessor.subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(emptyListText, "showEmptyListTextProcess…scribeOn(Schedulers.io())");
        return emptyListText;
    }

    public static final class EmptyListText {
        private final boolean empty;
        private final Throwable error;

        public final boolean getEmpty() {
            return this.empty;
        }

        public final Throwable getError() {
            return this.error;
        }

        public EmptyListText(boolean empty, Throwable error) {
            this.empty = empty;
            this.error = error;
        }

        /**
         * When bit 2 of mask is set, the given error is ignored and null is stored, so
         * EmptyListText(true, e, 2, null) equals EmptyListText(true, null).
         */
        public EmptyListText(boolean empty, Throwable error, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this(empty, (mask & 2) != 0 ? null : error);
        }

        @Override
        public boolean equals(Object other) {
            if(this == other) {
                return true;
            } else if(other instanceof RecurringPlansPresenter.EmptyListText) {
                RecurringPlansPresenter.EmptyListText that = (RecurringPlansPresenter.EmptyListText)other;
                // Throwable keeps identity equality, so states holding different exception
                // instances are never equal.
                return this.empty == that.empty && Intrinsics.areEqual(this.error, that.error);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            boolean empty = this.empty;
            int emptyHash = empty?1:0;
            Throwable error = this.error;
            // For example, empty with no error hashes to 1 * 31 + 0 = 31.
            return emptyHash * 31 + (error != null?error.hashCode():0);
        }

        @Override
        public String toString() {
            return "EmptyListText(empty=" + this.empty + ", error=" + this.error + ")";
        }
    }
}
