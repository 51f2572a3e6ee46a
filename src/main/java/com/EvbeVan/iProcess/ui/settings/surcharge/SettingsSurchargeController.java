package com.EvbeVan.iProcess.ui.settings.surcharge;

import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.util.Collections;
import java.util.List;

/**
 * Edits the stored surcharge: the percentage through the on-screen number keyboard and the label
 * through the system keyboard. The save action in the toolbar writes both and closes the screen.
 */
@ScreenLayout(layout = R.layout.settings_surcharge)
@ToolbarConfig(title = R.string.settings_surcharge, style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.BACK, actionButton = ActionButton.SAVE)
public final class SettingsSurchargeController extends KeyboardAwareController<SurchargePreferences> {

    @BindView(R.id.settings_surcharge_input)
    public PercentageInputEditText surchargePercentageField;
    @BindView(R.id.settings_surcharge_label_input)
    public EditText surchargeLabelField;
    @BindView(R.id.number_keyboard_container)
    public KeyboardContainer numberKeyboardContainer;

    @Override
    public void initBinding(AppComponent component) {
        component.injectSettingsSurchargeController(this);
    }

    /**
     * Fills both fields from the stored values once the view exists.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        surchargePercentageField.setPercentage(getViewModel().getPercentage());
        surchargeLabelField.setText(getViewModel().getLabel());
    }

    /**
     * The only options item is save; the unrounded value keeps what the field shows.
     */
    @Override
    public boolean onOptionSelected(int itemId) {
        getViewModel().setPercentage(surchargePercentageField.getUnroundedPercentage());
        getViewModel().setLabel(surchargeLabelField.getText().toString());
        getRouter().popController(this);
        return true;
    }

    @Override
    public EditText getPasswordInput() {
        return surchargePercentageField;
    }

    @Override
    public List<EditText> getKeyboardInputs() {
        return Collections.singletonList(surchargePercentageField);
    }

    /** The label takes text, so the number keyboard hides while it has focus. */
    @Override
    public List<EditText> getFocusableInputs() {
        return Collections.singletonList(surchargeLabelField);
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        return numberKeyboardContainer;
    }
}
