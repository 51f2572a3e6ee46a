package com.EvbeVan.iProcess.ui;

import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.settings.SaleData;

import kotlin.f0.c.l_2;
import kotlin.f0.d.k_2;

/**
 * Writes the swiped card's number, expiry, CVV, tracks, KSN and cardholder names into a copy of
 * the sale data.
 */
final class CardDataApplier extends k_2<SaleData>
    implements l_2<SaleData, SaleData>
{
    /**
     * Fixed at construction. The card's values are read on each call to w, not copied up front.
     */
    private final i.a.a.b_2 card;
    
    @Override
    public final SaleData w(final SaleData saleData) {
        final String maskedCardNumber = this.card.e();
        final String ksn = this.card.n();
        final String track1 = this.card.f();
        final String track2 = this.card.g();
        final String expirationDate = this.card.d();
        final String cvv = this.card.a();
        final String cardholderFirstName = CardUtilsKt.getCardholderFirstName(this.card);
        return SaleData.copy$default(saleData, null, null, null, null, null, null, null, false, maskedCardNumber, expirationDate, cvv, track1, track2, ksn, cardholderFirstName, CardUtilsKt.getCardholderLastName(this.card), null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, -65281, 3, null);
    }
    
    CardDataApplier(final i.a.a.b_2 card) {
        super(1);
        this.card = card;
    }

}
