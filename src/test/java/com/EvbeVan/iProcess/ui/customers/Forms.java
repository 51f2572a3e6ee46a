package com.EvbeVan.iProcess.ui.customers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.EvbeVan.iProcess.AppStart;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;


/**
 * What the vault and recurring job tests do beside AppStart: drawer rows switched on in Settings,
 * form fields, list rows, and the gateway stand-in's records seeded over HTTP as another device of
 * merchant1 would.
 */
public final class Forms {
    private Forms() {
    }

    /** Switches a Settings screen switch on from the drawer, e.g. settings_main_enable_vault. */
    public static void enable(AppStart app, String... switchIds) {
        app.click("navigation_settings_wrapper");
        for (String id : switchIds) app.click(id);
    }

    /** Types into the text field inside one of the forms' compound inputs. */
    public static void fill(AppStart app, String idName, String text) {
        editText(AppStart.find(app.activity, idName)).setText(text);
        AppStart.settle();
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** The text of the field inside a compound input. */
    public static String value(AppStart app, String idName) {
        return editText(AppStart.find(app.activity, idName)).getText().toString();
    }

    /** Taps the button with this id in the list row that shows this text. */
    public static void clickInRow(AppStart app, String text, String idName) {
        row(app, text).findViewById(app.activity.getResources().getIdentifier(idName, "id", app.activity.getPackageName())).performClick();
        AppStart.settle();
    }

    private static View row(AppStart app, String text) {
        View v = AppStart.findText(app.activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The texts of the shown rows of a list: headers, and the first text of each other row. */
    public static List<String> rows(AppStart app, String listId) {
        RecyclerView list = (RecyclerView) AppStart.find(app.activity, listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(firstText(list.getChildAt(i)));
        return rows;
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = firstText(((ViewGroup) v).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    /** Stores a customer in merchant1's vault. */
    public static void vaultAdd(AppStart app, String first, String last, String card, String zip) throws Exception {
        transact(app, "customer_vault", "add_customer", "ccexp", "1229", "zip", zip, "ccnumber", card, "first_name", first,
                "last_name", last);
    }

    /** Subscribes a customer to the monthly-club plan from tomorrow (merchant field 1: Table 4). */
    public static void subscribe(AppStart app, String first, String last) throws Exception {
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        transact(app, "recurring", "add_subscription", "plan_id", "monthly-club", "start_date", tomorrow,
                "ccnumber", "4111111111111111", "ccexp", "1229", "zip", "90210", "merchant_defined_field_1", "Table 4",
                "first_name", first, "last_name", last);
    }

    private static void transact(AppStart app, String... fields) throws Exception {
        String reply = app.post(fields);
        if (!("&" + reply + "&").contains("&response=1&")) throw new IllegalStateException(reply);
    }
}
