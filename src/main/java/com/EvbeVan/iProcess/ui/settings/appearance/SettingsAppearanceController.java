package com.EvbeVan.iProcess.ui.settings.appearance;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.core.annotations.LayoutRes;
import com.EvbeVan.iProcess.core.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.core.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import f.q.a.a.h;

import kotlin.f0.d.j;

import l.a.e0.g;

/**
 * Settings screen with the three appearance rows. A tap moves the check icon to that row and
 * passes the choice to the view model to apply and store.
 */
@LayoutRes(layout = R.layout.settings_appearance)
@ToolbarConfig(title = R.string.appearance, style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.BACK)
public final class SettingsAppearanceController extends BaseController<AppearanceViewModel> {

    @BindView
    public View appearanceAutomaticSeperator;
    @BindView
    public TextView appearanceAutomatic;
    @BindView
    public TextView appearanceLight;
    @BindView
    public TextView appearanceDark;

    /**
     * The checkmarks update first, so the row responds at once. Storing the value then makes
     * subscribeAppearanceChanges redraw the same marks.
     */
    private void applyAppearance(Appearance appearance) {
        updateCheckmarks(appearance);
        getViewModel().setAppearance(appearance);
    }

    /**
     * Each tap on the automatic row applies AUTOMATIC. The caller adds the returned handle to the
     * view disposables, so it is disposed with the view.
     */
    private l.a.c0.b_2 subscribeAppearanceAutomaticClick() {
        TextView textView = this.appearanceAutomatic;
        if (textView == null) {
            j.j("appearanceAutomatic");
        }
        return i.j.a.c.a.a(textView).O(new g<Object>() {
            @Override
            public final void f(Object obj) {
                applyAppearance(Appearance.AUTOMATIC);
            }
        });
    }

    /**
     * The icon goes at the end side of the text, which switches sides in right-to-left layouts. A
     * null icon removes the mark.
     */
    private void setCheckIcon(TextView textView, h icon) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
    }

    private l.a.c0.b_2 subscribeAppearanceDarkClick() {
        TextView textView = this.appearanceDark;
        if (textView == null) {
            j.j("appearanceDark");
        }
        return i.j.a.c.a.a(textView).O(new g<Object>() {
            @Override
            public final void f(Object obj) {
                applyAppearance(Appearance.DARK);
            }
        });
    }

    private l.a.c0.b_2 subscribeAppearanceLightClick() {
        TextView textView = this.appearanceLight;
        if (textView == null) {
            j.j("appearanceLight");
        }
        return i.j.a.c.a.a(textView).O(new g<Object>() {
            @Override
            public final void f(Object obj) {
                applyAppearance(Appearance.LIGHT);
            }
        });
    }

    private l.a.c0.b_2 subscribeAppearanceChanges() {
        // Redraws the checkmarks whenever the stored appearance emits, so they match the saved
        // value and not only the last tap.
        return getViewModel().getAppearance().H(l.a.b0.c.a.a()).O(new g<Appearance>() {
            @Override
            public final void f(Appearance it) {
                j.b(it, "it");
                updateCheckmarks(it);
            }
        });
    }

    /**
     * Exactly one row gets the check and the other two are cleared, so an earlier choice never
     * stays marked. Throws IllegalStateException when N() gives no resources.
     */
    private void updateCheckmarks(Appearance appearance) {
        Resources resources = N();
        if (resources == null) {
            throw new IllegalStateException();
        }
        j.b(resources, "resources.guard { throw IllegalStateException() }");
        h checkIcon = h.b(resources, R.drawable.ic_check_accent, null);
        if (appearance == Appearance.AUTOMATIC) {
            TextView textView = this.appearanceAutomatic;
            if (textView == null) {
                j.j("appearanceAutomatic");
            }
            setCheckIcon(textView, checkIcon);
            TextView textView2 = this.appearanceLight;
            if (textView2 == null) {
                j.j("appearanceLight");
            }
            setCheckIcon(textView2, null);
            TextView textView3 = this.appearanceDark;
            if (textView3 == null) {
                j.j("appearanceDark");
            }
            setCheckIcon(textView3, null);
        }
        else if (appearance == Appearance.LIGHT) {
            TextView textView4 = this.appearanceAutomatic;
            if (textView4 == null) {
                j.j("appearanceAutomatic");
            }
            setCheckIcon(textView4, null);
            TextView textView5 = this.appearanceLight;
            if (textView5 == null) {
                j.j("appearanceLight");
            }
            setCheckIcon(textView5, checkIcon);
            TextView textView6 = this.appearanceDark;
            if (textView6 == null) {
                j.j("appearanceDark");
            }
            setCheckIcon(textView6, null);
        }
        else if (appearance == Appearance.DARK) {
            TextView textView7 = this.appearanceAutomatic;
            if (textView7 == null) {
                j.j("appearanceAutomatic");
            }
            setCheckIcon(textView7, null);
            TextView textView8 = this.appearanceLight;
            if (textView8 == null) {
                j.j("appearanceLight");
            }
            setCheckIcon(textView8, null);
            TextView textView9 = this.appearanceDark;
            if (textView9 == null) {
                j.j("appearanceDark");
            }
            setCheckIcon(textView9, checkIcon);
        }
    }

    @Override
    public void initBinding(AppComponent appComponent) {
        j.c(appComponent, "component");
        appComponent.injectSettingsAppearanceController(this);
    }

    @Override
    protected void b0(View view) {
        j.c(view, "view");
        super.b0(view);
        // The automatic option is only offered from API level 29 on.
        if (Build.VERSION.SDK_INT >= 29) {
            // Below API 29 this block is skipped. The separator and the automatic row then keep
            // their layout visibility, and no click on them is subscribed.
            View view2 = this.appearanceAutomaticSeperator;
            if (view2 == null) {
                j.j("appearanceAutomaticSeperator");
            }
            view2.setVisibility(View.VISIBLE);
            TextView textView = this.appearanceAutomatic;
            if (textView == null) {
                j.j("appearanceAutomatic");
            }
            textView.setVisibility(View.VISIBLE);
            l.a.c0.b_2 appearanceAutomaticClick = subscribeAppearanceAutomaticClick();
            j.b(appearanceAutomaticClick, "subscribeAppearanceAutomaticClick()");
            CompositeDisposableKt.plusAssign(getViewDisposables(), appearanceAutomaticClick);
        }
        // The light and dark taps and the change stream are subscribed on every API level, and all
        // three are tied to the view disposables.
        getViewDisposables().d(subscribeAppearanceLightClick(), subscribeAppearanceDarkClick(), subscribeAppearanceChanges());
    }
}
