package com.EvbeVan.iProcess.ui.settings;

import android.view.View;

import com.EvbeVan.iProcess.AppStart;

/** Steps the settings, account and help job tests share, on top of AppStart. */
public final class Steps {
    private Steps() {
    }

    /** Taps an account in the drawer's account list (the header arrow swaps it in for the menu). */
    public static void drawerAccount(AppStart app, String username) {
        int id = app.activity.getResources().getIdentifier("navigation_accounts_list", "id", app.activity.getPackageName());
        if (app.activity.findViewById(id) == null) app.click("navigation_header_more");
        android.view.ViewGroup list = app.activity.findViewById(id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            android.widget.TextView name = item.findViewById(app.activity.getResources()
                    .getIdentifier("navigation_account_item_text", "id", app.activity.getPackageName()));
            if (username.contentEquals(name.getText())) item.performClick();
        }
        AppStart.settle();
    }

    public static boolean visible(AppStart app, String idName) {
        return AppStart.find(app.activity, idName).getVisibility() == View.VISIBLE;
    }

    /** The text of the app's own snack bar (the last one shown). */
    public static String snack(AppStart app) {
        return app.text("custom_snack_text");
    }
}
