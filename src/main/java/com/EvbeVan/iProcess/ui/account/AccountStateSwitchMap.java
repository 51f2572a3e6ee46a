/*
 * Lookup tables that turn an AccountState ordinal into a case number for a switch. Four states get
 * the numbers 1 to 4; every other state keeps the array default 0, which matches no case and so
 * reaches the default branch.
 */
package com.EvbeVan.iProcess.ui.account;

// Ordinal lookup tables for switches over AccountState.
public final class AccountStateSwitchMap {
    /**
     * Sized by the number of constants, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState = new int[AccountState.values().length];
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState$;

    static {
        AccountState updateSuccess = AccountState.UPDATE_SUCCESS;
        // For example, the slot at UPDATE_SUCCESS's ordinal holds 1 and the slot at
        // CREATE_ERROR_INVALID_CREDENTIALS's ordinal holds 4.
        $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState[updateSuccess.ordinal()] = 1;
        AccountState updateError = AccountState.UPDATE_ERROR_INVALID_CREDENTIALS;
        $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState[updateError.ordinal()] = 2;
        AccountState createSuccess = AccountState.CREATE_SUCCESS;
        $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState[createSuccess.ordinal()] = 3;
        AccountState createError = AccountState.CREATE_ERROR_INVALID_CREDENTIALS;
        $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState[createError.ordinal()] = 4;
        // A second table holding the same four mappings as the first.
        $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState$ = new int[AccountState.values().length];
        $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState$[updateSuccess.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState$[updateError.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState$[createSuccess.ordinal()] = 3;
        $SwitchMap$com$EvbeVan$iProcess$ui$account$AccountState$[createError.ordinal()] = 4;
    }
}
