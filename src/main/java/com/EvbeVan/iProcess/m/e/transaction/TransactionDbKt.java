package com.EvbeVan.iProcess.m.e.transaction;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.core.SaleData;
import com.EvbeVan.iProcess.core.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.core.database.actions.ActionDatabase;
import com.EvbeVan.iProcess.core.database.actions.TransactionType;
import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;
import com.EvbeVan.iProcess.data.remote.obj.RemoteAction;
import com.EvbeVan.iProcess.data.remote.obj.RemoteTransaction;
import com.EvbeVan.iProcess.util.CardUtilsKt;
import com.EvbeVan.iProcess.util.extensions.BigDecimalKt;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.k_2;
import kotlin.o_2;
import kotlin.u;
import kotlin.y;

import p.b.a.c.c_2;

/**
 * Helpers for the Transactions and Actions tables. The column names written here must match the
 * ones TransactionListEmitter reads back.
 */
public final class TransactionDbKt {

    /**
     * True when at least one Transactions row has this transaction_id, so duplicate rows still
     * give true. The id is bound as an argument, not spliced into the SQL.
     */
    public static final boolean checkTransactionExist(TransactionDatabaseHelper $this$checkTransactionExist, String transactionId) {
        j.c($this$checkTransactionExist, "$this$checkTransactionExist");
        j.c(transactionId, "transactionId");
        final class TransactionExistsQuery
        extends k_2 implements l_2 {
    TransactionExistsQuery() {
        super(1);
    }

    public final boolean run(SQLiteDatabase $receiver) {
        j.c($receiver, "$receiver");
        return ((Boolean) p.b.a.c.c_2.i($receiver, "Transactions").k("transaction_id == ?", transactionId).d(CursorNotEmpty.INSTANCE)).booleanValue();
    }

    @Override
    public Object w(Object o) {
        return run((SQLiteDatabase) o);
    }
}
        return ((Boolean) $this$checkTransactionExist.query(new TransactionExistsQuery())).booleanValue();
    }

    /**
     * Newest date across all Actions rows, or 0 when no date comes back (see MaxDateReader).
     */
    public static final long getHistoryNewestActionTime(TransactionDatabaseHelper $this$getHistoryNewestActionTime) {
        j.c($this$getHistoryNewestActionTime, "$this$getHistoryNewestActionTime");
        return ((Number) $this$getHistoryNewestActionTime.query(NewestActionTimeQuery.INSTANCE)).longValue();
    }

    /**
     * Oldest date across all Actions rows, or the current time when no date comes back. With no
     * actions, the oldest can therefore come out later than the newest, which is 0.
     */
    public static final long getHistoryOldestActionTime(TransactionDatabaseHelper $this$getHistoryOldestActionTime) {
        j.c($this$getHistoryOldestActionTime, "$this$getHistoryOldestActionTime");
        return ((Number) $this$getHistoryOldestActionTime.query(OldestActionTimeQuery.INSTANCE)).longValue();
    }

    // Applies the default arguments selected by the bit mask.
    public static void storeTransaction$default(SQLiteDatabase database, RemoteTransaction remoteTransaction, BigDecimal manualTax, BigDecimal manualSurchargePercentage, BigDecimal manualTip, int mask, Object marker) {
        // Bit 2 sets manualTax to zero, bit 4 the surcharge percentage and bit 8 the tip. Mask 6
        // defaults tax and surcharge and keeps the tip that was passed. The marker is not read.
        if ((mask & 2) != 0) {
            manualTax = BigDecimal.ZERO;
            j.b(manualTax, "BigDecimal.ZERO");
        }
        if ((mask & 4) != 0) {
            manualSurchargePercentage = BigDecimal.ZERO;
            j.b(manualSurchargePercentage, "BigDecimal.ZERO");
        }
        if ((mask & 8) != 0) {
            manualTip = BigDecimal.ZERO;
            j.b(manualTip, "BigDecimal.ZERO");
        }
        TransactionDbKt.storeTransaction(database, remoteTransaction, manualTax, manualSurchargePercentage, manualTip);
    }

    /**
     * Writes one Transactions row from remoteTransaction plus one Actions row for each accepted
     * action. Unlike the update functions, this sends no change notifications.
     */
    public static final void storeTransaction(SQLiteDatabase $this$storeTransaction, RemoteTransaction remoteTransaction, BigDecimal manualTax, BigDecimal manualSurchargePercentage, BigDecimal manualTip) {
        j.c($this$storeTransaction, "$this$storeTransaction");
        j.c(remoteTransaction, "remoteTransaction");
        j.c(manualTax, "manualTax");
        j.c(manualSurchargePercentage, "manualSurchargePercentage");
        j.c(manualTip, "manualTip");
        final class StoreTransactionBlock
        extends k_2 implements l_2 {
    StoreTransactionBlock() {
        super(1);
    }

    public final void run(SQLiteDatabase $receiver) {
        j.c($receiver, "$receiver");
        // A missing surcharge, tip or cash discount counts as zero. A non-numeric string still
        // throws NumberFormatException from the BigDecimal constructor.
        String surcharge = remoteTransaction.getSurcharge();
        if (surcharge == null) {
            surcharge = "0.0";
        }
        String tip = remoteTransaction.getTip();
        if (tip == null) {
            tip = "0.0";
        }
        String cashDiscount = remoteTransaction.getCashDiscount();
        if (cashDiscount == null) {
            cashDiscount = "0.0";
        }
        // The manual overrides go through inPercentageMinorUnit and the remote amounts through
        // inMinorUnit. Keep each column with its own conversion.
        o_2[] values = new o_2[]{u.a("transaction_id", remoteTransaction.getTransactionId()), u.a("original_transaction_id", remoteTransaction.getOriginalTransactionId()), u.a("order_id", remoteTransaction.getOrderId()), u.a("order_description", remoteTransaction.getOrderDescription()), u.a("first_name", remoteTransaction.getFirstName()), u.a("last_name", remoteTransaction.getLastName()), u.a("address_1", remoteTransaction.getAddress1()), u.a("address_2", remoteTransaction.getAddress2()), u.a("cc_number", remoteTransaction.getCcNumber()), u.a("city", remoteTransaction.getCity()), u.a("state", remoteTransaction.getState()), u.a("postal_code", remoteTransaction.getPostalCode()), u.a("country", remoteTransaction.getCountry()), u.a("email", remoteTransaction.getEmail()), u.a("phone", remoteTransaction.getPhone()), u.a("customer_id", remoteTransaction.getCustomerId()), u.a("cc_exp", remoteTransaction.getCcExp()), u.a("tax", BigDecimalKt.inMinorUnit(new BigDecimal(remoteTransaction.getTax()))), u.a("currency_code", remoteTransaction.getCurrencyCode()), u.a("surcharge", BigDecimalKt.inMinorUnit(new BigDecimal(surcharge))), u.a("tip", BigDecimalKt.inMinorUnit(new BigDecimal(tip))), u.a("cc_type", remoteTransaction.getCcType()), u.a("signature", remoteTransaction.getSignatureImage()), u.a("merchant_defined_fields", MerchantDefinedFieldsValues.Companion.convertToXml(remoteTransaction.merchantDefinedFieldMap())), u.a("auth_code", remoteTransaction.getAuthorizationCode()), u.a("tax_override", BigDecimalKt.inPercentageMinorUnit(manualTax)), u.a("surcharge_override", BigDecimalKt.inPercentageMinorUnit(manualSurchargePercentage)), u.a("tip_override", BigDecimalKt.inPercentageMinorUnit(manualTip)), u.a("cash_discount", BigDecimalKt.inMinorUnit(new BigDecimal(cashDiscount)))};
        c_2.g($receiver, "Transactions", values);
        List<RemoteAction> list = remoteTransaction.getList();
        if (list != null) {
            Iterator<RemoteAction> iterator = list.iterator();
            while (iterator.hasNext()) {
                RemoteAction action = iterator.next();
                // Actions whose type isActionType rejects are skipped and get no row.
                if (!TransactionType.Companion.isActionType(action.getActionType())) continue;
                o_2[] actionValues = new o_2[5];
                Object amount = action.getAmount();
                // An amount that is missing or not a String is stored as 0.00.
                if (!(amount instanceof String)) {
                    amount = null;
                }
                if ((amount = (String) amount) == null) {
                    amount = "0.00";
                }
                actionValues[0] = u.a("amount", BigDecimalKt.inMinorUnit(new BigDecimal((String) amount)));
                actionValues[1] = u.a("success", action.getSuccess());
                actionValues[2] = u.a("action_type", action.getActionType());
                Object date = action.getDate();
                if (date == null) {
                    j.g();
                }
                // The date must be a decimal string holding a long. A non-String value throws
                // ClassCastException and a non-numeric one throws NumberFormatException.
                actionValues[3] = u.a("date", CardUtilsKt.parseTimestamp(Long.parseLong((String) date)).getTime());
                // Each action row carries the parent transaction_id, which links it back to its
                // Transactions row.
                actionValues[4] = u.a("transaction_id", remoteTransaction.getTransactionId());
                c_2.g($receiver, "Actions", actionValues);
            }
        }
    }

    @Override
    public Object w(Object o) {
        run((SQLiteDatabase) o);
        return y.a;
    }
}
        c_2.l($this$storeTransaction, new StoreTransactionBlock());
    }

    /**
     * Sets lat and lng on one Actions row. The row is matched on the Actions id column, not on
     * transaction_id.
     */
    public static final int updateActionLocation(TransactionDatabaseHelper $this$updateActionLocation, String actionId, double lat, double lng) {
        j.c($this$updateActionLocation, "$this$updateActionLocation");
        j.c(actionId, "actionId");
        final class UpdateActionLocationBlock
        extends k_2 implements l_2 {
    UpdateActionLocationBlock() {
        super(1);
    }

    public final int run(SQLiteDatabase $receiver) {
        j.c($receiver, "$receiver");
        return c_2.m($receiver, "Actions", u.a("lat", lat), u.a("lng", lng)).c("id = ?", actionId).a();
    }

    @Override
    public Object w(Object o) {
        return run((SQLiteDatabase) o);
    }
}
        return ((Number) $this$updateActionLocation.query(new UpdateActionLocationBlock())).intValue();
    }

    /**
     * Rewrites the editable fields of the Transactions row with this transactionId from remote
     * data, then notifies TransactionTable and ActionDatabase.
     */
    public static final void updateRemoteTransaction(SQLiteDatabase $this$updateRemoteTransaction, RemoteTransaction remoteTransaction, String transactionId, BigDecimal manualTax, BigDecimal manualSurchargePercentage, BigDecimal manualTipPercentage) {
        j.c($this$updateRemoteTransaction, "$this$updateRemoteTransaction");
        j.c(remoteTransaction, "remoteTransaction");
        j.c(transactionId, "transactionId");
        j.c(manualTax, "manualTax");
        j.c(manualSurchargePercentage, "manualSurchargePercentage");
        j.c(manualTipPercentage, "manualTipPercentage");
        r.a.a.j("Updating remote transaction : " + transactionId);
        // Null fallbacks are resolved before the block, so a missing surcharge, tip or cash
        // discount becomes zero.
        String surchargeValue = remoteTransaction.getSurcharge();
        if (surchargeValue == null) {
            surchargeValue = "0.0";
        }
        String tipValue = remoteTransaction.getTip();
        if (tipValue == null) {
            tipValue = "0.0";
        }
        String cashDiscountValue = remoteTransaction.getCashDiscount();
        if (cashDiscountValue == null) {
            cashDiscountValue = "0.0";
        }
        // A local class can only capture effectively final variables. The originals are reassigned
        // above, which is why these copies exist.
        String surcharge = surchargeValue;
        String tip = tipValue;
        String cashDiscount = cashDiscountValue;
        final class UpdateRemoteTransactionBlock
        extends k_2 implements l_2 {
    UpdateRemoteTransactionBlock() {
        super(1);
    }

    public final void run(SQLiteDatabase $receiver) {
        j.c($receiver, "$receiver");
        // Unlike storeTransaction, this list leaves out transaction_id, original_transaction_id,
        // cc_number, cc_exp, signature and auth_code, so those columns are not written here.
        o_2[] values = new o_2[]{u.a("order_id", remoteTransaction.getOrderId()), u.a("order_description", remoteTransaction.getOrderDescription()), u.a("first_name", remoteTransaction.getFirstName()), u.a("last_name", remoteTransaction.getLastName()), u.a("address_1", remoteTransaction.getAddress1()), u.a("address_2", remoteTransaction.getAddress2()), u.a("city", remoteTransaction.getCity()), u.a("state", remoteTransaction.getState()), u.a("postal_code", remoteTransaction.getPostalCode()), u.a("country", remoteTransaction.getCountry()), u.a("email", remoteTransaction.getEmail()), u.a("phone", remoteTransaction.getPhone()), u.a("customer_id", remoteTransaction.getCustomerId()), u.a("cc_type", remoteTransaction.getCcType()), u.a("tax", BigDecimalKt.inMinorUnit(new BigDecimal(remoteTransaction.getTax()))), u.a("currency_code", remoteTransaction.getCurrencyCode()), u.a("surcharge", BigDecimalKt.inMinorUnit(new BigDecimal(surcharge))), u.a("tip", BigDecimalKt.inMinorUnit(new BigDecimal(tip))), u.a("merchant_defined_fields", MerchantDefinedFieldsValues.Companion.convertToXml(remoteTransaction.merchantDefinedFieldMap())), u.a("tax_override", BigDecimalKt.inPercentageMinorUnit(manualTax)), u.a("surcharge_override", BigDecimalKt.inPercentageMinorUnit(manualSurchargePercentage)), u.a("tip_override", BigDecimalKt.inPercentageMinorUnit(manualTipPercentage)), u.a("cash_discount", BigDecimalKt.inMinorUnit(new BigDecimal(cashDiscount)))};
        c_2.m($receiver, "Transactions", values).c("transaction_id = ?", transactionId).a();
        // The notifications come after the write, so listeners that re-read on notification see
        // the new values.
        TransactionTable.INSTANCE.notifyIdChanged(transactionId);
        ActionDatabase.INSTANCE.notifyChanged();
    }

    @Override
    public Object w(Object o) {
        run((SQLiteDatabase) o);
        return y.a;
    }
}
        c_2.l($this$updateRemoteTransaction, new UpdateRemoteTransactionBlock());
    }

    // Applies the default arguments selected by the bit mask.
    public static void updateRemoteTransaction$default(SQLiteDatabase database, RemoteTransaction remoteTransaction, String transactionId, BigDecimal manualTax, BigDecimal manualSurchargePercentage, BigDecimal manualTipPercentage, int mask, Object marker) {
        // Bit 4 sets manualTax to zero, bit 8 the surcharge percentage and 0x10 the tip
        // percentage. These bits sit one place higher than in storeTransaction$default. Mask 0x18
        // keeps tax and defaults the other two.
        if ((mask & 4) != 0) {
            manualTax = BigDecimal.ZERO;
            j.b(manualTax, "BigDecimal.ZERO");
        }
        if ((mask & 8) != 0) {
            manualSurchargePercentage = BigDecimal.ZERO;
            j.b(manualSurchargePercentage, "BigDecimal.ZERO");
        }
        if ((mask & 0x10) != 0) {
            manualTipPercentage = BigDecimal.ZERO;
            j.b(manualTipPercentage, "BigDecimal.ZERO");
        }
        TransactionDbKt.updateRemoteTransaction(database, remoteTransaction, transactionId, manualTax, manualSurchargePercentage, manualTipPercentage);
    }

    /**
     * Writes the same columns as updateRemoteTransaction, but the amounts come from saleData
     * already as BigDecimal, so no string parsing happens here.
     */
    public static final void updateTransaction(SQLiteDatabase $this$updateTransaction, SaleData saleData, String transactionId) {
        j.c($this$updateTransaction, "$this$updateTransaction");
        j.c(saleData, "saleData");
        j.c(transactionId, "transactionId");
        r.a.a.j("Updating transaction : " + transactionId);
        final class UpdateTransactionBlock
        extends k_2 implements l_2 {
    UpdateTransactionBlock() {
        super(1);
    }

    public final void run(SQLiteDatabase $receiver) {
        j.c($receiver, "$receiver");
        // postal_code is filled from getZip, and cc_type from the value of the card type.
        o_2[] values = new o_2[]{u.a("order_id", saleData.getOrderId()), u.a("order_description", saleData.getOrderDescription()), u.a("first_name", saleData.getFirstName()), u.a("last_name", saleData.getLastName()), u.a("address_1", saleData.getAddress1()), u.a("address_2", saleData.getAddress2()), u.a("city", saleData.getCity()), u.a("state", saleData.getState()), u.a("postal_code", saleData.getZip()), u.a("country", saleData.getCountry()), u.a("email", saleData.getEmail()), u.a("phone", saleData.getPhone()), u.a("customer_id", saleData.getCustomerId()), u.a("cc_type", saleData.getType().getValue()), u.a("tax", BigDecimalKt.inMinorUnit(saleData.getTax())), u.a("currency_code", saleData.getCurrencyCode()), u.a("surcharge", BigDecimalKt.inMinorUnit(saleData.getSurcharge())), u.a("tip", BigDecimalKt.inMinorUnit(saleData.getTip())), u.a("merchant_defined_fields", MerchantDefinedFieldsValues.Companion.convertToXml(saleData.getMerchantDefinedFieldsValues())), u.a("tax_override", BigDecimalKt.inPercentageMinorUnit(saleData.getManualTaxPercentage())), u.a("surcharge_override", BigDecimalKt.inPercentageMinorUnit(saleData.getManualSurchargePercentage())), u.a("tip_override", BigDecimalKt.inPercentageMinorUnit(saleData.getManualTipPercentage())), u.a("cash_discount", BigDecimalKt.inMinorUnit(saleData.getCashDiscount()))};
        c_2.m($receiver, "Transactions", values).c("transaction_id = ?", transactionId).a();
        TransactionTable.INSTANCE.notifyIdChanged(transactionId);
        ActionDatabase.INSTANCE.notifyChanged();
    }

    @Override
    public Object w(Object o) {
        run((SQLiteDatabase) o);
        return y.a;
    }
}
        c_2.l($this$updateTransaction, new UpdateTransactionBlock());
    }
}
