package com.EvbeVan.iProcess.security

import android.content.Context
import android.preference.PreferenceManager
import java.security.SecureRandom

/**
 * Entry point for encrypting the secrets the app stores (the ChipDNA key, old account credentials)
 * through the current CryptoProvider.
 */
object Bootstrap {

    /** Default preference holding the version of the provider the stored secrets were made with. */
    private const val KEY_PROVIDER_VERSION = "sv"

    private val provider: CryptoProvider = KeyStoreCipher

    /** Sets the provider up once the application starts. */
    object Initializer {
        fun initialize(context: Context) {
            provider.initialize(context)
        }
    }

    fun decrypt(context: Context, encrypted: String, cryptoProvider: CryptoProvider = provider): String =
            cryptoProvider.decrypt2(context, encrypted)

    fun encrypt(context: Context, input: String, cryptoProvider: CryptoProvider = provider): String =
            cryptoProvider.encrypt2(context, input)

    /**
     * When the stored secrets were made by another provider version, the provider's state is
     * cleared and set up again, and the current version is recorded.
     */
    fun migrate(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (preferences.getInt(KEY_PROVIDER_VERSION, -1) == provider.getVersion()) return
        provider.clear(context)
        provider.initialize(context)
        preferences.edit().putInt(KEY_PROVIDER_VERSION, provider.getVersion()).apply()
    }

    /** A new random key of 32 hex digits (128 bits). */
    fun generateKey(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { String.format("%02x", it) }
    }
}
