/*
 * Edit function that copies a sale with the card fields taken from one swiped CardRecord: KSN,
 * both tracks, cardholder names, expiration, masked card number and CVV. The presenter creates one
 * per swipe and passes it to RxUtilsKt.edit.
 */
package com.EvbeVan.iProcess.ui.summary;

import app.parser.CardRecord;

import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.settings.SaleData;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SwipeDataApplier extends Lambda<SaleData> implements Function1<SaleData, SaleData> {
    final CardRecord cardRecord;

    SwipeDataApplier(CardRecord cardRecord) {
        super(1);
        this.cardRecord = cardRecord;
    }

    @Override
    public final SaleData invoke(SaleData receiver) {
        String ksn = cardRecord.getKsn();
        String track1 = cardRecord.getTrack1();
        String track2 = cardRecord.getTrack2();
        String firstName = CardUtilsKt.getCardholderFirstName(cardRecord);
        String lastName = CardUtilsKt.getCardholderLastName(cardRecord);
        String expiration = cardRecord.getExpirationDate();
        String cardNumber = CardUtilsKt.getProperMaskedCardNumber(cardRecord);
        String cvv = cardRecord.getCvv();
        // Unlike ResetSaleFunction, this call also passes empty strings, a false and a new empty
        // HashMap in later slots, where that function passes nulls.
        return SaleData.copyWithDefaults(receiver, null, null, null, null, null, null, null, false, cardNumber,
                expiration, cvv, track1, track2, ksn, firstName, lastName, "", "", "", "", "", "", "", "", "", "",
                null, "", false, new HashMap<>(), null, null, null, null, -805306113, 3, null);
    }
}
