/*
 * Gives four TransactionType constants, SALE, CREDIT, CAPTURE and AUTH, the values 1 to 4 at their
 * ordinal positions. Every other constant keeps 0, the default of a new int array.
 */
package com.EvbeVan.iProcess.sync;

import com.EvbeVan.iProcess.actions.TransactionType;

// Maps transaction type ordinals to switch case indexes
public final class TransactionTypeMap {
    /**
     * Sized from values(), so every constant's ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$storage$database$actions$TransactionType = new int[TransactionType.values().length];

    static {
        $SwitchMap$com$EvbeVan$iProcess$storage$database$actions$TransactionType[TransactionType.SALE.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$storage$database$actions$TransactionType[TransactionType.CREDIT.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$storage$database$actions$TransactionType[TransactionType.CAPTURE.ordinal()] = 3;
        $SwitchMap$com$EvbeVan$iProcess$storage$database$actions$TransactionType[TransactionType.AUTH.ordinal()] = 4;
    }
}
