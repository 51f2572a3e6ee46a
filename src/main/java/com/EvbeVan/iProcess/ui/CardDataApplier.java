/*
 * Copies a swiped card's details into a sale record. invoke reads the masked number, KSN, both
 * tracks, expiry date and CVV from the held card, and gets the first and last cardholder names
 * through CardUtilsKt. It returns a copy of the given SaleData that carries those values.
 * SaleScreen builds one for each swipe and passes it to RxUtilsKt.edit.
 */
package com.EvbeVan.iProcess.ui;

import app.parser.CardRecord;

import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.settings.SaleData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CardDataApplier extends Lambda<SaleData>
    implements Function1<SaleData, SaleData>
{
    /**
     * Set once at construction, so every call of one instance applies the same card.
     */
    private final CardRecord card;
    
    @Override
    public final SaleData invoke(final SaleData saleData) {
        final String maskedCardNumber = this.card.getMaskedCardNumber();
        final String ksn = this.card.getKsn();
        final String track1 = this.card.getTrack1();
        final String track2 = this.card.getTrack2();
        final String expirationDate = this.card.getExpirationDate();
        final String cvv = this.card.getCvv();
        final String cardholderFirstName = CardUtilsKt.getCardholderFirstName(this.card);
        return SaleData.copyWithDefaults(saleData, null, null, null, null, null, null, null, false, maskedCardNumber, expirationDate, cvv, track1, track2, ksn, cardholderFirstName, CardUtilsKt.getCardholderLastName(this.card), null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, -65281, 3, null);
    }
    
    CardDataApplier(final CardRecord card) {
        // The 1 given to Lambda is the arity, matching invoke's single SaleData argument.
        super(1);
        this.card = card;
    }

}
