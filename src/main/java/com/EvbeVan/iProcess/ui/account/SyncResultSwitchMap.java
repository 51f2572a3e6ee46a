/*
 * Lookup table that turns a LogoutResult ordinal into switch case numbers 1 to 4 for four
 * constants; any other constant keeps 0 and reaches the default branch.
 */
package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.account.LogoutResult;

// Ordinal lookup table for switches over SyncResult.
public final class SyncResultSwitchMap {
    /**
     * Sized by the number of LogoutResult constants.
     */
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$di$sync$LogoutResult = new int[LogoutResult.values().length];

    static {
        $SwitchMap$com$EvbeVan$iProcess$di$sync$LogoutResult[LogoutResult.ERROR_SYNC_IN_PROGRESS.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$di$sync$LogoutResult[LogoutResult.SUCCESS_ACCOUNT_SWITCH.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$di$sync$LogoutResult[LogoutResult.SUCCESS_NO_ACCOUNT.ordinal()] = 3;
        $SwitchMap$com$EvbeVan$iProcess$di$sync$LogoutResult[LogoutResult.SUCCESS_NO_ACTION.ordinal()] = 4;
    }
}
