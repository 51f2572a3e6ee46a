/*
 * Binds the passcode switch, the entry and confirmation fields and the number keyboard container
 * into a SettingsPasscodeController when constructed. Each lookup fails immediately if the layout
 * lacks the id or holds another type. unbind sets all four target fields back to null, so the
 * controller's getters throw afterwards. A second unbind throws IllegalStateException because the
 * first one clears the stored target.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingsPasscodeController_ViewBinding implements Unbinder {
  private SettingsPasscodeController target;

  public SettingsPasscodeController_ViewBinding(SettingsPasscodeController target, View source) {
    this.target = target;

    // The switch is bound as SwitchMaterial, matching the field type, so the layout must use that
    // class or a subclass of it.
    target.passSwitch = Utils.findRequiredViewAsType(source, R.id.settings_password_switch, "field 'passSwitch'", SwitchMaterial.class);
    target.passValue = Utils.findRequiredViewAsType(source, R.id.settings_password_enter, "field 'passValue'", EditText.class);
    target.passConfirm = Utils.findRequiredViewAsType(source, R.id.settings_password_confirm, "field 'passConfirm'", EditText.class);
    target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
  }

  @Override
  public void unbind() {
    SettingsPasscodeController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passSwitch = null;
    target.passValue = null;
    target.passConfirm = null;
    target.numberKeyboardContainer = null;
  }
}
