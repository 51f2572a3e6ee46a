package com.EvbeVan.iProcess.ui.settings.signature;

import android.view.View;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.presentation.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.presentation.annotations.LayoutRes;
import com.EvbeVan.iProcess.presentation.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.google.android.material.switchmaterial.SwitchMaterial;

import i.j.a.d.d;

import l.a.e0.g;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@LayoutRes(layout = R.layout.settings_signature)
@ToolbarConfig(navigationStyle = NavigationStyle.BACK, style = ToolbarStyle.NORMAL,
        title = R.string.settings_signature)
public final class SettingsSignatureController extends BaseController<SignaturePresenter> {

    @BindView(R.id.settings_signature_switch) public SwitchMaterial signatureSwitch;

    @Override
    public void initBinding(AppComponent component) {
        component.injectSettingsSignatureController(this);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        // Runs before the subscription, so the switch shows the stored value when listening
        // starts. Each later toggle writes straight back to the preference.
        signatureSwitch.setChecked(getViewModel().isSignatureEnabled());

        // Registered with the view's disposables, like the listeners on the sale page screen.
        getViewDisposables().d(d.a(signatureSwitch)
                .O(new g<Boolean>() {
                    @Override
                    public final void f(Boolean isChecked) {
                        getViewModel().setSignatureEnabled(isChecked);
                    }
                }));
    }
}
