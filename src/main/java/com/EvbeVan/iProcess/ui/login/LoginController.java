/*
 * Drives the login screen. It binds the username, password and submit views, hands the entered
 * text to LoginViewModel.login when submit is clicked, and shows a short toast for each error
 * status the view model emits. Those statuses are observed on the main thread through a
 * subscription kept in the view disposables once the view is created. The help link pushes
 * HelpScreen with horizontal transitions both ways, and on a rooted device the inputs and the
 * submit button are disabled.
 */
package com.EvbeVan.iProcess.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.export.DeviceChecks;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

@ScreenLayout(layout = R.layout.login_main)
@ToolbarConfig(style = ToolbarStyle.HIDDEN, navigationStyle = NavigationStyle.NONE)
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
public final class LoginController extends BaseController<LoginViewModel> {

    @BindView(R.id.login_username) public EditText userName;
    @BindView(R.id.login_password) public EditText password;
    @BindView(R.id.login_submit) public View submit;

    @Override
    public void initBinding(final AppComponent component) {
        component.injectLoginController(this);
    }

    /**
     * The same HorizontalChangeHandler type is used for push and pop, so HelpScreen slides in and
     * slides back out.
     */
    @OnClick(R.id.login_help)
    public final void help() {
        getRouter().pushController(com.bluelinelabs.conductor.RouterTransaction.with(new HelpScreen())
                        .popChangeHandler(new com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler())
                        .pushChangeHandler(new com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler()));
    }

    @Override
    public void onViewCreated() {
        // On a rooted device all three controls are disabled, so the user can neither type
        // credentials nor press submit on this screen.
        if (DeviceChecks.isDeviceRooted()) {
            submit.setEnabled(false);
            userName.setEnabled(false);
            password.setEnabled(false);
        }
    }

    @OnClick(R.id.login_submit)
    public final void submit() {
        // getActivity is null when the controller is not attached. The code throws right away
        // rather than passing null as login's context.
        final Activity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        getViewModel().login(activity,
                userName.getText().toString(),
                password.getText().toString());
    }

    @Override
    protected void onViewCreated(final View view) {
        super.onViewCreated(view);

        // The subscription is kept with the view disposables. observeOn moves the toast work to
        // the main thread, because statuses may arrive from another thread.
        getViewDisposables().add(getViewModel().observeLoading()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::consumeLoadingStatus));
    }

    /**
     * Maps each status to a message: SERVER_ERROR shows the incorrect-credentials text and
     * CONNECTION_ERROR shows the no-connection text. The default branch returns before any Toast
     * is built.
     */
    private void consumeLoadingStatus(final LoginViewModel.LoadingStatus status) {
        int errorMessageRes;
        switch (status) {
            case SERVER_ERROR:
                errorMessageRes = R.string.login_incorrect_credentials;
                break;
            case CONNECTION_ERROR:
                errorMessageRes = R.string.login_no_connection;
                break;
            default:
                return;
        }
        Toast.makeText(getActivity(), errorMessageRes, Toast.LENGTH_SHORT).show();
    }
}
