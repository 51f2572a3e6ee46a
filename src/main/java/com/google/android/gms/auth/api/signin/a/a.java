/*
 * Keeps one process-wide reader over the shared preferences file com.google.android.gms.signin and
 * returns the stored default GoogleSignInAccount. b first reads the id stored under
 * defaultGoogleSignInAccount, then the entry stored under googleSignInAccount:<id>, and hands that
 * string to GoogleSignInAccount.o; a missing or empty id, a missing entry or a JSONException each
 * give null.
 */
package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.r_2;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class a {
    /**
     * Static lock that guards creation of the single instance, so concurrent first calls build
     * only one.
     */
    private static final Lock a = new ReentrantLock();
    private static a b;
    private final SharedPreferences d;
    private final Lock c = new ReentrantLock();

    private a(Context context) {
        this.d = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static a a(Context context) {
        r_2.g(context);
        a.lock();
        try {
            if (b == null) {
                // The application context is stored so the singleton does not keep a caller's
                // Activity alive.
                b = new a(context.getApplicationContext());
            }
            a signInCache = b;
            return signInCache;
        } finally {
            a.unlock();
        }
    }

    private static String c(String prefix, String suffix) {
        // Capacity counts the separator; for googleSignInAccount and id 42 it is 19 + 1 + 2 = 22,
        // giving googleSignInAccount:42.
        int capacity = (String.valueOf(prefix).length() + 1) + String.valueOf(suffix).length();
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(prefix);
        stringBuilder.append(":");
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    private final String e(String key) {
        this.c.lock();
        try {
            String string = this.d.getString(key, null);
            return string;
        } finally {
            this.c.unlock();
        }
    }

    private final GoogleSignInAccount d(String id) {
        GoogleSignInAccount googleSignInAccount = null;
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String string = e(c("googleSignInAccount", id));
        if (string != null) {
            try {
                googleSignInAccount = GoogleSignInAccount.o(string);
            } catch (JSONException e) {
                // an unreadable stored entry counts as no account
            }
        }
        return googleSignInAccount;
    }

    public GoogleSignInAccount b() {
        return d(e("defaultGoogleSignInAccount"));
    }
}
