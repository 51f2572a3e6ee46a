package com.EvbeVan.iProcess.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.EvbeVan.iProcess.di.NavigationHub.Screen;
import com.EvbeVan.iProcess.ui.login.PasswordViewModel;
import com.EvbeVan.iProcess.ui.login.PasswordViewModelFactory;
import com.EvbeVan.iProcess.ui.login.PasswordViewModelInjector;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Drawer lock, then the passcode screen's check, as the start-up navigation state sees them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasscodeLockTest {

    @Test
    public void lockAsksForThePasscodeAndOnlyTheRightCodeUnlocks() {
        Application app = RuntimeEnvironment.getApplication();
        RxSharedPreferences preferences = RxSharedPreferences.create(
                app.getSharedPreferences("lock-test", Context.MODE_PRIVATE));
        Preference<Boolean> lock = preferences.getBoolean("preference_require_pass", true);
        Preference<Boolean> passcodeOn = preferences.getBoolean("setting_enable_password", false);
        Preference<String> passcode = preferences.getString("setting_password", "");
        passcodeOn.set(true);
        passcode.set("4711");
        lock.set(false);

        AccountSettingsViewModel drawer = AccountSettingsViewModelFactory.newInstance();
        AccountSettingsInjector.injectRequirePass(drawer, lock);
        PasswordViewModel passwordScreen = PasswordViewModelFactory.newInstance();
        PasswordViewModelInjector.injectPasscodePreference(passwordScreen, passcode);
        PasswordViewModelInjector.injectPasscodeLockPreference(passwordScreen, lock);
        PublishSubject<CharSequence> input = PublishSubject.create();
        passwordScreen.bindPasswordInput(input);

        drawer.requirePassword();
        assertEquals(Screen.PASS_CODE, state(lock, passcodeOn));

        input.onNext("1234");
        assertEquals(Screen.PASS_CODE, state(lock, passcodeOn));

        input.onNext("4711");
        assertEquals(Screen.UNLOCK, state(lock, passcodeOn));
    }

    private static Screen state(Preference<Boolean> lock, Preference<Boolean> passcodeOn) {
        return ResolveNavigationState.INSTANCE.resolveState(7L, true, lock.get(), passcodeOn.get());
    }
}
