/*
 * Holds the data for one card transaction (amounts, currency, typed or encrypted swipe card data,
 * billing details, order fields, signature and vault options) and turns it into string maps of
 * request parameters. buildSaleParams builds the map for a new transaction,
 * buildUpdateCustomerParams the map for updating a stored customer, and
 * buildUpdateTransactionParams the map for updating an earlier transaction by id. The two update
 * builders also take an edit function, whose result for a parameter name is paired with the stored
 * value. The amount getters derive totals from the stored fields and format them with the
 * instance's currency code. The flag-taking constructor and copyWithDefaults use bit masks to
 * choose, field by field, between an argument and a default or source value, and every
 * construction path ends in the main constructor, which derives fullName.
 */
package com.EvbeVan.iProcess.settings;

import android.graphics.Bitmap;

import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.extensions.BitmapKt;
import com.EvbeVan.iProcess.extensions.CollectionKt;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SaleData extends SettingsBase {

	/**
	 * Transaction kind. Its lowercase value from TransactionType.getValue() becomes the "type"
	 * parameter in buildSaleParams, while the transaction-update builder sends the literal
	 * "update" instead.
	 */
	private final TransactionType type;

	/**
	 * Sent as "currency" in the sale map and passed to every formatted-amount getter, so all
	 * displayed values share this one currency.
	 */
	private final String currencyCode;

	/**
	 * Total to charge. getBaseAmount and getAmountWithoutTip subtract tax, surcharge and tip from
	 * it, so it is treated as already including them.
	 */
	private final BigDecimal amount;
	private final BigDecimal tax;
	private final BigDecimal surcharge;
	/**
	 * Sent only when greater than zero, shown negated by getFormattedCashDiscount, and added back
	 * in getBaseAmount.
	 */
	private final BigDecimal cashDiscount;
	/**
	 * Always sent by the sale and transaction-update builders, even when zero, unlike surcharge in
	 * the update and cash discount in the sale.
	 */
	private final BigDecimal tip;

	/**
	 * Whether or not the customer receipt should be sent
	 */
	private final boolean customerReceipt;

	/**
	 * Keyed card fields. buildSaleParams sends them only when no vault id is set and all three
	 * encrypted swipe strings are empty, so swiped data takes precedence over typed data.
	 */
	private final String cardNumber;
	private final String expiration;
	private final String cvv;

	/**
	 * Encrypted data for the first track of the swiped credit card's magnetic stripe
	 */
	private String encryptedTrack1;

	/**
	 * Encrypted data for the second track of the swiped credit card's magnetic stripe
	 */
	private String encryptedTrack2;

	/**
	 * Key serial number sent with the encrypted track data
	 */
	private String ksn;

	/**
	 * Sent as separate parameters. In both update builders each name is passed to putEither
	 * together with the value the edit function returns for its parameter name.
	 */
	private final String firstName;
	private final String lastName;
	/**
	 * Derived from firstName and lastName by joinNonEmpty in the main constructor and never passed
	 * in, so it is left out of equals, hashCode, toString and the copy parameters.
	 */
	private final String fullName;

	/**
	 * Billing fields go out only through putIfNotEmpty, so an empty string adds no key; address2
	 * is sent by buildSaleParams only.
	 */
	private final String address1;
	private final String address2;
	private final String city;
	private final String state;
	private final String zip;
	private final String country;
	private final String phone;
	private final String email;

	/**
	 * Optional order identifier sent with the transaction.
	 */
	private final String orderId;

	/**
	 * Sent by the sale and transaction-update builders when non-empty.
	 */
	private final String orderDescription;

	/**
	 * The customer's signature, sent as the signature image.
	 */
	private final Bitmap signatureImage;

	/**
	 * The customer's saved vault id number.
	 */
	private final String customerId;

	/**
	 * Specifies whether or not to store the customer's payment data.
	 * True to store the data, false otherwise.
	 */
	private final boolean storeCustomer;

	/**
	 * Each entry is sent with its key appended to "merchant_defined_field_", so key 3 gives
	 * merchant_defined_field_3. Values are put as they are, even when empty.
	 */
	private final Map<String, String> merchantDefinedFieldsValues;

	/**
	 * Stored and exposed through getters, and included in equals, hashCode and toString.
	 */
	private final BigDecimal manualTaxPercentage;
	private final BigDecimal manualSurchargePercentage;
	private final BigDecimal manualTipPercentage;
	private final BigDecimal manualCashDiscountPercentage;


	/*====================================================
	          Initialization
	====================================================*/

	public SaleData(TransactionType type,
	                String currencyCode,
	                BigDecimal amount,
	                BigDecimal tax,
	                BigDecimal surcharge,
	                BigDecimal cashDiscount,
	                BigDecimal tip,
	                boolean customerReceipt,
	                String cardNumber,
	                String expiration,
	                String cvv,
	                String encryptedTrack1,
	                String encryptedTrack2,
	                String ksn,
	                String firstName,
	                String lastName,
	                String address1,
	                String address2,
	                String city,
	                String state,
	                String zip,
	                String country,
	                String phone,
	                String email,
	                String orderId,
	                String orderDescription,
	                Bitmap signatureImage,
	                String customerId,
	                boolean storeCustomer,
	                Map<String, String> merchantDefinedFieldsValues,
	                BigDecimal manualTaxPercentage,
	                BigDecimal manualSurchargePercentage,
	                BigDecimal manualTipPercentage,
	                BigDecimal manualCashDiscountPercentage) {
		// Stores every argument as given, without null checks. The map reference is kept directly,
		// so later changes to a mutable map passed in show up in this instance.
		this.type = type;
		this.currencyCode = currencyCode;
		this.amount = amount;
		this.tax = tax;
		this.surcharge = surcharge;
		this.cashDiscount = cashDiscount;
		this.tip = tip;
		this.customerReceipt = customerReceipt;
		this.cardNumber = cardNumber;
		this.expiration = expiration;
		this.cvv = cvv;
		this.encryptedTrack1 = encryptedTrack1;
		this.encryptedTrack2 = encryptedTrack2;
		this.ksn = ksn;
		this.firstName = firstName;
		this.lastName = lastName;
		this.address1 = address1;
		this.address2 = address2;
		this.city = city;
		this.state = state;
		this.zip = zip;
		this.country = country;
		this.phone = phone;
		this.email = email;
		this.orderId = orderId;
		this.orderDescription = orderDescription;
		this.signatureImage = signatureImage;
		this.customerId = customerId;
		this.storeCustomer = storeCustomer;
		this.merchantDefinedFieldsValues = merchantDefinedFieldsValues;
		this.manualTaxPercentage = manualTaxPercentage;
		this.manualSurchargePercentage = manualSurchargePercentage;
		this.manualTipPercentage = manualTipPercentage;
		this.manualCashDiscountPercentage = manualCashDiscountPercentage;

		// Computed last, from the two name arguments. Because copy and the defaulting constructor
		// both end here, fullName always matches the first and last names of the instance.
		this.fullName = CardUtilsKt.joinNonEmpty(firstName, lastName);
	}

	/**
	 * Defaulting constructor. Each set bit of flag_0 or flag_1 replaces the matching argument with
	 * a fixed default, and the marker argument is not read. Bits follow parameter order: bit value
	 * 1 is type, 4 is amount, and so on up to 536870912 for the merchant map. In flag_1, bits 1
	 * and 2 cover the tip and cash-discount percentages.
	 */
	public SaleData(TransactionType type,
	                String currencyCode,
	                BigDecimal amount,
	                BigDecimal tax,
	                BigDecimal surcharge,
	                BigDecimal cashDiscount,
	                BigDecimal tip,
	                boolean customerReceipt,
	                String cardNumber,
	                String expiration,
	                String cvv,
	                String encryptedTrack1,
	                String encryptedTrack2,
	                String ksn,
	                String firstName,
	                String lastName,
	                String address1,
	                String address2,
	                String city,
	                String state,
	                String zip,
	                String country,
	                String phone,
	                String email,
	                String orderId,
	                String orderDescription,
	                Bitmap signatureImage,
	                String customerId,
	                boolean storeCustomer,
	                Map merchantDefinedFieldsValues,
	                BigDecimal manualTaxPercentage,
	                BigDecimal manualSurchargePercentage,
	                BigDecimal manualTipPercentage,
	                BigDecimal manualCashDiscountPercentage,
	                int flag_0,
	                int flag_1,
	                DefaultConstructorMarker constructor_marker) {
		// Example: flag_0 = 5 (bits 1 and 4) with flag_1 = 0 gives type SALE and amount ZERO and
		// keeps every other argument. No bit is tested for currencyCode, manualTaxPercentage or
		// manualSurchargePercentage, so those always pass through. customerReceipt is forced to
		// false when bit 128 is set, though the test is written inverted.
		this(
				/* TransactionType.SALE */                      (flag_0 & 1  ) != 0 ? TransactionType.SALE      : type,
				                                                currencyCode,
				/* BigDecimal.ZERO */           zeroIfMasked((flag_0 & 4  ) != 0, amount),
				/* BigDecimal.ZERO */           zeroIfMasked((flag_0 & 8  ) != 0, tax),
				/* BigDecimal.ZERO */           zeroIfMasked((flag_0 & 16 ) != 0, surcharge),
				/* BigDecimal.ZERO */           zeroIfMasked((flag_0 & 32 ) != 0, cashDiscount),
				/* BigDecimal.ZERO */           zeroIfMasked((flag_0 & 64 ) != 0, tip),
				/* false */                                     (flag_0 & 128) == 0 ?  customerReceipt           : false,
				/* "" */                                        (flag_0 & 256) != 0 ? "" : cardNumber,
				/* "" */                                        (flag_0 & 512) != 0 ? "" : expiration,
				/* "" */                                        (flag_0 & 1024) != 0 ? "" : cvv,
				/* "" */                                        (flag_0 & 2048) != 0 ? "" : encryptedTrack1,
				/* "" */                                        (flag_0 & 4096) != 0 ? "" : encryptedTrack2,
				/* "" */                                        (flag_0 & 8192) != 0 ? "" : ksn,
				/* "" */                                        (flag_0 & 16384) != 0 ? "" : firstName,
				/* "" */                                        (flag_0 & 32768) != 0 ? "" : lastName,
				/* "" */                                        (flag_0 & 65536) != 0 ? "" : address1,
				/* "" */                                        (flag_0 & 131072) != 0 ? "" : address2,
				/* "" */                                        (flag_0 & 262144) != 0 ? "" : city,
				/* "" */                                        (flag_0 & 524288) != 0 ? "" : state,
				/* "" */                                        (flag_0 & 1048576) != 0 ? "" : zip,
				/* "" */                                        (flag_0 & 2097152) != 0 ? "" : country,
				/* "" */                                        (flag_0 & 4194304) != 0 ? "" : phone,
				/* "" */                                        (flag_0 & 8388608) != 0 ? "" : email,
				/* "" */                                        (flag_0 & 16777216) != 0 ? "" : orderId,
				/* "" */                                        (flag_0 & 33554432) != 0 ? "" : orderDescription,
				/* null */                                      (flag_0 & 67108864) != 0 ? null : signatureImage,
				/* "" */                                        (flag_0 & 134217728) != 0 ? "" : customerId,
				/* false */                                     (flag_0 & 268435456) != 0 ? false : storeCustomer,
				/* emptyMap() */                                (flag_0 & 536870912) != 0 ? MapsKt.emptyMap() : merchantDefinedFieldsValues,
				                                                manualTaxPercentage,
				                                                manualSurchargePercentage,
				/* BigDecimal.ZERO */           zeroIfMasked((flag_1 & 1  ) != 0, manualTipPercentage),
				/* BigDecimal.ZERO */           zeroIfMasked((flag_1 & 2  ) != 0, manualCashDiscountPercentage));
	}


	/*====================================================
	          Outbound Data
	====================================================*/

	public final HashMap<String, String> buildSaleParams() {
		// Builds the request map for a new transaction. Type, amount, tax, currency, surcharge,
		// tip and customer_receipt are always put. Order, signature and merchant fields follow,
		// and then either a vault id or card and billing data, as the steps below choose.
		final HashMap<String, String> data = new HashMap<>();

		data.put("type", type.getValue());

		// BigDecimal.toString keeps the value's scale, so 10.50 is sent as 10.50 and 10.5 as 10.5.
		data.put("amount", amount.toString());
		data.put("tax", tax.toString());
		data.put("currency", currencyCode);

		data.put("surcharge", surcharge.toString());
		data.put("tip", tip.toString());
		// String.valueOf gives the text "true" or "false".
		data.put("customer_receipt", String.valueOf(customerReceipt));

		// compareTo is used rather than equals, so 0.00 and 0 both count as zero and add no
		// cash_discount key. Negative values are also left out.
		if(cashDiscount.compareTo(BigDecimal.ZERO) > 0) {
			data.put("cash_discount", cashDiscount.toString());
		}

		CollectionKt.putIfNotEmpty(data, "orderid", orderId);
		CollectionKt.putIfNotEmpty(data, "order_description", orderDescription);
		// The signature is scaled to 128 by 128 before Base64 encoding. A null image, or a null
		// result from resize or encode, becomes an empty string, which putIfNotEmpty then skips.
		Bitmap resizedSignature = (signatureImage == null)
				? null
				: BitmapKt.resize(signatureImage, 128, 128);
		String signatureString = (resizedSignature == null)
				? null
				: BitmapKt.encodeToBase64(resizedSignature);
		if (signatureString == null) {
			signatureString = "";
		}
		CollectionKt.putIfNotEmpty(data, "signature_image", signatureString);

		// Merchant fields are put before the vault check, so they are sent in both the vault
		// branch and the card branch.
		for(Map.Entry<String, String> entry : merchantDefinedFieldsValues.entrySet()) {
			data.put("merchant_defined_field_" + entry.getKey(), entry.getValue());
		}

		// When a non-empty vault id is added, the method returns here. The stored customer then
		// replaces swipe, card and billing data, and the add_customer request below is never
		// reached.
		if(CollectionKt.putIfNotEmpty(data, "customer_vault_id", customerId)) {
			return data;
		}

		// Credit card data - not sent when a customerId is set
		CollectionKt.putIfNotEmpty(data, "encrypted_track_1", encryptedTrack1);
		CollectionKt.putIfNotEmpty(data, "encrypted_track_2", encryptedTrack2);
		CollectionKt.putIfNotEmpty(data, "encrypted_ksn", ksn);

		// Typed card fields are sent only when all three encrypted values are empty. If any one is
		// present, for example only a ksn, then ccnumber, ccexp and cvv are all left out.
		if(encryptedTrack1.length() == 0
		&& encryptedTrack2.length() == 0
		&& ksn.length() == 0) {
			CollectionKt.putIfNotEmpty(data, "ccnumber", cardNumber);
			CollectionKt.putIfNotEmpty(data, "ccexp", expiration);
			CollectionKt.putIfNotEmpty(data, "cvv", cvv);
		}

		// Customer billing fields
		CollectionKt.putIfNotEmpty(data, "first_name", firstName);
		CollectionKt.putIfNotEmpty(data, "last_name", lastName);
		CollectionKt.putIfNotEmpty(data, "address1", address1);
		CollectionKt.putIfNotEmpty(data, "address2", address2);
		CollectionKt.putIfNotEmpty(data, "city", city);
		CollectionKt.putIfNotEmpty(data, "state", state);
		CollectionKt.putIfNotEmpty(data, "zip", zip);
		CollectionKt.putIfNotEmpty(data, "country", country);
		CollectionKt.putIfNotEmpty(data, "phone", phone);
		CollectionKt.putIfNotEmpty(data, "email", email);

		// Asks for the card to be saved as a new vault customer. This is reached only when no
		// vault id was set, so an existing vault id is never sent together with add_customer.
		if(storeCustomer) {
			data.put("customer_vault", "add_customer");
		}

		return data;
	}

	public final HashMap<String, String> buildUpdateCustomerParams(String customerId, Function1<? super String, String> edit) {
		// Builds a vault update for the customerId argument, which is separate from the stored
		// customerId field. The result stays empty unless this sale was created with storeCustomer
		// set.
		final HashMap<String, String> data = new HashMap<>();

		if(!storeCustomer) {
			return data;
		}

		data.put("customer_vault", "update_customer");

		// An empty customerId adds no customer_vault_id key, but the map still carries
		// update_customer and the other fields.
		CollectionKt.putIfNotEmpty(data, "customer_vault_id", customerId);

		for(Map.Entry<String, String> entry : merchantDefinedFieldsValues.entrySet()) {
			data.put("merchant_defined_field_" + entry.getKey(), entry.getValue());
		}

		// edit is called with the parameter name, and its result goes to putEither together with
		// the stored name to fill that key. edit therefore runs once for each name.
		CollectionKt.putEither(data, "first_name", edit.invoke("first_name"), firstName);
		CollectionKt.putEither(data, "last_name", edit.invoke("last_name"), lastName);
		// The billing fields sent here do not include address2.
		CollectionKt.putIfNotEmpty(data, "address1", address1);
		CollectionKt.putIfNotEmpty(data, "city", city);
		CollectionKt.putIfNotEmpty(data, "state", state);
		CollectionKt.putIfNotEmpty(data, "zip", zip);
		CollectionKt.putIfNotEmpty(data, "country", country);
		CollectionKt.putIfNotEmpty(data, "phone", phone);
		CollectionKt.putIfNotEmpty(data, "email", email);

		return data;
	}

	public final HashMap<String, String> buildUpdateTransactionParams(String transactionId, String signature, Function1<? super String, String> edit) {
		// Builds an update for an earlier transaction named by transactionId. The signature
		// arrives as a ready string rather than being taken from signatureImage. transactionid,
		// type, the fixed emv_auth_request_data value and tip are always put.
		final HashMap<String, String> data = new HashMap<>();
		// Put directly, without the empty check that the optional fields get.
		data.put("transactionid", transactionId);
		data.put("type", "update");
		data.put("emv_auth_request_data", "BF50:63686970646E61;");
		data.put("tip", tip.toString());
		// Pairs the edit function's value for "customer_receipt" with the stored flag as text.
		CollectionKt.putEither(data, "customer_receipt", edit.invoke("customer_receipt"), String.valueOf(customerReceipt));

		CollectionKt.putIfNotEmpty(data, "order_description", orderDescription);
		CollectionKt.putIfNotEmpty(data, "signature_image", signature);

		CollectionKt.putEither(data, "first_name", edit.invoke("first_name"), firstName);
		CollectionKt.putEither(data, "last_name", edit.invoke("last_name"), lastName);

		// Surcharge is sent only when above zero, while tip above is always sent.
		if(surcharge.compareTo(BigDecimal.ZERO) > 0) {
			data.put("surcharge", surcharge.toString());
		}

		// With no stored vault id the billing fields are sent, and with one they are left out.
		// Unlike buildUpdateCustomerParams, this checks the customerId field, not an argument.
		if(!CollectionKt.putIfNotEmpty(data, "customer_vault_id", customerId)) {
			CollectionKt.putIfNotEmpty(data, "address1", address1);
			CollectionKt.putIfNotEmpty(data, "city", city);
			CollectionKt.putIfNotEmpty(data, "state", state);
			CollectionKt.putIfNotEmpty(data, "zip", zip);
			CollectionKt.putIfNotEmpty(data, "country", country);
			CollectionKt.putIfNotEmpty(data, "phone", phone);
			CollectionKt.putIfNotEmpty(data, "email", email);
		}

		return data;
	}

	/*====================================================
	          String Representation of currency Values
	====================================================*/

	private static BigDecimal zeroIfMasked(boolean mask, BigDecimal value) {
		// Returns BigDecimal.ZERO when mask is true and the value unchanged otherwise. The
		// defaulting constructor uses it for the amounts and two of the percentages.
		return (mask) ? BigDecimal.ZERO : value;
	}


	private String formatCurrency(BigDecimal value, Locale locale) {
		// All formatted getters route through here, using this instance's currencyCode and the
		// caller's locale.
		return BigDecimalKt.formattedCurrency(value, locale, currencyCode);
	}

	public String getFormattedSurcharge(Locale locale) {
		return formatCurrency(surcharge, locale);
	}

	public String getFormattedTax(Locale locale) {
		return formatCurrency(tax, locale);
	}

	public String getFormattedTip(Locale locale) {
		return formatCurrency(tip, locale);
	}

	public String getFormattedCashDiscount(Locale locale) {
		// Negated before formatting, so a 2.00 discount is shown as the formatted form of -2.00.
		return formatCurrency(this.cashDiscount.negate(), locale);
	}

	public String getFormattedAmountWithoutTip(Locale locale) {
		return formatCurrency(getAmountWithoutTip(), locale);
	}

	public String getFormattedBaseAmount(Locale locale) {
		return formatCurrency(getBaseAmount(), locale);
	}

	public String getFormattedAmount(Locale locale) {
		return formatCurrency(getAmount(), locale);
	}


	/*====================================================
	          Utility
	====================================================*/

	public final BigDecimal getAmountWithoutTip() {
		// Example: amount 25.00 and tip 3.00 give 22.00.
		return getAmount().subtract(getTip());
	}

	/**
	 * The amount without tax, surcharge and tip, with the cash discount added back.
	 */
	public final BigDecimal getBaseAmount() {
		// Example: amount 25.00, tax 2.00, surcharge 1.00, tip 3.00 and cash discount 0.50 give
		// 25.00 - 2.00 - 1.00 - 3.00 + 0.50 = 19.50.
		return getAmount().subtract(getTax()).subtract(getSurcharge()).subtract(getTip()).add(getCashDiscount());
	}

	public final SaleData copy(TransactionType type,
	                           String currencyCode,
	                           BigDecimal amount,
	                           BigDecimal tax,
	                           BigDecimal surcharge,
	                           BigDecimal cashDiscount,
	                           BigDecimal tip,
	                           boolean customerReceipt,
	                           String cardNumber,
	                           String expiration,
	                           String cvv,
	                           String encryptedTrack1,
	                           String encryptedTrack2,
	                           String ksn,
	                           String firstName,
	                           String lastName,
	                           String address1,
	                           String address2,
	                           String city,
	                           String state,
	                           String zip,
	                           String country,
	                           String phone,
	                           String email,
	                           String orderId,
	                           String orderDescription,
	                           Bitmap signatureImage,
	                           String customerId,
	                           boolean storeCustomer,
	                           Map<String, String> merchantDefinedFieldsValues,
	                           BigDecimal manualTaxPercentage,
	                           BigDecimal manualSurchargePercentage,
	                           BigDecimal manualTipPercentage,
	                           BigDecimal manualCashDiscountPercentage) {
		// Passes every argument to the main constructor, so fullName is recomputed from the new
		// names and nothing from this instance is reused.
		return new SaleData(type, currencyCode, amount, tax, surcharge, cashDiscount, tip, customerReceipt,
				cardNumber, expiration, cvv, encryptedTrack1, encryptedTrack2, ksn, firstName, lastName,
				address1, address2, city, state, zip, country, phone, email, orderId, orderDescription,
				signatureImage, customerId, storeCustomer, merchantDefinedFieldsValues, manualTaxPercentage,
				manualSurchargePercentage, manualTipPercentage, manualCashDiscountPercentage);
	}

	public static SaleData copyWithDefaults(SaleData source,
	                                        TransactionType type,
	                                        String currencyCode,
	                                        BigDecimal amount,
	                                        BigDecimal tax,
	                                        BigDecimal surcharge,
	                                        BigDecimal cashDiscount,
	                                        BigDecimal tip,
	                                        boolean customerReceipt,
	                                        String cardNumber,
	                                        String expiration,
	                                        String cvv,
	                                        String encryptedTrack1,
	                                        String encryptedTrack2,
	                                        String ksn,
	                                        String firstName,
	                                        String lastName,
	                                        String address1,
	                                        String address2,
	                                        String city,
	                                        String state,
	                                        String zip,
	                                        String country,
	                                        String phone,
	                                        String email,
	                                        String orderId,
	                                        String orderDescription,
	                                        Bitmap signatureImage,
	                                        String customerId,
	                                        boolean storeCustomer,
	                                        Map<String, String> merchantDefinedFieldsValues,
	                                        BigDecimal manualTaxPercentage,
	                                        BigDecimal manualSurchargePercentage,
	                                        BigDecimal manualTipPercentage,
	                                        BigDecimal manualCashDiscountPercentage,
	                                        int flag_0,
	                                        int flag_1,
	                                        Object __) {
		// A set bit keeps the field from source, and a clear bit takes the argument. flag_0 bits
		// follow parameter order from type to manualSurchargePercentage, with the sign bit
		// (-2147483648) for the last; flag_1 bits 1 and 2 cover the tip and cash-discount
		// percentages. Example: flag_0 = 68 keeps the source amount and tip and takes everything
		// else from the arguments. The last parameter is not read.
		return source.copy(
				(flag_0 & 1  ) != 0 ? source.type                      : type,
				(flag_0 & 2  ) != 0 ? source.currencyCode              : currencyCode,
				(flag_0 & 4  ) != 0 ? source.amount                    : amount,
				(flag_0 & 8  ) != 0 ? source.tax                       : tax,
				(flag_0 & 16 ) != 0 ? source.surcharge                 : surcharge,
				(flag_0 & 32 ) != 0 ? source.cashDiscount              : cashDiscount,
				(flag_0 & 64 ) != 0 ? source.tip                       : tip,
				(flag_0 & 128) != 0 ? source.customerReceipt           : customerReceipt,
				(flag_0 & 256) != 0 ? source.cardNumber                : cardNumber,
				(flag_0 & 512) != 0 ? source.expiration                : expiration,
				(flag_0 & 1024) != 0 ? source.cvv                      : cvv,
				(flag_0 & 2048) != 0 ? source.encryptedTrack1          : encryptedTrack1,
				(flag_0 & 4096) != 0 ? source.encryptedTrack2          : encryptedTrack2,
				(flag_0 & 8192) != 0 ? source.ksn                      : ksn,
				(flag_0 & 16384) != 0 ? source.firstName               : firstName,
				(flag_0 & 32768) != 0 ? source.lastName                : lastName,
				(flag_0 & 65536) != 0 ? source.address1                : address1,
				(flag_0 & 131072) != 0 ? source.address2               : address2,
				(flag_0 & 262144) != 0 ? source.city                   : city,
				(flag_0 & 524288) != 0 ? source.state                  : state,
				(flag_0 & 1048576) != 0 ? source.zip                   : zip,
				(flag_0 & 2097152) != 0 ? source.country               : country,
				(flag_0 & 4194304) != 0 ? source.phone                 : phone,
				(flag_0 & 8388608) != 0 ? source.email                 : email,
				(flag_0 & 16777216) != 0 ? source.orderId              : orderId,
				(flag_0 & 33554432) != 0 ? source.orderDescription     : orderDescription,
				(flag_0 & 67108864) != 0 ? source.signatureImage       : signatureImage,
				(flag_0 & 134217728) != 0 ? source.customerId          : customerId,
				(flag_0 & 268435456) != 0 ? source.storeCustomer       : storeCustomer,
				(flag_0 & 536870912) != 0 ? source.merchantDefinedFieldsValues : merchantDefinedFieldsValues,
				(flag_0 & 1073741824) != 0 ? source.manualTaxPercentage          : manualTaxPercentage,
				(flag_0 & -2147483648) != 0 ? source.manualSurchargePercentage    : manualSurchargePercentage,
				(flag_1 & 1  ) != 0 ? source.manualTipPercentage                 : manualTipPercentage,
				(flag_1 & 2  ) != 0 ? source.manualCashDiscountPercentage        : manualCashDiscountPercentage);
	}

	/**
	 * Returns the name joined at construction, not a fresh join.
	 */
	public final String getFullName() { return fullName; }


	/*====================================================
	          Getters
	====================================================*/

	public final String getCurrencyCode() {
		return currencyCode;
	}

	public final BigDecimal getAmount() {
		return amount;
	}

	public final BigDecimal getTax() {
		return tax;
	}

	public final BigDecimal getSurcharge() {
		return surcharge;
	}

	public final BigDecimal getTip() {
		return tip;
	}

	public final BigDecimal getCashDiscount() {
		return cashDiscount;
	}

	public final boolean getCustomerReceipt() {
		return customerReceipt;
	}

	public final String getCardNumber() {
		// Returns the card number as stored; only toString masks it.
		return cardNumber;
	}

	public final String getExpiration() {
		return expiration;
	}

	public final String getCvv() {
		return cvv;
	}

	public final String getEncryptedTrack1() {
		return encryptedTrack1;
	}

	public final String getEncryptedTrack2() {
		return encryptedTrack2;
	}

	public final String getKsn() {
		return ksn;
	}

	public final String getFirstName() {
		return firstName;
	}

	public final String getLastName() {
		return lastName;
	}

	public final String getAddress1() {
		return address1;
	}

	public final String getAddress2() {
		return address2;
	}

	public final String getCity() {
		return city;
	}

	public final String getState() {
		return state;
	}

	public final String getZip() {
		return zip;
	}

	public final String getCountry() {
		return country;
	}

	public final String getPhone() {
		return phone;
	}

	public final String getEmail() {
		return email;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getOrderDescription() {
		return orderDescription;
	}

	public final String getCustomerId() {
		return customerId;
	}

	public final boolean getStoreCustomer() {
		return storeCustomer;
	}

	public final BigDecimal getManualTaxPercentage() {
		return manualTaxPercentage;
	}

	public final BigDecimal getManualSurchargePercentage() {
		return manualSurchargePercentage;
	}

	public final BigDecimal getManualTipPercentage() {
		return manualTipPercentage;
	}

	public final BigDecimal getManualCashDiscountPercentage() {
		return manualCashDiscountPercentage;
	}

	public final Map<String, String> getMerchantDefinedFieldsValues() {
		return merchantDefinedFieldsValues;
	}

	public final TransactionType getType() {
		return type;
	}


	/*====================================================
	          Object Overrides
	====================================================*/

	@Override
	public boolean equals(Object o) {
		// Compares every stored field except the derived fullName. BigDecimal equality depends on
		// scale, so amounts of 1.0 and 1.00 make two instances unequal even though compareTo
		// treats them as equal.
		if (this == o) {
			return true;
		}
		if (!(o instanceof SaleData)) {
			return false;
		}
		SaleData other = (SaleData) o;
		return Intrinsics.areEqual(type, other.type)
				&& Intrinsics.areEqual(currencyCode, other.currencyCode)
				&& Intrinsics.areEqual(amount, other.amount)
				&& Intrinsics.areEqual(tax, other.tax)
				&& Intrinsics.areEqual(surcharge, other.surcharge)
				&& Intrinsics.areEqual(cashDiscount, other.cashDiscount)
				&& Intrinsics.areEqual(tip, other.tip)
				&& customerReceipt == other.customerReceipt
				&& Intrinsics.areEqual(cardNumber, other.cardNumber)
				&& Intrinsics.areEqual(expiration, other.expiration)
				&& Intrinsics.areEqual(cvv, other.cvv)
				&& Intrinsics.areEqual(encryptedTrack1, other.encryptedTrack1)
				&& Intrinsics.areEqual(encryptedTrack2, other.encryptedTrack2)
				&& Intrinsics.areEqual(ksn, other.ksn)
				&& Intrinsics.areEqual(firstName, other.firstName)
				&& Intrinsics.areEqual(lastName, other.lastName)
				&& Intrinsics.areEqual(address1, other.address1)
				&& Intrinsics.areEqual(address2, other.address2)
				&& Intrinsics.areEqual(city, other.city)
				&& Intrinsics.areEqual(state, other.state)
				&& Intrinsics.areEqual(zip, other.zip)
				&& Intrinsics.areEqual(country, other.country)
				&& Intrinsics.areEqual(phone, other.phone)
				&& Intrinsics.areEqual(email, other.email)
				&& Intrinsics.areEqual(orderId, other.orderId)
				&& Intrinsics.areEqual(orderDescription, other.orderDescription)
				&& Intrinsics.areEqual(signatureImage, other.signatureImage)
				&& Intrinsics.areEqual(customerId, other.customerId)
				&& storeCustomer == other.storeCustomer
				&& Intrinsics.areEqual(merchantDefinedFieldsValues, other.merchantDefinedFieldsValues)
				&& Intrinsics.areEqual(manualTaxPercentage, other.manualTaxPercentage)
				&& Intrinsics.areEqual(manualSurchargePercentage, other.manualSurchargePercentage)
				&& Intrinsics.areEqual(manualTipPercentage, other.manualTipPercentage)
				&& Intrinsics.areEqual(manualCashDiscountPercentage, other.manualCashDiscountPercentage);
	}

	/**
	 * Combines the same fields as equals in the same order. Each step multiplies by 31 and lets
	 * int overflow wrap, null fields add 0, and booleans add 1 or 0.
	 */
	@Override
	public int hashCode() {
		int result = type != null ? type.hashCode() : 0;
		result = result * 31 + (currencyCode != null ? currencyCode.hashCode() : 0);
		result = result * 31 + (amount != null ? amount.hashCode() : 0);
		result = result * 31 + (tax != null ? tax.hashCode() : 0);
		result = result * 31 + (surcharge != null ? surcharge.hashCode() : 0);
		result = result * 31 + (cashDiscount != null ? cashDiscount.hashCode() : 0);
		result = result * 31 + (tip != null ? tip.hashCode() : 0);
		result = result * 31 + (customerReceipt ? 1 : 0);
		result = result * 31 + (cardNumber != null ? cardNumber.hashCode() : 0);
		result = result * 31 + (expiration != null ? expiration.hashCode() : 0);
		result = result * 31 + (cvv != null ? cvv.hashCode() : 0);
		result = result * 31 + (encryptedTrack1 != null ? encryptedTrack1.hashCode() : 0);
		result = result * 31 + (encryptedTrack2 != null ? encryptedTrack2.hashCode() : 0);
		result = result * 31 + (ksn != null ? ksn.hashCode() : 0);
		result = result * 31 + (firstName != null ? firstName.hashCode() : 0);
		result = result * 31 + (lastName != null ? lastName.hashCode() : 0);
		result = result * 31 + (address1 != null ? address1.hashCode() : 0);
		result = result * 31 + (address2 != null ? address2.hashCode() : 0);
		result = result * 31 + (city != null ? city.hashCode() : 0);
		result = result * 31 + (state != null ? state.hashCode() : 0);
		result = result * 31 + (zip != null ? zip.hashCode() : 0);
		result = result * 31 + (country != null ? country.hashCode() : 0);
		result = result * 31 + (phone != null ? phone.hashCode() : 0);
		result = result * 31 + (email != null ? email.hashCode() : 0);
		result = result * 31 + (orderId != null ? orderId.hashCode() : 0);
		result = result * 31 + (orderDescription != null ? orderDescription.hashCode() : 0);
		result = result * 31 + (signatureImage != null ? signatureImage.hashCode() : 0);
		result = result * 31 + (customerId != null ? customerId.hashCode() : 0);
		result = result * 31 + (storeCustomer ? 1 : 0);
		result = result * 31 + (merchantDefinedFieldsValues != null ? merchantDefinedFieldsValues.hashCode() : 0);
		result = result * 31 + (manualTaxPercentage != null ? manualTaxPercentage.hashCode() : 0);
		result = result * 31 + (manualSurchargePercentage != null ? manualSurchargePercentage.hashCode() : 0);
		result = result * 31 + (manualTipPercentage != null ? manualTipPercentage.hashCode() : 0);
		result = result * 31 + (manualCashDiscountPercentage != null ? manualCashDiscountPercentage.hashCode() : 0);
		return result;
	}

	/**
	 * Lists the same fields as equals. Card number, expiration and cvv pass through redact, so
	 * their text does not appear in the output.
	 */
	@Override
	public String toString() {
		return "SaleData(type=" + type + ", currencyCode=" + currencyCode + ", amount=" + amount + ", tax=" + tax
				+ ", surcharge=" + surcharge + ", cashDiscount=" + cashDiscount + ", tip=" + tip
				+ ", customerReceipt=" + customerReceipt + ", cardNumber=" + redact(cardNumber) + ", expiration=" + redact(expiration)
				+ ", cvv=" + redact(cvv) + ", encryptedTrack1=" + encryptedTrack1 + ", encryptedTrack2=" + encryptedTrack2
				+ ", ksn=" + ksn + ", firstName=" + firstName + ", lastName=" + lastName + ", address1=" + address1
				+ ", address2=" + address2 + ", city=" + city + ", state=" + state + ", zip=" + zip + ", country="
				+ country + ", phone=" + phone + ", email=" + email + ", orderId=" + orderId + ", orderDescription="
				+ orderDescription + ", signatureImage=" + signatureImage + ", customerId=" + customerId
				+ ", storeCustomer=" + storeCustomer + ", merchantDefinedFieldsValues=" + merchantDefinedFieldsValues
				+ ", manualTaxPercentage=" + manualTaxPercentage + ", manualSurchargePercentage="
				+ manualSurchargePercentage + ", manualTipPercentage=" + manualTipPercentage
				+ ", manualCashDiscountPercentage=" + manualCashDiscountPercentage + ")";
	}

	private static String redact(String value) {
		// Null and empty values are returned unchanged, so the output still shows whether a value
		// was present. Any other value becomes four asterisks, whatever its length.
		return (value == null || value.isEmpty()) ? value : "****";
	}


	/*====================================================
	          Inner Types
	====================================================*/

	public enum TransactionType {

		/**
		 * Each constant carries the lowercase text that buildSaleParams puts into the type
		 * parameter.
		 */
		SALE("sale"),
		AUTH("auth"),
		CREDIT("credit"),
		VOID("void"),
		REFUND("refund");

		private final String value;

		TransactionType(String value) {
			this.value = value;
		}

		public final String getValue() {
			return value;
		}

		/**
		 * Companion has no members, and its public constructor only delegates to the private one.
		 */
		@SuppressWarnings("unused")
		public static final Companion Companion = new Companion(null);
		public static final class Companion {
			private Companion() {}
			public Companion(DefaultConstructorMarker __) { this(); }
		}
	}
}
