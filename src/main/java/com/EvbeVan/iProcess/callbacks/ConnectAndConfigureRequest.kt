/*
 * Holds a connect-and-configure outcome as a success flag with error text.
 */
package com.EvbeVan.iProcess.callbacks;

public data class ConnectAndConfigureRequest(val success: Boolean, val errorText: String)
