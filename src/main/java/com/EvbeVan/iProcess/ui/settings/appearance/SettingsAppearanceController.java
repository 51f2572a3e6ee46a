/*
 * Drives the appearance settings screen: tapping an option row marks that row with a check icon
 * and hands the choice to the view model, which applies and stores it. A subscription to the
 * stored appearance redraws the check marks whenever the stored value changes, so the marks follow
 * the preference as well as taps. Subscriptions are created in onAttach and collected in the view
 * disposables. The view fields must be bound first, since every access throws if a field is still
 * null.
 */
package com.EvbeVan.iProcess.ui.settings.appearance;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

@ScreenLayout(layout = R.layout.settings_appearance)
@ToolbarConfig(title = R.string.appearance, style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.BACK)
public final class SettingsAppearanceController extends BaseController<AppearanceViewModel> {

    /**
     * Separator tied to the automatic row; it is made visible together with that row in onAttach.
     */
    @BindView(R.id.separator_appearance_automatic)
    public View appearanceAutomaticSeperator;
    @BindView(R.id.settings_appearance_automatic)
    public TextView appearanceAutomatic;
    @BindView(R.id.settings_appearance_light)
    public TextView appearanceLight;
    @BindView(R.id.settings_appearance_dark)
    public TextView appearanceDark;

    /**
     * Marks are updated at once rather than waiting for the stored value to come back; once the
     * choice is stored, the preference stream emits too and redraws the same marks a second time.
     */
    private void applyAppearance(Appearance appearance) {
        updateCheckmarks(appearance);
        getViewModel().setAppearance(appearance);
    }

    /**
     * Returns a subscription that applies AUTOMATIC on each tap; the caller must keep it so it can
     * be disposed.
     */
    private io.reactivex.disposables.Disposable subscribeAppearanceAutomaticClick() {
        TextView textView = this.appearanceAutomatic;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appearanceAutomatic");
        }
        return com.jakewharton.rxbinding2.view.RxView.clicks(textView).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object obj) {
                applyAppearance(Appearance.AUTOMATIC);
            }
        });
    }

    /**
     * Places the icon at the end side of the text, which follows right-to-left layouts; a null
     * icon removes any existing one.
     */
    private void setCheckIcon(TextView textView, VectorDrawableCompat icon) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
    }

    /**
     * Same pattern as the automatic row, applying DARK on each tap.
     */
    private io.reactivex.disposables.Disposable subscribeAppearanceDarkClick() {
        TextView textView = this.appearanceDark;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appearanceDark");
        }
        return com.jakewharton.rxbinding2.view.RxView.clicks(textView).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object obj) {
                applyAppearance(Appearance.DARK);
            }
        });
    }

    /**
     * Applies LIGHT on each tap, like the other row subscriptions.
     */
    private io.reactivex.disposables.Disposable subscribeAppearanceLightClick() {
        TextView textView = this.appearanceLight;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appearanceLight");
        }
        return com.jakewharton.rxbinding2.view.RxView.clicks(textView).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object obj) {
                applyAppearance(Appearance.LIGHT);
            }
        });
    }

    /**
     * observeOn moves delivery to the Android main thread so that the text views are only changed
     * there, whatever thread the preference emits on.
     */
    private io.reactivex.disposables.Disposable subscribeAppearanceChanges() {
        return getViewModel().getAppearance().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Appearance>() {
            @Override
            public final void accept(Appearance it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                updateCheckmarks(it);
            }
        });
    }

    /**
     * Exactly one of the three rows gets the check icon and the other two are cleared; for example
     * LIGHT clears the automatic and dark rows and marks the light row. Missing resources throw
     * IllegalStateException. One icon is created per call and given to whichever row is marked.
     */
    private void updateCheckmarks(Appearance appearance) {
        Resources resources = getResources();
        if (resources == null) {
            throw new IllegalStateException();
        }
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources.guard { throw IllegalStateException() }");
        VectorDrawableCompat checkIcon = VectorDrawableCompat.create(resources, R.drawable.ic_check_accent, null);
        if (appearance == Appearance.AUTOMATIC) {
            TextView textView = this.appearanceAutomatic;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceAutomatic");
            }
            setCheckIcon(textView, checkIcon);
            TextView textView2 = this.appearanceLight;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceLight");
            }
            setCheckIcon(textView2, null);
            TextView textView3 = this.appearanceDark;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceDark");
            }
            setCheckIcon(textView3, null);
        }
        else if (appearance == Appearance.LIGHT) {
            TextView textView4 = this.appearanceAutomatic;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceAutomatic");
            }
            setCheckIcon(textView4, null);
            TextView textView5 = this.appearanceLight;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceLight");
            }
            setCheckIcon(textView5, checkIcon);
            TextView textView6 = this.appearanceDark;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceDark");
            }
            setCheckIcon(textView6, null);
        }
        else if (appearance == Appearance.DARK) {
            TextView textView7 = this.appearanceAutomatic;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceAutomatic");
            }
            setCheckIcon(textView7, null);
            TextView textView8 = this.appearanceLight;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceLight");
            }
            setCheckIcon(textView8, null);
            TextView textView9 = this.appearanceDark;
            if (textView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceDark");
            }
            setCheckIcon(textView9, checkIcon);
        }
    }

    /**
     * Hands this controller to the dependency component for injection.
     */
    @Override
    public void initBinding(AppComponent appComponent) {
        Intrinsics.checkParameterIsNotNull(appComponent, "component");
        appComponent.injectSettingsAppearanceController(this);
    }

    /**
     * Adds all click and change subscriptions to the view disposables; the automatic row is wired
     * up only on the branch that makes it visible.
     */
    @Override
    protected void onAttach(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onAttach(view);
        // The automatic option is only offered from API level 29 on.
        if (Build.VERSION.SDK_INT >= 29) {
            View view2 = this.appearanceAutomaticSeperator;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceAutomaticSeperator");
            }
            view2.setVisibility(View.VISIBLE);
            TextView textView = this.appearanceAutomatic;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appearanceAutomatic");
            }
            textView.setVisibility(View.VISIBLE);
            // Added on its own because this subscription exists only on this branch.
            io.reactivex.disposables.Disposable appearanceAutomaticClick = subscribeAppearanceAutomaticClick();
            Intrinsics.checkExpressionValueIsNotNull(appearanceAutomaticClick, "subscribeAppearanceAutomaticClick()");
            CompositeDisposableKt.plusAssign(getViewDisposables(), appearanceAutomaticClick);
        }
        // The change subscription receives the current stored value first, so the initial check
        // mark is drawn here.
        getViewDisposables().addAll(subscribeAppearanceLightClick(), subscribeAppearanceDarkClick(), subscribeAppearanceChanges());
    }
}
