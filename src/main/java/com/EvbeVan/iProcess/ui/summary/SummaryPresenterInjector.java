/*
 * Static setters that fill SummaryPresenter's public fields after construction, pairing with
 * SummaryPresenterFactory, which leaves them unset. setRequiredFields must run before the
 * presenter's required-field checks, which map over that stream.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;

import java.util.List;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.Flowable;

public final class SummaryPresenterInjector {
    public static final void setNavigator(SummaryPresenter summaryPresenter, PriceCalculator priceCalculator) {
        summaryPresenter.navigator = priceCalculator;
    }

    public static final void setCountSubject(SummaryPresenter summaryPresenter, Preference<Integer> preference) {
        summaryPresenter.countSubject = preference;
    }

    /**
     * Later getRequiredFieldSet calls use the new stream, while a Flowable already returned keeps
     * the old one.
     */
    public static final void setRequiredFields(SummaryPresenter summaryPresenter, Flowable<List<RequiredField>> requiredFields) {
        summaryPresenter.requiredFields = requiredFields;
    }
}
