package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.model.SaleData;

import java.util.List;

/**
 * Writes dependencies straight into CustomerPresenter fields.
 */
public final class CustomerListViewModelInjector {
   public static final void setRequiredFields(CustomerPresenter presenter, l.a.h<List<RequiredField>> requiredFields) {
      presenter.requiredFields = requiredFields;
   }

   /**
    * Stores the destination subject in navigator.
    */
   public static final void setSelectionSubject(CustomerPresenter presenter, l.a.j0.c_2<NavigationHub.Destination> selectionSubject) {
      presenter.navigator = selectionSubject;
   }

   /**
    * Stores the SaleData subject in saleData.
    */
   public static final void setResultSubject(CustomerPresenter presenter, l.a.j0.a<SaleData> resultSubject) {
      presenter.saleData = resultSubject;
   }
}
