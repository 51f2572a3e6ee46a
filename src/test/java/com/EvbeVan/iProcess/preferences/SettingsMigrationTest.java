package com.EvbeVan.iProcess.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings saved by the first versions (percentages as floats, enable switches) are brought to version 2 once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsMigrationTest {

    @Test
    public void oldPercentagesBecomeMinorUnitsAndOldSwitchesGo() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putFloat("preference_tax", 8.1f)
                .putFloat("setting_surcharge_percentage", 3.5f)
                .putBoolean("setting_enable_tax", true)
                .putBoolean("setting_enable_surcharge", true)
                .commit();

        SharedPreferences prefs = new SettingsMigration(context).openPreferences();
        assertEquals(8100, prefs.getInt("preference_tax", -1));
        assertEquals(3500, prefs.getInt("setting_surcharge_percentage", -1));
        assertFalse(prefs.contains("setting_enable_tax") || prefs.contains("setting_enable_surcharge"));
        assertEquals(2, prefs.getInt("KEY_VERSION_NUMBER", 0));

        // opening again at the same version leaves the converted values alone
        prefs.edit().putInt("preference_tax", 5000).commit();
        assertEquals(5000, new SettingsMigration(context).openPreferences().getInt("preference_tax", -1));
    }
}
