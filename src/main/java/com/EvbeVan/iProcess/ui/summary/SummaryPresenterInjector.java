package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.ui.pricing.calculator.PriceCalculator;

import java.util.List;

/**
 * Setters only assign. requiredFields must be set before the presenter reads its required-field
 * set, or that read throws NullPointerException.
 */
public final class SummaryPresenterInjector {
    public static final void setNavigator(SummaryPresenter summaryPresenter, PriceCalculator priceCalculator) {
        summaryPresenter.navigator = priceCalculator;
    }

    public static final void setCountSubject(SummaryPresenter summaryPresenter, i.d.a.a.e_2<Integer> preference) {
        summaryPresenter.countSubject = preference;
    }

    public static final void setRequiredFields(SummaryPresenter summaryPresenter, l.a.h<List<RequiredField>> requiredFields) {
        summaryPresenter.requiredFields = requiredFields;
    }
}
