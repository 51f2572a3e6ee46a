package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.GatewayRetrofit;
import com.EvbeVan.iProcess.data.remote.ReportApi;
import com.EvbeVan.iProcess.data.remote.SubscriptionRemoteSource;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.data.remote.obj.Plan;
import com.EvbeVan.iProcess.data.remote.obj.Subscription;
import com.EvbeVan.iProcess.data.remote.subscription.AddSubscription;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.export.GatewayResponseParser;
import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs A10 against the gateway stand-in: list plans, add and list subscriptions, update and cancel
 * one, through the presenters of the recurring screens and the app's repository.
 */
public class SubscriptionJobsTest {
    private GatewayServer server;
    private SubscriptionRemoteSource repository;

    @Before
    public void setUp() throws Exception {
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        Retrofit retrofit = GatewayRetrofit.forMerchant1(server);
        repository = new SubscriptionRemoteSource(new ApiRequests(retrofit.create(ReportApi.class)),
                new TransactionRepository(retrofit.create(TransactionApi.class)), 400);
    }

    @After
    public void tearDown() {
        server.stop();
        RxAndroidPlugins.reset();
    }

    private SubscriptionFormPresenter form() {
        SubscriptionFormPresenter presenter = SubscriptionFormPresenterFactory.newInstance();
        SubscriptionFormPresenterInjector.injectService(presenter, repository);
        return presenter;
    }

    private static String text(ResponseBody body) throws Exception {
        return body.string();
    }

    /** Adds a subscription to monthly-club for the given name and returns its id. */
    private String add(String first, String last) throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String reply = text(form().addSubscription(new AddSubscription("monthly-club", tomorrow.getTime(),
                "4111111111111111", "1299", first, last, "", "", "", "", "", "", "", new HashMap<>())).blockingGet());
        assertEquals("1", GatewayResponseParser.INSTANCE.parseQueryString(reply).get("response"));
        return GatewayResponseParser.INSTANCE.parseQueryString(reply).get("subscription_id");
    }

    @Test
    public void plansAreListed() {
        RecurringPlansPresenter presenter = RecurringPlansPresenterFactory.newInstance();
        RecurringPlansPresenterInjector.injectService(presenter, repository);
        presenter.loadPlans().blockingGet();
        List<String> names = new ArrayList<>();
        for (Plan plan : presenter.observePlans().blockingFirst()) {
            names.add(plan.getName());
        }
        assertEquals("[Monthly Club, Weekly Box]", names.toString());
        assertFalse(presenter.observeEmptyListText().blockingFirst().getEmpty());
    }

    @Test
    public void addedSubscriptionsAreListedByLetter() throws Exception {
        add("Ann", "Zed");
        add("Bob", "");
        SubscriptionsPresenter presenter = SubscriptionsPresenterFactory.newInstance();
        SubscriptionsPresenterInjector.injectService(presenter, repository);
        assertEquals(2, presenter.fetchSubscriptions().blockingGet().size());
        List<String> rows = new ArrayList<>();
        for (SubscriptionsListAdapter.ListItem item : presenter.observeSections().blockingFirst()) {
            rows.add(item instanceof SubscriptionsListAdapter.HeaderItem
                    ? String.valueOf(((SubscriptionsListAdapter.HeaderItem) item).getValue())
                    : ((SubscriptionsListAdapter.SubscriptionItem) item).getValue().getFirstName());
        }
        assertEquals("[B, Bob, Z, Ann]", rows.toString());
    }

    @Test
    public void subscriptionIsUpdated() throws Exception {
        Subscription subscription = new Subscription();
        subscription.setId(add("Ann", "Lee"));
        subscription.setFirstName("Anna");
        subscription.setCity("Springfield");
        SubscriptionFormPresenter presenter = form();
        GatewayResponseParser.PostApiResponse reply = presenter.parseResponse(presenter.updateSubscription(subscription).blockingGet());
        assertTrue(reply.isApproved());
        assertEquals("Subscription Updated", reply.getResponseText());
    }

    @Test
    public void subscriptionIsCancelledOnce() throws Exception {
        String id = add("Ann", "Lee");
        SubscriptionFormPresenter presenter = form();
        GatewayResponseParser.PostApiResponse first = presenter.parseResponse(presenter.cancelSubscription(id).blockingGet());
        GatewayResponseParser.PostApiResponse again = presenter.parseResponse(presenter.cancelSubscription(id).blockingGet());
        assertEquals("Subscription Deleted", first.getResponseText());
        assertTrue(first.isApproved());
        assertFalse(again.isApproved());
    }
}
