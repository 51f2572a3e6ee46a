package com.EvbeVan.iProcess.ui.sale;

import android.widget.Button;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.core.annotations.LayoutRes;
import com.EvbeVan.iProcess.core.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.model.SaleData.TransactionType;
import com.EvbeVan.iProcess.ui.SaleScreen;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.math.BigDecimal;

import kotlin.f0.d.j;

/**
 * Sale entry screen. It supplies its views and the SalePreferences values to SaleScreen only
 * through the overridden getters below.
 */
@LayoutRes(layout = R.layout.sale)
@ToolbarConfig(
        title = R.string.new_sale,
        actionButton = ActionButton.DEVICE_STATUS,
        style = ToolbarStyle.NORMAL,
        navigationStyle = NavigationStyle.DRAWER
)
public final class NewSaleController extends SaleScreen<SalePreferences> {

    /**
     * Built with a null marker, which the Factory constructor ignores.
     */
    public static final Factory FACTORY = new Factory(null);

    @BindView
    public PriceInputEditText price;
    @BindView
    public KeyboardContainer numberKeyboardContainer;
    @BindView
    public Button charge;

    public static final class Factory {

        private Factory() {
        }

        public Factory(kotlin.f0.d.g marker) {
            this();
        }

        /**
         * obj is ignored, and every call returns a new controller.
         */
        public final NewSaleController create(Object obj) {
            return new NewSaleController();
        }
    }

    @Override
    public void initBinding(AppComponent appComponent) {
        j.c(appComponent, "component");
        appComponent.injectNewSaleController(this);
    }

    /**
     * These views are null until NewSaleController_ViewBinding has run and again after unbind, so
     * call the getters only while the view is bound.
     */
    @Override
    public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer keyboardContainer = this.numberKeyboardContainer;
        if (keyboardContainer == null) {
            j.j("numberKeyboardContainer");
        }
        return keyboardContainer;
    }

    @Override
    public PriceInputEditText getPriceInput2() {
        PriceInputEditText priceInputEditText = this.price;
        if (priceInputEditText == null) {
            j.j("price");
        }
        return priceInputEditText;
    }

    /**
     * AUTH when the auth-only preference is on, otherwise SALE. The preference is read again on
     * each call.
     */
    @Override
    public TransactionType getSaleType() {
        return getViewModel().getDefaultTransactionType();
    }

    /**
     * Both percentages come from integer preferences converted by fromPermille in SalePreferences.
     */
    @Override
    public BigDecimal getSurchargePercent() {
        return getViewModel().getSurchargePercentage();
    }

    @Override
    public BigDecimal getTaxPercent() {
        return getViewModel().getTaxPercentage();
    }

    @Override
    public Button getConfirmButton() {
        Button button = this.charge;
        if (button == null) {
            j.j("charge");
        }
        return button;
    }
}
