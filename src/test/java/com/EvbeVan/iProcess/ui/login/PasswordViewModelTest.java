package com.EvbeVan.iProcess.ui.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordViewModelTest {

    private PasswordViewModel viewModel;
    private PublishSubject<CharSequence> input;
    private TestSubscriber<Boolean> proceed;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RxSharedPreferences preferences = RxSharedPreferences.create(
                app.getSharedPreferences("passcode-test", Context.MODE_PRIVATE));
        viewModel = PasswordViewModelFactory.newInstance();
        PasswordViewModelInjector.injectPasscodePreference(viewModel, preferences.getString("pass", ""));
        PasswordViewModelInjector.injectPasscodeLockPreference(viewModel, preferences.getBoolean("lock", false));
        viewModel.getPasswordPreference().set("2580");
        viewModel.getRequirePasswordPreference().set(true);
        input = PublishSubject.create();
        viewModel.bindPasswordInput(input);
        proceed = viewModel.observeProceed().test();
    }

    @Test
    public void onlyFourDigitInputIsChecked() {
        input.onNext("258");
        input.onNext("25801");

        proceed.assertNoValues();
        input.onNext("2580");
        assertEquals(1, proceed.valueCount());
    }
}
