package com.EvbeVan.iProcess.ui.tip;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import com.github.gcacace.signaturepad.views.SignaturePad;

/**
 * Binds the views of the sale signature layout onto SaleSignatureController's fields. The quoted
 * field names only appear in error messages.
 */
public final class SaleSignatureController_ViewBinding implements Unbinder {
  private SaleSignatureController target;

  /**
   * Every binding runs in the constructor, so the source view must already contain every listed
   * id. findRequiredView fails on a missing id rather than leaving the field null.
   */
  public SaleSignatureController_ViewBinding(SaleSignatureController target, View source) {
    this.target = target;

    target.signaturePad = Utils.c(source, R.id.sale_sign_pad, "field 'signaturePad'", SignaturePad.class);
    // These views are bound without a class argument, so no cast to a specific widget happens
    // here.
    target.signPlaceholder = Utils.findRequiredView(source, R.id.sale_sign_placeholder, "field 'signPlaceholder'");
    target.action = Utils.c(source, R.id.sale_sign_action, "field 'action'", Button.class);
    target.tip15Button = Utils.findRequiredView(source, R.id.tip_15_percent, "field 'tip15Button'");
    target.tip18Button = Utils.findRequiredView(source, R.id.tip_18_percent, "field 'tip18Button'");
    target.tip20Button = Utils.findRequiredView(source, R.id.tip_20_percent, "field 'tip20Button'");
    target.tip15Value = Utils.c(source, R.id.tip_15_percent_value, "field 'tip15Value'", TextView.class);
    target.tip18Value = Utils.c(source, R.id.tip_18_percent_value, "field 'tip18Value'", TextView.class);
    target.tip20Value = Utils.c(source, R.id.tip_20_percent_value, "field 'tip20Value'", TextView.class);
    target.tipCustomButton = Utils.c(source, R.id.sale_tip_custom, "field 'tipCustomButton'", TextView.class);
    target.tipCustomInput = Utils.c(source, R.id.sale_tip_custom_input, "field 'tipCustomInput'", PriceInputEditText.class);
    target.tipCustomCancel = Utils.findRequiredView(source, R.id.sale_tip_custom_cancel, "field 'tipCustomCancel'");
    target.tipCustomSave = Utils.findRequiredView(source, R.id.sale_tip_custom_save, "field 'tipCustomSave'");
    target.signatureLayout = Utils.findRequiredView(source, R.id.layout_signature, "field 'signatureLayout'");
    target.numberKeyboardContainer = Utils.c(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
  }

}
