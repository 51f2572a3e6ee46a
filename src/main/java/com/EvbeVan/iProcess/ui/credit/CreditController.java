/*
 * Credit-entry screen. It binds the layout's price field, number keypad and charge view, and hands
 * them to its SaleScreen base through the overridden getters, along with a fixed CREDIT
 * transaction type and zero tax and surcharge percentages. Dependencies are injected through the
 * app component in initBinding. CreditController_ViewBinding fills and clears the view fields.
 */
package com.EvbeVan.iProcess.ui.credit;

import android.view.View;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.settings.SaleData.TransactionType;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.ui.SaleScreen;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.math.BigDecimal;

@ScreenLayout(layout = R.layout.credit)
@ToolbarConfig(
        title = R.string.new_credit,
        navigationStyle = NavigationStyle.DRAWER,
        actionButton = ActionButton.DEVICE_STATUS,
        style = ToolbarStyle.NORMAL
)
public final class CreditController extends SaleScreen<CreditPresenter> {
    /**
     * Static holder in the shape of a companion object; its factory builds a fresh controller on
     * every call.
     */
    public static final Companion Companion = new Companion();

    @BindView(R.id.price) public PriceInputEditText price;
    @BindView(R.id.number_keyboard_container) public KeyboardContainer numberKeyboardContainer;
    @BindView(R.id.credit_charge) public View charge;

    @Override
    public void initBinding(AppComponent component) {
        component.injectCreditController(this);
    }

    @Override public PriceInputEditText getPriceInput2() {
        return price;
    }

    @Override public KeyboardContainer getKeyboardContainer() {
        return numberKeyboardContainer;
    }

    @Override public View getConfirmButton() {
        return charge;
    }

    @Override public TransactionType getSaleType() {
        return TransactionType.CREDIT;
    }

    /**
     * Always zero for this screen, whatever any settings hold.
     */
    @Override public BigDecimal getTaxPercent() {
        return BigDecimal.ZERO;
    }

    /**
     * Surcharge is likewise fixed at zero.
     */
    @Override public BigDecimal getSurchargePercent() {
        return BigDecimal.ZERO;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The argument is never read; each call returns a new controller with no state carried
         * over.
         */
        public static CreditController newInstance(Object ignored) {
            return new CreditController();
        }
    }
}
