/*
 * Screen for editing the device nickname held in an rx preference. On attach it subscribes to the
 * preference so the input shows the stored nickname with the cursor at its end. It also schedules
 * the soft keyboard to appear on the input after half a second. Both subscriptions go into the
 * controller's view disposables. The toolbar save action writes the input text to the preference
 * and leaves the screen if the text is not blank; otherwise it posts an error snack. The
 * preference and snack processor are injected through initBinding, and nickInput comes from the
 * view binding, so each getter throws if used before those have run.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.DefaultViewModel;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.export.ViewExtensionsKt;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

@ToolbarConfig(
        title = R.string.device_nickname,
        navigationStyle = NavigationStyle.BACK,
        style = ToolbarStyle.NORMAL,
        actionButton = ActionButton.SAVE
)
@ScreenLayout(layout = R.layout.settings_nick)
public final class SettingsNickController extends BaseController<DefaultViewModel> {
    /**
     * Supplied by the injection in initBinding. Every read checks for null and throws an
     * uninitialized-property error instead of an NPE.
     */
    public com.f2prateek.rx.preferences2.Preference<String> nickPreference;

    public io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snackProcessor;

    @BindView(R.id.settings_nick_input)
    public EditText nickInput;

    /**
     * asObservable emits the current stored value on subscribe and then every later change. The
     * input therefore follows the preference, including writes made by onOptionSelected. The
     * cursor is put after the last character: for "Front desk", setSelection(10). Stream errors go
     * to ErrorIgnorer, so a failure ends the updates silently.
     */
    private final io.reactivex.disposables.Disposable subscribeDeviceName() {
        com.f2prateek.rx.preferences2.Preference<String> nickPreference = this.nickPreference;
        if (nickPreference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nickPreference");
        }
        io.reactivex.disposables.Disposable disposable = nickPreference.asObservable()
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public final void accept(String nick) {
                        SettingsNickController.this.getNickInput().setText(nick);
                        SettingsNickController.this.getNickInput().setSelection(nick.length());
                    }
                }, ErrorIgnorer.INSTANCE);

        return disposable;

    }

    /**
     * The timer fires once, 500 ms after subscription, on RxJava's computation scheduler.
     * observeOn moves the emission to the main thread because showKeyboard works on the view.
     * Disposing the subscription before it fires cancels the keyboard request.
     */
    private final io.reactivex.disposables.Disposable subscribeKeyboardVisibility() {
        return io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public final void accept(Long tick) {
                        ViewExtensionsKt.showKeyboard(getNickInput());
                    }
                });
    }


    /**
     * The item id is ignored, so any toolbar action saves. isBlank treats empty and
     * whitespace-only text as blank: "   " is rejected, while "  Till 2 " is stored exactly as
     * typed, spaces included. It returns true only when the nickname was saved and the screen
     * popped.
     */
    @Override
    public boolean onOptionSelected(int item) {
        EditText editText = this.nickInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nickInput");
        }
        Editable text = editText.getText();
        Intrinsics.checkExpressionValueIsNotNull(text, "nickInput.text");
        if (!kotlin.text.StringsKt.isBlank(text)) {
            com.f2prateek.rx.preferences2.Preference<String> preference = this.nickPreference;
            if (preference == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nickPreference");
            }
            EditText editText2 = this.nickInput;
            if (editText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nickInput");
            }
            // The preference is written before popping, so the new value is stored even though
            // this screen is leaving.
            preference.set(editText2.getText().toString());
            getRouter().popController(this);
            return true;
        }
        io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snacks = this.snackProcessor;
        if (snacks == null) {
            Intrinsics.throwUninitializedPropertyAccessException("snackProcessor");
        }
        Activity activity = getActivity();
        String message;
        // Falls back to a fixed English message when the controller has no activity, or when
        // getString gives null.
        if (activity == null || (message = activity.getString(R.string.onboarding_nick_error)) == null) {
            message = "Please enter device nickname";
        }
        // false tells the caller the action was not completed, and the screen stays open for
        // another try.
        snacks.onNext(new NavigationHub.CustomSnack(message, 1));
        return false;
    }

    /**
     * Fills nickPreference and snackProcessor from the dependency component. This must run before
     * onAttach or onOptionSelected read those fields.
     */
    @Override
    public void initBinding(AppComponent component) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        component.injectSettingsNickController(this);
    }

    public final EditText getNickInput() {
        EditText editText = this.nickInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nickInput");
        }
        return editText;
    }


    /**
     * Each attach creates fresh subscriptions, so the nickname is re-read and the keyboard
     * re-shown every time the view attaches. They are handed to getViewDisposables rather than
     * kept in fields.
     */
    @Override
    protected void onAttach(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onAttach(view);
        io.reactivex.disposables.CompositeDisposable disposables = getViewDisposables();
        io.reactivex.disposables.Disposable subscription = subscribeDeviceName();

        CompositeDisposableKt.plusAssign(disposables, subscription);
        io.reactivex.disposables.CompositeDisposable disposables1 = getViewDisposables();
        io.reactivex.disposables.Disposable subscription1 = subscribeKeyboardVisibility();

        CompositeDisposableKt.plusAssign(disposables1, subscription1);

    }
}
