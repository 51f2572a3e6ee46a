/*
 * Base for controllers built around a single price field. Subclasses supply the
 * PriceInputEditText, which serves both as the password input and as the only keyboard input. When
 * the view is created, it subscribes to the view model's currency stream and rebuilds the field's
 * currency formatter from the locale and each currency value. The subscription is added to the
 * view disposables.
 */
package com.EvbeVan.iProcess.ui.price;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.extensions.NumberFormatsKt;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.widget.PriceInputEditText;

import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

/**
 * Base controller for screens with a price input whose currency formatter follows the
 * currency preference of the view model.
 */
public abstract class PriceInputController<T extends CurrencyViewModel> extends KeyboardAwareController<T> {

    public PriceInputController() {
    }

    public PriceInputController(Bundle args) {
        super(args);
    }

    public abstract PriceInputEditText getPriceInput();

    @Override
    public EditText getPasswordInput() {
        // The price field is reported as the password input as well, so whatever the keyboard base
        // class does with that input also applies to it.
        return getPriceInput();
    }

    /**
     * Each emission, including the current value delivered on subscription, replaces the
     * formatter. The view model's locale and preference must be injected before the view is
     * created.
     */
    private Disposable bindCurrencyFormatter() {
        return getViewModel().getCurrencyPreferenceStream()
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String currency) {
                        getPriceInput().setCurrencyFormatter(
                                NumberFormatsKt.createCurrencyFormatter(getViewModel().getLocale(), currency));
                    }
                });
    }

    @Override
    public List<EditText> getKeyboardInputs() {
        return CollectionsKt.listOf(getPriceInput());
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Added to the controller's view disposables together with the other subscriptions owned
        // by the view.
        CompositeDisposableKt.plusAssign(getViewDisposables(), bindCurrencyFormatter());
    }
}
