/*
 * Outcomes of submitting account credentials, split into the create and update paths.
 */
package com.EvbeVan.iProcess.ui.account;

public enum AccountSubmitResult {
    CREATE_SUCCESS,
    CREATE_ERROR_INVALID_CREDENTIALS,
    UPDATE_SUCCESS,
    UPDATE_ERROR_INVALID_CREDENTIALS
}
