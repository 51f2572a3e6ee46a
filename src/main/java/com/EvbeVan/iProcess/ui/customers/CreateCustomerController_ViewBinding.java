/*
 * Binds the customer-creation form's thirteen view fields to views in the inflated layout, and
 * clears them again on teardown. The constructor resolves each id with a type-checked lookup. A
 * missing id, or a view of another class, therefore fails at bind time instead of on first use.
 * unbind detaches the target first and then nulls every field.
 */
package com.EvbeVan.iProcess.ui.customers;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.CreditCardInputText;
import com.EvbeVan.iProcess.widget.ExpiryDateInputText;
import com.EvbeVan.iProcess.widget.ValidatableInputText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

public final class CreateCustomerController_ViewBinding implements Unbinder {
  private CreateCustomerController target;

  public CreateCustomerController_ViewBinding(CreateCustomerController target, View source) {
    this.target = target;

    // The container is typed only as ViewGroup, so any layout class under this id passes the cast.
    target.merchantDefinedFieldsContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.container_merchant_defined_fields, "field 'merchantDefinedFieldsContainer'", ViewGroup.class);
    target.firstName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_first_name, "field 'firstName'", ValidatableInputText.class);
    target.lastName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_last_name, "field 'lastName'", ValidatableInputText.class);
    // Card number and expiry need their dedicated input classes; the lookup fails if the layout
    // declares any other view class under these ids.
    target.cardNumber = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_card_number, "field 'cardNumber'", CreditCardInputText.class);
    target.expiryDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_expiry_date, "field 'expiryDate'", ExpiryDateInputText.class);
    target.email = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_email, "field 'email'", ValidatableInputText.class);
    target.phone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_phone, "field 'phone'", ValidatableInputText.class);
    target.street = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_street, "field 'street'", ValidatableInputText.class);
    target.city = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_city, "field 'city'", ValidatableInputText.class);
    target.state = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_state, "field 'state'", ValidatableInputText.class);
    target.zip = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_zip, "field 'zip'", ValidatableInputText.class);
    target.country = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_customer_country, "field 'country'", ValidatableInputText.class);
    // Unlike the detail form, this form also binds the number keypad container, which uses the
    // same id as on the credit screen.
    target.numberKeyboardContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
  }

  @Override
  public void unbind() {
    CreateCustomerController target = this.target;
    // A second unbind is rejected with an exception rather than ignored, because the target has
    // already been released.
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
    target.numberKeyboardContainer = null;
  }
}
