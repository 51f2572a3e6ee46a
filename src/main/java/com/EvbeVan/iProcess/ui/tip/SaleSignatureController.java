package com.EvbeVan.iProcess.ui.tip;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.core.ViewExtensionsKt;
import com.EvbeVan.iProcess.core.annotations.LayoutRes;
import com.EvbeVan.iProcess.core.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.model.SaleData;
import com.EvbeVan.iProcess.model.accounts.storage.Account;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import com.github.gcacace.signaturepad.views.SignaturePad;

import f.g.k.s;

import kotlin.f0.d.j;

import l.a.v;

/**
 * Tip screen that also captures a signature. The action button's enabled state follows the view
 * model's signature-not-empty stream, and approving first saves the pad as a bitmap.
 */
@LayoutRes(layout = R.layout.sale_sign)
@ToolbarConfig(
        style = ToolbarStyle.NORMAL,
        navigationStyle = NavigationStyle.BACK)
public final class SaleSignatureController extends AbstractTipScreen<SaleSignatureViewModel> {

    @BindView
    public Button action;

    @BindView
    public SignaturePad signaturePad;

    @BindView
    public View signatureLayout;

    @BindView
    public View signPlaceholder;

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
    public KeyboardContainer numberKeyboardContainer;

    /**
     * Read in onViewCreated, so it has to be set before the view is created.
     */
    public l.a.h<Account> actualAccount;

    public final Button getAction() {
        Button button = this.action;
        if (button == null) {
            j.j("action");
        }
        return button;
    }

    public final View getSignPlaceholder() {
        View view = this.signPlaceholder;
        if (view == null) {
            j.j("signPlaceholder");
        }
        return view;
    }

    @Override
    public void initBinding(AppComponent component) {
        j.c(component, "component");
        component.injectSaleSignature(this);
    }

    @Override
    protected void onViewCreated(View view) {
        j.c(view, "view");
        super.onViewCreated(view);
        l.a.c0.a disposables = getDisposables();
        // Four slots: tint, pad to view model, placeholder, and action enabled. Keep the array
        // length and indices in step with the assignments below.
        l.a.c0.b_2[] subscriptions = new l.a.c0.b_2[4];
        l.a.h<Account> accounts = this.actualAccount;
        if (accounts == null) {
            j.j("actualAccount");
        }
        // Tints the action button whenever the account changes and the sale is neither a sale nor an auth
        subscriptions[0] = accounts.M(SignatureAccountIdMapper.INSTANCE).F(new l.a.e0.j() {
            // The account color coming in is ignored. Each account emission only starts
            // observation of the sale data again.
            public final l.a.h apply(Integer num) {
                j.c(num, "it");
                return ((SaleSignatureViewModel) SaleSignatureController.this.getPresenter()).observeSaleData();
            }

            @Override
            public Object apply(Object o) {
                return apply((Integer) o);
            }
        }).D(SignatureNonSaleAuthFilter.INSTANCE).M(new l.a.e0.j() {
            // The tint is always the secondary color resource, whatever the sale or account.
            public final int toSecondaryColor(SaleData saleData) {
                j.c(saleData, "it");
                Resources resources = SaleSignatureController.this.getResources();
                if (resources == null) {
                    j.g();
                }
                return androidx.core.content.c.f_2.a(resources, R.color.secondary, null);
            }

            @Override
            public Object apply(Object o) {
                return toSecondaryColor((SaleData) o);
            }
        }).Z(new l.a.e0.g<Integer>() {
            @Override // l.a.e0.g
            public final void f(Integer num) {
                Button action = SaleSignatureController.this.getAction();
                j.b(num, "it");
                s.p0(action, ColorStateList.valueOf(num.intValue()));
            }
        });
        // The pad's emptiness is pushed into the view model. The placeholder and action streams
        // then read it back from the view model, not from the pad.
        subscriptions[1] = subscribeSignaturePad();
        subscriptions[2] = subscribeSignPlaceholder();
        subscriptions[3] = subscribeActionEnabled();
        disposables.d(subscriptions);
    }

    private final l.a.c0.b_2 subscribeActionEnabled() {
        // Each emission sets the action button's enabled flag through ActionEnabledBinder.
        l.a.h enabledStream = ((SaleSignatureViewModel) getPresenter()).observeSignatureNotEmpty().N(l.a.b0.c.a.a());
        Button button = this.action;
        if (button == null) {
            j.j("action");
        }
        ActionEnabledBinder binder = new ActionEnabledBinder(button);
        return enabledStream.Z(new FunctionConsumer(binder));
    }

    /**
     * The placeholder is VISIBLE while the signature is empty and GONE otherwise.
     */
    private final l.a.c0.b_2 subscribeSignPlaceholder() {
        return ((SaleSignatureViewModel) getPresenter()).observeSignatureEmpty().N(l.a.b0.c.a.a()).Z(new l.a.e0.g<Boolean>() {
            @Override // l.a.e0.g
            public final void f(Boolean bool) {
                View signPlaceholder = SaleSignatureController.this.getSignPlaceholder();
                j.b(bool, "it");
                signPlaceholder.setVisibility(bool.booleanValue() ? 0 : 8);
            }
        });
    }

    /**
     * Each emptiness change of the pad reaches setSignatureEmpty on the view model through
     * SignatureEmptyBinder.
     */
    private final l.a.c0.b_2 subscribeSignaturePad() {
        SignaturePad signaturePad = this.signaturePad;
        if (signaturePad == null) {
            j.j("signaturePad");
        }
        l.a.h emptyStream = ViewExtensionsKt.observeSignatureEmpty(signaturePad).N(l.a.b0.c.a.a());
        SignatureEmptyBinder binder = new SignatureEmptyBinder(getPresenter());
        return emptyStream.Z(new FunctionConsumer(binder));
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
     * The signature area is GONE while the keyboard is shown and VISIBLE otherwise, so the pad
     * cannot be drawn on while a custom tip is typed.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean shown) {
        super.onKeyboardVisibilityChanged(shown);
        View view = this.signatureLayout;
        if (view == null) {
            j.j("signatureLayout");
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
     * The bitmap is taken at the moment of this call, so strokes drawn afterwards are not part of
     * what gets saved. Needs the controller attached to an activity.
     */
    @Override
    public v<Boolean> getActionButtonClicks() {
        SaleSignatureViewModel presenter = getPresenter();
        SignaturePad signaturePad = this.signaturePad;
        if (signaturePad == null) {
            j.j("signaturePad");
        }
        Bitmap transparentSignatureBitmap = signaturePad.getTransparentSignatureBitmap();
        j.b(transparentSignatureBitmap, "signaturePad.transparentSignatureBitmap");
        Activity activity = getActivity();
        if (activity == null) {
            j.g();
        }
        j.b(activity, "activity!!");
        return presenter.saveSignatureBitmap(transparentSignatureBitmap, activity);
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
     * No total field is bound on this layout, so the text is checked and then dropped.
     */
    @Override
    public void showTotalWithoutTip(String displayableTotalWithoutTip) {
        j.c(displayableTotalWithoutTip, "displayableTotalWithoutTip");
    }
}
