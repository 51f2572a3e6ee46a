/*
 * Shows a help menu whose entries either open a text screen or send a navigation request. Each
 * gateway click handler looks up a title string and a body string from the activity and pushes a
 * SingleTextController onto the Conductor router with horizontal slide transitions.
 * tmsUpdateClicked instead emits a NavigationData for TMS_UPDATE on the navigator processor.
 * navigator is null until something assigns it, so it must be set before that handler runs.
 */
package com.EvbeVan.iProcess.ui.help;

import android.app.Activity;

import butterknife.OnClick;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.DefaultViewModel;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import com.bluelinelabs.conductor.RouterTransaction;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ToolbarConfig(title = R.string.help, navigationStyle = NavigationStyle.DRAWER, style = ToolbarStyle.NORMAL)
@ScreenLayout(layout = R.layout.help)
public final class HelpController extends BaseController<DefaultViewModel> {

    @Override
    public void initBinding(AppComponent component) {
        // Asks the dependency component to inject this controller; until something assigns
        // navigator, tmsUpdateClicked would throw a NullPointerException.
        component.injectHelpController(this);
    }

    /**
     * Public so that HelpControllerNavigatorSetter in this package can assign it; subscribers to
     * this processor act on the navigation requests.
     */
    public io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> navigator;

    @OnClick
    public final void gatewaySetupClick() {
        // getActivity is read again before each lookup. A null activity (controller not attached)
        // gives null strings, which are replaced by empty strings below, so the text screen still
        // opens, just blank.
        Activity activity = getActivity();
        String text = activity != null ? activity.getString(R.string.help_gateway_account_setup_text) : null;
        activity = getActivity();
        String title = activity != null ? activity.getString(R.string.help_gateway_account_setup_title) : null;
        // Same pattern as the four handlers below, which differ only in the resource ids passed.
        showText(text != null ? text : "", title != null ? title : "");
    }

    @OnClick
    public final void gatewaySaleProcessClick() {
        Activity activity = getActivity();
        String text = activity != null ? activity.getString(R.string.help_process_sale_text) : null;
        activity = getActivity();
        String title = activity != null ? activity.getString(R.string.help_process_sale_title) : null;
        showText(text != null ? text : "", title != null ? title : "");
    }

    @OnClick
    public final void gatewayRefundProcessClick() {
        Activity activity = getActivity();
        String text = activity != null ? activity.getString(R.string.help_process_refund_text) : null;
        activity = getActivity();
        String title = activity != null ? activity.getString(R.string.help_process_refund_title) : null;
        showText(text != null ? text : "", title != null ? title : "");
    }

    @OnClick
    public final void gatewayVoidProcessClick() {
        Activity activity = getActivity();
        String text = activity != null ? activity.getString(R.string.help_void_text) : null;
        activity = getActivity();
        String title = activity != null ? activity.getString(R.string.help_void_title) : null;
        showText(text != null ? text : "", title != null ? title : "");
    }

    @OnClick
    public final void gatewayHistoryClick() {
        Activity activity = getActivity();
        String text = activity != null ? activity.getString(R.string.help_history_text) : null;
        activity = getActivity();
        String title = activity != null ? activity.getString(R.string.help_history_title) : null;
        showText(text != null ? text : "", title != null ? title : "");
    }

    @OnClick
    public final void tmsUpdateClicked() {
        NavigationHub.NavigationData data = new NavigationHub.NavigationData(NavigationHub.Screen.TMS_UPDATE);
        // A PublishProcessor delivers only to current subscribers, so this request is dropped if
        // nothing is subscribed at that moment.
        navigator.onNext(data);
    }

    private void showText(String text, String title) {
        // Both push and pop use a horizontal change handler, so the text screen slides in and
        // slides back out along the same axis.
        getRouter().pushController(RouterTransaction.with(SingleTextController.Companion.invoke(text, title))
                .pushChangeHandler(new com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler())
                .popChangeHandler(new com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler()));
    }
}
