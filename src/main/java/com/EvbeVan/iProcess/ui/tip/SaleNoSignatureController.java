/*
 * Tip-selection screen for a sale without signature capture: it binds the layout's tip,
 * custom-amount and action views and hands them to AbstractTipScreen through the overridden
 * getters, treating the action as already confirmed. After the view is created it subscribes to
 * the account stream, switches to the view model's sale data for each account, keeps only
 * non-SALE/non-AUTH data and tints the action button with the secondary color on the main thread.
 * actualAccount must be non-null by onViewCreated or it throws. While the numeric keyboard is
 * shown the total row is hidden.
 */
package com.EvbeVan.iProcess.ui.tip;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

/**
 * Selects the sale_no_sign layout, a normal toolbar with back navigation and the ATTACH_HIDE
 * keyboard policy.
 */
@ScreenLayout(layout = R.layout.sale_no_sign)
@ToolbarConfig(
        style = ToolbarStyle.NORMAL,
        navigationStyle = NavigationStyle.BACK)
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
public final class SaleNoSignatureController extends AbstractTipScreen<CashTipControllerImpl> {

    /**
     * These public fields are assigned by SaleNoSignatureController_ViewBinding and are null
     * before binding and after unbind, which is why every getter below checks them and throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.sale_no_sign_value)
    public TextView totalValue;

    @BindView(R.id.sale_no_sign_action)
    public Button action;

    /**
     * Non-null accessor that the tint consumer uses to reach the button from inside the anonymous
     * class.
     */
    public final Button getAction()
    {
        Button button = this.action;
        if (button == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("action");
        }
        return button;
    }

    @BindView(R.id.tip_15_percent)
    public View tip15Button;

    @BindView(R.id.tip_18_percent)
    public View tip18Button;

    @BindView(R.id.tip_20_percent)
    public View tip20Button;

    @BindView(R.id.tip_15_percent_value)
    public TextView tip15Value;

    @BindView(R.id.tip_18_percent_value)
    public TextView tip18Value;

    @BindView(R.id.tip_20_percent_value)
    public TextView tip20Value;

    @BindView(R.id.sale_tip_custom)
    public TextView tipCustomButton;

    @BindView(R.id.sale_tip_custom_input)
    public PriceInputEditText tipCustomInput;

    @BindView(R.id.sale_tip_custom_cancel)
    public View tipCustomCancel;

    @BindView(R.id.sale_tip_custom_save)
    public View tipCustomSave;

    @BindView(R.id.layout_total_amount)
    public View totalAmountLayout;

    @BindView(R.id.number_keyboard_container)
    public KeyboardContainer numberKeyboardContainer;

    /**
     * Account stream read once in onViewCreated; a null value throws there before any subscription
     * is made.
     */
    public io.reactivex.Flowable<Account> actualAccount;

    @Override
    protected void onViewCreated(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view);
        // The subscription is collected into the composite returned by getViewDisposables so it
        // can be disposed together with that group.
        io.reactivex.disposables.CompositeDisposable disposables = getViewDisposables();
        // One slot, because this screen has a single stream; SaleSignatureController uses four.
        io.reactivex.disposables.Disposable[] subscriptions = new io.reactivex.disposables.Disposable[1];
        io.reactivex.Flowable<Account> accounts = this.actualAccount;
        if (accounts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actualAccount");
        }
        // Tints the action button whenever the account changes and the sale is neither a sale nor an auth
        subscriptions[0] = accounts.map(NoSignatureAccountIdMapper.INSTANCE).flatMap(new io.reactivex.functions.Function() {
            // Each account emission subscribes to the view model's observeSaleData; the integer
            // itself is only null-checked.
            public final io.reactivex.Flowable apply(Integer integer) {
                Intrinsics.checkParameterIsNotNull(integer, "it");
                return ((CashTipControllerImpl) SaleNoSignatureController.this.getViewModel()).observeSaleData();
            }

            @Override
            public Object apply(Object o) {
                // Raw bridge that RxJava calls; it casts to Integer, matching the mapper's boxed
                // int output.
                return apply((Integer) o);
            }
        }).filter(NoSignatureNonSaleAuthFilter.INSTANCE).map(new io.reactivex.functions.Function() {
            // Every SaleData that passes the filter maps to the same color whatever its content,
            // so the tint only depends on such an item arriving.
            public final int toSecondaryColor(SaleData saleData) {
                Intrinsics.checkParameterIsNotNull(saleData, "it");
                Resources resources = SaleNoSignatureController.this.getResources();
                // A null Resources throws NullPointerException inside the stream and ends it with
                // an error.
                if (resources == null) {
                    Intrinsics.throwNpe();
                }
                // A null theme resolves the color from the resource alone, without theme
                // attributes.
                return androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.secondary, null);
            }

            @Override
            public Object apply(Object o) {
                return toSecondaryColor((SaleData) o);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Integer>() {
            // Runs on the main thread because of the observeOn just above, which is required since
            // it touches the view.
            @Override
            public final void accept(Integer num) {
                Button action = SaleNoSignatureController.this.getAction();
                Intrinsics.checkExpressionValueIsNotNull(num, "it");
                // ColorStateList.valueOf gives the same tint for every button state, pressed and
                // disabled included.
                ViewCompat.setBackgroundTintList(action, ColorStateList.valueOf(num.intValue()));
            }
        });
        // All slots are registered in a single call.
        disposables.addAll(subscriptions);
    }

    @Override
    public void initBinding(AppComponent component) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        // Delegates to the component's injection method dedicated to this controller type.
        component.injectSaleNoSignatureController(this);
    }

    /**
     * Gives the base screen the bound keyboard container; throws if called before binding.
     */
    @Override
    public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer keyboardContainer = this.numberKeyboardContainer;
        if (keyboardContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("numberKeyboardContainer");
        }
        return keyboardContainer;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean shown) {
        super.onKeyboardVisibilityChanged(shown);
        View view = this.totalAmountLayout;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("totalAmountLayout");
        }
        // 8 is View.GONE and 0 is View.VISIBLE: the total row leaves the layout while the keyboard
        // is shown and returns when it hides.
        view.setVisibility(shown ? 8 : 0);
    }

    /**
     * The base screen's tip one, two and three slots are the 15, 18 and 20 percent buttons, in
     * that order.
     */
    @Override
    public View getTipOneView() {
        View view = this.tip15Button;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tip15Button");
        }
        return view;
    }

    /**
     * The 15 percent value label fills the subtotal slot.
     */
    @Override
    public TextView getSubtotalView() {
        TextView textView = this.tip15Value;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tip15Value");
        }
        return textView;
    }

    @Override
    public View getTipTwoView() {
        View view = this.tip18Button;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tip18Button");
        }
        return view;
    }

    /**
     * The 18 percent value label fills the tip-amount slot.
     */
    @Override
    public TextView getTipAmountView() {
        TextView textView = this.tip18Value;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tip18Value");
        }
        return textView;
    }

    @Override
    public View getTipThreeView() {
        View view = this.tip20Button;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tip20Button");
        }
        return view;
    }

    /**
     * The 20 percent value label fills the total slot.
     */
    @Override
    public TextView getTotalView() {
        TextView textView = this.tip20Value;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tip20Value");
        }
        return textView;
    }

    /**
     * Same view as getAction, handed to the base screen as its approve button.
     */
    @Override
    public Button getApproveButton() {
        Button button = this.action;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("action");
        }
        return button;
    }

    @Override
    public Single<Boolean> getActionButtonClicks() {
        // An already-completed Single of true: there is no signature to capture on this screen
        // before the action proceeds.
        Single result = Single.just(Boolean.TRUE);
        Intrinsics.checkExpressionValueIsNotNull(result, "Single.just(true)");
        return result;
    }

    @Override
    public TextView getCustomTipView() {
        TextView textView = this.tipCustomButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipCustomButton");
        }
        return textView;
    }

    @Override
    public PriceInputEditText getCustomAmountInput() {
        PriceInputEditText priceInputEditText = this.tipCustomInput;
        if (priceInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipCustomInput");
        }
        return priceInputEditText;
    }

    /**
     * The custom-tip cancel view fills the no-tip slot.
     */
    @Override
    public View getNoTipView() {
        View view = this.tipCustomCancel;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipCustomCancel");
        }
        return view;
    }

    /**
     * The custom-tip save view confirms a typed custom amount.
     */
    @Override
    public View getCustomTipConfirmView() {
        View view = this.tipCustomSave;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipCustomSave");
        }
        return view;
    }

    @Override
    public void showTotalWithoutTip(String displayableTotalWithoutTip) {
        Intrinsics.checkParameterIsNotNull(displayableTotalWithoutTip, "displayableTotalWithoutTip");
        TextView textView = this.totalValue;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("totalValue");
        }
        // Writes the pre-tip total into the header label; the parameter was null-checked above.
        textView.setText(displayableTotalWithoutTip);
    }
}
