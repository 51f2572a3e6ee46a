/*
 * Encrypts and decrypts app strings with a random AES key that is kept in private preferences only
 * in wrapped form, sealed by an RSA key pair held in the Android Keystore. initialize must run
 * first: it creates the RSA pair, then the AES key, and records success as the "si" flag in the
 * default preferences. On every call, encrypt2 and decrypt2 read that flag and use the
 * Keystore-backed AES path only when it is true; otherwise they hand the text to the i.i.a path.
 */
package com.EvbeVan.iProcess.security

import android.content.Context
import android.preference.PreferenceManager
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

object KeyStoreCipher : CryptoProvider() {

    override fun getVersion(): Int = 82

    /**
     * This must run after createRsaKeyPair, because wrapping the key needs the credentials entry.
     * It returns early when a wrapped key is already stored, so the existing key, and the data
     * encrypted with it, are kept. The 16 random bytes make an AES-128 key.
     */
    private fun createAesKey(context: Context) {
        val prefs = context.getSharedPreferences("secret_preferences", Context.MODE_PRIVATE)
        if (prefs.getString("aes_key", null) != null) return
        timber.log.Timber.d("Creating AES")
        val secretKey = ByteArray(16)
        SecureRandom().nextBytes(secretKey)

        val rsaEncrypted = Base64.encodeToString(rsaEncrypt(secretKey, getKeyStore2("AndroidKeyStore")), Base64.DEFAULT)
        prefs.edit().putString("aes_key", rsaEncrypted).apply()
    }

    /**
     * This is called for every AES operation, so each encrypt or decrypt reloads the Keystore and
     * unwraps the key again; nothing is cached in this object.
     */
    fun getSecretKey(context: Context): Key? {
        val prefs = context.getSharedPreferences("secret_preferences", Context.MODE_PRIVATE)
        // Base64 decode the RSA-encrypted key stored in preferences
        val result = Base64.decode(prefs.getString("aes_key", null), Base64.DEFAULT)

        // Retrieve and decrypt AES key using the RSA key pair
        val decryptedResult = rsaDecrypt(result, getKeyStore2("AndroidKeyStore"))
        return SecretKeySpec(decryptedResult, "AES")
    }

    private fun decryptAes(context: Context, input: ByteArray): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC")
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(context))
        return String(cipher.doFinal(input), Charset.defaultCharset())
    }

    /**
     * The output is Base64 text, which is why decrypt2 Base64-decodes its input before calling
     * decryptAes.
     */
    private fun encryptAes(context: Context, input: ByteArray): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC")
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(context))
        return Base64.encodeToString(cipher.doFinal(input), Base64.DEFAULT)
    }

    /**
     * This returns when the credentials alias exists, so the pair that wrapped the stored AES key
     * is never replaced. The certificate is valid from now until 30 years later. The result of
     * generateKeyPair is unused because the Keystore provider keeps the pair under the alias.
     */
    private fun createRsaKeyPair(context: Context) {
        if (hasAlias("AndroidKeyStore", "credentials")) return

        timber.log.Timber.d("Generating RSA pair")
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        end.add(Calendar.YEAR, 30)
        val spec = KeyPairGeneratorSpec.Builder(context)
                .setAlias("credentials")
                .setSubject(X500Principal("CN=credentials"))
                .setSerialNumber(BigInteger.TEN)
                .setStartDate(start.time)
                .setEndDate(end.time)
                .build()
        val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore").apply {
            initialize(spec)
        }
        generator.generateKeyPair()
    }

    /**
     * A KeyStore instance must be loaded before use, and the Android Keystore takes a null
     * parameter here.
     */
    private fun getKeyStore2(type: String) = KeyStore.getInstance(type).apply {
        load(null)
    }

    override fun initialize(context: Context) {
        // An exception from either step yields false instead of propagating, so a failed setup
        // quietly selects the else branch in encrypt2 and decrypt2.
        val status = try {
            createRsaKeyPair(context)
            createAesKey(context)
            true
        } catch (e: Exception) {
            false
        }
        timber.log.Timber.d("Secure initStatus = $status")

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit().putBoolean("si", status).apply()
    }

    private fun isInitialized(context: Context): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getBoolean("si", false)
    }

    override fun decrypt2(context: Context, encrypted: String): String {
       // If AES decryption fails, for example on text produced by the other branch, the method
       // returns an empty string. Exceptions from the else branch are not caught here.
       return if (isInitialized(context)) {
           try {
               decryptAes(context, Base64.decode(encrypted, Base64.DEFAULT))
           } catch (e: Exception) {
               ""
           }
       } else {
            // Keystore setup failed, so fall back to the library cipher
            i.i.a.a().f(encrypted)
                    .h(i.i.a.c.a.b_2.AES_ECB_PKCS7PADDING)
                    .a()
       }
    }

    override fun encrypt2(context: Context, input: String): String {
        return if (isInitialized(context)) {
            encryptAes(context, input.toByteArray())
        } else {
            i.i.a.a().f(input)
                    .h(i.i.a.c.a.b_2.AES_ECB_PKCS7PADDING)
                    .c()
        }
    }

    /**
     * This removes only the flag. The RSA pair and the wrapped AES key stay, so both methods take
     * the else branch until initialize runs again, and that later initialize reuses the existing
     * keys.
     */
    override fun clear(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .remove("si")
                .apply()
    }

    private fun hasAlias(type: String, alias: String): Boolean {
        return getKeyStore2(type).containsAlias(alias)
    }

    @Throws(Exception::class)
    private fun rsaDecrypt(encrypted: ByteArray, keyStore: KeyStore): ByteArray {
        timber.log.Timber.d("decrypting $encrypted")
        val privateKey = keyStore.getEntry("credentials", null) as KeyStore.PrivateKeyEntry
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, privateKey.privateKey)
        val inputStream = CipherInputStream(ByteArrayInputStream(encrypted), cipher)
        return inputStream.readBytes()
    }

    @Throws(Exception::class)
    private fun rsaEncrypt(secret: ByteArray, keyStore: KeyStore): ByteArray {
        timber.log.Timber.d("encrypting $secret")

        val privateKeyEntry = keyStore.getEntry("credentials", null) as KeyStore.PrivateKeyEntry
        // Encrypt the secret with the public key
        val inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL")
        inputCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.certificate.publicKey)

        val outputStream = ByteArrayOutputStream()
        val cipherOutputStream = CipherOutputStream(outputStream, inputCipher)
        cipherOutputStream.write(secret)
        // Closing the stream finalizes the cipher and writes the ciphertext; reading the buffer
        // before close would miss it.
        cipherOutputStream.close()

        return outputStream.toByteArray()
    }
}
