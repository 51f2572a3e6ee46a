/*
 * Static setters that store the required-fields stream and two processors directly into fields of
 * a CustomerPresenter. The setter names differ from their targets: setSelectionSubject fills
 * navigator and setResultSubject fills saleData. No value is checked for null.
 */
package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.settings.SaleData;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.List;

public final class CustomerListViewModelInjector {
   public static final void setRequiredFields(CustomerPresenter presenter, Flowable<List<RequiredField>> requiredFields) {
      presenter.requiredFields = requiredFields;
   }

   public static final void setSelectionSubject(CustomerPresenter presenter, PublishProcessor<NavigationHub.NavigationData> selectionSubject) {
      presenter.navigator = selectionSubject;
   }

   public static final void setResultSubject(CustomerPresenter presenter, BehaviorProcessor<SaleData> resultSubject) {
      presenter.saleData = resultSubject;
   }
}
