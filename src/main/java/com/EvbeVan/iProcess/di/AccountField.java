/*
 * Builds typed, reactive handles to the app's stored settings and the storage behind them. Most
 * methods take an RxSharedPreferences and return a Preference bound to one string key and a
 * default, which callers get, set or observe; the default comes back whenever the key is absent.
 * createEncryptedPreferences opens keystore-backed SharedPreferences, and createRxPreferences
 * wraps any SharedPreferences for reactive use. getSharedPreferences opens one through a
 * VersionedPreferences, such as the SettingsMigration from provideSharedPreferencesHelper. Many
 * key strings appear both in a getter and in PreferenceClearer.clearAll, so the two spellings must
 * stay identical.
 */
package com.EvbeVan.iProcess.di;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.preferences.KeyValueStore;
import com.EvbeVan.iProcess.preferences.SettingsMigration;
import com.EvbeVan.iProcess.preferences.VersionedPreferences;
import com.EvbeVan.iProcess.ui.settings.appearance.Appearance;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class AccountField {
    private static final String ACCOUNT_ACTUAL_ID = "account_actual_id";

    private static final String SETTING_CURRENCY = "setting_currency";
    private static final String SETTING_PASSCODE = "setting_password";
    private static final String SETTING_ENABLE_PASSWORD = "setting_enable_password";
    private static final String SETTINGS_DEVICE = "setting_device_chip_dna";
    private static final String SETTING_ENABLE_TIP = "setting_enable_tip";
    private static final String SETTING_ENABLE_CREDIT = "setting_enable_credit";
    private static final String SETTING_ENABLE_RECURRING = "setting_enable_recurring";
    private static final String SETTING_ENABLE_VAULT = "setting_enable_vault";
    private static final String SETTING_ENABLE_SIGNATURE = "setting_enable_signature";
    private static final String SETTING_DEFAULT_SALE_PAGE = "setting_default_sale_page";
    private static final String SETTING_ENABLE_RECEIPT_LOCATION_MAP = "setting_enable_receipt_location_map";
    private static final String SETTING_SEND_RECEIPS = "setting_send_receipts";
    private static final String SETTING_ENABLE_DEFAULT_TO_AUTH_ONLY = "setting_default_to_auth_only";
    private static final String SETTING_SURCHARGE_PERCENTAGE = "setting_surcharge_percentage";
    private static final String SETTING_SURCHARGE_DISPLAY_NAME = "setting_surcharge_display_name";
    private static final String CASH_DISCOUNT_PERCENTAGE = "cash_discount";

    private static final String SETTING_APPEARANCE = "setting_appearance";

    private static final String DEFAULT_CURRENCY = "USD";

    /**
     * Read only by getAndroidDeviceId and provideSharedPreferencesHelper;
     * createEncryptedPreferences takes its own Context argument, which shadows this field.
     */
    private final Context context;

    public AccountField(Context context) {
        this.context = context;
    }

    public final Preference<Boolean> getVaultEnabled(final RxSharedPreferences preferences) {
        return preferences.getBoolean(SETTING_ENABLE_VAULT, false);
    }

    /**
     * Returns "android_" followed by exactly 32 characters built by repeating the platform's
     * ANDROID_ID, so a returned value is always 40 characters long.
     */
    @SuppressLint("HardwareIds")
    public final String getAndroidDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The empty check also keeps the doubling loop below from running forever, because an
        // empty string stays empty when doubled.
        if (id == null || id.isEmpty()) {
            throw new IllegalStateException("ANDROID_ID is not available");
        }
        // Repeat the id until it is long enough to take 32 characters from it
        while (id.length() < 32) {
            // Each pass doubles the length: a 16-character id becomes 32 and stops, while a
            // 10-character id goes to 20 and then 40.
            id += id;
        }
        // Keeps the first 32 characters, so the 40-character case drops its last 8, and an id that
        // is already 32 or longer is only truncated.
        id = id.substring(0, 32);
        return "android_" + id;
    }

    /**
     * Tips default to on, unlike credit, vault and recurring, which read as off until they are
     * stored.
     */
    public final Preference<Boolean> getTipEnabled(final RxSharedPreferences preferences) {
        return preferences.getBoolean(SETTING_ENABLE_TIP, true);
    }

    public final Preference<Boolean> getCreditEnabled(final RxSharedPreferences preferences) {
        return preferences.getBoolean(SETTING_ENABLE_CREDIT, false);
    }

    public final Preference<Boolean> getRecurringEnabled(final RxSharedPreferences preferences) {
        return preferences.getBoolean(SETTING_ENABLE_RECURRING, false);
    }

    public final Preference<Boolean> getPasswordEnabled(final RxSharedPreferences preferences) {
        return preferences.getBoolean(SETTING_ENABLE_PASSWORD, false);
    }

    public final Preference<Integer> getTaxRate(final RxSharedPreferences preferences) {
        // The literal key preference_tax must match the one deleted in clearAll and read by
        // TaxRateFactory's module call; an unset rate reads as 0.
        return preferences.getInteger("preference_tax", 0);
    }

    public final Preference<Integer> getSurchargePercentage(final RxSharedPreferences preferences) {
        return preferences.getInteger(SETTING_SURCHARGE_PERCENTAGE, 0);
    }

    public final Preference<String> getPassword(final RxSharedPreferences preferences) {
        return preferences.getString(SETTING_PASSCODE, "");
    }

    public final Preference<String> getCurrency(final RxSharedPreferences preferences) {
        // Falls back to DEFAULT_CURRENCY while the currency key is unset, including after clearAll
        // removes it.
        return preferences.getString(SETTING_CURRENCY, DEFAULT_CURRENCY);
    }

    public final Preference<String> getSurchargeDisplayName(final RxSharedPreferences preferences) {
        return preferences.getString(SETTING_SURCHARGE_DISPLAY_NAME, "");
    }

    public final Preference<Long> getAccountId(final RxSharedPreferences preferences) {
        // -1 stands for no stored account, and clearAll deletes this key, so the value reads -1
        // again after a clear.
        return preferences.getLong(ACCOUNT_ACTUAL_ID, -1L);
    }

    public final Preference<String> getDeviceChipDna(final RxSharedPreferences preferences) {
        return preferences.getString(SETTINGS_DEVICE, "");
    }

    public final ApiKeyStore provideApiKeyStore(KeyValueStore keyValueStore, Preference<Long> idPreference) {
        // The Preference object itself is handed over, not its current value.
        return new ApiKeyStore(keyValueStore, idPreference);
    }

    public final PreferenceClearer providePreferenceClearer(final RxSharedPreferences preferences, ApiKeyStore apiKeyStore) {
        return new PreferenceClearer(preferences);
    }

    public final SharedPreferences getSharedPreferences(VersionedPreferences sharedPreferencesHelper) {
        return sharedPreferencesHelper.openPreferences();
    }

    public final VersionedPreferences provideSharedPreferencesHelper() {
        return new SettingsMigration(context);
    }

    public final SharedPreferences createEncryptedPreferences(Context context) {
        try {
            // Stores into a file named EncryptedSharedPreferences under a master key that
            // MasterKeys.getOrCreate creates in the Android Keystore on first use and reuses
            // afterwards. Key names use deterministic AES256-SIV, so the same name always maps to
            // the same stored entry; values use AES256-GCM.
            return EncryptedSharedPreferences.create("EncryptedSharedPreferences",
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Throwable thrown) {
            // EncryptedSharedPreferences.create declares GeneralSecurityException and IOException;
            // rethrow passes them up unchanged, and the leading throw tells the compiler this
            // branch never falls through without a value.
            throw rethrow(thrown);
        }
    }

    public final RxSharedPreferences createRxPreferences(SharedPreferences preferences) {
        // Every Preference built from the result reads and writes the SharedPreferences given
        // here, plain or encrypted.
        return RxSharedPreferences.create(preferences);
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so it never raises ClassCastException. At the call site T is
        // inferred as RuntimeException, which is why the method needs no throws clause for checked
        // types.
        throw (T) thrown;
    }

    /**
     * Removes a fixed list of keys from the store wrapped by the RxSharedPreferences it is built
     * with.
     */
    public static final class PreferenceClearer {
        private final RxSharedPreferences preferences;

        public PreferenceClearer(RxSharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * Each line builds a typed Preference only as a handle and calls delete on it, after which
         * the matching getter yields its default again: for example, getTipEnabled reads true and
         * getAccountId reads -1. Keys not named here, such as cash_discount, preference_chip_key
         * and preference_last_sale_summary, keep their values after this call.
         */
        public final void clearAll() {

            // These keys are literals. getNick and getOnboarding read two of them, so a rename
            // must change both places.
            preferences.getString("preference_address").delete();
            preferences.getString("preference_city").delete();
            preferences.getString("preference_state").delete();
            preferences.getString("preference_zip").delete();
            preferences.getString("preference_country").delete();
            preferences.getBoolean("preference_onboarding").delete();
            preferences.getString("preference_nick").delete();

            preferences.getInteger("preference_tax").delete();
            preferences.getBoolean("preference_require_pass").delete();
            preferences.getBoolean(SETTING_ENABLE_CREDIT).delete();
            preferences.getBoolean(SETTING_ENABLE_VAULT).delete();
            preferences.getInteger(SETTING_DEFAULT_SALE_PAGE).delete();
            preferences.getBoolean(SETTING_ENABLE_DEFAULT_TO_AUTH_ONLY).delete();

            preferences.getString(SETTING_PASSCODE).delete();
            preferences.getBoolean(SETTING_ENABLE_PASSWORD).delete();
            preferences.getString(SETTINGS_DEVICE).delete();
            preferences.getBoolean(SETTING_ENABLE_SIGNATURE).delete();
            preferences.getBoolean(SETTING_ENABLE_TIP).delete();
            preferences.getBoolean(SETTING_ENABLE_RECEIPT_LOCATION_MAP).delete();
            preferences.getBoolean(SETTING_SEND_RECEIPS).delete();
            preferences.getString("setting_id_new").delete();
            preferences.getInteger(SETTING_SURCHARGE_PERCENTAGE).delete();
            preferences.getString(SETTING_SURCHARGE_DISPLAY_NAME).delete();
            preferences.getString(SETTING_CURRENCY).delete();
            preferences.getInteger(SETTING_APPEARANCE).delete();
            preferences.getBoolean(SETTING_ENABLE_RECURRING).delete();

            preferences.getLong(ACCOUNT_ACTUAL_ID).delete();
            preferences.getString("ACCOUNT_BUSINESS").delete();
            preferences.getString("ACCOUNT_ADDRESS").delete();
            preferences.getString("ACCOUNT_CITY").delete();
            preferences.getString("ACCOUNT_STATE").delete();
            preferences.getString("ACCOUNT_ZIP").delete();
            preferences.getString("ACCOUNT_COUNTRY").delete();
            preferences.getString("ACCOUNT_WEBSITE").delete();
            preferences.getString("ACCOUNT_PHONE").delete();

            preferences.getString("setting_id").delete();
        }
    }

    public final Preference<String> getNick(final RxSharedPreferences preferences) {
        return preferences.getString("preference_nick");
    }

    public final Preference<Boolean> getRequirePassword(final RxSharedPreferences preferences) {
        // Defaults to on, while getPasswordEnabled, which uses a different key, defaults to off;
        // the two settings are stored independently.
        return preferences.getBoolean("preference_require_pass", true);
    }

    public final Preference<Boolean> getOnboarding(final RxSharedPreferences preferences) {
        return preferences.getBoolean("preference_onboarding", false);
    }

    public final Preference<Integer> getLastSaleSummary(final RxSharedPreferences preferences) {
        return preferences.getInteger("preference_last_sale_summary", 0);
    }

    public final Preference<Integer> getAppearance(final RxSharedPreferences preferences) {
        // The enum's ordinal is stored, so reordering the Appearance constants would change which
        // appearance a saved integer selects. After clearAll removes the key, LIGHT's ordinal is
        // returned again.
        return preferences.getInteger(SETTING_APPEARANCE, Appearance.LIGHT.ordinal());
    }

    public final Preference<Integer> getCashDiscount(final RxSharedPreferences preferences) {
        return preferences.getInteger(CASH_DISCOUNT_PERCENTAGE, 0);
    }

    public final Preference<Boolean> getSignatureEnabled(final RxSharedPreferences preferences) {
        return preferences.getBoolean(SETTING_ENABLE_SIGNATURE, true);
    }

    public final Preference<Boolean> getReceiptLocationMapEnabled(final RxSharedPreferences preferences) {
        return preferences.getBoolean(SETTING_ENABLE_RECEIPT_LOCATION_MAP, false);
    }

    public final Preference<Boolean> getSendReceipts(final RxSharedPreferences preferences) {
        return preferences.getBoolean(SETTING_SEND_RECEIPS, true);
    }

    public final Preference<Integer> getDefaultSalePage(final RxSharedPreferences preferences) {
        return preferences.getInteger(SETTING_DEFAULT_SALE_PAGE, 0);
    }

    public final Preference<Boolean> getDefaultToAuthOnly(final RxSharedPreferences preferences) {
        return preferences.getBoolean(SETTING_ENABLE_DEFAULT_TO_AUTH_ONLY, false);
    }

    /**
     * Public so other classes can use the same key string; getChipKey reads it with an
     * empty-string default.
     */
    public static final String PREFERENCE_CHIP_KEY = "preference_chip_key";

    public final Preference<String> getChipKey(final RxSharedPreferences preferences) {
        return preferences.getString(PREFERENCE_CHIP_KEY, "");
    }
}
