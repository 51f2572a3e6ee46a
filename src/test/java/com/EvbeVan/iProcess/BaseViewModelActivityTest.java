package com.EvbeVan.iProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.observers.TestObserver;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseViewModelActivityTest {

    public static class PlainActivity extends BaseViewModelActivity<DefaultViewModel> {
        final DefaultViewModel model = new DefaultViewModel();

        @Override
        protected DefaultViewModel createViewModel() {
            return model;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void resumeAndPauseDriveTheViewModel() {
        ActivityController<PlainActivity> controller = Robolectric.buildActivity(PlainActivity.class).create().start();
        PlainActivity activity = controller.get();
        TestObserver<Unit> resumed = activity.whenResumed().test();
        Disposable work = Disposables.empty();
        activity.model.getDisposables().add(work);

        controller.resume();
        resumed.assertValueCount(1);
        controller.pause();
        // A pause emits nothing, and the view model's work is disposed.
        resumed.assertValueCount(1);
        assertTrue(work.isDisposed());
        assertEquals(0, activity.model.getDisposables().size());

        controller.resume();
        resumed.assertValueCount(2);
    }
}
