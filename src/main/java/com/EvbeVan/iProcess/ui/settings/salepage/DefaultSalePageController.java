package com.EvbeVan.iProcess.ui.settings.salepage;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.presentation.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.presentation.annotations.LayoutRes;
import com.EvbeVan.iProcess.presentation.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import f.q.a.a.h;

import i.d.a.a.e_2;

import kotlin.f0.c.l_2;
import kotlin.f0.d.i_2;
import kotlin.f0.d.v;
import kotlin.y;

import l.a.e0.g;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ToolbarConfig(navigationStyle = NavigationStyle.BACK, style = ToolbarStyle.NORMAL,
        title = R.string.default_sale_screen)
@LayoutRes(layout = R.layout.settings_default_sale_page)
public final class DefaultSalePageController extends BaseController<DefaultSalePagePresenter> {

    @BindView(R.id.settings_default_page_on_device) public TextView onDevice;
    @BindView(R.id.settings_default_page_wireless) public TextView wireless;
    @BindView(R.id.settings_default_page_cash) public TextView cash;

    public e_2<Integer> defaultPagePref;

    @Override
    public void initBinding(AppComponent component) {
        component.injectDefaultSalePageController(this);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        // The preference stream and the three row clicks are registered together, so they share
        // the view's disposable set. Each click calls select with its own fixed page; the
        // preference calls select with the stored page.
        getViewDisposables().d(
                defaultPagePref.a().O(new FunctionConsumer(new SelectPageReference(this))),
                i.j.a.c.a.a(onDevice).O(new PageClickListener(Page.ON_DEVICE)),
                i.j.a.c.a.a(wireless).O(new PageClickListener(Page.WIRELESS)),
                i.j.a.c.a.a(cash).O(new PageClickListener(Page.CASH)));
    }

    /**
     * Saves the page and shows the check mark on one row. Throws IllegalStateException when there
     * is no activity, when the check drawable cannot be loaded, or when the page is not 0, 1 or 2.
     */
    private void select(int page) {
        Activity activity = getActivity();
        if (activity != null) {
            h checkDrawable = h.b(activity.getResources(), R.drawable.ic_check_accent, null);

            if (checkDrawable != null) {

                // Saving comes before the switch, so a page outside 0..2 is written before the
                // default branch throws.
                getViewModel().saveDefaultPage(page);

                // Every branch sets all three rows, so the row that was checked before is cleared.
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
                        throw new IllegalStateException();
                }
                return;
            }
        }
        throw new IllegalStateException();
    }

    /**
     * A null drawable removes the end icon. Relative means the end slot follows layout direction:
     * right in left-to-right, left in right-to-left.
     */
    private void setCheckDrawable(TextView view, h drawable) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    // Page indices stored in the default page preference.
    private static final class Page {
        /**
         * These values must match the cases in select; any other stored value makes select throw.
         */
        static final int ON_DEVICE = 0;
        static final int WIRELESS = 1;
        static final int CASH = 2;
    }

    // Function reference to select(int), fed with the stored default page.
    private class SelectPageReference extends i_2 implements l_2 {
        SelectPageReference(DefaultSalePageController controller) {
            super(1, controller);
        }

        @Override
        public final kotlin.j0.d f() {
            return v.b(DefaultSalePageController.class);
        }

        @Override
        public final String getName() {
            return "select";
        }

        @Override
        public final String h() {
            return "select(I)V";
        }

        public final void invoke(int page) {
            ((DefaultSalePageController) h_3).select(page);
        }

        /**
         * Unboxes the emitted value. A non-Number throws ClassCastException and null throws
         * NullPointerException.
         */
        @Override
        public Object w(Object o) {
            invoke(((Number) o).intValue());
            return y.a;
        }
    }

    /**
     * Click handler bound to one page index; the click event itself is ignored.
     */
    private class PageClickListener implements g<Object> {

        private final int page;

        PageClickListener(int page) {
            this.page = page;
        }

        @Override
        public void f(Object o) {
            select(page);
        }
    }
}
