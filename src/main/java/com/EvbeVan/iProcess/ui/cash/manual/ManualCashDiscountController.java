/*
 * Screen where the user types a manual cash discount percentage on a number keyboard and saves it.
 * On attach, it loads the current percentage from the view model once and writes it into the
 * field, showing zero if that load fails. Choosing the toolbar option reads the field, hands the
 * value to the view model to update the sale data, and pops this screen. The bound field and
 * keyboard container are supplied to the keyboard-aware base class through getKeyboardInputs,
 * getKeyboardContainer and getPasswordInput.
 */
package com.EvbeVan.iProcess.ui.cash.manual;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@ToolbarConfig(title = R.string.manual_cash_discount_title, actionButton = ActionButton.SAVE, style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.CLOSE)
@ScreenLayout(layout = R.layout.manual_cash_discount)
public final class ManualCashDiscountController extends KeyboardAwareController<ManualCashDiscountViewModel> {

    /**
     * Set by ManualCashDiscountControllerInjector.
     */
    public Flowable<Account> discountSource;

    /**
     * Both bound views are null before binding and after unbind, and the getters throw if they are
     * read at those times.
     */
    @BindView(R.id.number_keyboard_container)
    public KeyboardContainer numberKeyboardContainer;

    @BindView(R.id.manual_cash_discount_field)
    public PercentageInputEditText percentageField;

    /**
     * Reads the typed percentage, applies it through the view model, then calls getRouter().popController(this). The
     * result is true whatever itemId is, so every option counts as handled.
     */
    @Override
    public boolean onOptionSelected(int itemId) {
        PercentageInputEditText percentageInputEditText = this.percentageField;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("percentageField");
        }
        BigDecimal percentage = percentageInputEditText.getPercentage();
        ManualCashDiscountViewModel viewModel = (ManualCashDiscountViewModel) getViewModel();
        // A null result from getPercentage throws here, before the sale data is touched or the
        // screen is popped.
        Intrinsics.checkExpressionValueIsNotNull(percentage, "percentage");
        viewModel.applyCashDiscount(percentage);
        // Popping comes after applying, so the screen closes only once the discount has been
        // handed to the view model.
        getRouter().popController(this);
        return true;
    }

    @Override
    public void initBinding(AppComponent component) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        // Lets the app component set discountSource.
        component.injectManualCashDiscountController(this);
    }

    /**
     * Gives the base class the percentage field as its password input.
     */
    @Override
    public EditText getPasswordInput() {
        PercentageInputEditText percentageInputEditText = this.percentageField;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("percentageField");
        }
        return percentageInputEditText;
    }

    @Override
    protected void onAttach(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onAttach(view);
        // getCashDiscountPercentage is a Single, so the field is filled once per attach and later
        // changes to the sale data do not refresh it. The error handler shows zero when the sale
        // data stream fails or completes without a value.
        getViewDisposables().addAll(((ManualCashDiscountViewModel) getViewModel()).getCashDiscountPercentage().subscribe(new Consumer<BigDecimal>() {

            @Override
            public final void accept(BigDecimal it) {
                getPercentageField().setPercentage(it);
            }
        }, new Consumer<Throwable>() {

            @Override
            public final void accept(Throwable exception) {
                getPercentageField().setPercentage(BigDecimal.ZERO);
            }
        }));
    }

    @Override
    public List<EditText> getKeyboardInputs() {
        PercentageInputEditText percentageInputEditText = this.percentageField;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("percentageField");
        }
        // A one-element list, because the percentage field is the only input the keyboard serves.
        return CollectionsKt.listOf(percentageInputEditText);
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer keyboardContainer = this.numberKeyboardContainer;
        if (keyboardContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("numberKeyboardContainer");
        }
        return keyboardContainer;
    }

    public final PercentageInputEditText getPercentageField() {
        PercentageInputEditText percentageInputEditText = this.percentageField;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("percentageField");
        }
        return percentageInputEditText;
    }
}
