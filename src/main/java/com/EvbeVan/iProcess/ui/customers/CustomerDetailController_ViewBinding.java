/*
 * Binds the customer-detail form's thirteen view fields to views in the inflated layout, and
 * clears them in unbind. Each lookup checks that the id exists and, for typed fields, that the
 * view has the expected class, so layout mismatches fail during binding. unbind releases the
 * target before nulling the fields, and throws if it runs twice.
 */
package com.EvbeVan.iProcess.ui.customers;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.CreditCardInputText;
import com.EvbeVan.iProcess.widget.ExpiryDateInputText;
import com.EvbeVan.iProcess.widget.ValidatableInputText;

public final class CustomerDetailController_ViewBinding implements Unbinder {
  private CustomerDetailController target;

  public CustomerDetailController_ViewBinding(CustomerDetailController target, View source) {
    this.target = target;

    // The merchant-defined fields container shares its id with the creation form, while every form
    // field here uses a detail-specific id.
    target.merchantDefinedFieldsContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.container_merchant_defined_fields, "field 'merchantDefinedFieldsContainer'", ViewGroup.class);
    target.firstName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_first_name, "field 'firstName'", ValidatableInputText.class);
    target.lastName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_last_name, "field 'lastName'", ValidatableInputText.class);
    target.cardNumber = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_card_number, "field 'cardNumber'", CreditCardInputText.class);
    target.expiryDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_expiry_date, "field 'expiryDate'", ExpiryDateInputText.class);
    target.email = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_email, "field 'email'", ValidatableInputText.class);
    target.phone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_phone, "field 'phone'", ValidatableInputText.class);
    target.street = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_street, "field 'street'", ValidatableInputText.class);
    target.city = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_city, "field 'city'", ValidatableInputText.class);
    target.state = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_state, "field 'state'", ValidatableInputText.class);
    target.zip = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_zip, "field 'zip'", ValidatableInputText.class);
    target.country = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.customer_detail_country, "field 'country'", ValidatableInputText.class);
    // The delete control is bound as a plain View with no type check. It is the only field here
    // that the creation form lacks; that form has the keypad container instead.
    target.deleteView = butterknife.internal.Utils.findRequiredView(source, R.id.customer_detail_delete, "field 'deleteView'");
  }

  @Override
  public void unbind() {
    CustomerDetailController target = this.target;
    // Running unbind again after the target was cleared throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchantDefinedFieldsContainer = null;
    target.firstName = null;
    target.lastName = null;
    target.cardNumber = null;
    target.expiryDate = null;
    target.email = null;
    target.phone = null;
    target.street = null;
    target.city = null;
    target.state = null;
    target.zip = null;
    target.country = null;
    target.deleteView = null;
  }
}
