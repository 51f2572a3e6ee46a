package com.EvbeVan.iProcess.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: login, a wrong password refused, the onboarding steps, then the new sale screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private AppStart app;

    @After
    public void close() {
        if (app != null) app.close();
    }

    @Test
    public void loginAndOnboardingLeadToNewSale() throws Exception {
        app = AppStart.launch();
        // the first refusal stores "no account" and the login screen opens anew; the next one says why
        app.type("login_username", "merchant1").type("login_password", "wrong").click("login_submit");
        app.type("login_username", "merchant1").type("login_password", "wrong").click("login_submit");
        assertEquals("Incorrect username or password", ShadowToast.getTextOfLatestToast());
        assertTrue(app.shows("Log in"));

        app.type("login_username", "merchant1").type("login_password", "Passw0rd1").click("login_submit");
        assertEquals("robolectric", app.text("settings_nick_input"));
        app.type("settings_nick_input", "Front desk").click("onboarding_action");
        app.press("8").click("onboarding_action").click("onboarding_skip").click("onboarding_skip");

        assertEquals("New sale", app.text("toolbar_title"));
        assertEquals("$0.00", app.text("price"));
    }

    @Test
    public void drawerOpensEachScreenItLists() throws Exception {
        app = AppStart.onNewSale();
        assertEquals("History", app.click("navigation_history_wrapper").text("toolbar_title"));
        assertEquals("Settings", app.click("navigation_settings_wrapper").text("toolbar_title"));
        assertEquals("Help", app.click("navigation_help_wrapper").text("toolbar_title"));
        assertEquals("New sale", app.click("navigation_sale_wrapper").text("toolbar_title"));
    }

    @Test
    public void restartAfterLoginLandsOnTheSaleScreen() throws Exception {
        app = AppStart.onNewSale().restart();
        assertEquals("New sale", app.text("toolbar_title"));
    }
}
