/*
 * Screen for switching the app passcode on or off and entering a new passcode with a confirmation.
 * The no-argument onViewCreated seeds the switch and the enabled state of both inputs from the
 * stored flag. onViewCreated(View) keeps the switch tracking the preference, and on every switch
 * change it enables or disables both inputs; when turning on, it attaches them to the number
 * keyboard and focuses the entry field. Saving passes both entries and the switch state to
 * PasscodeViewModel.validatePasscode and acts on the result asynchronously. Injected fields arrive
 * through initBinding and view fields through SettingsPasscodeController_ViewBinding, so their
 * getters throw before those run.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@ToolbarConfig(
        title = R.string.app_password,
        navigationStyle = NavigationStyle.BACK,
        style = ToolbarStyle.NORMAL,
        actionButton = ActionButton.SAVE
)


@ScreenLayout(layout = R.layout.settings_password)
public final class SettingsPasscodeController extends KeyboardAwareController<PasscodeViewModel> {

    /**
     * These four view fields are filled by SettingsPasscodeController_ViewBinding and set back to
     * null on unbind.
     */
    @BindView(R.id.settings_password_switch)
    public SwitchMaterial passSwitch;
    @BindView(R.id.settings_password_enter)
    public EditText passValue;
    @BindView(R.id.settings_password_confirm)
    public EditText passConfirm;
    @BindView(R.id.number_keyboard_container)
    public KeyboardContainer numberKeyboardContainer;

    /**
     * Stored on/off flag for the passcode, injected through initBinding. It is read synchronously
     * with get() and observed through asObservable().
     */
    public com.f2prateek.rx.preferences2.Preference<Boolean> passEnabledPreference;

    public io.reactivex.Flowable<Account> validationFlow;

    public io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snackProcessor;

    /**
     * Sets the initial UI state by reading the preference synchronously, once for each widget. The
     * switch and both inputs start consistent: a stored false leaves both fields disabled.
     */
    @Override
    public void onViewCreated() {
        SwitchCompat switchCompat = this.passSwitch;
        if (switchCompat == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passSwitch");
        }
        com.f2prateek.rx.preferences2.Preference<Boolean> preference = this.passEnabledPreference;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passEnabledPreference");
        }
        switchCompat.setChecked(preference.get().booleanValue());
        EditText editText = this.passValue;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passValue");
        }
        com.f2prateek.rx.preferences2.Preference<Boolean> preference2 = this.passEnabledPreference;
        if (preference2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passEnabledPreference");
        }
        editText.setEnabled(preference2.get().booleanValue());
        EditText editText2 = this.passConfirm;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passConfirm");
        }
        com.f2prateek.rx.preferences2.Preference<Boolean> preference3 = this.passEnabledPreference;
        if (preference3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passEnabledPreference");
        }
        editText2.setEnabled(preference3.get().booleanValue());
    }


    /**
     * Registers two long-lived subscriptions in an array of exactly two, then adds them together
     * with addAll.
     */
    @Override
    protected void onViewCreated(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view);
        io.reactivex.disposables.CompositeDisposable disposables = this.getViewDisposables();
        io.reactivex.disposables.Disposable[] subscriptions = new io.reactivex.disposables.Disposable[2];
        com.f2prateek.rx.preferences2.Preference<Boolean> preference = this.passEnabledPreference;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passEnabledPreference");
        }
        // asObservable emits the current stored flag on subscribe and then each change.
        io.reactivex.Observable<Boolean> changes = preference.asObservable();
        SwitchMaterial switchMaterial = this.passSwitch;
        if (switchMaterial == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passSwitch");
        }
        // SwitchCheckedRef is handed to InvokeConsumerWrapper as the consumer of the preference's
        // values. Its invoke sets the switch's checked state, so preference changes move the
        // switch.
        SwitchCheckedRef switchCheckedRef = new SwitchCheckedRef(switchMaterial);
        subscriptions[0] = changes.subscribe(new InvokeConsumerWrapper(switchCheckedRef));
        SwitchMaterial view2 = this.passSwitch;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passSwitch");
        }
        // checkedChanges emits the switch's current state on subscribe and then each toggle, so
        // the inputs are enabled or disabled immediately. Calling setChecked with the state the
        // switch already has does not notify listeners again, so this does not loop.
        subscriptions[1] = com.jakewharton.rxbinding2.widget.RxCompoundButton.checkedChanges(view2).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public final void accept(Boolean enable) {
                SwitchCompat switchCompat = SettingsPasscodeController.this.getPassSwitch();
                Intrinsics.checkExpressionValueIsNotNull(enable, "enable");
                switchCompat.setChecked(enable.booleanValue());
                SettingsPasscodeController.this.getPassInput().setEnabled(enable.booleanValue());
                SettingsPasscodeController.this.getConfirmInput().setEnabled(enable.booleanValue());
                // Keyboard attachment and focus happen only when switching on. Switching off only
                // disables the two inputs.
                if (enable.booleanValue()) {
                    SettingsPasscodeController.this.attachInputsToKeyboard();
                    SettingsPasscodeController.this.getPassInput().requestFocus();
                }
            }
        });

        disposables.addAll(subscriptions);
    }


    /**
     * Returns the two passcode fields, confirmation first and entry second.
     */
    @Override
    public List<EditText> getKeyboardInputs() {
        EditText[] inputs = new EditText[2];
        EditText editText = this.passConfirm;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passConfirm");
        }
        inputs[0] = editText;
        EditText editText2 = this.passValue;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passValue");
        }
        inputs[1] = editText2;
        return kotlin.collections.CollectionsKt.listOf(inputs);
    }


    /**
     * Returns the bound keyboard container, and throws if the view binding has not run.
     */
    @Override
    public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer keyboardContainer = this.numberKeyboardContainer;
        if (keyboardContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("numberKeyboardContainer");
        }
        return keyboardContainer;
    }

    /**
     * Returns the first passcode entry field, not the confirmation field.
     */
    @Override
    public EditText getPasswordInput() {
        EditText editText = this.passValue;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passValue");
        }
        return editText;
    }

    /**
     * The item id is ignored. This method always returns true, because validation finishes later
     * in the subscriber. Each press adds another subscription to the view disposables.
     */
    @Override
    public boolean onOptionSelected(int item) {
        EditText editText = this.passValue;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passValue");
        }
        String value = editText.getText().toString();
        EditText editText2 = this.passConfirm;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passConfirm");
        }
        String confirm = editText2.getText().toString();
        io.reactivex.disposables.CompositeDisposable disposables = this.getViewDisposables();
        PasscodeViewModel viewModel = this.getViewModel();
        SwitchMaterial switchMaterial = this.passSwitch;
        if (switchMaterial == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passSwitch");
        }
        // The current switch state goes with the two entries, so validation can take account of
        // whether the passcode is being turned on or off.
        io.reactivex.disposables.Disposable subscription = viewModel.validatePasscode(value, confirm, switchMaterial.isChecked()).subscribe(new io.reactivex.functions.Consumer<PasscodeViewModel.ValidationResult>() {
            @Override
            public final void accept(PasscodeViewModel.ValidationResult result) {

                Activity activity2 = SettingsPasscodeController.this.getActivity();
                // If the controller has lost its activity by the time the result arrives, the
                // result is dropped entirely. That includes SUCCESS, which then does not pop the
                // screen.
                if (activity2 != null) {
                    if(result != null) {
                        switch (result) {

                            // Only SUCCESS leaves the screen. Both error cases keep it open and
                            // show a snack.
                            case SUCCESS:
                                SettingsPasscodeController.this.getRouter().popController(SettingsPasscodeController.this);
                                break;

                            case ERROR_LENGTH:
                                io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snackProcessor = SettingsPasscodeController.this.getSnackProcessor();
                                String string = activity2.getString(R.string.settings_password_cannot_change_length);
                                Intrinsics.checkExpressionValueIsNotNull(string, "it.getString(R.string.se…ord_cannot_change_length)");
                                snackProcessor.onNext(new NavigationHub.CustomSnack(string, 1));
                                break;

                            case ERROR_NO_MATCH:
                                SettingsPasscodeController.this.getSnackProcessor().onNext(new NavigationHub.CustomSnack(activity2.getString(R.string.settings_password_cannot_change_match), 1));
                                break;

                            // Any other enum value, like a null result below, is only logged at
                            // debug level, and the user sees no feedback.
                            default:
                                timber.log.Timber.d("validatePassCode result unknown");
                                break;

                        }
                    }else{
                        timber.log.Timber.d("validatePassCode result unknown");
                    }
                }

            }
        });

        CompositeDisposableKt.plusAssign(disposables, subscription);

        return true;
    }


    /**
     * This getter and the three that follow give the subscribers a non-null field, or throw an
     * uninitialized-property error before binding, injection or after unbind.
     */
    public final SwitchMaterial getPassSwitch() {
        SwitchMaterial switchMaterial = this.passSwitch;
        if (switchMaterial == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passSwitch");
        }
        return switchMaterial;
    }

    public final EditText getPassInput() {
        EditText editText = this.passValue;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passValue");
        }
        return editText;
    }

    public final EditText getConfirmInput() {
        EditText editText = this.passConfirm;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passConfirm");
        }
        return editText;
    }

    public final io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> getSnackProcessor() {
        io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snacks = this.snackProcessor;
        if (snacks == null) {
            Intrinsics.throwUninitializedPropertyAccessException("snackProcessor");
        }
        return snacks;
    }


    /**
     * Injects passEnabledPreference, validationFlow and snackProcessor. This must happen before
     * onViewCreated reads the preference.
     */
    @Override
    public void initBinding(AppComponent component) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        component.injectSettingsPasscodeController(this);
    }
}
