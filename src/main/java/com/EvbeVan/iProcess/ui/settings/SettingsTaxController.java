/*
 * Settings screen for a tax rate, showing a PercentageInputEditText that is fed by an on-screen
 * number keyboard. On view creation it loads the stored integer preference through
 * NumberKt.fromPermille. Pressing the toolbar action converts the typed percentage back with
 * BigDecimalKt.inPercentageMinorUnit, stores it and pops the screen. The preference arrives
 * through initBinding, and the two views come from the ButterKnife binding.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.DefaultViewModel;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.extensions.NumberKt;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.util.List;

@ScreenLayout(layout = R.layout.settings_tax)
@ToolbarConfig(
        actionButton = ActionButton.SAVE,
        navigationStyle = NavigationStyle.BACK,
        style = ToolbarStyle.NORMAL,
        title = R.string.define_tax_rate)
public final class SettingsTaxController extends KeyboardAwareController<DefaultViewModel> {

    /**
     * Stored tax rate as an Integer, read in onViewCreated and overwritten on save; it is null
     * until initBinding runs.
     */
    public com.f2prateek.rx.preferences2.Preference<Integer> taxPercentagePreference;

    public io.reactivex.Flowable<Account> settingsStream;

    @BindView(R.id.settings_tax_input) public PercentageInputEditText taxValue;

    @BindView(R.id.number_keyboard_container) public KeyboardContainer numberKeyboardContainer;

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // The base setup runs first, then the stored integer is converted so the field shows it as
        // a percentage.
        taxValue.setPercentage(NumberKt.fromPermille(taxPercentagePreference.get()));
    }

    @Override
    public void initBinding(AppComponent component) {
        component.injectSettingsTaxController(this);
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        return numberKeyboardContainer;
    }

    @Override
    public List<EditText> getKeyboardInputs() {
        // taxValue is the only input routed to the keyboard container.
        return kotlin.collections.CollectionsKt.listOf(taxValue);
    }

    @Override
    public EditText getPasswordInput() {
        // The same tax field is handed out as the password input for the keyboard handling.
        return taxValue;
    }

    @Override
    public boolean onOptionSelected(int actionButtonId) {
        // Every action button id takes this path: the unrounded percentage is converted and saved
        // before the screen pops, and returning true marks the selection as handled.
        taxPercentagePreference.set(BigDecimalKt.inPercentageMinorUnit(taxValue.getUnroundedPercentage()));
        getRouter().popController(this);
        return true;
    }
}
