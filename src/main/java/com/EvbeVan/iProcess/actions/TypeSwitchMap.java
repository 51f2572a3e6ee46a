/*
 * Supplies six int tables, each indexed by TransactionType ordinal, that ActionDetail switches on
 * to pick a branch per transaction type. The static block fills each table once when the class
 * loads, giving label 1, 2, 3 and so on in the order the entries are written. Ordinals left
 * unassigned keep the array default 0, which matches no case and so take the default branch. Each
 * table must stay in step with the case labels of the method that reads it: moving an entry
 * changes which branch that type takes.
 */
package com.EvbeVan.iProcess.actions;

/**
 * Ordinal lookup tables used to switch on {@link TransactionType} in {@link ActionDetail}.
 */
public final class TypeSwitchMap {
    /**
     * Sized from values() so every ordinal has a slot; read by the ActionDetail constructor to
     * choose between the tax rate and zero.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[TransactionType.values().length];
    /**
     * This table and the four after it are read by formatSubtotal, formatSurcharge, formatTax,
     * formatTip and formatAmount, in that order.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;

    static {
        $EnumSwitchMapping$0[TransactionType.SALE.ordinal()] = 1;
        $EnumSwitchMapping$0[TransactionType.CREDIT.ordinal()] = 2;
        $EnumSwitchMapping$0[TransactionType.AUTH.ordinal()] = 3;
        $EnumSwitchMapping$0[TransactionType.CAPTURE.ordinal()] = 4;
        $EnumSwitchMapping$0[TransactionType.REFUND.ordinal()] = 5;
        $EnumSwitchMapping$0[TransactionType.VOID.ordinal()] = 6;
        $EnumSwitchMapping$0[TransactionType.UPDATE.ordinal()] = 7;
        // VOID gets label 1 here, the branch where formatSubtotal negates the subtotal; UPDATE
        // gets no entry and so shows zero.
        $EnumSwitchMapping$1 = new int[TransactionType.values().length];
        $EnumSwitchMapping$1[TransactionType.VOID.ordinal()] = 1;
        $EnumSwitchMapping$1[TransactionType.SALE.ordinal()] = 2;
        $EnumSwitchMapping$1[TransactionType.AUTH.ordinal()] = 3;
        $EnumSwitchMapping$1[TransactionType.CAPTURE.ordinal()] = 4;
        $EnumSwitchMapping$1[TransactionType.CREDIT.ordinal()] = 5;
        $EnumSwitchMapping$1[TransactionType.REFUND.ordinal()] = 6;
        $EnumSwitchMapping$2 = new int[TransactionType.values().length];
        $EnumSwitchMapping$2[TransactionType.SALE.ordinal()] = 1;
        $EnumSwitchMapping$2[TransactionType.AUTH.ordinal()] = 2;
        $EnumSwitchMapping$2[TransactionType.CAPTURE.ordinal()] = 3;
        $EnumSwitchMapping$2[TransactionType.CREDIT.ordinal()] = 4;
        $EnumSwitchMapping$3 = new int[TransactionType.values().length];
        $EnumSwitchMapping$3[TransactionType.SALE.ordinal()] = 1;
        $EnumSwitchMapping$3[TransactionType.AUTH.ordinal()] = 2;
        $EnumSwitchMapping$3[TransactionType.CAPTURE.ordinal()] = 3;
        $EnumSwitchMapping$3[TransactionType.CREDIT.ordinal()] = 4;
        $EnumSwitchMapping$4 = new int[TransactionType.values().length];
        $EnumSwitchMapping$4[TransactionType.SALE.ordinal()] = 1;
        $EnumSwitchMapping$4[TransactionType.AUTH.ordinal()] = 2;
        $EnumSwitchMapping$4[TransactionType.CAPTURE.ordinal()] = 3;
        // Only VOID and UPDATE get labels, so every other type falls to the default branch in
        // formatAmount and shows the stored amount.
        $EnumSwitchMapping$5 = new int[TransactionType.values().length];
        $EnumSwitchMapping$5[TransactionType.VOID.ordinal()] = 1;
        $EnumSwitchMapping$5[TransactionType.UPDATE.ordinal()] = 2;
    }
}
