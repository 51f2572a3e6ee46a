/*
 * Binds the nickname EditText into a SettingsNickController when constructed, and sets it back to
 * null on unbind. After that, getNickInput throws until a new binding is made. A second unbind
 * throws IllegalStateException because the first one clears the stored target.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class SettingsNickController_ViewBinding implements Unbinder {
  private SettingsNickController target;

  public SettingsNickController_ViewBinding(SettingsNickController target, View source) {
    this.target = target;

    target.nickInput = Utils.findRequiredViewAsType(source, R.id.settings_nick_input, "field 'nickInput'", EditText.class);
  }

  @Override
  public void unbind() {
    SettingsNickController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickInput = null;
  }
}
