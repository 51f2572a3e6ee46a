/*
 * Runs the sale summary screen: three tab buttons sit over a child router whose root is a card,
 * wireless or cash summary controller. initBinding injects the fields, onViewCreated attaches the
 * child router, and onAttach reads the stored page once to pick the first tab, tracks whether the
 * cash tab may show, and switches tabs on clicks. Each switch stores the tab's index in
 * lastShownPagePref and rewrites the shared saleData, with the cash discount for the cash tab and
 * tax and surcharge for the others. The sale's type and customer id are read once per attach and
 * decide the cash tab and the tab row.
 */
package com.EvbeVan.iProcess.ui.summary;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.DefaultViewModel;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.export.ControllerHelper;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.google.android.material.button.MaterialButton;
import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.f2prateek.rx.preferences2.Preference;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.sale_summary_new)
@ToolbarConfig(
    actionButton = ActionButton.DEVICE_STATUS,
    navigationStyle = NavigationStyle.BACK,
    style = ToolbarStyle.NORMAL,
    title = R.string.sale_summary
)
public final class SaleSummaryParentController extends BaseController<DefaultViewModel> {
    /**
     * Factory that returns a new controller.
     */
    public static final Companion companion = new Companion();
    /**
     * selectTab stores these as page indexes 0, 1 and 2, and onAttach maps those indexes back.
     */
    public enum Tab {
        TAB_ON_DEVICE, TAB_WIRELESS, TAB_CASH
    }

    @BindView(R.id.on_device) public MaterialButton onDeviceTab;
    @BindView(R.id.wireless) public MaterialButton wirelessTab;
    @BindView(R.id.cash) public MaterialButton cashTab;
    @BindView(R.id.sale_summary_container) public FrameLayout container;
    @BindView(R.id.tab_view) public LinearLayout tabView;

    /**
     * Child router inside container; selectTab, applyCashDiscount and handleBack use it, so they
     * need onViewCreated to have run first.
     */
    private Router summaryRouter;
    /**
     * Null until the first selection and again after back is passed on, so the next selectTab
     * counts as a change.
     */
    private Tab selectedTab;
    public BehaviorProcessor<SaleData> saleData;
    public PriceCalculator cashDiscountCalculator;
    public Flowable<Boolean> cashEnabled;
    /**
     * PageIndexSelector treats a negative stored value as "nothing stored yet" and falls back to
     * defaultPagePref.
     */
    public Preference<Integer> lastShownPagePref;
    public Preference<Integer> defaultPagePref;

    @Override
    public void initBinding(AppComponent component) {
        // Fills the injected fields, which onAttach dereferences straight away.
        component.injectSaleSummaryParentController(this);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        Activity activity = getActivity();
        if (null == activity) throw new IllegalStateException();
        // Null saved state, so the child router starts with no controller until selectTab sets a
        // root.
        summaryRouter = Conductor.attachRouter(activity, container, null);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);

        // Determine credit sale status
        SaleData sale = saleData.getValue();
        final boolean creditSale = null != sale && sale.getType() == SaleData.TransactionType.CREDIT;
        final SaleData saleDataValue = saleData.getValue();
        final String customerId = null != saleDataValue ? saleDataValue.getCustomerId() : null;
        // A customer id made only of whitespace counts as absent.
        final boolean hasCustomerId = !(null == customerId || StringsKt.isBlank(customerId));


        // combineLatest over two take(1) streams emits exactly once, after both preferences have
        // given their first value. Example: stored -1 and default 1 give 1, so the wireless tab
        // opens.
        getViewDisposables().addAll(
            Observable.combineLatest(
                lastShownPagePref.asObservable().take(1L),
                defaultPagePref.asObservable().take(1L),
                PageIndexSelector.INSTANCE
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // With a customer id the stored page is ignored: the tab row is hidden and
                        // only the on-device summary is offered.
                        if (hasCustomerId) {
                            getTabView().setVisibility(View.GONE);
                            selectTab(Tab.TAB_ON_DEVICE);
                            return;
                        }
                        // Any other index falls back to on-device: 3, null, or 2 during a credit
                        // sale, since cash is not offered for credit.
                        Tab tab = Tab.TAB_ON_DEVICE;
                        if (null == integer || integer == 0) {
                            tab = Tab.TAB_ON_DEVICE;
                        } else if (integer == 1) {
                            tab = Tab.TAB_WIRELESS;
                        } else if (integer == 2 && !creditSale) {
                            tab = Tab.TAB_CASH;
                        }
                        selectTab(tab);
                    }
                }),

            cashEnabled.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isCashEnabled) {
                    // Re-evaluated on every cashEnabled emission; creditSale and hasCustomerId
                    // stay fixed for this attach.
                    int visibility = isCashEnabled && !creditSale && !hasCustomerId ? View.VISIBLE : View.GONE;
                    getCashTab().setVisibility(visibility);
                }
            }),

            RxView.clicks(onDeviceTab).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    // Runs before the switch, so it acts on the controller still showing and the
                    // sale is updated for that tab.
                    applyCashDiscount();
                    selectTab(Tab.TAB_ON_DEVICE);
                }
            }),

            RxView.clicks(wirelessTab).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    applyCashDiscount();
                    selectTab(Tab.TAB_WIRELESS);
                }
            }),

            RxView.clicks(cashTab).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    applyCashDiscount();
                    selectTab(Tab.TAB_CASH);
                }
            })
        );
    }

    /**
     * Every call builds a fresh child controller and makes it the router's root, even when the
     * same tab is tapped again.
     */
    private void selectTab(Tab tab) {
        BaseSaleSummaryController controller;

        switch (tab) {
            case TAB_ON_DEVICE:
                onDeviceTab.setSelected(true);
                wirelessTab.setSelected(false);
                cashTab.setSelected(false);
                // Persisted so the next attach reopens this tab.
                lastShownPagePref.set(0);
                controller = new CardSaleSummaryController();
                summaryRouter.setRoot(RouterTransaction.with(controller));
                break;
            case TAB_WIRELESS:
                onDeviceTab.setSelected(false);
                wirelessTab.setSelected(true);
                cashTab.setSelected(false);
                lastShownPagePref.set(1);
                controller = new WirelessSaleSummaryController();
                summaryRouter.setRoot(RouterTransaction.with(controller));
                break;
            case TAB_CASH:
                onDeviceTab.setSelected(false);
                wirelessTab.setSelected(false);
                cashTab.setSelected(true);
                lastShownPagePref.set(2);
                controller = new CashSaleSummaryController();
                summaryRouter.setRoot(RouterTransaction.with(controller));
                break;
            default:
                break;
        }

        // A repeated tap on the current tab posts nothing more, since its click handler already
        // ran applyCashDiscount.
        if (tab != selectedTab) {
            selectedTab = tab;
            // Posted, so it runs after the new tab's fields have taken the sale's values (they
            // arrive on the main thread) and the tab does not write its still empty fields back.
            getView().post(this::applyCashDiscount);
        }
    }

    // The cash tab gets the cash discount applied to the sale; every other tab has it removed.
    private void applyCashDiscount() {
        // A null result, with no root yet, skips the first check and goes to the tax and surcharge
        // branch.
        Controller forwarded = ControllerHelper.getCurrentController(summaryRouter);
        // Tells the showing summary controller to react before the sale is rewritten.
        if (forwarded instanceof BaseSaleSummaryController) {
            ((BaseSaleSummaryController)forwarded).onAuthorizeOnlyChanged();
        }
        // Only the cash summary gets applyCashDiscountFromPreference; card, wireless or none get
        // applyTaxAndSurchargeFromPreference, so leaving cash takes the discount off.
        if (forwarded instanceof CashSaleSummaryController) {
            // RxUtilsKt.edit is given the saleData processor and a function from the current
            // SaleData to the recalculated one.
            RxUtilsKt.edit(saleData, new Function1<SaleData, SaleData>() {
                @Override
                public SaleData invoke(SaleData receiver) {
                    return getCashDiscountCalculator().applyCashDiscountFromPreference(receiver);
                }
            });
        } else {
            RxUtilsKt.edit(saleData, new Function1<SaleData, SaleData>() {
                @Override
                public SaleData invoke(SaleData receiver) {
                    return getCashDiscountCalculator().applyTaxAndSurchargeFromPreference(receiver);
                }
            });
        }
    }

    @Override
    public boolean handleBack() {
        // The showing child gets back first; only if it does not consume it does this screen
        // leave.
        final Controller forwarded = ControllerHelper.getCurrentController(summaryRouter);
        if (null != forwarded && forwarded.handleBack()) {
            return true;
        }
        // Cleared so a later selection is again treated as a change and posts the discount update.
        selectedTab = null;
        return super.handleBack();
    }

    /**
     * Read from the anonymous cashEnabled subscriber.
     */
    public MaterialButton getCashTab() {
        return cashTab;
    }

    public LinearLayout getTabView() {
        return tabView;
    }

    /**
     * Read from the anonymous edit functions in applyCashDiscount.
     */
    public PriceCalculator getCashDiscountCalculator() {
        return cashDiscountCalculator;
    }

    public static final class Companion {
        private Companion() {
        }

        public SaleSummaryParentController create() {
            return new SaleSummaryParentController();
        }
    }
}
