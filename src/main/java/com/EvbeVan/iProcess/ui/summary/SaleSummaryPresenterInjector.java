/*
 * Fills the five injected fields of a SaleSummaryPresenter by direct assignment.
 * setRequiredFields, setSignaturePreference, setContext and setSnackProcessor must run before the
 * presenter checks customer fields, builds a validation result or handles a swipe, because those
 * paths read these fields.
 */
package com.EvbeVan.iProcess.ui.summary;

import android.content.Context;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;

import java.util.List;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;

public final class SaleSummaryPresenterInjector {
  public static void setNavigator(SaleSummaryPresenter instance, PriceCalculator param1) {
    instance.navigator = param1;
  }

  public static void setContext(SaleSummaryPresenter instance, Context param1) {
    instance.context = param1;
  }

  public static void setRequiredFields(SaleSummaryPresenter instance, Flowable<List<RequiredField>> param1) {
    instance.requiredFields = param1;
  }

  public static void setSignaturePreference(SaleSummaryPresenter instance, Preference<Boolean> param1) {
    instance.signaturePreference = param1;
  }

  public static void setSnackProcessor(SaleSummaryPresenter instance,
      PublishProcessor<NavigationHub.CustomSnack> param1) {
    instance.snackProcessor = param1;
  }
}
