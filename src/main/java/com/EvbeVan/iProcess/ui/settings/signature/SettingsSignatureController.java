/*
 * Shows a switch for turning signatures on or off, backed by the presenter's boolean preference.
 * On attach, the switch is first set from isSignatureEnabled. After that, each checked change is
 * forwarded to setSignatureEnabled. The subscription is held in the view disposables, so it ends
 * when they are cleared.
 */
package com.EvbeVan.iProcess.ui.settings.signature;

import android.view.View;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.google.android.material.switchmaterial.SwitchMaterial;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import io.reactivex.functions.Consumer;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.settings_signature)
@ToolbarConfig(navigationStyle = NavigationStyle.BACK, style = ToolbarStyle.NORMAL,
        title = R.string.settings_signature)
public final class SettingsSignatureController extends BaseController<SignaturePresenter> {

    /**
     * Filled by SettingsSignatureController_ViewBinding and nulled again on unbind.
     */
    @BindView(R.id.settings_signature_switch) public SwitchMaterial signatureSwitch;

    @Override
    public void initBinding(AppComponent component) {
        component.injectSettingsSignatureController(this);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);

        // Set before subscribing because checkedChanges emits the current state on subscribe, so
        // the first emission writes back the value just read rather than the layout default.
        signatureSwitch.setChecked(getViewModel().isSignatureEnabled());

        getViewDisposables().addAll(RxCompoundButton.checkedChanges(signatureSwitch)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean isChecked) {
                        getViewModel().setSignatureEnabled(isChecked);
                    }
                }));
    }
}
