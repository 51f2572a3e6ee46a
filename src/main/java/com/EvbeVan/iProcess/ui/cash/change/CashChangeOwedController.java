/*
 * Shows the change owed after a cash payment and offers two exits: start a new sale or view the
 * receipt. The arguments bundle built by Companion.createArgs carries a transaction id and a
 * BigDecimal amount. On attach, the amount is pushed into the view model and the controller
 * subscribes to its formatted text, writing each string to the bound label; the subscription is
 * kept in the view disposables. The no-receipt button replaces the router root with a new sale
 * screen using the injected fade handler. The view-receipt button publishes a receipt navigation
 * request, carrying the transaction id, on the injected screen publisher.
 */
package com.EvbeVan.iProcess.ui.cash.change;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.ui.sale.NewSaleController;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.google.android.material.textview.MaterialTextView;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.math.BigDecimal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.processors.PublishProcessor;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

@ToolbarConfig(style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.NONE)
@ScreenLayout(layout = R.layout.cash_change_owed)
public final class CashChangeOwedController extends BaseController<CashChangeOwedViewModel> {
    /**
     * Shared instance of the helpers that build the argument bundle and create the controller from
     * it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Set by CashChangeOwedControllerInjector; if it is still unset when onNoReceiptClicked runs,
     * that method throws an uninitialized-property error.
     */
    public FadeChangeHandler fadeHandler;

    /**
     * Set by CashChangeOwedControllerInjector; if it is still unset when onViewReceiptClicked
     * runs, that method throws an uninitialized-property error.
     */
    public PublishProcessor<NavigationHub.NavigationData> screenPublisher;

    /**
     * Filled by the view binding and set to null on unbind, so read it through getChangeOwedLabel,
     * which throws while it is unset.
     */
    @BindView(R.id.change_owed_label)
    public MaterialTextView changeOwedLabel;

    public CashChangeOwedController(Bundle bundle) {
        super(bundle);
    }

    /**
     * A missing CHANGE_OWED key, or a value of another type, becomes null and is not pushed, so
     * the label only updates once some amount has reached the view model. Because the view model
     * keeps its latest amount, a later attach gets that amount again at once. The caller owns the
     * returned subscription and must dispose it.
     */
    private final Disposable observeChangeOwed() {
        Object changeOwed = getArgs().getSerializable("CHANGE_OWED");
        if (!(changeOwed instanceof BigDecimal)) {
            changeOwed = null;
        }
        BigDecimal change = (BigDecimal) changeOwed;
        if (change != null) {
            getViewModel().updateChangeOwed(change);
        }
        Disposable subscription = ((CashChangeOwedViewModel) getViewModel())
                .observeFormattedChangeOwed().subscribe(new Consumer<String>() {

                    @Override
                    public final void accept(String it) {
                        getChangeOwedLabel().setText(it);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(subscription, "viewModel.observeChangeO\u2026Label.text = it\n        }");
        return subscription;
    }

    @Override
    public void initBinding(AppComponent component) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        // Lets the app component set fadeHandler and screenPublisher before either button handler
        // reads them.
        component.injectCashChangeOwedController(this);
    }

    public final MaterialTextView getChangeOwedLabel() {
        MaterialTextView materialTextView = this.changeOwedLabel;
        if (materialTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changeOwedLabel");
        }
        return materialTextView;
    }

    @Override
    protected void onAttach(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onAttach(view);
        // The subscription is kept in the view disposables rather than dropped, so it can be
        // disposed together with this view instead of writing to a stale label.
        getViewDisposables().add(observeChangeOwed());
    }

    @OnClick
    public final void onNoReceiptClicked() {
        Router router = getRouter();
        RouterTransaction transaction = RouterTransaction.with(new NewSaleController());
        FadeChangeHandler handler = this.fadeHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fadeHandler");
        }
        // setRoot replaces the whole back stack instead of pushing, so pressing back after
        // starting a new sale does not return to this change screen.
        router.setRoot(transaction.pushChangeHandler(handler));
    }

    @OnClick
    public final void onViewReceiptClicked() {
        // Emits a navigation request instead of routing directly; whatever subscribes to the
        // publisher performs the move. A missing TRANSACTION_ID reads as 0, which is the getLong
        // default.
        PublishProcessor<NavigationHub.NavigationData> publisher = this.screenPublisher;
        if (publisher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenPublisher");
        }
        // 4 marks the third constructor argument as defaulted
        publisher.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.RECEIPT, Long
                .valueOf(getArgs().getLong("TRANSACTION_ID")), null, 4, null));
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Accepts only a Bundle; any other argument, including null, throws
         * IllegalArgumentException.
         */
        public static CashChangeOwedController newInstance(Object args) {
            if (args instanceof Bundle) {
                return new CashChangeOwedController((Bundle) args);
            }
            throw new IllegalArgumentException("No args bundle passed to CashChangeOwedController");
        }

        /**
         * Builds the two keys this controller reads: TRANSACTION_ID for the receipt request and
         * CHANGE_OWED for the label. A null changeOwed throws before any bundle is made. For
         * example, createArgs(42, new BigDecimal("3.50")) gives a bundle holding 42 and 3.50 under
         * those keys.
         */
        public final Bundle createArgs(long transactionId, BigDecimal changeOwed) {
            Intrinsics.checkParameterIsNotNull(changeOwed, "changeOwed");
            Bundle bundle = new Bundle();
            bundle.putLong("TRANSACTION_ID", transactionId);
            bundle.putSerializable("CHANGE_OWED", changeOwed);
            return bundle;
        }
    }
}
