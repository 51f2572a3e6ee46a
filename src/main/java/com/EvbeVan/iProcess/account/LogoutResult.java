/*
 * Outcomes reported by AccountSwitcher.switchAccount after removing an account.
 */
package com.EvbeVan.iProcess.account;

public enum LogoutResult {
    ERROR_SYNC_IN_PROGRESS,
    SUCCESS_ACCOUNT_SWITCH,
    SUCCESS_NO_ACCOUNT,
    SUCCESS_NO_ACTION
}
