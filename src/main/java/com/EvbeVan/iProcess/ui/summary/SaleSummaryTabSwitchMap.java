/*
 * Maps each Tab ordinal to a case number from 1 to 3, so a switch on a tab branches on fixed ints
 * however the enum constants are ordered.
 */
package com.EvbeVan.iProcess.ui.summary;

public final class SaleSummaryTabSwitchMap {
    /**
     * The array is sized to the number of Tab constants; any constant not set in the static block
     * keeps the value 0.
     */
    public static final int[] $SwitchMap$com$EvbeVan$iProcess$ui$summary$SaleSummaryParentController$Tab = new int[SaleSummaryParentController.Tab.values().length];

    static {
        $SwitchMap$com$EvbeVan$iProcess$ui$summary$SaleSummaryParentController$Tab[SaleSummaryParentController.Tab.TAB_ON_DEVICE.ordinal()] = 1;
        $SwitchMap$com$EvbeVan$iProcess$ui$summary$SaleSummaryParentController$Tab[SaleSummaryParentController.Tab.TAB_WIRELESS.ordinal()] = 2;
        $SwitchMap$com$EvbeVan$iProcess$ui$summary$SaleSummaryParentController$Tab[SaleSummaryParentController.Tab.TAB_CASH.ordinal()] = 3;
    }
}
