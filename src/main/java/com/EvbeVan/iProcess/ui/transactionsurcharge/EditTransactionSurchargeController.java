/*
 * Screen where the user types a manual surcharge percentage on a numeric keyboard and saves it to
 * the current sale. On attach it reads the sale's stored manual surcharge once from
 * TransactionSurchargeViewModel and writes it into the PercentageInputEditText. The save action
 * passes the field's unrounded percentage to updateManualSurcharge and then pops this controller.
 * The two view fields are filled by the view binding, and every accessor throws if a field is read
 * while it is unbound.
 */
package com.EvbeVan.iProcess.ui.transactionsurcharge;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.DefaultConstructorMarker;

@ScreenLayout(layout = R.layout.edit_transaction_surcharge)
@ToolbarConfig(title = R.string.define_surcharge, style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.CLOSE, actionButton = ActionButton.SAVE)
public final class EditTransactionSurchargeController extends KeyboardAwareController<TransactionSurchargeViewModel> {
    /**
     * Built through the marker constructor with null, which only delegates to the private
     * constructor.
     */
    public static final Factory FACTORY = new Factory(null);

    @BindView(R.id.number_keyboard_container)
    public KeyboardContainer numberKeyboardContainer;

    @BindView(R.id.settings_surcharge_input)
    public PercentageInputEditText surchargePercentage;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker gVar) {
            this();
        }

        public final EditTransactionSurchargeController create() {
            return new EditTransactionSurchargeController();
        }
    }

    @Override
    public void initBinding(AppComponent appComponent) {
        Intrinsics.checkParameterIsNotNull(appComponent, "component");
        appComponent.injectEditTransactionSurchargeController(this);
    }

    /**
     * The option id is ignored, so any selected option saves the value and closes the screen.
     * Returning true marks the selection as handled.
     */
    @Override
    public boolean onOptionSelected(int i) {
        TransactionSurchargeViewModel transactionSurchargeViewModel = getViewModel();
        PercentageInputEditText percentageInputEditText = this.surchargePercentage;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surchargePercentage");
        }
        // Unrounded keeps the three decimal places the field holds. For example, a field at 2500
        // thousandths yields 2.500, and the view model does the rounding.
        BigDecimal unroundedPercentage = percentageInputEditText.getUnroundedPercentage();
        Intrinsics.checkExpressionValueIsNotNull(unroundedPercentage, "surchargePercentage.unroundedPercentage");
        transactionSurchargeViewModel.updateManualSurcharge(unroundedPercentage);
        // The pop happens after updateManualSurcharge has offered the new sale, so the sale
        // processor already holds the changed value once this screen is gone.
        getRouter().popController(this);
        return true;
    }

    /**
     * The single percentage field is the only input wired to the keyboard container.
     */
    @Override
    public List<EditText> getKeyboardInputs() {
        PercentageInputEditText percentageInputEditText = this.surchargePercentage;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surchargePercentage");
        }
        return CollectionsKt.listOf(percentageInputEditText);
    }

    /**
     * Returns the same surcharge field, so both keyboard hooks point at one view.
     */
    @Override
    public EditText getPasswordInput() {
        PercentageInputEditText percentageInputEditText = this.surchargePercentage;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surchargePercentage");
        }
        return percentageInputEditText;
    }

    /**
     * Reads the current sale's manual surcharge once, as a Single, and shows it in the field. Any
     * error from that read, including a null percentage rejected by map, resets the field to zero
     * instead.
     */
    private final Disposable bindSurchargeSubscription() {
        Disposable v = ((TransactionSurchargeViewModel) getViewModel()).observeSurchargePercentage().subscribe(new Consumer<BigDecimal>() {
            @Override
            public final void accept(BigDecimal decimal) {
                EditTransactionSurchargeController.this.getSurchargePercentage().setPercentage(decimal);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                EditTransactionSurchargeController.this.getSurchargePercentage().setPercentage(BigDecimal.ZERO);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(v, "viewModel\n        .getMa…O\n            }\n        )");
        return v;
    }

    @Override
    protected void onAttach(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onAttach(view);
        // Added to the view disposables so this subscription is released together with the other
        // view subscriptions.
        CompositeDisposableKt.plusAssign(getViewDisposables(), bindSurchargeSubscription());
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer keyboardContainer = this.numberKeyboardContainer;
        if (keyboardContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("numberKeyboardContainer");
        }
        return keyboardContainer;
    }

    /**
     * Used from the subscription callbacks. It throws instead of returning null when the binding
     * has been cleared.
     */
    public final PercentageInputEditText getSurchargePercentage() {
        PercentageInputEditText percentageInputEditText = this.surchargePercentage;
        if (percentageInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surchargePercentage");
        }
        return percentageInputEditText;
    }
}
