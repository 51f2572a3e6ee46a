package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.settings.SaleData;

// Ordinal lookup table used by switch statements over the sale type.
public final class AuthSwitchMap {
    /**
     * Only AUTH maps to 1. Every other sale type reads 0 and takes the default branch.
     */
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$settings$SaleData$Type = new int[SaleData.TransactionType.values().length];

    static {
        $SwitchMap$com$EvbeVan$iProcess$settings$SaleData$Type[SaleData.TransactionType.AUTH.ordinal()] = 1;
    }
}
