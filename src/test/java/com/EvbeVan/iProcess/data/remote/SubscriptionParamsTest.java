package com.EvbeVan.iProcess.data.remote;

import static org.junit.Assert.assertEquals;

import com.EvbeVan.iProcess.data.remote.subscription.AddSubscription;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.TransactionRepository;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

/** Recurring billing form fields for api/transact.php (jobs B1: add and delete subscription). */
public class SubscriptionParamsTest {
    private final List<Map<String, String>> sent = new ArrayList<>();

    private SubscriptionRemoteSource source() {
        TransactionApi api = arguments -> {
            sent.add(new TreeMap<>(arguments));
            return Single.just(ResponseBody.create(MediaType.parse("text/plain"), "response=1"));
        };
        ReportApi reports = (ReportApi) Proxy.newProxyInstance(ReportApi.class.getClassLoader(),
                new Class<?>[] { ReportApi.class }, (proxy, method, args) -> { throw new UnsupportedOperationException(); });
        return new SubscriptionRemoteSource(new ApiRequests(reports), new TransactionRepository(api), 400);
    }

    @Test
    public void addSubscriptionSendsPlanStartDateCardAndSetFields() {
        HashMap<String, String> mdf = new HashMap<>();
        mdf.put("2", "gold");
        mdf.put("4", "");
        AddSubscription request = new AddSubscription("plan7", new GregorianCalendar(2027, 0, 5).getTime(),
                "4111111111111111", "1228", "Ann", null, "a@b.c", "", "1 Main St", "Town", "CA", "90210", null, mdf);
        source().changeSubscription(request).blockingGet();
        assertEquals("{address1=1 Main St, ccexp=1228, ccnumber=4111111111111111, city=Town, email=a@b.c, first_name=Ann, "
                + "merchant_defined_field_2=gold, plan_id=plan7, recurring=add_subscription, start_date=20270105, "
                + "state=CA, zip=90210}", sent.get(0).toString());
    }

    @Test
    public void deleteSendsOnlyTheSubscriptionId() {
        source().subscribeToPlan("S9").blockingGet();
        assertEquals("{recurring=delete_subscription, subscription_id=S9}", sent.get(0).toString());
    }
}
