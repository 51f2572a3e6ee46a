/*
 * Edits the cash discount on a settings screen with an in-app number keyboard. The field is filled
 * from the stored value when the view is created, and the save action writes the field back and
 * closes the screen. The keyboard base class gets its field and container through the overridden
 * getters, and each of them throws if the views are not yet bound.
 */
package com.EvbeVan.iProcess.ui.settings.cashdiscount;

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

import java.math.BigDecimal;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@ScreenLayout(layout = R.layout.settings_cash_discount)
@ToolbarConfig(title = R.string.settings_main_cash_discount, style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.BACK, actionButton = ActionButton.SAVE)
public final class SettingsCashDiscountController extends KeyboardAwareController<CashDiscountViewModel> {

    @BindView(R.id.settings_cash_discount_input)
    public PercentageInputEditText discountPercentageField;
    @BindView(R.id.number_keyboard_container)
    public KeyboardContainer numberKeyboardContainer;

    /**
     * Every selected option saves, since itemId is not checked; the value is stored before the
     * controller is popped, and returning true marks the action as handled.
     */
    @Override
    public boolean onOptionSelected(int itemId) {
        CashDiscountViewModel viewModel = getViewModel();
        PercentageInputEditText percentageInputEditText = this.discountPercentageField;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discountPercentageField");
        }
        BigDecimal percentage = percentageInputEditText.getPercentage();
        Intrinsics.checkExpressionValueIsNotNull(percentage, "discountPercentageField.percentage");
        viewModel.setDiscount(percentage);
        getRouter().popController(this);
        return true;
    }

    @Override
    public void initBinding(AppComponent appComponent) {
        Intrinsics.checkParameterIsNotNull(appComponent, "component");
        appComponent.injectSettingsCashDiscountController(this);
    }

    /**
     * Fills the field from storage each time the view is created, so edits that were never saved
     * are not shown again.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        PercentageInputEditText percentageInputEditText = this.discountPercentageField;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discountPercentageField");
        }
        percentageInputEditText.setPercentage(getViewModel().getDiscount());
    }

    /**
     * The same percentage field is returned here and as the only keyboard input.
     */
    @Override
    public EditText getPasswordInput() {
        PercentageInputEditText percentageInputEditText = this.discountPercentageField;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discountPercentageField");
        }
        return percentageInputEditText;
    }

    /**
     * A one-element list: the keyboard drives only the discount field.
     */
    @Override
    public List<EditText> getKeyboardInputs() {
        PercentageInputEditText percentageInputEditText = this.discountPercentageField;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discountPercentageField");
        }
        return CollectionsKt.listOf(percentageInputEditText);
    }

    /**
     * Container the keyboard base class uses for the number keyboard.
     */
    @Override
    public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer keyboardContainer = this.numberKeyboardContainer;
        if (keyboardContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("numberKeyboardContainer");
        }
        return keyboardContainer;
    }
}
