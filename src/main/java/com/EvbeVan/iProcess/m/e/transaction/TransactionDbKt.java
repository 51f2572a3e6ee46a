/*
 * Extension-style helpers over the transaction database: an existence check, the newest and oldest
 * action dates, inserting a remote transaction with its actions, updating a transaction row from a
 * RemoteTransaction or from SaleData, and writing a location onto one action. Reads and the
 * location update run through TransactionDatabaseHelper.use with a function object. Inserts and
 * row updates run inside DatabaseKt.transaction. Money amounts are stored through inMinorUnit and
 * the manual tax, surcharge and tip percentages through inPercentageMinorUnit. Both update paths
 * notify TransactionTable for the changed id and ActionDatabase after writing.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.actions.TransactionType;
import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;
import com.EvbeVan.iProcess.data.remote.obj.RemoteAction;
import com.EvbeVan.iProcess.data.remote.obj.RemoteTransaction;
import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import org.jetbrains.anko.db.DatabaseKt;

public final class TransactionDbKt {

    /**
     * True when at least one Transactions row has this transaction_id; the local query class
     * captures transactionId and hands the cursor to CursorNotEmpty.
     */
    public static final boolean checkTransactionExist(TransactionDatabaseHelper $this$checkTransactionExist, String transactionId) {
        Intrinsics.checkParameterIsNotNull($this$checkTransactionExist, "$this$checkTransactionExist");
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        final class TransactionExistsQuery
        extends Lambda implements Function1 {
    TransactionExistsQuery() {
        super(1);
    }

    public final boolean run(SQLiteDatabase $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // transactionId is bound to the ? placeholder rather than spliced into the SQL text.
        return ((Boolean) org.jetbrains.anko.db.DatabaseKt.select($receiver, "Transactions").whereSimple("transaction_id == ?", transactionId).exec(CursorNotEmpty.INSTANCE)).booleanValue();
    }

    @Override
    public Object invoke(Object o) {
        return run((SQLiteDatabase) o);
    }
}
        return ((Boolean) $this$checkTransactionExist.use(new TransactionExistsQuery())).booleanValue();
    }

    /**
     * Latest action date from the Actions table, or 0 when none is read.
     */
    public static final long getHistoryNewestActionTime(TransactionDatabaseHelper $this$getHistoryNewestActionTime) {
        Intrinsics.checkParameterIsNotNull($this$getHistoryNewestActionTime, "$this$getHistoryNewestActionTime");
        return ((Number) $this$getHistoryNewestActionTime.use(NewestActionTimeQuery.INSTANCE)).longValue();
    }

    /**
     * Earliest action date from the Actions table, or the current time when none is read, so the
     * value is never 0 for an empty table.
     */
    public static final long getHistoryOldestActionTime(TransactionDatabaseHelper $this$getHistoryOldestActionTime) {
        Intrinsics.checkParameterIsNotNull($this$getHistoryOldestActionTime, "$this$getHistoryOldestActionTime");
        return ((Number) $this$getHistoryOldestActionTime.use(OldestActionTimeQuery.INSTANCE)).longValue();
    }

    // Applies the default arguments selected by the bit mask.
    public static void storeTransaction$default(SQLiteDatabase database, RemoteTransaction remoteTransaction, BigDecimal manualTax, BigDecimal manualSurchargePercentage, BigDecimal manualTip, int mask, Object marker) {
        // Bit 2 selects tax, 4 the surcharge percentage and 8 the tip. For example, mask 10 (2 +
        // 8) zeroes tax and tip and keeps the passed surcharge; bit 1 changes nothing here.
        if ((mask & 2) != 0) {
            manualTax = BigDecimal.ZERO;
            Intrinsics.checkExpressionValueIsNotNull(manualTax, "BigDecimal.ZERO");
        }
        if ((mask & 4) != 0) {
            manualSurchargePercentage = BigDecimal.ZERO;
            Intrinsics.checkExpressionValueIsNotNull(manualSurchargePercentage, "BigDecimal.ZERO");
        }
        if ((mask & 8) != 0) {
            manualTip = BigDecimal.ZERO;
            Intrinsics.checkExpressionValueIsNotNull(manualTip, "BigDecimal.ZERO");
        }
        TransactionDbKt.storeTransaction(database, remoteTransaction, manualTax, manualSurchargePercentage, manualTip);
    }

    /**
     * Inserts one Transactions row for remoteTransaction and one Actions row for each action whose
     * type passes TransactionType.isValidType, all in one DatabaseKt.transaction. An exception
     * thrown inside the block, such as an unparsable amount or date, ends the transaction without
     * marking it successful, so none of its inserts is committed. The local class captures the
     * parameters, so the block reads them only when the transaction runs it.
     */
    public static final void storeTransaction(SQLiteDatabase $this$storeTransaction, RemoteTransaction remoteTransaction, BigDecimal manualTax, BigDecimal manualSurchargePercentage, BigDecimal manualTip) {
        Intrinsics.checkParameterIsNotNull($this$storeTransaction, "$this$storeTransaction");
        Intrinsics.checkParameterIsNotNull(remoteTransaction, "remoteTransaction");
        Intrinsics.checkParameterIsNotNull(manualTax, "manualTax");
        Intrinsics.checkParameterIsNotNull(manualSurchargePercentage, "manualSurchargePercentage");
        Intrinsics.checkParameterIsNotNull(manualTip, "manualTip");
        final class StoreTransactionBlock
        extends Lambda implements Function1 {
    StoreTransactionBlock() {
        super(1);
    }

    public final void run(SQLiteDatabase $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Missing surcharge, tip and cash discount default to "0.0" so new BigDecimal always gets
        // numeric text; tax has no fallback and is parsed exactly as given.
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
        // The column names here are the ones TransactionListEmitter later selects. Amounts such as
        // tax, surcharge, tip and cash discount go through inMinorUnit, the three overrides
        // through inPercentageMinorUnit, and the merchant field map is stored as XML text from
        // convertToXml.
        Pair[] values = new Pair[]{TuplesKt.to("transaction_id", remoteTransaction.getTransactionId()), TuplesKt.to("original_transaction_id", remoteTransaction.getOriginalTransactionId()), TuplesKt.to("order_id", remoteTransaction.getOrderId()), TuplesKt.to("order_description", remoteTransaction.getOrderDescription()), TuplesKt.to("first_name", remoteTransaction.getFirstName()), TuplesKt.to("last_name", remoteTransaction.getLastName()), TuplesKt.to("address_1", remoteTransaction.getAddress1()), TuplesKt.to("address_2", remoteTransaction.getAddress2()), TuplesKt.to("cc_number", remoteTransaction.getCcNumber()), TuplesKt.to("city", remoteTransaction.getCity()), TuplesKt.to("state", remoteTransaction.getState()), TuplesKt.to("postal_code", remoteTransaction.getPostalCode()), TuplesKt.to("country", remoteTransaction.getCountry()), TuplesKt.to("email", remoteTransaction.getEmail()), TuplesKt.to("phone", remoteTransaction.getPhone()), TuplesKt.to("customer_id", remoteTransaction.getCustomerId()), TuplesKt.to("cc_exp", remoteTransaction.getCcExp()), TuplesKt.to("tax", BigDecimalKt.inMinorUnit(new BigDecimal(remoteTransaction.getTax()))), TuplesKt.to("currency_code", remoteTransaction.getCurrencyCode()), TuplesKt.to("surcharge", BigDecimalKt.inMinorUnit(new BigDecimal(surcharge))), TuplesKt.to("tip", BigDecimalKt.inMinorUnit(new BigDecimal(tip))), TuplesKt.to("cc_type", remoteTransaction.getCcType()), TuplesKt.to("signature", remoteTransaction.getSignatureImage()), TuplesKt.to("merchant_defined_fields", MerchantDefinedFieldsValues.Companion.convertToXml(remoteTransaction.merchantDefinedFieldMap())), TuplesKt.to("auth_code", remoteTransaction.getAuthorizationCode()), TuplesKt.to("tax_override", BigDecimalKt.inPercentageMinorUnit(manualTax)), TuplesKt.to("surcharge_override", BigDecimalKt.inPercentageMinorUnit(manualSurchargePercentage)), TuplesKt.to("tip_override", BigDecimalKt.inPercentageMinorUnit(manualTip)), TuplesKt.to("cash_discount", BigDecimalKt.inMinorUnit(new BigDecimal(cashDiscount)))};
        DatabaseKt.insert($receiver, "Transactions", values);
        // A null action list stores only the transaction row.
        List<RemoteAction> list = remoteTransaction.getList();
        if (list != null) {
            Iterator<RemoteAction> iterator = list.iterator();
            while (iterator.hasNext()) {
                RemoteAction action = iterator.next();
                // Actions whose type isValidType rejects are skipped without an error and without
                // a row.
                if (!TransactionType.Companion.isValidType(action.getActionType())) continue;
                Pair[] actionValues = new Pair[5];
                // Only a String amount is kept. Any other type, or null, becomes "0.00" and is
                // stored as 0 minor units.
                Object amount = action.getAmount();
                if (!(amount instanceof String)) {
                    amount = null;
                }
                if ((amount = (String) amount) == null) {
                    amount = "0.00";
                }
                actionValues[0] = TuplesKt.to("amount", BigDecimalKt.inMinorUnit(new BigDecimal((String) amount)));
                actionValues[1] = TuplesKt.to("success", action.getSuccess());
                actionValues[2] = TuplesKt.to("action_type", action.getActionType());
                // A null date throws NullPointerException, aborting the whole transaction.
                // Otherwise the text must parse as a long for Long.parseLong; parseTimestamp turns
                // it into a Date, and its getTime value is what MIN(date) and MAX(date) later
                // read.
                Object date = action.getDate();
                if (date == null) {
                    Intrinsics.throwNpe();
                }
                actionValues[3] = TuplesKt.to("date", CardUtilsKt.parseTimestamp(Long.parseLong((String) date)).getTime());
                // Each action row is linked to its transaction through the same transaction_id
                // written to the Transactions row.
                actionValues[4] = TuplesKt.to("transaction_id", remoteTransaction.getTransactionId());
                DatabaseKt.insert($receiver, "Actions", actionValues);
            }
        }
    }

    @Override
    public Object invoke(Object o) {
        // The block returns Unit so it satisfies Function1.
        run((SQLiteDatabase) o);
        return Unit.INSTANCE;
    }
}
        DatabaseKt.transaction($this$storeTransaction, new StoreTransactionBlock());
    }

    /**
     * Writes lat and lng onto the Actions row whose id equals actionId and returns the number of
     * rows changed, 0 when no id matches. It runs through use, not inside a database transaction.
     */
    public static final int updateActionLocation(TransactionDatabaseHelper $this$updateActionLocation, String actionId, double lat, double lng) {
        Intrinsics.checkParameterIsNotNull($this$updateActionLocation, "$this$updateActionLocation");
        Intrinsics.checkParameterIsNotNull(actionId, "actionId");
        final class UpdateActionLocationBlock
        extends Lambda implements Function1 {
    UpdateActionLocationBlock() {
        super(1);
    }

    public final int run(SQLiteDatabase $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return DatabaseKt.update($receiver, "Actions", TuplesKt.to("lat", lat), TuplesKt.to("lng", lng)).whereSimple("id = ?", actionId).exec();
    }

    @Override
    public Object invoke(Object o) {
        return run((SQLiteDatabase) o);
    }
}
        return ((Number) $this$updateActionLocation.use(new UpdateActionLocationBlock())).intValue();
    }

    /**
     * Overwrites the editable columns of the existing Transactions row for transactionId with
     * values from remoteTransaction. Unlike storeTransaction, it writes neither transaction_id,
     * original_transaction_id, cc_number, cc_exp, signature nor auth_code, so those keep their
     * stored values. No row is inserted when the id is absent.
     */
    public static final void updateRemoteTransaction(SQLiteDatabase $this$updateRemoteTransaction, RemoteTransaction remoteTransaction, String transactionId, BigDecimal manualTax, BigDecimal manualSurchargePercentage, BigDecimal manualTipPercentage) {
        Intrinsics.checkParameterIsNotNull($this$updateRemoteTransaction, "$this$updateRemoteTransaction");
        Intrinsics.checkParameterIsNotNull(remoteTransaction, "remoteTransaction");
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        Intrinsics.checkParameterIsNotNull(manualTax, "manualTax");
        Intrinsics.checkParameterIsNotNull(manualSurchargePercentage, "manualSurchargePercentage");
        Intrinsics.checkParameterIsNotNull(manualTipPercentage, "manualTipPercentage");
        timber.log.Timber.v("Updating remote transaction : " + transactionId);
        // The defaults are resolved before the local class is declared; the reassigned variables
        // are then copied into surcharge, tip and cashDiscount, which are never reassigned,
        // because a Java local class may only capture effectively final locals.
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
        String surcharge = surchargeValue;
        String tip = tipValue;
        String cashDiscount = cashDiscountValue;
        final class UpdateRemoteTransactionBlock
        extends Lambda implements Function1 {
    UpdateRemoteTransactionBlock() {
        super(1);
    }

    public final void run(SQLiteDatabase $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Pair[] values = new Pair[]{TuplesKt.to("order_id", remoteTransaction.getOrderId()), TuplesKt.to("order_description", remoteTransaction.getOrderDescription()), TuplesKt.to("first_name", remoteTransaction.getFirstName()), TuplesKt.to("last_name", remoteTransaction.getLastName()), TuplesKt.to("address_1", remoteTransaction.getAddress1()), TuplesKt.to("address_2", remoteTransaction.getAddress2()), TuplesKt.to("city", remoteTransaction.getCity()), TuplesKt.to("state", remoteTransaction.getState()), TuplesKt.to("postal_code", remoteTransaction.getPostalCode()), TuplesKt.to("country", remoteTransaction.getCountry()), TuplesKt.to("email", remoteTransaction.getEmail()), TuplesKt.to("phone", remoteTransaction.getPhone()), TuplesKt.to("customer_id", remoteTransaction.getCustomerId()), TuplesKt.to("cc_type", remoteTransaction.getCcType()), TuplesKt.to("tax", BigDecimalKt.inMinorUnit(new BigDecimal(remoteTransaction.getTax()))), TuplesKt.to("currency_code", remoteTransaction.getCurrencyCode()), TuplesKt.to("surcharge", BigDecimalKt.inMinorUnit(new BigDecimal(surcharge))), TuplesKt.to("tip", BigDecimalKt.inMinorUnit(new BigDecimal(tip))), TuplesKt.to("merchant_defined_fields", MerchantDefinedFieldsValues.Companion.convertToXml(remoteTransaction.merchantDefinedFieldMap())), TuplesKt.to("tax_override", BigDecimalKt.inPercentageMinorUnit(manualTax)), TuplesKt.to("surcharge_override", BigDecimalKt.inPercentageMinorUnit(manualSurchargePercentage)), TuplesKt.to("tip_override", BigDecimalKt.inPercentageMinorUnit(manualTipPercentage)), TuplesKt.to("cash_discount", BigDecimalKt.inMinorUnit(new BigDecimal(cashDiscount)))};
        // The update matches rows on transaction_id, not on the id column that TransactionTable
        // reports as its id.
        DatabaseKt.update($receiver, "Transactions", values).whereSimple("transaction_id = ?", transactionId).exec();
        // The notifications run inside the transaction block, after the update statement and
        // before the transaction ends.
        TransactionTable.INSTANCE.notifyIdChanged(transactionId);
        ActionDatabase.instance.notifyChanged();
    }

    @Override
    public Object invoke(Object o) {
        run((SQLiteDatabase) o);
        return Unit.INSTANCE;
    }
}
        DatabaseKt.transaction($this$updateRemoteTransaction, new UpdateRemoteTransactionBlock());
    }

    // Applies the default arguments selected by the bit mask.
    public static void updateRemoteTransaction$default(SQLiteDatabase database, RemoteTransaction remoteTransaction, String transactionId, BigDecimal manualTax, BigDecimal manualSurchargePercentage, BigDecimal manualTipPercentage, int mask, Object marker) {
        // Bits 4, 8 and 0x10 select tax, the surcharge percentage and the tip percentage. For
        // example, mask 0x18 zeroes surcharge and tip and keeps the passed tax.
        if ((mask & 4) != 0) {
            manualTax = BigDecimal.ZERO;
            Intrinsics.checkExpressionValueIsNotNull(manualTax, "BigDecimal.ZERO");
        }
        if ((mask & 8) != 0) {
            manualSurchargePercentage = BigDecimal.ZERO;
            Intrinsics.checkExpressionValueIsNotNull(manualSurchargePercentage, "BigDecimal.ZERO");
        }
        if ((mask & 0x10) != 0) {
            manualTipPercentage = BigDecimal.ZERO;
            Intrinsics.checkExpressionValueIsNotNull(manualTipPercentage, "BigDecimal.ZERO");
        }
        TransactionDbKt.updateRemoteTransaction(database, remoteTransaction, transactionId, manualTax, manualSurchargePercentage, manualTipPercentage);
    }

    /**
     * Same column set and notifications as updateRemoteTransaction, but the values come from
     * SaleData. Its amounts are already BigDecimal, so no text is parsed and no "0.0" fallback
     * applies.
     */
    public static final void updateTransaction(SQLiteDatabase $this$updateTransaction, SaleData saleData, String transactionId) {
        Intrinsics.checkParameterIsNotNull($this$updateTransaction, "$this$updateTransaction");
        Intrinsics.checkParameterIsNotNull(saleData, "saleData");
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        timber.log.Timber.v("Updating transaction : " + transactionId);
        final class UpdateTransactionBlock
        extends Lambda implements Function1 {
    UpdateTransactionBlock() {
        super(1);
    }

    public final void run(SQLiteDatabase $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // getZip feeds postal_code, and cc_type stores getType().getValue() rather than the type
        // object itself.
        Pair[] values = new Pair[]{TuplesKt.to("order_id", saleData.getOrderId()), TuplesKt.to("order_description", saleData.getOrderDescription()), TuplesKt.to("first_name", saleData.getFirstName()), TuplesKt.to("last_name", saleData.getLastName()), TuplesKt.to("address_1", saleData.getAddress1()), TuplesKt.to("address_2", saleData.getAddress2()), TuplesKt.to("city", saleData.getCity()), TuplesKt.to("state", saleData.getState()), TuplesKt.to("postal_code", saleData.getZip()), TuplesKt.to("country", saleData.getCountry()), TuplesKt.to("email", saleData.getEmail()), TuplesKt.to("phone", saleData.getPhone()), TuplesKt.to("customer_id", saleData.getCustomerId()), TuplesKt.to("cc_type", saleData.getType().getValue()), TuplesKt.to("tax", BigDecimalKt.inMinorUnit(saleData.getTax())), TuplesKt.to("currency_code", saleData.getCurrencyCode()), TuplesKt.to("surcharge", BigDecimalKt.inMinorUnit(saleData.getSurcharge())), TuplesKt.to("tip", BigDecimalKt.inMinorUnit(saleData.getTip())), TuplesKt.to("merchant_defined_fields", MerchantDefinedFieldsValues.Companion.convertToXml(saleData.getMerchantDefinedFieldsValues())), TuplesKt.to("tax_override", BigDecimalKt.inPercentageMinorUnit(saleData.getManualTaxPercentage())), TuplesKt.to("surcharge_override", BigDecimalKt.inPercentageMinorUnit(saleData.getManualSurchargePercentage())), TuplesKt.to("tip_override", BigDecimalKt.inPercentageMinorUnit(saleData.getManualTipPercentage())), TuplesKt.to("cash_discount", BigDecimalKt.inMinorUnit(saleData.getCashDiscount()))};
        DatabaseKt.update($receiver, "Transactions", values).whereSimple("transaction_id = ?", transactionId).exec();
        TransactionTable.INSTANCE.notifyIdChanged(transactionId);
        ActionDatabase.instance.notifyChanged();
    }

    @Override
    public Object invoke(Object o) {
        run((SQLiteDatabase) o);
        return Unit.INSTANCE;
    }
}
        DatabaseKt.transaction($this$updateTransaction, new UpdateTransactionBlock());
    }
}
