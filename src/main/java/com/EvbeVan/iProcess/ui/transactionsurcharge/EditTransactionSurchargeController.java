package com.EvbeVan.iProcess.ui.transactionsurcharge;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.core.annotations.LayoutRes;
import com.EvbeVan.iProcess.core.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.core.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.math.BigDecimal;
import java.util.List;

import kotlin.a0.k_2;
import kotlin.f0.d.j;

import l.a.c0.b_2;
import l.a.e0.g;

/**
 * Screen for entering a manual surcharge percentage. The toolbar save action hands the value to
 * TransactionSurchargeViewModel.
 */
@LayoutRes(layout = R.layout.edit_transaction_surcharge)
@ToolbarConfig(title = R.string.define_surcharge, style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.CLOSE, actionButton = ActionButton.SAVE)
public final class EditTransactionSurchargeController extends KeyboardAwareController<TransactionSurchargeViewModel> {
    public static final Factory FACTORY = new Factory(null);

    @BindView
    public KeyboardContainer numberKeyboardContainer;

    @BindView
    public PercentageInputEditText surchargePercentage;

    public static final class Factory {
        private Factory() {
        }

        /**
         * The argument is ignored; this constructor only delegates to the private one, and
         * create() returns a new controller on every call.
         */
        public Factory(kotlin.f0.d.g gVar) {
            this();
        }

        public final EditTransactionSurchargeController create() {
            return new EditTransactionSurchargeController();
        }
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        j.c(appComponent, "component");
        appComponent.injectEditTransactionSurchargeController(this);
    }

    /**
     * The item id is not checked, so every options item commits the value. The method always
     * returns true.
     */
    @Override
    public boolean onOptionsItemSelected(int i) {
        TransactionSurchargeViewModel transactionSurchargeViewModel = getViewModel();
        PercentageInputEditText percentageInputEditText = this.surchargePercentage;
        if (percentageInputEditText == null) {
            j.j("surchargePercentage");
        }
        // The unrounded value keeps three truncated places, e.g. 2500 thousandths gives 2.500. The
        // view model rounds it itself.
        BigDecimal unroundedPercentage = percentageInputEditText.getUnroundedPercentage();
        j.b(unroundedPercentage, "surchargePercentage.unroundedPercentage");
        transactionSurchargeViewModel.updateManualSurcharge(unroundedPercentage);
        O().J(this);
        return true;
    }

    @Override
    public List<EditText> getInputFields() {
        PercentageInputEditText percentageInputEditText = this.surchargePercentage;
        if (percentageInputEditText == null) {
            j.j("surchargePercentage");
        }
        // The percentage field is the only input returned for keyboard handling.
        return k_2.b(percentageInputEditText);
    }

    /**
     * The same percentage field is returned as the password input.
     */
    @Override
    public EditText getPasswordInput() {
        PercentageInputEditText percentageInputEditText = this.surchargePercentage;
        if (percentageInputEditText == null) {
            j.j("surchargePercentage");
        }
        return percentageInputEditText;
    }

    /**
     * Shows the stored manual surcharge percentage in the field. If the source fails, the field
     * shows zero rather than keeping stale text. The caller must keep the returned disposable.
     */
    private final b_2 bindSurchargeSubscription() {
        b_2 v = ((TransactionSurchargeViewModel) getViewModel()).observeSurchargePercentage().v(new g<BigDecimal>() {
            @Override
            public final void f(BigDecimal decimal) {
                EditTransactionSurchargeController.this.getSurchargePercentage().setPercentage(decimal);
            }
        }, new g<Throwable>() {
            @Override
            public final void f(Throwable e) {
                EditTransactionSurchargeController.this.getSurchargePercentage().setPercentage(BigDecimal.ZERO);
            }
        });
        j.b(v, "viewModel\n        .getMa…O\n            }\n        )");
        return v;
    }

    @Override
    protected void b0(View view) {
        j.c(view, "view");
        super.b0(view);
        // The subscription is tracked in getDisposables() instead of a field of its own.
        CompositeDisposableKt.plusAssign(getDisposables(), bindSurchargeSubscription());
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer keyboardContainer = this.numberKeyboardContainer;
        if (keyboardContainer == null) {
            j.j("numberKeyboardContainer");
        }
        return keyboardContainer;
    }

    public final PercentageInputEditText getSurchargePercentage() {
        PercentageInputEditText percentageInputEditText = this.surchargePercentage;
        if (percentageInputEditText == null) {
            j.j("surchargePercentage");
        }
        return percentageInputEditText;
    }
}
