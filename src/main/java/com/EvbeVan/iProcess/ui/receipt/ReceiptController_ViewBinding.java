/*
 * Binds the receipt screen's views into a ReceiptController and later releases them. The
 * constructor looks up each layout id in the given root view and writes the view into the matching
 * controller field. Unbind nulls the same fields and drops its own reference to the controller, so
 * each binder unbinds once and rejects a second call.
 */
package com.EvbeVan.iProcess.ui.receipt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class ReceiptController_ViewBinding implements Unbinder {
    /**
     * Controller being filled. It is set in the constructor and nulled on unbind, and a null value
     * is how unbind detects that bindings were already cleared.
     */
    private ReceiptController target;

    /**
     * Each lookup uses a ButterKnife helper that throws IllegalStateException when the id is
     * absent from source, quoting the field description string. The AsType variant also fails when
     * the found view is not the requested class. A failure stops the constructor partway, leaving
     * the fields assigned before it in place.
     */
    public ReceiptController_ViewBinding(ReceiptController target, View source) {
        this.target = target;
        // content, the id groups, map, customerGroup and signatureDetails are taken as plain View
        // with no class check, so any view type under these ids is accepted.
        target.content = Utils.findRequiredView(source, R.id.receipt_content, "field 'content'");
        target.seller = Utils.findRequiredViewAsType(source, R.id.receipt_seller, "field 'seller'", TextView.class);
        target.sellerAddress1 = Utils.findRequiredViewAsType(source, R.id.receipt_seller_address_1, "field 'sellerAddress1'", TextView.class);
        target.sellerAddress2 = Utils.findRequiredViewAsType(source, R.id.receipt_seller_address_2, "field 'sellerAddress2'", TextView.class);
        target.sellerEmail = Utils.findRequiredViewAsType(source, R.id.receipt_seller_email, "field 'sellerEmail'", TextView.class);
        target.sellerNumber = Utils.findRequiredViewAsType(source, R.id.receipt_seller_number, "field 'sellerNumber'", TextView.class);
        target.amountTitle = Utils.findRequiredViewAsType(source, R.id.receipt_amount_title, "field 'amountTitle'", TextView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.receipt_total, "field 'total'", TextView.class);
        target.subtotal = Utils.findRequiredViewAsType(source, R.id.receipt_subtotal, "field 'subtotal'", TextView.class);
        // Field and id names diverge here: taxPercent takes the tax title view and taxValue the
        // tax view. The same title and value split applies to surcharge and cash discount.
        target.taxPercent = Utils.findRequiredViewAsType(source, R.id.receipt_tax_title, "field 'taxPercent'", TextView.class);
        target.taxValue = Utils.findRequiredViewAsType(source, R.id.receipt_tax, "field 'taxValue'", TextView.class);
        target.tipValue = Utils.findRequiredViewAsType(source, R.id.receipt_tip, "field 'tipValue'", TextView.class);
        target.surchargeTitle = Utils.findRequiredViewAsType(source, R.id.receipt_surcharge_title, "field 'surchargeTitle'", TextView.class);
        target.surchargeValue = Utils.findRequiredViewAsType(source, R.id.receipt_surcharge, "field 'surchargeValue'", TextView.class);
        target.cardImage = Utils.findRequiredViewAsType(source, R.id.receipt_card_image, "field 'cardImage'", ImageView.class);
        target.cardNumber = Utils.findRequiredViewAsType(source, R.id.receipt_card_number, "field 'cardNumber'", TextView.class);
        target.timeValue = Utils.findRequiredViewAsType(source, R.id.receipt_card_date_time, "field 'timeValue'", TextView.class);
        // Both containers are cast to LinearLayout, so declaring another ViewGroup type under
        // these ids in the layout makes binding fail.
        target.additionalAll = Utils.findRequiredViewAsType(source, R.id.receipt_additional_group, "field 'additionalAll'", LinearLayout.class);
        target.additionalFields = Utils.findRequiredViewAsType(source, R.id.receipt_additional_merchant_fields, "field 'additionalFields'", LinearLayout.class);
        target.transactionIdGroup = Utils.findRequiredView(source, R.id.receipt_transaction_id_group, "field 'transactionIdGroup'");
        target.authCodeGroup = Utils.findRequiredView(source, R.id.receipt_auth_code_group, "field 'authCodeGroup'");
        target.orderIdGroup = Utils.findRequiredView(source, R.id.receipt_order_id_group, "field 'orderIdGroup'");
        target.orderDescriptionGroup = Utils.findRequiredView(source, R.id.receipt_order_description_group, "field 'orderDescriptionGroup'");
        target.transactionId = Utils.findRequiredViewAsType(source, R.id.receipt_transaction_id, "field 'transactionId'", TextView.class);
        target.authCode = Utils.findRequiredViewAsType(source, R.id.receipt_auth_code, "field 'authCode'", TextView.class);
        target.orderId = Utils.findRequiredViewAsType(source, R.id.receipt_order_id, "field 'orderId'", TextView.class);
        target.orderDescription = Utils.findRequiredViewAsType(source, R.id.receipt_order_description, "field 'orderDescription'", TextView.class);
        target.map = Utils.findRequiredView(source, R.id.receipt_map_layout, "field 'map'");
        target.customerGroup = Utils.findRequiredView(source, R.id.receipt_billed_to_group, "field 'customerGroup'");
        target.customerName = Utils.findRequiredViewAsType(source, R.id.receipt_billed_to_name, "field 'customerName'", TextView.class);
        // customerAddress is bound only to the first billed-to address line id.
        target.customerAddress = Utils.findRequiredViewAsType(source, R.id.receipt_billed_to_address_line_1, "field 'customerAddress'", TextView.class);
        target.customerEmail = Utils.findRequiredViewAsType(source, R.id.receipt_billed_to_email, "field 'customerEmail'", TextView.class);
        target.customerNumber = Utils.findRequiredViewAsType(source, R.id.receipt_billed_to_number, "field 'customerNumber'", TextView.class);
        target.signatureDetails = Utils.findRequiredView(source, R.id.receipt_signature_group, "field 'signatureDetails'");
        target.signature = Utils.findRequiredViewAsType(source, R.id.receipt_signature, "field 'signature'", ImageView.class);
        target.cashDiscountTitle = Utils.findRequiredViewAsType(source, R.id.receipt_cash_discount_title, "field 'cashDiscountTitle'", TextView.class);
        target.cashDiscountValue = Utils.findRequiredViewAsType(source, R.id.receipt_cash_discount, "field 'cashDiscountValue'", TextView.class);
    }

    /**
     * Releases every view reference taken in the constructor, so the controller no longer holds
     * the view tree after it is unbound.
     */
    public void unbind() {
        ReceiptController target = this.target;
        // A call after bindings were already cleared throws IllegalStateException instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder's own reference is cleared before the fields, so the check above sees null on
        // any later call.
        this.target = null;

        // This list mirrors the constructor field for field. A field bound there but left out here
        // would keep its view alive after unbind.
        target.content = null;
        target.seller = null;
        target.sellerAddress1 = null;
        target.sellerAddress2 = null;
        target.sellerEmail = null;
        target.sellerNumber = null;
        target.amountTitle = null;
        target.total = null;
        target.subtotal = null;
        target.taxPercent = null;
        target.taxValue = null;
        target.tipValue = null;
        target.surchargeTitle = null;
        target.surchargeValue = null;
        target.cardImage = null;
        target.cardNumber = null;
        target.timeValue = null;
        target.additionalAll = null;
        target.additionalFields = null;
        target.transactionIdGroup = null;
        target.authCodeGroup = null;
        target.orderIdGroup = null;
        target.orderDescriptionGroup = null;
        target.transactionId = null;
        target.authCode = null;
        target.orderId = null;
        target.orderDescription = null;
        target.map = null;
        target.customerGroup = null;
        target.customerName = null;
        target.customerAddress = null;
        target.customerEmail = null;
        target.customerNumber = null;
        target.signatureDetails = null;
        target.signature = null;
        target.cashDiscountTitle = null;
        target.cashDiscountValue = null;
    }
}
