/*
 * Carries whether a reply is needed plus the offered application messages.
 */
package com.EvbeVan.iProcess.callbacks;

import emv.terminal.Message2;

public data class ApplicationSelection(
        val responseRequired: Boolean,
        val applications: List<Message2>
)
