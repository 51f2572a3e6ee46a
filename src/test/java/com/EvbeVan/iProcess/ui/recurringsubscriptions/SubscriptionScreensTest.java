package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import static com.EvbeVan.iProcess.ui.customers.Forms.clickInRow;
import static com.EvbeVan.iProcess.ui.customers.Forms.fill;
import static com.EvbeVan.iProcess.ui.customers.Forms.rows;
import static com.EvbeVan.iProcess.ui.customers.Forms.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.AppStart;
import com.EvbeVan.iProcess.ui.customers.Forms;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs A10 from the start, against the gateway stand-in: recurring switched on in Settings, then
 * the Recurring screen reached from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreensTest {
    private static final String LIST = "recycler_view_select_recurring_plan";
    private AppStart app;

    @After
    public void close() {
        if (app != null) app.close();
    }

    /** Logged in, the given customers subscribed by another device, on the Recurring screen. */
    private void onSubscriptions(String... firstAndLastNames) throws Exception {
        app = AppStart.onNewSale();
        for (int i = 0; i < firstAndLastNames.length; i += 2) {
            Forms.subscribe(app, firstAndLastNames[i], firstAndLastNames[i + 1]);
        }
        Forms.enable(app, "settings_main_enable_recurring");
        app.click("navigation_recurring_wrapper");
    }

    private String subscriptions() throws Exception {
        return app.report("report_type=recurring");
    }

    @Test
    public void plansAreListedAndASubscriptionIsAddedToOne() throws Exception {
        onSubscriptions();
        assertTrue(app.shows("No subscriptions"));
        app.click("menu_item_add");
        assertEquals("[Monthly Club, Weekly Box]", rows(app, LIST).toString());
        clickInRow(app, "Weekly Box", "subscription_plan_detail_select_plan");
        fill(app, "add_subscription_first_name", "Ann");
        fill(app, "add_subscription_last_name", "Lee");
        fill(app, "add_subscription_card_number", "4111111111111111");
        fill(app, "add_subscription_expiry_date", "1229");
        fill(app, "add_subscription_zip", "90210");
        app.type("edit_text_merchant_defined_field", "Table 4");
        app.click("menu_item_save");
        assertEquals("[L, Lee, Ann]", rows(app, LIST).toString());
        String sent = subscriptions();
        assertTrue(sent, sent.contains("<plan_id>weekly-box</plan_id>") && sent.contains("<first_name>Ann</first_name>")
                && sent.contains("<merchant_defined_field id=\"1\">Table 4</merchant_defined_field>"));
    }

    @Test
    public void subscriptionsAreListedByLetterAndSearched() throws Exception {
        onSubscriptions("Ann", "Zed", "Bob", "Young");
        assertEquals("[Y, Young, Bob, Z, Zed, Ann]", rows(app, LIST).toString());
        app.type("search", "zed");
        assertEquals("[Zed, Ann]", rows(app, LIST).toString());
    }

    @Test
    public void subscriptionIsShownAndUpdated() throws Exception {
        onSubscriptions("Ann", "Lee");
        app.row("Lee, Ann");
        assertEquals("Monthly Club", app.text("subscription_plan_detail_name"));
        assertEquals("Ann/Table 4", value(app, "add_subscription_first_name") + "/" + app.text("edit_text_merchant_defined_field"));
        fill(app, "add_subscription_city", "Springfield");
        app.click("menu_item_more");
        app.choose("Update");
        String sent = subscriptions();
        assertTrue(sent, sent.contains("<city>Springfield</city>") && sent.contains("<merchant_defined_field id=\"1\">Table 4</merchant_defined_field>"));
        assertEquals("[L, Lee, Ann]", rows(app, LIST).toString());
    }

    @Test
    public void editsOfASubscriptionOutlastTheAppGoingToTheBackground() throws Exception {
        onSubscriptions("Ann", "Lee");
        app.row("Lee, Ann");
        fill(app, "add_subscription_city", "Springfield");
        app.controller.pause().stop().restart().resume();
        AppStart.settle();
        assertEquals("Springfield", value(app, "add_subscription_city"));
    }

    @Test
    public void subscriptionIsCancelled() throws Exception {
        onSubscriptions("Ann", "Lee");
        app.row("Lee, Ann");
        app.click("menu_item_more");
        app.choose("Cancel");
        assertFalse(subscriptions().contains("<subscription>"));
        assertTrue(app.shows("No subscriptions"));
    }
}
