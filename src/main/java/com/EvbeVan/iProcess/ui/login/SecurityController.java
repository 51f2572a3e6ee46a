/*
 * Shows the PIN entry screen with a numeric keyboard container. The single password field is the
 * keyboard's only input and is also the field the base controller focuses and clicks after
 * creation. Its text changes feed PasswordViewModel, and each false proceed result shows an
 * incorrect-password dialog and clears the field. Back always finishes the activity instead of
 * popping this screen.
 */
package com.EvbeVan.iProcess.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.util.Collections;
import java.util.List;

@ScreenLayout(layout = R.layout.enter_password)
@ToolbarConfig(style = ToolbarStyle.HIDDEN)
public final class SecurityController extends KeyboardAwareController<PasswordViewModel> {

    @BindView(R.id.enter_password_input) public EditText passwordInput;
    @BindView(R.id.number_keyboard_container) public KeyboardContainer numberKeyboardContainer;

    @Override
    public EditText getPasswordInput() {
        return passwordInput;
    }

    @Override
    public List<EditText> getKeyboardInputs() {
        return Collections.singletonList(passwordInput);
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        return numberKeyboardContainer;
    }

    @Override
    public void initBinding(final AppComponent component) {
        component.injectSecurityController(this);
    }

    @Override
    protected void onViewCreated(final View view) {
        super.onViewCreated(view);

        // This runs after super, so the keyboard is already attached; bindPasswordInput replaces
        // any earlier input subscription in the view model.
        getViewModel().bindPasswordInput(com.jakewharton.rxbinding2.widget.RxTextView.textChanges(passwordInput));

        getViewDisposables().add(getViewModel().observeProceed()
                .subscribe(passwordsMatch -> {
                    // True results are ignored here; a match only clears the require-password flag
                    // inside the view model.
                    if (!passwordsMatch) {
                        //noinspection ConstantConditions
                        new com.google.android.material.dialog.MaterialAlertDialogBuilder(getActivity())
                                .setTitle(R.string.enter_password_incorrect_title)
                                .setMessage(R.string.enter_password_incorrect)
                                .setPositiveButton(R.string.action_ok, PasswordDismissListener.INSTANCE).show();
                        // Clearing the field emits an empty text, which the four-character filter
                        // drops, so it produces no further result.
                        requirePasswordInput().setText("");
                    }
                }));
    }

    @Override
    public boolean handleBack() {
        // Returns true even when no activity is attached, so back is always consumed. It also
        // skips KeyboardAwareController's keyboard-hiding back behaviour.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    public final EditText requirePasswordInput() {
        return this.passwordInput;
    }
}
