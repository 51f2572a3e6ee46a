package com.EvbeVan.iProcess.ui.summary;

import static org.junit.Assert.assertEquals;

import app.parser.CardRecord;

import com.EvbeVan.iProcess.settings.SaleData;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * A swiped card fills the card part of the sale; clearing the card empties that part only.
 */
public class CardDataTest {

    @Test
    public void swipedCardFillsTheSaleAndClearingRemovesOnlyTheCard() {
        SaleData sale = new SaleData(SaleData.TransactionType.SALE, "USD", new BigDecimal("20.00"), BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, false, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, "cust-1", false, null, BigDecimal.ZERO,
                BigDecimal.ZERO, null, null, 0x37FFFF80, 3, null);
        CardRecord card = new CardRecord();
        card.setTrack1("%B4111111111111111^DOE/JOHN^2512101?");
        card.setTrack2(";4111111111111111=2512101?");
        card.setKsn("FFFF0123");
        card.setHolderName("DOE/JOHN");

        SaleData swiped = new SwipeDataApplier(card).invoke(sale);
        assertEquals("411111******1111", swiped.getCardNumber());
        assertEquals("1225", swiped.getExpiration());
        assertEquals("FFFF0123", swiped.getKsn());
        assertEquals("JOHN", swiped.getFirstName());
        assertEquals("DOE", swiped.getLastName());
        // The swiped card replaces a vault customer's stored card.
        assertEquals("", swiped.getCustomerId());
        // A swiped card carries its own CVV check, so none is asked for.
        assertEquals("", CvvExtractor.INSTANCE.apply(swiped));

        SaleData cleared = ResetSaleFunction.INSTANCE.invoke(swiped);
        assertEquals("", cleared.getCardNumber());
        assertEquals("", cleared.getKsn());
        assertEquals("JOHN", cleared.getFirstName());
        assertEquals(new BigDecimal("20.00"), cleared.getAmount());
    }
}
