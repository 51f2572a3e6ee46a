package com.EvbeVan.iProcess.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.AppStart;
import com.EvbeVan.iProcess.ui.settings.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help from the drawer: the help texts, and the card reader update with no reader chosen. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    private AppStart app;

    @After
    public void close() {
        if (app != null) app.close();
    }

    @Test
    public void helpTextsOpenAndTheUpdateReportsNoReader() throws Exception {
        app = AppStart.onNewSale();
        app.click("navigation_help_wrapper").click("help_refund_process");
        assertEquals("Process a refund", app.text("toolbar_title"));
        assertTrue(app.text("text").startsWith("Open History and tap the transaction."));

        app.activity.onBackPressed();
        AppStart.settle();
        app.click("help_tms_update").click("start_tms_update_button");
        assertEquals("No card reader found", Steps.snack(app));
    }
}
