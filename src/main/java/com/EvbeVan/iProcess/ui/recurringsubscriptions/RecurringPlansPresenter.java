package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.remote.BillingRepository;
import com.EvbeVan.iProcess.data.remote.obj.Plan;
import com.EvbeVan.iProcess.data.remote.obj.RecurringPlansResponse;

import java.util.List;

import kotlin.a0.k_2;
import l.a.e0.g;
import l.a.h;
import l.a.j0.a;
import l.a.v;

/**
 * Exposes the plan list and an empty-list message state. recurringSubscriptionsService must be
 * injected before any load or observe call, or the first call throws NullPointerException.
 */
public final class RecurringPlansPresenter extends BaseViewModel {
    public BillingRepository recurringSubscriptionsService;

    /**
     * Starts as not empty with no error, so the empty-list message stays hidden until the first
     * result arrives.
     */
    private final a<EmptyListText> emptyListTextProcessor = a.l0(new EmptyListText(false, null, 2, null));

    /**
     * An empty list is the fallback, so callers can call isEmpty() without a null check.
     */
    private final List<Plan> getCachedPlans() {
        return ((BillingRepository)recurringSubscriptionsService).getRecurringPlansProcessor().n0() ? (List)((BillingRepository)recurringSubscriptionsService).getRecurringPlansProcessor().d() : k_2.e();
    }


    public final v<RecurringPlansResponse> loadPlans(){
        // Both callbacks run on the same request: one on failure, one on success. Each publishes a
        // fresh EmptyListText.
        v plansRequest = ((BillingRepository)recurringSubscriptionsService).fetchRecurringPlans().x(l.a.k0.a.b()).q(l.a.b0.c.a.a()).i((g)(new g<Throwable>() {

            @Override
            public final void f(Throwable e) {
                // After a failed request, the empty flag follows the plans already held by the
                // repository. A failed refresh then shows the error but not "empty" while cached
                // plans still exist.
                List cachedPlans = RecurringPlansPresenter.this.getCachedPlans();
                RecurringPlansPresenter.this.emptyListTextProcessor.o0(new EmptyListText(cachedPlans.isEmpty(), e));
            }
        })).k((g)(new g<RecurringPlansResponse>() {

            @Override
            public final void f(RecurringPlansResponse response) {

                // A response with no plan list counts as empty, not as an error.
                List plans = response.getRecurringPlans();
                if (plans == null) {
                    plans = k_2.e();
                }

                RecurringPlansPresenter.this.emptyListTextProcessor.o0(new EmptyListText(plans.isEmpty(), null, 2, null));
            }
        }));
        kotlin.f0.d.j.b(plansRequest, "recurringSubscriptionsSe…ans.isEmpty()))\n        }");
        return plansRequest;
    }

    public final h<List<Plan>> observePlans()
    {
        // Every list the repository emits also updates the empty flag, so the message tracks later
        // changes and not only loadPlans.
        h plans = ((BillingRepository)recurringSubscriptionsService).getRecurringPlansProcessor().e0(l.a.k0.a.b()).z((g)(new g<List<Plan>>() {
            @Override
            public final void f(List<Plan> it) {
                emptyListTextProcessor.o0(new EmptyListText(((List)it).isEmpty(), null, 2, null));
            }
        }));
        kotlin.f0.d.j.b(plans, "recurringSubscriptionsSe…(it.isEmpty()))\n        }");
        return plans;
    }

    public final h<EmptyListText> observeEmptyListText() {
        h emptyListText = (h) this.emptyListTextProcessor.e0(l.a.k0.a.b());
        kotlin.f0.d.j.b(emptyListText, "showEmptyListTextProcess…scribeOn(Schedulers.io())");
        return emptyListText;
    }

    /**
     * Value object for the empty-list message: whether the list is empty and the failure, if any,
     * that caused it.
     */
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
         * The mask bit 2 forces error to null, and marker is ignored. For example, (false,
         * anything, 2, null) gives empty=false, error=null.
         */
        public EmptyListText(boolean empty, Throwable error, int mask, kotlin.f0.d.g marker) {
            this(empty, (mask & 2) != 0 ? null : error);
        }

        @Override
        public boolean equals(Object other) {
            if(this == other) {
                return true;
            } else if(other instanceof RecurringPlansPresenter.EmptyListText) {
                RecurringPlansPresenter.EmptyListText that = (RecurringPlansPresenter.EmptyListText)other;
                return this.empty == that.empty && kotlin.f0.d.j.a(this.error, that.error);
            } else {
                return false;
            }
        }

        /**
         * The empty flag contributes 1 or 0, times 31. For example, empty with no error hashes to
         * 31, and not empty with no error hashes to 0.
         */
        @Override
        public int hashCode() {
            boolean empty = this.empty;
            int emptyHash = empty?1:0;
            Throwable error = this.error;
            return emptyHash * 31 + (error != null?error.hashCode():0);
        }

        @Override
        public String toString() {
            return "EmptyListText(empty=" + this.empty + ", error=" + this.error + ")";
        }
    }
}
