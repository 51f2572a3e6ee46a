/*
 * Turns a stored credentials row into a pair of account id and AccountCredentials, passing the
 * username and password through Bootstrap.decrypt with the held Context; the class is private to
 * this file.
 */
package com.EvbeVan.iProcess.accounts.storage

import android.content.Context
import com.EvbeVan.iProcess.security.Bootstrap
import org.jetbrains.anko.db.MapRowParser

private class AccountCredentialsMapper(private val context: Context) : MapRowParser<Pair<Long, AccountCredentials>> {
    override fun parseRow(columns: Map<String, Any?>): Pair<Long, AccountCredentials> {
        // A null or non-Long account_id throws here, while null username or password columns
        // become empty strings and are still passed to decrypt.
        val accountID = columns["account_id"] as Long
        val username = columns["username"]?.toString() ?: ""
        val password = columns["password"]?.toString() ?: ""
        return accountID to AccountCredentials(Bootstrap.decrypt(context, username), Bootstrap.decrypt(context, password))
    }
}
