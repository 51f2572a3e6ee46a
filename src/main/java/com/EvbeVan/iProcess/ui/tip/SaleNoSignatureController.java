package com.EvbeVan.iProcess.ui.tip;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.core.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.core.annotations.LayoutRes;
import com.EvbeVan.iProcess.core.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.model.SaleData;
import com.EvbeVan.iProcess.model.accounts.storage.Account;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import f.g.k.s;

import kotlin.f0.d.j;

import l.a.v;

/**
 * Tip screen for a sale taken without a signature. Approval needs no input beyond the tip, and the
 * total before tip has its own field.
 */
@LayoutRes(layout = R.layout.sale_no_sign)
@ToolbarConfig(
        style = ToolbarStyle.NORMAL,
        navigationStyle = NavigationStyle.BACK)
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
public final class SaleNoSignatureController extends AbstractTipScreen<CashTipControllerImpl> {

    @BindView
    public TextView totalValue;

    @BindView
    public Button action;

    public final Button getAction()
    {
        Button button = this.action;
        if (button == null)
        {
            j.j("action");
        }
        return button;
    }

    @BindView
    public View tip15Button;

    @BindView
    public View tip18Button;

    @BindView
    public View tip20Button;

    @BindView
    public TextView tip15Value;

    @BindView
    public TextView tip18Value;

    @BindView
    public TextView tip20Value;

    @BindView
    public TextView tipCustomButton;

    @BindView
    public PriceInputEditText tipCustomInput;

    @BindView
    public View tipCustomCancel;

    @BindView
    public View tipCustomSave;

    @BindView
    public View totalAmountLayout;

    @BindView
    public KeyboardContainer numberKeyboardContainer;

    /**
     * Read in onViewCreated, so it has to be set before the view is created.
     */
    public l.a.h<Account> actualAccount;

    @Override
    protected void onViewCreated(View view) {
        j.c(view, "view");
        super.onViewCreated(view);
        l.a.c0.a disposables = getDisposables();
        // One slot for each stream handed to the disposables below. If another stream is added,
        // grow the array and fill the new index.
        l.a.c0.b_2[] subscriptions = new l.a.c0.b_2[1];
        l.a.h<Account> accounts = this.actualAccount;
        if (accounts == null) {
            j.j("actualAccount");
        }
        // Tints the action button whenever the account changes and the sale is neither a sale nor an auth
        subscriptions[0] = accounts.M(NoSignatureAccountIdMapper.INSTANCE).F(new l.a.e0.j() {
            // The account color coming in is ignored. Each account emission only starts
            // observation of the sale data again.
            public final l.a.h apply(Integer integer) {
                j.c(integer, "it");
                return ((CashTipControllerImpl) SaleNoSignatureController.this.getPresenter()).observeSaleData();
            }

            @Override
            public Object apply(Object o) {
                return apply((Integer) o);
            }
        }).D(NoSignatureNonSaleAuthFilter.INSTANCE).M(new l.a.e0.j() {
            // The tint is always the secondary color resource. Neither the sale data nor the
            // account changes the value.
            public final int toSecondaryColor(SaleData saleData) {
                j.c(saleData, "it");
                Resources resources = SaleNoSignatureController.this.getResources();
                if (resources == null) {
                    j.g();
                }
                return androidx.core.content.c.f_2.a(resources, R.color.secondary, null);
            }

            @Override
            public Object apply(Object o) {
                return toSecondaryColor((SaleData) o);
            }
        }).N(l.a.b0.c.a.a()).Z(new l.a.e0.g<Integer>() {
            @Override // l.a.e0.g
            public final void f(Integer num) {
                Button action = SaleNoSignatureController.this.getAction();
                j.b(num, "it");
                // ColorStateList.valueOf gives the same color for every state, so pressed and
                // disabled states share it.
                s.p0(action, ColorStateList.valueOf(num.intValue()));
            }
        });
        // Registers the tint stream with the screen's disposables instead of holding it in a
        // field.
        disposables.d(subscriptions);
    }

    @Override
    public void initBinding(AppComponent component) {
        j.c(component, "component");
        component.injectSaleNoSignature(this);
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer keyboardContainer = this.numberKeyboardContainer;
        if (keyboardContainer == null) {
            j.j("numberKeyboardContainer");
        }
        return keyboardContainer;
    }

    /**
     * The total amount layout is GONE while the keyboard is shown and VISIBLE otherwise. GONE,
     * unlike INVISIBLE, also gives up its space.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean shown) {
        super.onKeyboardVisibilityChanged(shown);
        View view = this.totalAmountLayout;
        if (view == null) {
            j.j("totalAmountLayout");
        }
        view.setVisibility(shown ? 8 : 0);
    }

    @Override
    public View getTipOneView() {
        View view = this.tip15Button;
        if (view == null) {
            j.j("tip15Button");
        }
        return view;
    }

    /**
     * Returns the 15 percent value label, which callers treat as the subtotal view.
     */
    @Override
    public TextView getSubtotalView() {
        TextView textView = this.tip15Value;
        if (textView == null) {
            j.j("tip15Value");
        }
        return textView;
    }

    @Override
    public View getTipTwoView() {
        View view = this.tip18Button;
        if (view == null) {
            j.j("tip18Button");
        }
        return view;
    }

    /**
     * Returns the 18 percent value label, which callers treat as the tip amount view.
     */
    @Override
    public TextView getTipAmountView() {
        TextView textView = this.tip18Value;
        if (textView == null) {
            j.j("tip18Value");
        }
        return textView;
    }

    @Override
    public View getTipThreeView() {
        View view = this.tip20Button;
        if (view == null) {
            j.j("tip20Button");
        }
        return view;
    }

    /**
     * Returns the 20 percent value label, which callers treat as the total view.
     */
    @Override
    public TextView getTotalView() {
        TextView textView = this.tip20Value;
        if (textView == null) {
            j.j("tip20Value");
        }
        return textView;
    }

    @Override
    public Button getApproveButton() {
        Button button = this.action;
        if (button == null) {
            j.j("action");
        }
        return button;
    }

    /**
     * Built from Boolean.TRUE alone, so approval goes ahead without saving any signature first.
     */
    @Override
    public v<Boolean> getActionButtonClicks() {
        v result = v.o(Boolean.TRUE);
        j.b(result, "Single.just(true)");
        return result;
    }

    @Override
    public TextView getCustomTipView() {
        TextView textView = this.tipCustomButton;
        if (textView == null) {
            j.j("tipCustomButton");
        }
        return textView;
    }

    @Override
    public PriceInputEditText getCustomAmountInput() {
        PriceInputEditText priceInputEditText = this.tipCustomInput;
        if (priceInputEditText == null) {
            j.j("tipCustomInput");
        }
        return priceInputEditText;
    }

    /**
     * The custom tip cancel view also serves as the no tip view.
     */
    @Override
    public View getNoTipView() {
        View view = this.tipCustomCancel;
        if (view == null) {
            j.j("tipCustomCancel");
        }
        return view;
    }

    @Override
    public View getCustomTipConfirmView() {
        View view = this.tipCustomSave;
        if (view == null) {
            j.j("tipCustomSave");
        }
        return view;
    }

    /**
     * The total before tip is shown in totalValue. The signature screen has no such field and
     * drops this text.
     */
    @Override
    public void showTotalWithoutTip(String displayableTotalWithoutTip) {
        j.c(displayableTotalWithoutTip, "displayableTotalWithoutTip");
        TextView textView = this.totalValue;
        if (textView == null) {
            j.j("totalValue");
        }
        textView.setText(displayableTotalWithoutTip);
    }
}
