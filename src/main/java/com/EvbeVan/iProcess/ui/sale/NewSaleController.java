/*
 * Defines the new-sale screen by filling in what SaleScreen asks for: its keyboard container,
 * price input and confirm button, plus the sale type and surcharge and tax rates, which it reads
 * from the injected SalePreferences view model. Class annotations choose the layout and a normal
 * toolbar with drawer navigation and a device-status action. NewSaleController_ViewBinding fills
 * the view fields, and initBinding injects dependencies. Each view getter throws if its field has
 * not been bound yet.
 */
package com.EvbeVan.iProcess.ui.sale;

import android.widget.Button;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.settings.SaleData.TransactionType;
import com.EvbeVan.iProcess.ui.SaleScreen;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@ScreenLayout(layout = R.layout.sale)
@ToolbarConfig(
        title = R.string.new_sale,
        actionButton = ActionButton.DEVICE_STATUS,
        style = ToolbarStyle.NORMAL,
        navigationStyle = NavigationStyle.DRAWER
)
public final class NewSaleController extends SaleScreen<SalePreferences> {

    /**
     * Shared factory instance. Its create ignores its argument and builds a new controller on each
     * call.
     */
    public static final Factory FACTORY = new Factory(null);

    @BindView(R.id.price)
    public PriceInputEditText price;
    @BindView(R.id.number_keyboard_container)
    public KeyboardContainer numberKeyboardContainer;
    @BindView(R.id.new_sale_charge)
    public Button charge;

    public static final class Factory {

        private Factory() {
        }

        /**
         * The marker argument is unused and only picks this overload. FACTORY passes null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final NewSaleController create(Object obj) {
            return new NewSaleController();
        }
    }

    @Override
    public void initBinding(AppComponent appComponent) {
        Intrinsics.checkParameterIsNotNull(appComponent, "component");
        // Injection goes through the app component. The preceding check throws on a null component
        // before anything is injected.
        appComponent.injectNewSaleController(this);
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer keyboardContainer = this.numberKeyboardContainer;
        if (keyboardContainer == null) {
            // Throws instead of returning null when no view is bound, either before the view
            // binding ran or after unbind cleared the field.
            Intrinsics.throwUninitializedPropertyAccessException("numberKeyboardContainer");
        }
        return keyboardContainer;
    }

    @Override
    public PriceInputEditText getPriceInput2() {
        PriceInputEditText priceInputEditText = this.price;
        if (priceInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
        }
        return priceInputEditText;
    }

    @Override
    public TransactionType getSaleType() {
        // Reads the preference on every call, so a changed setting applies without rebuilding the
        // screen. The auth-only flag maps to AUTH and otherwise to SALE.
        return getViewModel().getDefaultTransactionType();
    }

    @Override
    public BigDecimal getSurchargePercent() {
        // Both rates are converted from stored integers by SalePreferences through fromPermille.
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
            Intrinsics.throwUninitializedPropertyAccessException("charge");
        }
        return button;
    }
}
