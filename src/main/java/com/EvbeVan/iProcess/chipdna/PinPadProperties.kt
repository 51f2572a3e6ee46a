/*
 * Pushes the API key, a fixed application identifier, the LIVE environment and the chosen pin
 * pad's name and connection type to the payment library. Because the function uses Single.create,
 * the work, including the API key lookup, runs again on each subscription. An unsupported
 * connection type throws inside create, and RxJava delivers that exception as onError.
 */
package com.EvbeVan.iProcess.chipdna;

import com.EvbeVan.iProcess.export.appendIfNotEmpty;
import emv.terminal.FieldNames;
import emv.terminal.TransactionFields;

import io.reactivex.Single;

fun ChipDnaTransactionService.setProperties(device: ChipDnaDevice): Single<Boolean> = Single.create {
    val parameters = TransactionFields()
        .appendIfNotEmpty(FieldNames.apiKey, this.apiKeyStore.getCurrentApiKey())
        .appendIfNotEmpty(FieldNames.applicationIdentifier, "IPROCESS")
        .appendIfNotEmpty(FieldNames.environment, "LIVE")
        .appendIfNotEmpty(FieldNames.pinPadName, device.pinPadIdentifier)
        .appendIfNotEmpty(
            FieldNames.pinPadConnectionType,
            when(device.connectionType) {
                ChipDnaDevice.ConnectionType.BLUETOOTH -> "BLUETOOTH_CONNECTION_TYPE"
                ChipDnaDevice.ConnectionType.USB -> "USB_CONNECTION_TYPE"
                else -> throw IllegalArgumentException("Only ChipDnaDevice.ConnectionType.BLUETOOTH and " +
                    "ChipDnaDevice.ConnectionType.USB are supported")
            }
        )
    val result = this.chipDnaMobile.setProperties(
        parameters
    )
    // Emits true only when the library's result carries no ERRORS field.
    it.onSuccess(!result.containsField("ERRORS"))
}
