/*
 * Wires LoginController's views from an inflated layout. The username and password fields are
 * looked up as EditText, the submit view is stored and routes clicks to submit(), and the help
 * view routes clicks to help(). Both click handlers use DebouncingOnClickListener, so rapid repeat
 * taps are collapsed. unbind drops the target and both listeners, so it needs the constructor to
 * have completed.
 */
package com.EvbeVan.iProcess.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class LoginController_ViewBinding implements Unbinder {

    private LoginController target;
    private View submitView;
    private View helpView;

    public LoginController_ViewBinding(final LoginController target, final View source) {
        this.target = target;

        target.userName = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'userName'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'password'", EditText.class);
        // The description strings only feed the error raised when a required view is missing from
        // the layout.
        submitView = Utils.findRequiredView(source, R.id.login_submit, "field 'submit' and method 'submit'");
        target.submit = submitView;
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.submit();
            }
        });
        helpView = Utils.findRequiredView(source, R.id.login_help, "method 'help'");
        helpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.help();
            }
        });
    }

    @Override
    public void unbind() {
        // The controller's bound view fields are left as they are; only the back reference and the
        // two click listeners are cleared.
        target = null;
        submitView.setOnClickListener(null);
        helpView.setOnClickListener(null);
    }
}
