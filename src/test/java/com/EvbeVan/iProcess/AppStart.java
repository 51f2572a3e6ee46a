package com.EvbeVan.iProcess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;
import com.EvbeVan.iProcess.ui.MainActivity;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as a merchant starts it: MainActivity launched under Robolectric against the gateway
 * stand-in, driven through its views by id or by the text they show. For the job tests and the
 * README's start command.
 */
public final class AppStart {
    public final GatewayServer gateway;
    public ActivityController<MainActivity> controller;
    public Activity activity;

    private AppStart(GatewayServer gateway) {
        this.gateway = gateway;
        endTerminalSdk(); // a new process: no SDK left from an earlier test
        // a device has an ANDROID_ID; Robolectric's is unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5c1f0e2a9b7d4e63");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** The login screen, with the app pointed at a new gateway stand-in. */
    public static AppStart launch() throws IOException {
        GatewayServer gateway = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        System.setProperty("iprocess.gateway.url", gateway.getBaseUrl());
        return new AppStart(gateway);
    }

    /** Launched, logged in as merchant1 and through the onboarding steps: the new sale screen. */
    public static AppStart onNewSale() throws IOException {
        AppStart app = launch();
        app.type("login_username", "merchant1").type("login_password", "Passw0rd1").click("login_submit");
        app.click("onboarding_action").click("onboarding_action").click("onboarding_skip").click("onboarding_skip");
        return app;
    }

    /** The app closed and started again, with what it stored. */
    public AppStart restart() {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return this;
    }

    public AppStart click(String idName) {
        find(activity, idName).performClick();
        settle();
        return this;
    }

    /** Clicks the view that shows this text (the number keys, menu rows). */
    public AppStart press(String text) {
        pick(activity.getWindow().getDecorView(), text);
        return this;
    }

    /** Taps the list row, or other clickable view, that shows this text. */
    public AppStart row(String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
        return this;
    }

    /** Picks the item, or presses the button, that shows this text in the latest dialog. */
    public AppStart choose(String text) {
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return this;
    }

    /** Taps the view under root that shows this text; a list's item is picked as a tap picks it. */
    public static void pick(View root, String text) {
        tap(findText(root, text));
        settle();
    }

    /** Clicks v as a tap does: a list's item is picked in its list. */
    public static void tap(View v) {
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    public AppStart type(String idName, String text) {
        ((TextView) find(activity, idName)).setText(text);
        settle();
        return this;
    }

    /** Types into the field of this id inside the view of the parent id (fields that share an id). */
    public AppStart typeIn(String parentId, String childId, String text) {
        ((TextView) child(parentId, childId)).setText(text);
        settle();
        return this;
    }

    public String textIn(String parentId, String childId) {
        return ((TextView) child(parentId, childId)).getText().toString();
    }

    private View child(String parentId, String childId) {
        return find(activity, parentId).findViewById(activity.getResources().getIdentifier(childId, "id", activity.getPackageName()));
    }

    /** A stroke across the view, as a finger draws it (the signature pads). */
    public AppStart sign(String idName) {
        stroke(find(activity, idName));
        settle();
        return this;
    }

    /** A stroke across the view, as a finger draws it. */
    public static void stroke(View pad) {
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE,
                    20 + 20 * i, 20 + 10 * (i % 3), 0));
        }
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, 240, 40, 0));
    }

    public String text(String idName) {
        return ((TextView) find(activity, idName)).getText().toString();
    }

    public boolean shows(String text) {
        try {
            findText(activity.getWindow().getDecorView(), text);
            return true;
        } catch (IllegalArgumentException notShown) {
            return false;
        }
    }

    /** A post to the gateway stand-in's transact.php as another of merchant1's app devices makes it; the reply. */
    public String post(String... fields) throws IOException {
        StringBuilder body = new StringBuilder("security_key=loopback-key-merchant1&mobile_token=t");
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(gateway.getBaseUrl() + "api/transact.php").openConnection();
        c.setDoOutput(true);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The gateway stand-in's report (query.php) for merchant1, as another of its devices reads it. */
    public String report(String query) throws IOException {
        try (java.io.InputStream in = new java.net.URL(gateway.getBaseUrl() + "api/query.php?security_key=loopback-key-merchant1&" + query).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public void close() {
        controller.pause().stop().destroy();
        endTerminalSdk();
        gateway.stop();
        System.clearProperty("iprocess.gateway.url");
    }

    /**
     * What the end of the app's process does to the terminal SDK: its instance and the app's
     * record that it is ready go (both are static, and Robolectric keeps statics between tests).
     */
    public static void endTerminalSdk() {
        emv.terminal.TransactionFields destroy = new emv.terminal.TransactionFields();
        destroy.put("DESTROY", "true");
        emv.terminal.PaymentTerminal.initialise(RuntimeEnvironment.getApplication(), destroy);
        com.EvbeVan.iProcess.chipdna.ChipDnaInitializer.getInitStatusProcessor().offer(false);
    }

    public static View find(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : a.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
    }

    public static View findText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                try {
                    return findText(g.getChildAt(i), text);
                } catch (IllegalArgumentException notThere) {
                    // next child
                }
            }
        }
        throw new IllegalArgumentException("no view shows the text " + text);
    }

    /**
     * Runs what is queued on the main looper and lets animations finish; background work (network,
     * database) runs in real time, so it is waited for a little between rounds.
     */
    public static void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
