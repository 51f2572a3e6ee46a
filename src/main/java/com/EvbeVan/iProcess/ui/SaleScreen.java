/*
 * Base for a sale-entry screen where the user types a price, may swipe a card, and confirms. On
 * view creation it resets a page preference and trims the shared SaleData held in
 * saleDataPublisher. It then subscribes to that processor, the price input, the card reader and
 * the confirm button, and ties all five subscriptions to the view's disposables. Subclasses supply
 * the views, sale type and tax and surcharge percents. publishSaleWithFees uses these to compute
 * totals, offers the result back to the same processor and requests the summary screen. The four
 * public fields must be set, as SaleScreenInjector does, before onViewCreated runs.
 */
package com.EvbeVan.iProcess.ui;

import android.app.Activity;

import app.parser.CardRecord;
import android.view.View;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.SwipeCardListener;
import com.EvbeVan.iProcess.export.AddressFormatter;
import com.EvbeVan.iProcess.export.PriceObservables;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.ui.price.CurrencyViewModel;
import com.EvbeVan.iProcess.ui.price.PriceInputController;
import com.EvbeVan.iProcess.widget.PriceInputEditText;

import java.math.BigDecimal;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import io.reactivex.Flowable;
import com.f2prateek.rx.preferences2.Preference;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

public abstract class SaleScreen<T extends CurrencyViewModel>
    extends PriceInputController<T>
{
    public SwipeCardListener cardReaderProcessor;

    /**
     * A BehaviorProcessor hands its latest value to each new subscriber, which the one-shot
     * take(1) chains below rely on.
     */
    public BehaviorProcessor<SaleData> saleDataPublisher;

    public PublishProcessor<NavigationHub.NavigationData> navigationProcessor;

    public Preference<Integer> lastShownPagePref;

    public abstract View getConfirmButton();

    public abstract SaleData.TransactionType getSaleType();

    public abstract BigDecimal getSurchargePercent();

    public abstract BigDecimal getTaxPercent();

    
    /**
     * Routes the base class's price input to the subclass's getPriceInput2.
     */
    @Override
    public PriceInputEditText getPriceInput()
    {
        return this.getPriceInput2();
    }

    public final BehaviorProcessor<SaleData> getSaleDataPublisher() {
        return this.saleDataPublisher;
    }
    
    public abstract PriceInputEditText getPriceInput2();

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        final PriceInputEditText priceInput = this.getPriceInput2();
        this.lastShownPagePref.set(-1);
        // Runs before any subscription here is made, so take(1) below reads whatever value the
        // processor holds after this call.
        RxUtilsKt.edit(this.saleDataPublisher, ClearBalance.INSTANCE);
        final CompositeDisposable disposables = this.getViewDisposables();
        // One slot for each subscription; all five are disposed together with the view's
        // disposables.
        final Disposable[] subscriptions = new Disposable[5];
        // take(1) fills the field from the sale's base amount only once, so later sale updates
        // never overwrite what the user types.
        subscriptions[0] = this.saleDataPublisher.observeOn(AndroidSchedulers.mainThread()).take(1L).subscribe(new Consumer<SaleData>() {
            @Override
            public final void accept(SaleData saleData) {
                priceInput.setAmount(saleData.getBaseAmount());
            }
        });
        subscriptions[1] = this.saleDataPublisher.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SaleData>() {
            @Override
            public final void accept(SaleData saleData) {
                // The subtitle is only shown once all address parts are filled in
                if (saleData.getAddress1().length() > 0 && saleData.getZip().length() > 0
                        && saleData.getCountry().length() > 0 && saleData.getCity().length() > 0
                        && saleData.getState().length() > 0) {
                    Activity activity = SaleScreen.this.getActivity();
                    // Only a MainActivity host gets the subtitle; any other host skips the update.
                    if (activity != null && activity instanceof MainActivity) {
                        ((MainActivity) activity).setSubtitle(saleData.getCity() + ", "
                                + AddressFormatter.formatState(saleData.getState()));
                    }
                }
            }
        });
        subscriptions[2] = PriceObservables.observePrice(priceInput).subscribe(new Consumer<BigDecimal>() {
            @Override
            public final void accept(BigDecimal amount) {
                // compareTo > 0 enables confirm only for a strictly positive amount; 0.00 or a
                // negative value disables it.
                SaleScreen.this.getConfirmButton().setEnabled(amount.compareTo(BigDecimal.ZERO) > 0);
            }
        });
        subscriptions[3] = this.cardReaderProcessor.getSwipedCards().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CardRecord>() {
            @Override
            public final void accept(CardRecord card) {
                // getSaleDataPublisher is read on each swipe, and a second swipe overwrites the
                // card fields set by the first.
                RxUtilsKt.edit(SaleScreen.this.getSaleDataPublisher(), new CardDataApplier(card));
            }
        });
        // The first confirm click takes the current sale data and publishes it with fees
        final Flowable confirmClicks = RxView.clicks(this.getConfirmButton()).toFlowable(BackpressureStrategy.LATEST).flatMap(new Function() {
            @Override
            public final BehaviorProcessor apply(Object it) {
                // The BehaviorProcessor emits its current sale as soon as it is subscribed.
                // take(1) then ends the chain, so later clicks do nothing until the view is
                // created again. LATEST keeps only the newest pending click.
                return SaleScreen.this.getSaleDataPublisher();
            }
        }).take(1L);
        // FunctionConsumer lets the Kotlin function be passed where subscribe expects a Consumer.
        subscriptions[4] = confirmClicks.subscribe(new FunctionConsumer(new Function1<SaleData, Unit>() {
            @Override
            public Unit invoke(SaleData saleData) {
                SaleScreen.this.publishSaleWithFees(saleData);
                return Unit.INSTANCE;
            }
        }));
        disposables.addAll(subscriptions);
    }

    /**
     * Fees are based on the typed amount, not on saleData's amount. Example with 10.00, tax 8.25
     * and surcharge 3: tax 0.0825 × 10.00 = 0.825000, rounded to 0.83; surcharge 0.03 × 10.00 =
     * 0.3000, rounded to 0.30; total 10.00 + 0.83 + 0.30 = 11.13.
     */
    public final void publishSaleWithFees(final SaleData saleData) {
        final BigDecimal amountWithoutTax = this.getPriceInput2().getAmount();
        final BigDecimal taxPercent = this.getTaxPercent();
        final BigDecimal oneHundred = BigDecimal.valueOf(100L);
        // Dividing by 100 always gives an exact decimal, so this divide without a scale cannot
        // throw ArithmeticException.
        final BigDecimal taxAmount = taxPercent.divide(oneHundred).multiply(amountWithoutTax);
        final BigDecimal roundedTaxAmount = BigDecimalKt.roundHalfUp(taxAmount, 2);
        final BigDecimal surchargePercent = this.getSurchargePercent();
        final BigDecimal oneHundred2 = BigDecimal.valueOf(100L);
        final BigDecimal surchargeAmount = surchargePercent.divide(oneHundred2).multiply(amountWithoutTax);
        final BigDecimal roundedSurchargeAmount = BigDecimalKt.roundHalfUp(surchargeAmount, 2);
        // Tax and surcharge are each rounded before they are added, so the total is built from the
        // same two-place values that are stored.
        final BigDecimal amountWithTax = amountWithoutTax.add(roundedTaxAmount);
        final BigDecimal total = amountWithTax.add(roundedSurchargeAmount);
        // The percents are stored rounded to three places, the amounts to two.
        this.getSaleDataPublisher().offer(SaleData.copyWithDefaults(saleData, this.getSaleType(), null,
                BigDecimalKt.roundHalfUp(total, 2), BigDecimalKt.roundHalfUp(roundedTaxAmount, 2),
                BigDecimalKt.roundHalfUp(roundedSurchargeAmount, 2), null, null, false, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null,
                BigDecimalKt.roundHalfUp(taxPercent, 3), BigDecimalKt.roundHalfUp(surchargePercent, 3),
                null, null, 1073741794, 3, null));
        // Both calls are offers on processors, and neither waits for subscribers to handle the
        // value.
        this.navigationProcessor.offer(new NavigationHub.NavigationData(NavigationHub.Screen.SUMMARY_MAIN));
    }
}
