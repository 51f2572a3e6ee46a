package com.EvbeVan.iProcess.security

import android.content.Context

/**
 * A way of keeping secrets on the device. getVersion tells which one encrypted the stored values,
 * so that Bootstrap can tell when they came from another one.
 */
abstract class CryptoProvider {

    abstract fun getVersion(): Int

    abstract fun initialize(context: Context)

    abstract fun decrypt2(context: Context, encrypted: String): String

    abstract fun encrypt2(context: Context, input: String): String

    abstract fun clear(context: Context)
}
