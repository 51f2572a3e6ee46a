/*
 * Tip-selection screen for a sale that needs a signature: besides binding the tip and
 * custom-amount views for AbstractTipScreen, it links a SignaturePad to SaleSignatureViewModel.
 * onViewCreated starts four subscriptions. The first tints the action button when an account emits
 * and sale data is non-SALE/non-AUTH. The second pushes pad emptiness into the view model, the
 * third shows a placeholder from the model's empty flag, and the fourth enables the action from
 * its not-empty flag. Confirming saves the pad's transparent bitmap through the view model. The
 * signature area is hidden while the numeric keyboard is up.
 */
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
import com.EvbeVan.iProcess.export.ViewExtensionsKt;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import com.github.gcacace.signaturepad.views.SignaturePad;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

/**
 * Selects the sale_sign layout with a normal toolbar and back navigation; no keyboard policy
 * annotation is set here.
 */
@ScreenLayout(layout = R.layout.sale_sign)
@ToolbarConfig(
        style = ToolbarStyle.NORMAL,
        navigationStyle = NavigationStyle.BACK)
public final class SaleSignatureController extends AbstractTipScreen<SaleSignatureViewModel> {

    /**
     * Public fields are filled by Butter Knife from these ids and are null before binding; each
     * getter guards its read.
     */
    @BindView(R.id.sale_sign_action)
    public Button action;

    /**
     * Source of both the emptiness stream and the bitmap saved on confirmation.
     */
    @BindView(R.id.sale_sign_pad)
    public SignaturePad signaturePad;

    @BindView(R.id.layout_signature)
    public View signatureLayout;

    /**
     * Visible only while the view model reports an empty signature.
     */
    @BindView(R.id.sale_sign_placeholder)
    public View signPlaceholder;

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

    @BindView(R.id.number_keyboard_container)
    public KeyboardContainer numberKeyboardContainer;

    /**
     * Account stream read in onViewCreated; a null value throws before any subscription starts.
     */
    public io.reactivex.Flowable<Account> actualAccount;

    public final Button getAction() {
        Button button = this.action;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("action");
        }
        return button;
    }

    /**
     * Non-null accessor used by the placeholder consumer inside its anonymous class.
     */
    public final View getSignPlaceholder() {
        View view = this.signPlaceholder;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signPlaceholder");
        }
        return view;
    }

    @Override
    public void initBinding(AppComponent component) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        // Delegates to the component's injection method dedicated to this controller type.
        component.injectSaleSignatureController(this);
    }

    @Override
    protected void onViewCreated(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view);
        io.reactivex.disposables.CompositeDisposable disposables = getViewDisposables();
        // Four slots, filled in this order below: tint, pad-to-view-model, placeholder, enabled
        // state.
        io.reactivex.disposables.Disposable[] subscriptions = new io.reactivex.disposables.Disposable[4];
        io.reactivex.Flowable<Account> accounts = this.actualAccount;
        if (accounts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actualAccount");
        }
        // Tints the action button whenever the account changes and the sale is neither a sale nor an auth
        subscriptions[0] = accounts.map(SignatureAccountIdMapper.INSTANCE).flatMap(new io.reactivex.functions.Function() {
            // Each account emission subscribes to the view model's observeSaleData; the integer
            // itself is only null-checked.
            public final io.reactivex.Flowable apply(Integer num) {
                Intrinsics.checkParameterIsNotNull(num, "it");
                return ((SaleSignatureViewModel) SaleSignatureController.this.getViewModel()).observeSaleData();
            }

            @Override
            public Object apply(Object o) {
                return apply((Integer) o);
            }
        }).filter(SignatureNonSaleAuthFilter.INSTANCE).map(new io.reactivex.functions.Function() {
            // Every SaleData that passes the filter maps to the same secondary color, whatever it
            // contains.
            public final int toSecondaryColor(SaleData saleData) {
                Intrinsics.checkParameterIsNotNull(saleData, "it");
                Resources resources = SaleSignatureController.this.getResources();
                // A null Resources throws NullPointerException and ends this stream with an error.
                if (resources == null) {
                    Intrinsics.throwNpe();
                }
                return androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.secondary, null);
            }

            @Override
            public Object apply(Object o) {
                return toSecondaryColor((SaleData) o);
            }
        }).subscribe(new io.reactivex.functions.Consumer<Integer>() {
            @Override
            public final void accept(Integer num) {
                Button action = SaleSignatureController.this.getAction();
                Intrinsics.checkExpressionValueIsNotNull(num, "it");
                // One color for every button state, via ColorStateList.valueOf.
                ViewCompat.setBackgroundTintList(action, ColorStateList.valueOf(num.intValue()));
            }
        });
        // Feeds pad emptiness into the view model; the next two subscriptions read the view
        // model's empty and not-empty streams.
        subscriptions[1] = subscribeSignaturePad();
        subscriptions[2] = subscribeSignPlaceholder();
        subscriptions[3] = subscribeActionEnabled();
        disposables.addAll(subscriptions);
    }

    private final io.reactivex.disposables.Disposable subscribeActionEnabled() {
        // Moved to the main thread because setEnabled touches the view.
        io.reactivex.Flowable enabledStream = ((SaleSignatureViewModel) getViewModel()).observeSignatureNotEmpty().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Button button = this.action;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("action");
        }
        // The binder calls setEnabled on this button with each Boolean it is invoked with: true
        // enables the action, false disables it.
        ActionEnabledBinder binder = new ActionEnabledBinder(button);
        return enabledStream.subscribe(new FunctionConsumer(binder));
    }

    private final io.reactivex.disposables.Disposable subscribeSignPlaceholder() {
        return ((SaleSignatureViewModel) getViewModel()).observeSignatureEmpty().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public final void accept(Boolean bool) {
                View signPlaceholder = SaleSignatureController.this.getSignPlaceholder();
                Intrinsics.checkExpressionValueIsNotNull(bool, "it");
                // true gives 0 (View.VISIBLE) and false gives 8 (View.GONE), so the placeholder
                // shows only while the signature is empty.
                signPlaceholder.setVisibility(bool.booleanValue() ? 0 : 8);
            }
        });
    }

    private final io.reactivex.disposables.Disposable subscribeSignaturePad() {
        SignaturePad signaturePad = this.signaturePad;
        if (signaturePad == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signaturePad");
        }
        // The ViewExtensionsKt helper turns the pad into a Boolean emptiness stream, delivered on
        // the main thread.
        io.reactivex.Flowable emptyStream = ViewExtensionsKt.observeSignatureEmpty(signaturePad).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // Bound to the current view model instance; each invocation calls its setSignatureEmpty
        // with the emitted flag.
        SignatureEmptyBinder binder = new SignatureEmptyBinder(getViewModel());
        return emptyStream.subscribe(new FunctionConsumer(binder));
    }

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
        View view = this.signatureLayout;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signatureLayout");
        }
        // Hides the signature area (8, View.GONE) while the keyboard is shown and restores it (0,
        // View.VISIBLE) when it closes.
        view.setVisibility(shown ? 8 : 0);
    }

    /**
     * Tip one, two and three slots are the 15, 18 and 20 percent buttons; the value labels fill
     * the subtotal, tip-amount and total slots in the same order.
     */
    @Override
    public View getTipOneView() {
        View view = this.tip15Button;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tip15Button");
        }
        return view;
    }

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

    @Override
    public TextView getTotalView() {
        TextView textView = this.tip20Value;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tip20Value");
        }
        return textView;
    }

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
        // The bitmap is taken at call time, so whatever is on the pad at that moment is what the
        // view model saves; the hosting Activity is passed along too.
        SaleSignatureViewModel presenter = getViewModel();
        SignaturePad signaturePad = this.signaturePad;
        if (signaturePad == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signaturePad");
        }
        Bitmap transparentSignatureBitmap = signaturePad.getTransparentSignatureBitmap();
        Intrinsics.checkExpressionValueIsNotNull(transparentSignatureBitmap, "signaturePad.transparentSignatureBitmap");
        Activity activity = getActivity();
        // A controller with no attached activity throws NullPointerException here rather than
        // saving.
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        return presenter.saveSignatureBitmap(transparentSignatureBitmap, activity);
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
        // Only the null check runs: this screen binds no total label to write into.
        Intrinsics.checkParameterIsNotNull(displayableTotalWithoutTip, "displayableTotalWithoutTip");
    }
}
