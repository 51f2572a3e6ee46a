package com.EvbeVan.iProcess.ui.keyboard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import kotlin.Unit;

public abstract class KeyboardAwareController<T extends BaseViewModel> extends BaseController<T> {

    public KeyboardAwareController(final Bundle args) {
        super(args);
    }

    public KeyboardAwareController() {
        super();
    }

    /**
     * Return the input that is focused and clicked shortly after the view is created.
     *
     * @return the password input or null if no password input exists.
     */
    public EditText getPasswordInput() {
        return null;
    }

    /**
     * Return all inputs that are attached to the keyboard container.
     *
     * @return all keyboard handled inputs.
     */
    public abstract List<EditText> getKeyboardInputs();

    /**
     * The inputs from {@link #getKeyboardInputs()} are attached to this container.
     *
     * @return the keyboard container to interact with.
     */
    public abstract KeyboardContainer getKeyboardContainer();

    /**
     * Inputs that hide the keyboard when they gain focus.
     *
     * @return additional inputs whose focus changes hide the keyboard.
     */
    public List<EditText> getFocusableInputs() {
        return Collections.emptyList();
    }

    /**
     * Called when the keyboard visibility changes.
     *
     * @param keyboardOpen true if the keyboard opened, false otherwise.
     */
    public void onKeyboardVisibilityChanged(final boolean keyboardOpen) {
        // no-op by default
    }

    @Override
    public boolean handleBack() {
        if (hideKeyboardIfOpen()) {
            return true;
        }
        return super.handleBack();
    }

    /**
     * Immediately hide the keyboard if it is currently open.
     *
     * @return true if the keyboard was hidden, false otherwise.
     */
    public final boolean hideKeyboardIfOpen() {
        final KeyboardContainer container = getKeyboardContainer();
        final boolean keyboardOpen = container.isExpanded();
        if (keyboardOpen) {
            container.dismissKeyboard();
        }
        return keyboardOpen;
    }

    @Override
    protected void onViewCreated(final View view) {
        super.onViewCreated(view);

        attachInputsToKeyboard();
        attachFocusListeners();
        focusInputAfterDelay();
        getKeyboardContainer().setKeyboardVisibilityListener(keyboardOpen -> {
            onKeyboardVisibilityChanged(keyboardOpen);
            return Unit.INSTANCE;
        });

    }

    public final void attachInputsToKeyboard() {
        final KeyboardContainer container = getKeyboardContainer();
        for (final EditText input : getKeyboardInputs()) {
            container.attachKeyboard(input);
        }
    }

    private void focusInputAfterDelay() {
        CompositeDisposableKt.plusAssign(getViewDisposables(),
                // Focus and click the password input shortly after the view is created.
                Observable.timer(350, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(it -> {
                            final EditText passwordInput = getPasswordInput();
                            //noinspection ConstantConditions Covered by null check
                            if (passwordInput != null) {
                                passwordInput.requestFocus();
                            }
                            //noinspection ConstantConditions Covered by null check
                            if (passwordInput != null) {
                                passwordInput.callOnClick();
                            }
                        }));
    }

    private void attachFocusListeners() {
        for (final EditText it : getFocusableInputs()) {
            it.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    hideKeyboardIfOpen();
                }
            });
        }
    }
}
