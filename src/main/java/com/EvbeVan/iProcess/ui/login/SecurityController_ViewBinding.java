/*
 * Looks up the password input and the number keyboard container in the inflated layout and assigns
 * them to SecurityController's fields, failing if either view is missing or of the wrong type.
 * unbind nulls both fields and the target, and the null check makes a second unbind do nothing.
 */
package com.EvbeVan.iProcess.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

public final class SecurityController_ViewBinding implements Unbinder {

    private SecurityController target;

    public SecurityController_ViewBinding(final SecurityController target, final View source) {
        this.target = target;

        target.passwordInput = Utils.findRequiredViewAsType(source, R.id.enter_password_input, "field 'passwordInput'", EditText.class);
        target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.passwordInput = null;
            target.numberKeyboardContainer = null;
        }
        target = null;
    }
}
