/*
 * Holds the full record of one transaction action (amounts, customer and card details, merchant
 * fields and overrides) and derives display strings from it. The constructor null-checks its
 * arguments, stores them, and then fixes calculatedTax once, either from a positive taxOverride or
 * from the ratio of tax to subtotal. The private calculateSubtotal and calculateTotal helpers feed
 * both that constructor step and the format methods. Each format method picks a sign, an absolute
 * value or zero per TransactionType through a TypeSwitchMap table and renders the result with
 * BigDecimalKt.formattedCurrency in the stored currency. All fields are final, so each format call
 * recomputes from the same values.
 */
package com.EvbeVan.iProcess.actions;

import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;
import com.EvbeVan.iProcess.settings.SettingsBase;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ActionDetail extends SettingsBase {
    private final long actionId;
    private final BigDecimal amount;
    private final TransactionType type;
    private final boolean success;
    private final float latitude;
    private final float longitude;
    private final long date;
    private final String transactionId;
    /**
     * The only reference argument the constructor does not null-check, so it may hold null;
     * equals, hashCode and toString all tolerate that.
     */
    private final String originalTransactionId;
    private final String orderId;
    private final String orderDescription;
    private final String firstName;
    private final String lastName;
    private final String address1;
    private final String address2;
    private final String ccNumber;
    private final String city;
    private final String state;
    private final String postal;
    private final String country;
    private final String email;
    private final String phone;
    private final String customerId;
    private final String ccExpiration;
    /**
     * Subtracted from amount by calculateSubtotal and added to it by calculateTotal; formatTax
     * shows its absolute value.
     */
    private final BigDecimal tax;
    private final String currency;
    private final BigDecimal surcharge;
    private final BigDecimal tip;
    private final String signature;
    private final String ccType;
    private final MerchantDefinedFieldsValues merchantDefinedFieldsValues;
    private final String authCode;
    /**
     * When greater than zero it becomes calculatedTax unchanged; zero or a negative value sends
     * the constructor into the ratio computation instead.
     */
    private final BigDecimal taxOverride;
    private final BigDecimal surchargeOverride;
    private final BigDecimal tipOverride;
    /**
     * Added back in calculateSubtotal and shown negated by formatCashDiscount.
     */
    private final BigDecimal cashDiscount;
    /**
     * Derived only in the constructor, from fields that equals and hashCode already compare, so
     * leaving it out of those and out of toString cannot make two equal objects differ.
     */
    private final BigDecimal calculatedTax;

    /**
     * Every reference argument except originalTransactionId is checked, so a null throws before
     * any field is stored. All fields are assigned before calculatedTax is worked out because
     * calculateSubtotal reads amount, tax, surcharge, tip and cashDiscount from the instance.
     */
    public ActionDetail(long actionId, BigDecimal amount, TransactionType type, boolean success, float latitude, float longitude, long date, String transactionId, String originalTransactionId, String orderId, String orderDescription, String firstName, String lastName, String address1, String address2, String ccNumber, String city, String state, String postal, String country, String email, String phone, String customerId, String ccExpiration, BigDecimal tax, String currency, BigDecimal surcharge, BigDecimal tip, String signature, String ccType, MerchantDefinedFieldsValues merchantDefinedFieldsValues, String authCode, BigDecimal taxOverride, BigDecimal surchargeOverride, BigDecimal tipOverride, BigDecimal cashDiscount) {
        super();
        Intrinsics.checkParameterIsNotNull(amount, "amount");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        Intrinsics.checkParameterIsNotNull(orderDescription, "orderDescription");
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(address1, "address1");
        Intrinsics.checkParameterIsNotNull(address2, "address2");
        Intrinsics.checkParameterIsNotNull(ccNumber, "ccNumber");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(postal, "postal");
        Intrinsics.checkParameterIsNotNull(country, "country");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(customerId, "customerId");
        Intrinsics.checkParameterIsNotNull(ccExpiration, "ccExpiration");
        Intrinsics.checkParameterIsNotNull(tax, "tax");
        Intrinsics.checkParameterIsNotNull(currency, "currency");
        Intrinsics.checkParameterIsNotNull(surcharge, "surcharge");
        Intrinsics.checkParameterIsNotNull(tip, "tip");
        Intrinsics.checkParameterIsNotNull(signature, "signature");
        Intrinsics.checkParameterIsNotNull(ccType, "ccType");
        Intrinsics.checkParameterIsNotNull(merchantDefinedFieldsValues, "merchantDefinedFieldsValues");
        Intrinsics.checkParameterIsNotNull(authCode, "authCode");
        Intrinsics.checkParameterIsNotNull(taxOverride, "taxOverride");
        Intrinsics.checkParameterIsNotNull(surchargeOverride, "surchargeOverride");
        Intrinsics.checkParameterIsNotNull(tipOverride, "tipOverride");
        Intrinsics.checkParameterIsNotNull(cashDiscount, "cashDiscount");
        this.actionId = actionId;
        this.amount = amount;
        this.type = type;
        this.success = success;
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
        this.transactionId = transactionId;
        this.originalTransactionId = originalTransactionId;
        this.orderId = orderId;
        this.orderDescription = orderDescription;
        this.firstName = firstName;
        this.lastName = lastName;
        this.address1 = address1;
        this.address2 = address2;
        this.ccNumber = ccNumber;
        this.city = city;
        this.state = state;
        this.postal = postal;
        this.country = country;
        this.email = email;
        this.phone = phone;
        this.customerId = customerId;
        this.ccExpiration = ccExpiration;
        this.tax = tax;
        this.currency = currency;
        this.surcharge = surcharge;
        this.tip = tip;
        this.signature = signature;
        this.ccType = ccType;
        this.merchantDefinedFieldsValues = merchantDefinedFieldsValues;
        this.authCode = authCode;
        // Starts as the override so a positive taxOverride passes straight through to
        // calculatedTax; e.g. taxOverride 7.50 leaves calculatedTax at 7.50.
        BigDecimal calculated = taxOverride;
        this.taxOverride = taxOverride;
        this.surchargeOverride = surchargeOverride;
        this.tipOverride = tipOverride;
        this.cashDiscount = cashDiscount;
        // Without a positive override, the tax is taken as a percentage of the subtotal
        if(taxOverride.compareTo(BigDecimal.ZERO) <= 0) {
            BigDecimal subtotal = this.calculateSubtotal();
            BigDecimal zero = BigDecimal.ZERO;
            Intrinsics.checkExpressionValueIsNotNull(zero, "BigDecimal.ZERO");
            // Dividing by a zero subtotal would throw ArithmeticException, so when equalsTo
            // reports the subtotal equal to zero the tax is set to zero instead.
            if(BigDecimalKt.equalsTo(subtotal, zero)) {
                calculated = BigDecimal.ZERO;
                Intrinsics.checkExpressionValueIsNotNull(calculated, "BigDecimal.ZERO");
            } else {
                // Expresses tax as a percentage of the subtotal at scale 3, rounding half-even;
                // e.g. amount 110, tax 10 and zero surcharge, tip and cashDiscount give subtotal
                // 100 and rate 10 * 100 / 100 = 10.000. The subtotal is computed again here; it
                // equals the value checked above since every input is final.
                BigDecimal rate = tax.multiply(new BigDecimal(100)).divide(this.calculateSubtotal(), 3, RoundingMode.HALF_EVEN);
                // SALE, CREDIT, AUTH and CAPTURE keep the rate, REFUND, VOID and UPDATE get zero,
                // and a type with no entry in the table reads 0 and throws
                // NoWhenBranchMatchedException.
                switch(TypeSwitchMap.$EnumSwitchMapping$0[type.ordinal()]) {
                case 1:
                case 2:
                case 3:
                case 4:
                    calculated = rate;
                    break;
                case 5:
                case 6:
                case 7:
                    calculated = BigDecimal.ZERO;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
                }

                // Throws if the chosen branch left calculated null.
                Intrinsics.checkExpressionValueIsNotNull(calculated, "when (type) {\n          \u2026ecimal.ZERO\n            }");
            }
        }

        this.calculatedTax = calculated;
    }

    /**
     * Removes tax, surcharge and tip from amount and adds cashDiscount back; e.g. amount 110, tax
     * 8, surcharge 2, tip 5, cashDiscount 3 gives 110 - 8 - 2 - 5 + 3 = 98. Nothing clamps the
     * result, so it goes negative when the parts exceed amount.
     */
    private final BigDecimal calculateSubtotal() {
        BigDecimal result = this.amount.subtract(this.tax);
        Intrinsics.checkExpressionValueIsNotNull(result, "this.subtract(other)");
        result = result.subtract(this.surcharge);
        Intrinsics.checkExpressionValueIsNotNull(result, "this.subtract(other)");
        result = result.subtract(this.tip);
        Intrinsics.checkExpressionValueIsNotNull(result, "this.subtract(other)");
        result = result.add(this.cashDiscount);
        Intrinsics.checkExpressionValueIsNotNull(result, "this.add(other)");
        return result;
    }

    /**
     * Adds tax to amount; formatSubtotal shows this value for CREDIT actions, e.g. amount 50 and
     * tax 4 give 54.
     */
    private final BigDecimal calculateTotal() {
        BigDecimal result = this.amount.add(this.tax);
        Intrinsics.checkExpressionValueIsNotNull(result, "this.add(other)");
        return result;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getPostal() {
        return this.postal;
    }

    public final String getSignature() {
        return this.signature;
    }

    public final String getState() {
        return this.state;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final BigDecimal getSurcharge() {
        return this.surcharge;
    }

    public final BigDecimal getTax() {
        return this.tax;
    }

    /**
     * Returns taxOverride unchanged when it was positive, otherwise zero or the scale-3 percentage
     * worked out in the constructor.
     */
    public final BigDecimal getCalculatedTax() {
        return this.calculatedTax;
    }

    public final BigDecimal getTip() {
        return this.tip;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final TransactionType getType() {
        return this.type;
    }

    /**
     * Negates cashDiscount for every type, so a discount of 3 is shown as -3 in the stored
     * currency.
     */
    public String formatCashDiscount(Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        BigDecimal value = this.cashDiscount.multiply(new BigDecimal(-1));
        Intrinsics.checkExpressionValueIsNotNull(value, "cashDiscount.multiply(BigDecimal(-1))");
        return BigDecimalKt.formattedCurrency(value, locale, this.currency);
    }

    public String formatSubtotal(Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        BigDecimal value;
        // Branches come from the second table: VOID shows the subtotal negated, SALE, AUTH and
        // CAPTURE show the plain subtotal, CREDIT shows calculateTotal, REFUND delegates to
        // formatAmount, and UPDATE or any unmapped type shows zero.
        switch (TypeSwitchMap.$EnumSwitchMapping$1[this.type.ordinal()]) {
            case 1:
                value = this.calculateSubtotal().multiply(new BigDecimal(-1));
                Intrinsics.checkExpressionValueIsNotNull(value, "subtotal.multiply(BigDecimal(-1))");
                break;
            case 2:
            case 3:
            case 4:
                value = this.calculateSubtotal();
                break;
            case 5:
                value = this.calculateTotal();
                break;
            case 6:
                // Returns early because formatAmount already produces the formatted string; for
                // REFUND that is the amount as stored.
                return this.formatAmount(locale);
            default:
                value = BigDecimal.ZERO;
                Intrinsics.checkExpressionValueIsNotNull(value, "BigDecimal.ZERO");
                break;
        }

        return BigDecimalKt.formattedCurrency(value, locale, this.currency);
    }

    public String formatSurcharge(Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        BigDecimal value;
        String expression;
        // Only SALE, AUTH, CAPTURE and CREDIT show a surcharge; abs() makes a negative stored
        // surcharge display as positive, e.g. -2 shows as 2.
        switch (TypeSwitchMap.$EnumSwitchMapping$2[this.type.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
                value = this.surcharge.abs();
                expression = "surcharge.abs()";
                break;
            default:
                value = BigDecimal.ZERO;
                expression = "BigDecimal.ZERO";
        }

        // Checked after the switch, with the text naming whichever branch produced the value.
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
        return BigDecimalKt.formattedCurrency(value, locale, this.currency);
    }

    public String formatTax(Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        BigDecimal value;
        String expression;
        // Same type split as formatSurcharge, through the fourth table: tax shows as its absolute
        // value for SALE, AUTH, CAPTURE and CREDIT and as zero otherwise.
        switch (TypeSwitchMap.$EnumSwitchMapping$3[this.type.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
                value = this.tax.abs();
                expression = "tax.abs()";
                break;
            default:
                value = BigDecimal.ZERO;
                expression = "BigDecimal.ZERO";
        }

        Intrinsics.checkExpressionValueIsNotNull(value, expression);
        return BigDecimalKt.formattedCurrency(value, locale, this.currency);
    }

    public String formatTip(Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        BigDecimal value;
        // Unlike tax and surcharge, the tip keeps its sign, and CREDIT has no entry in this table,
        // so a CREDIT action shows a zero tip.
        switch (TypeSwitchMap.$EnumSwitchMapping$4[this.type.ordinal()]) {
            case 1:
            case 2:
            case 3:
                value = this.tip;
                break;
            default:
                value = BigDecimal.ZERO;
                Intrinsics.checkExpressionValueIsNotNull(value, "BigDecimal.ZERO");
        }

        return BigDecimalKt.formattedCurrency(value, locale, this.currency);
    }

    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof ActionDetail) {
                ActionDetail detail = (ActionDetail)other;
                // Compares every stored field except calculatedTax; BigDecimal fields use equals,
                // so amounts of 1.0 and 1.00 count as different, and the coordinates use
                // Float.compare as in Action.
                if(this.actionId != detail.actionId || !Intrinsics.areEqual((Object)this.amount, (Object)detail.amount) || !Intrinsics.areEqual((Object)this.type, (Object)detail.type) || this.success != detail.success || Float.compare(this.latitude, detail.latitude) != 0 || Float.compare(this.longitude, detail.longitude) != 0 || this.date != detail.date || !Intrinsics.areEqual((Object)this.transactionId, (Object)detail.transactionId) || !Intrinsics.areEqual((Object)this.originalTransactionId, (Object)detail.originalTransactionId) || !Intrinsics.areEqual((Object)this.orderId, (Object)detail.orderId) || !Intrinsics.areEqual((Object)this.orderDescription, (Object)detail.orderDescription) || !Intrinsics.areEqual((Object)this.firstName, (Object)detail.firstName) || !Intrinsics.areEqual((Object)this.lastName, (Object)detail.lastName) || !Intrinsics.areEqual((Object)this.address1, (Object)detail.address1) || !Intrinsics.areEqual((Object)this.address2, (Object)detail.address2) || !Intrinsics.areEqual((Object)this.ccNumber, (Object)detail.ccNumber) || !Intrinsics.areEqual((Object)this.city, (Object)detail.city) || !Intrinsics.areEqual((Object)this.state, (Object)detail.state) || !Intrinsics.areEqual((Object)this.postal, (Object)detail.postal) || !Intrinsics.areEqual((Object)this.country, (Object)detail.country) || !Intrinsics.areEqual((Object)this.email, (Object)detail.email) || !Intrinsics.areEqual((Object)this.phone, (Object)detail.phone) || !Intrinsics.areEqual((Object)this.customerId, (Object)detail.customerId) || !Intrinsics.areEqual((Object)this.ccExpiration, (Object)detail.ccExpiration) || !Intrinsics.areEqual((Object)this.tax, (Object)detail.tax) || !Intrinsics.areEqual((Object)this.currency, (Object)detail.currency) || !Intrinsics.areEqual((Object)this.surcharge, (Object)detail.surcharge) || !Intrinsics.areEqual((Object)this.tip, (Object)detail.tip) || !Intrinsics.areEqual((Object)this.signature, (Object)detail.signature) || !Intrinsics.areEqual((Object)this.ccType, (Object)detail.ccType) || !Intrinsics.areEqual((Object)this.merchantDefinedFieldsValues, (Object)detail.merchantDefinedFieldsValues) || !Intrinsics.areEqual((Object)this.authCode, (Object)detail.authCode) || !Intrinsics.areEqual((Object)this.taxOverride, (Object)detail.taxOverride) || !Intrinsics.areEqual((Object)this.surchargeOverride, (Object)detail.surchargeOverride) || !Intrinsics.areEqual((Object)this.tipOverride, (Object)detail.tipOverride) || !Intrinsics.areEqual((Object)this.cashDiscount, (Object)detail.cashDiscount)) {
                    return false;
                }

                return true;
            }

            return false;
        }

        return true;
    }

    public String formatAmount(Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        BigDecimal value;
        // From the sixth table: VOID negates the amount, e.g. 25 shows as -25, UPDATE shows zero,
        // and every other type, including unmapped ones, shows the amount as stored.
        switch (TypeSwitchMap.$EnumSwitchMapping$5[this.type.ordinal()]) {
            case 1:
                value = this.amount.multiply(new BigDecimal(-1));
                Intrinsics.checkExpressionValueIsNotNull(value, "amount.multiply(BigDecimal(-1))");
                break;
            case 2:
                value = BigDecimal.ZERO;
                Intrinsics.checkExpressionValueIsNotNull(value, "BigDecimal.ZERO");
                break;
            default:
                value = this.amount;
        }

        return BigDecimalKt.formattedCurrency(value, locale, this.currency);
    }

    public final long getActionId() {
        return this.actionId;
    }

    public final String getAddress1() {
        return this.address1;
    }

    public int hashCode() {
        // Fields are mixed in the same order equals compares them: long fields XOR their halves,
        // floats use floatToIntBits, and each reference adds 0 when null. Given the constructor
        // checks, only originalTransactionId can be null.
        int result = (int)(this.actionId ^ this.actionId >>> 32);
        result = result * 31 + (this.amount != null ? this.amount.hashCode() : 0);
        result = result * 31 + (this.type != null ? this.type.hashCode() : 0);
        result = result * 31 + (this.success ? 1 : 0);
        result = result * 31 + Float.floatToIntBits(this.latitude);
        result = result * 31 + Float.floatToIntBits(this.longitude);
        result = result * 31 + (int)(this.date ^ this.date >>> 32);
        result = result * 31 + (this.transactionId != null ? this.transactionId.hashCode() : 0);
        result = result * 31 + (this.originalTransactionId != null ? this.originalTransactionId.hashCode() : 0);
        result = result * 31 + (this.orderId != null ? this.orderId.hashCode() : 0);
        result = result * 31 + (this.orderDescription != null ? this.orderDescription.hashCode() : 0);
        result = result * 31 + (this.firstName != null ? this.firstName.hashCode() : 0);
        result = result * 31 + (this.lastName != null ? this.lastName.hashCode() : 0);
        result = result * 31 + (this.address1 != null ? this.address1.hashCode() : 0);
        result = result * 31 + (this.address2 != null ? this.address2.hashCode() : 0);
        result = result * 31 + (this.ccNumber != null ? this.ccNumber.hashCode() : 0);
        result = result * 31 + (this.city != null ? this.city.hashCode() : 0);
        result = result * 31 + (this.state != null ? this.state.hashCode() : 0);
        result = result * 31 + (this.postal != null ? this.postal.hashCode() : 0);
        result = result * 31 + (this.country != null ? this.country.hashCode() : 0);
        result = result * 31 + (this.email != null ? this.email.hashCode() : 0);
        result = result * 31 + (this.phone != null ? this.phone.hashCode() : 0);
        result = result * 31 + (this.customerId != null ? this.customerId.hashCode() : 0);
        result = result * 31 + (this.ccExpiration != null ? this.ccExpiration.hashCode() : 0);
        result = result * 31 + (this.tax != null ? this.tax.hashCode() : 0);
        result = result * 31 + (this.currency != null ? this.currency.hashCode() : 0);
        result = result * 31 + (this.surcharge != null ? this.surcharge.hashCode() : 0);
        result = result * 31 + (this.tip != null ? this.tip.hashCode() : 0);
        result = result * 31 + (this.signature != null ? this.signature.hashCode() : 0);
        result = result * 31 + (this.ccType != null ? this.ccType.hashCode() : 0);
        result = result * 31 + (this.merchantDefinedFieldsValues != null ? this.merchantDefinedFieldsValues.hashCode() : 0);
        result = result * 31 + (this.authCode != null ? this.authCode.hashCode() : 0);
        result = result * 31 + (this.taxOverride != null ? this.taxOverride.hashCode() : 0);
        result = result * 31 + (this.surchargeOverride != null ? this.surchargeOverride.hashCode() : 0);
        result = result * 31 + (this.tipOverride != null ? this.tipOverride.hashCode() : 0);
        result = result * 31 + (this.cashDiscount != null ? this.cashDiscount.hashCode() : 0);
        return result;
    }

    public final String getAddress2() {
        return this.address2;
    }

    public final BigDecimal getAmount() {
        return this.amount;
    }

    public final String getAuthCode() {
        return this.authCode;
    }

    public final BigDecimal getCashDiscount() {
        return this.cashDiscount;
    }

    public final String getCcNumber() {
        return this.ccNumber;
    }

    public final String getCcType() {
        return this.ccType;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final long getDate() {
        return this.date;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final float getLatitude() {
        return this.latitude;
    }

    public final float getLongitude() {
        return this.longitude;
    }

    public final MerchantDefinedFieldsValues getMerchantDefinedFieldsValues() {
        return this.merchantDefinedFieldsValues;
    }

    public final String getOrderDescription() {
        return this.orderDescription;
    }

    /**
     * Lists every stored field in constructor order; calculatedTax is not included.
     */
    public String toString() {
        return "ActionDetail(actionId=" + this.actionId + ", amount=" + this.amount + ", type=" + this.type + ", success=" + this.success + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", date=" + this.date + ", transactionId=" + this.transactionId + ", originalTransactionId=" + this.originalTransactionId + ", orderId=" + this.orderId + ", orderDescription=" + this.orderDescription + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", address1=" + this.address1 + ", address2=" + this.address2 + ", ccNumber=" + this.ccNumber + ", city=" + this.city + ", state=" + this.state + ", postal=" + this.postal + ", country=" + this.country + ", email=" + this.email + ", phone=" + this.phone + ", customerId=" + this.customerId + ", ccExpiration=" + this.ccExpiration + ", tax=" + this.tax + ", currency=" + this.currency + ", surcharge=" + this.surcharge + ", tip=" + this.tip + ", signature=" + this.signature + ", ccType=" + this.ccType + ", merchantDefinedFieldsValues=" + this.merchantDefinedFieldsValues + ", authCode=" + this.authCode + ", taxOverride=" + this.taxOverride + ", surchargeOverride=" + this.surchargeOverride + ", tipOverride=" + this.tipOverride + ", cashDiscount=" + this.cashDiscount + ")";
    }
}
