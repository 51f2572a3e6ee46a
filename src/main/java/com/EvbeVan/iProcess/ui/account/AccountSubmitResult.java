package com.EvbeVan.iProcess.ui.account;

/**
 * CREATE_ values come from the create path and UPDATE_ values from updateMode. Each path has one
 * error value.
 */
public enum AccountSubmitResult {
    UPDATE_SUCCESS,
    UPDATE_ERROR_INVALID_CREDENTIALS,
    CREATE_SUCCESS,
    CREATE_ERROR_INVALID_CREDENTIALS
}
