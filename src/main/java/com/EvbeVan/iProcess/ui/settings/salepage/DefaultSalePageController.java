/*
 * Shows three rows for picking the default sale page and puts a check icon on the chosen row. On
 * attach, the stored integer preference is observed through FunctionConsumer and
 * SelectPageReference, so its current and later values reach select. Clicks on each row also reach
 * select, through PageClickListener with a fixed index. select writes the index through the
 * presenter, then sets the check on the matching row and clears the other two. The bound views and
 * the preference must be in place before onAttach runs.
 */
package com.EvbeVan.iProcess.ui.settings.salepage;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.f2prateek.rx.preferences2.Preference;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

import io.reactivex.functions.Consumer;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ToolbarConfig(navigationStyle = NavigationStyle.BACK, style = ToolbarStyle.NORMAL,
        title = R.string.default_sale_screen)
@ScreenLayout(layout = R.layout.settings_default_sale_page)
public final class DefaultSalePageController extends BaseController<DefaultSalePagePresenter> {

    @BindView(R.id.settings_default_page_on_device) public TextView onDevice;
    @BindView(R.id.settings_default_page_wireless) public TextView wireless;
    @BindView(R.id.settings_default_page_cash) public TextView cash;

    /**
     * Set by DefaultSalePageControllerInjector; onAttach dereferences it, so it must be injected
     * before then.
     */
    public Preference<Integer> defaultPagePref;

    @Override
    public void initBinding(AppComponent component) {
        component.injectDefaultSalePageController(this);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);

        // All four subscriptions go into the view disposables, so clearing them stops preference
        // updates and click handling together. rx-preferences emits the stored value on subscribe,
        // which is what draws the first check.
        getViewDisposables().addAll(
                defaultPagePref.asObservable().subscribe(new FunctionConsumer(new SelectPageReference(this))),
                com.jakewharton.rxbinding2.view.RxView.clicks(onDevice).subscribe(new PageClickListener(Page.ON_DEVICE)),
                com.jakewharton.rxbinding2.view.RxView.clicks(wireless).subscribe(new PageClickListener(Page.WIRELESS)),
                com.jakewharton.rxbinding2.view.RxView.clicks(cash).subscribe(new PageClickListener(Page.CASH)));
    }

    /**
     * Throws IllegalStateException when there is no activity, when the check vector cannot be
     * loaded, or when page is not 0, 1 or 2. For page 1, the value is saved, wireless gets the
     * check, and onDevice and cash are cleared.
     */
    private void select(int page) {
        Activity activity = getActivity();
        if (activity != null) {
            VectorDrawableCompat checkDrawable = VectorDrawableCompat.create(activity.getResources(), R.drawable.ic_check_accent, null);

            if (checkDrawable != null) {

                // Runs only once both the activity and the drawable exist, and before the rows are
                // redrawn.
                getViewModel().saveDefaultPage(page);

                switch (page) {
                    case Page.ON_DEVICE:
                        setCheckDrawable(onDevice, checkDrawable);
                        setCheckDrawable(wireless, null);
                        setCheckDrawable(cash, null);
                        break;
                    case Page.WIRELESS:
                        setCheckDrawable(onDevice, null);
                        setCheckDrawable(wireless, checkDrawable);
                        setCheckDrawable(cash, null);
                        break;
                    case Page.CASH:
                        setCheckDrawable(onDevice, null);
                        setCheckDrawable(wireless, null);
                        setCheckDrawable(cash, checkDrawable);
                        break;
                    default:
                        // An index outside Page, such as a stored 3, ends here after
                        // saveDefaultPage has already been called with it.
                        throw new IllegalStateException();
                }
                return;
            }
        }
        // Reached when getActivity returned null or VectorDrawableCompat.create returned null.
        throw new IllegalStateException();
    }

    private void setCheckDrawable(TextView view, VectorDrawableCompat drawable) {
        // Puts the drawable in the end slot, which is on the right in left-to-right layouts.
        // Passing null clears that slot; the start, top and bottom slots are always cleared.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    // Page indices stored in the default page preference.
    private static final class Page {
        static final int ON_DEVICE = 0;
        static final int WIRELESS = 1;
        static final int CASH = 2;
    }

    // Function reference to select(int), fed with the stored default page.
    private class SelectPageReference extends FunctionReference implements Function1 {
        SelectPageReference(DefaultSalePageController controller) {
            // Arity 1, with this controller as the bound receiver that invoke(int) casts back.
            super(1, controller);
        }

        @Override
        public final kotlin.reflect.KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(DefaultSalePageController.class);
        }

        @Override
        public final String getName() {
            return "select";
        }

        @Override
        public final String getSignature() {
            // JVM descriptor for select: one int parameter and a void return.
            return "select(I)V";
        }

        public final void invoke(int page) {
            ((DefaultSalePageController) receiver).select(page);
        }

        @Override
        public Object invoke(Object o) {
            // Preference values arrive boxed, so the Number is unboxed to an int, and Unit is
            // returned as the Kotlin result of the void call.
            invoke(((Number) o).intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Ignores the click payload and always selects the index given at construction.
     */
    private class PageClickListener implements Consumer<Object> {

        private final int page;

        PageClickListener(int page) {
            this.page = page;
        }

        @Override
        public void accept(Object o) {
            select(page);
        }
    }
}
