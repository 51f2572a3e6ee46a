/*
 * Binds the views of a signature-and-tip screen to the fields of a SaleSignatureController and
 * clears them again. The constructor looks up each view by resource id inside the source view and
 * casts it where the field is typed. unbind nulls the same fields so the controller stops holding
 * the views. The constructor must run first, and each binding can be unbound only once.
 */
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

public final class SaleSignatureController_ViewBinding implements Unbinder {
  private SaleSignatureController target;

  /**
   * Every lookup is required: a missing id, or a view of the wrong type, makes the Utils call
   * throw with the field name in its message. The layout must therefore contain all fifteen ids.
   */
  public SaleSignatureController_ViewBinding(SaleSignatureController target, View source) {
    this.target = target;

    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.sale_sign_pad, "field 'signaturePad'", SignaturePad.class);
    target.signPlaceholder = Utils.findRequiredView(source, R.id.sale_sign_placeholder, "field 'signPlaceholder'");
    target.action = Utils.findRequiredViewAsType(source, R.id.sale_sign_action, "field 'action'", Button.class);
    // The three preset tip buttons are bound as plain View. Their value labels are bound as
    // TextView, so only the labels are typed for text.
    target.tip15Button = Utils.findRequiredView(source, R.id.tip_15_percent, "field 'tip15Button'");
    target.tip18Button = Utils.findRequiredView(source, R.id.tip_18_percent, "field 'tip18Button'");
    target.tip20Button = Utils.findRequiredView(source, R.id.tip_20_percent, "field 'tip20Button'");
    target.tip15Value = Utils.findRequiredViewAsType(source, R.id.tip_15_percent_value, "field 'tip15Value'", TextView.class);
    target.tip18Value = Utils.findRequiredViewAsType(source, R.id.tip_18_percent_value, "field 'tip18Value'", TextView.class);
    target.tip20Value = Utils.findRequiredViewAsType(source, R.id.tip_20_percent_value, "field 'tip20Value'", TextView.class);
    target.tipCustomButton = Utils.findRequiredViewAsType(source, R.id.sale_tip_custom, "field 'tipCustomButton'", TextView.class);
    target.tipCustomInput = Utils.findRequiredViewAsType(source, R.id.sale_tip_custom_input, "field 'tipCustomInput'", PriceInputEditText.class);
    target.tipCustomCancel = Utils.findRequiredView(source, R.id.sale_tip_custom_cancel, "field 'tipCustomCancel'");
    target.tipCustomSave = Utils.findRequiredView(source, R.id.sale_tip_custom_save, "field 'tipCustomSave'");
    target.signatureLayout = Utils.findRequiredView(source, R.id.layout_signature, "field 'signatureLayout'");
    target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
  }

  @Override
  public void unbind() {
    SaleSignatureController target = this.target;
    // Unbinding a second time fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then clears each field the constructor set. This
    // list must match the constructor's.
    this.target = null;
    target.signaturePad = null;
    target.signPlaceholder = null;
    target.action = null;
    target.tip15Button = null;
    target.tip18Button = null;
    target.tip20Button = null;
    target.tip15Value = null;
    target.tip18Value = null;
    target.tip20Value = null;
    target.tipCustomButton = null;
    target.tipCustomInput = null;
    target.tipCustomCancel = null;
    target.tipCustomSave = null;
    target.signatureLayout = null;
    target.numberKeyboardContainer = null;
  }
}
