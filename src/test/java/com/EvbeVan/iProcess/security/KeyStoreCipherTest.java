package com.EvbeVan.iProcess.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The secrets the app keeps (ChipDNA key, migrated credentials) go through the key store and come back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyStoreCipherTest {

    @Test
    public void secretsRoundTripThroughTheKeyStore() {
        // the platform's key store service, which a device provides
        standin.keystore.AndroidKeyStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        Bootstrap.Initializer.INSTANCE.initialize(context);
        assertTrue("key store set up", PreferenceManager.getDefaultSharedPreferences(context).getBoolean("si", false));

        String key = Bootstrap.INSTANCE.generateKey();
        String stored = Bootstrap.INSTANCE.encrypt(context, key, KeyStoreCipher.INSTANCE);
        assertNotEquals(key, stored);
        assertEquals(key, Bootstrap.INSTANCE.decrypt(context, stored, KeyStoreCipher.INSTANCE));
        // a value it did not make decrypts to nothing
        assertEquals("", KeyStoreCipher.INSTANCE.decrypt2(context, "bm90IGEgc2VjcmV0"));
    }
}
