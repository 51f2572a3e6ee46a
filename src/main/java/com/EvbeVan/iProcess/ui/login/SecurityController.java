package com.EvbeVan.iProcess.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.common.annotations.LayoutRes;
import com.EvbeVan.iProcess.common.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.util.Collections;
import java.util.List;

@LayoutRes(layout = R.layout.enter_password)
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

        getViewModel().bindPasswordInput(i.j.a.d.e_2.c(passwordInput));

        getViewDisposables().c(getViewModel().observeProceed()
                .Z(passwordsMatch -> {
                    if (!passwordsMatch) {
                        //noinspection ConstantConditions
                        new i.g.a.b.p.b_2(z())
                                .G(R.string.enter_password_incorrect_title)
                                .y(R.string.enter_password_incorrect)
                                .E(R.string.action_ok, PasswordDismissListener.INSTANCE).q();
                        requirePasswordInput().setText("");
                    }
                }));
    }

    @Override
    public boolean onBackPressed() {
        final Activity activity = z();
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    public final EditText requirePasswordInput() {
        return this.passwordInput;
    }
}
