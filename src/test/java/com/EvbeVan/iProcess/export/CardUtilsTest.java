package com.EvbeVan.iProcess.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.parser.CardRecord;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class CardUtilsTest {

    @Test
    public void describesCardByTypeAndMaskedNumber() {
        assertEquals("VISA **** **** **** 1111", CardUtils.describeCard("4111 1111 1111 1111", "Visa"));
        assertEquals("AMEX **** **** ***0 005", CardUtils.describeCard("378282246310005", "American Express"));
    }

    @Test
    public void cardTypeRules() {
        assertEquals(CardType.AMEX, CardUtils.getCardType("AMEX"));
        assertEquals(CardType.MASTERCARD, CardUtils.getCardType("MasterCard"));
        assertEquals(CardType.OTHER, CardUtils.getCardType(" visa"));
        assertEquals(CardType.VISA, CardUtils.cardTypeFromNumber("4111"));
        assertEquals(CardType.MASTERCARD, CardUtils.cardTypeFromNumber("5500"));
        assertEquals(CardType.AMEX, CardUtils.cardTypeFromNumber("3782"));
        assertEquals(CardType.OTHER, CardUtils.cardTypeFromNumber("6011"));
    }

    @Test
    public void accountSuffixKeepsLastFourOfEight() {
        assertEquals("****1234", CardUtils.maskAccountSuffix("12345678901234"));
        assertEquals("****1234", CardUtils.maskAccountSuffix("xxxxxxxxxx1234"));
        assertEquals("", CardUtils.maskAccountSuffix("1234567"));
        assertEquals("", CardUtils.maskAccountSuffix(null));
    }

    @Test
    public void cardNumberPassesLuhnCheck() {
        assertTrue(CardUtilsKt.isValidCardNumber("4111111111111111"));
        assertTrue(CardUtilsKt.isValidCardNumber("378282246310005"));
        assertFalse(CardUtilsKt.isValidCardNumber("4111111111111112"));
        assertFalse(CardUtilsKt.isValidCardNumber("4111111"));
        assertFalse(CardUtilsKt.isValidCardNumber("41111111111111111111"));
    }

    @Test
    public void expiryIsValidThroughItsMonth() {
        Calendar now = Calendar.getInstance();
        now.set(2025, Calendar.DECEMBER, 31);
        assertTrue(CardUtilsKt.isExpiryValid("1225", now));
        assertTrue(CardUtilsKt.isExpiryValid("0126", now));
        assertFalse(CardUtilsKt.isExpiryValid("1125", now));
        assertFalse(CardUtilsKt.isExpiryValid("1325", now));
        assertFalse(CardUtilsKt.isExpiryValid("12/25", now));
        assertFalse(CardUtilsKt.isExpiryValid("1a25", now));
    }

    @Test
    public void swipedCardholderNameSplitsAtSlash() {
        CardRecord card = new CardRecord();
        card.setTrack1("%B4111111111111111^DOE/JOHN ^2512101000000000?");
        assertEquals("JOHN", CardUtilsKt.getCardholderFirstName(card));
        assertEquals("DOE", CardUtilsKt.getCardholderLastName(card));
        card.setMaskedCardNumber("411111xxxxxx1111");
        assertEquals("411111******1111", CardUtilsKt.getProperMaskedCardNumber(card));
    }

    @Test
    public void gatewayTimestampsAreUtcDigits() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(CardUtilsKt.parseTimestamp(20251231235958L));
        assertEquals(2025, utc.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, utc.get(Calendar.MONTH));
        assertEquals(23, utc.get(Calendar.HOUR_OF_DAY));
        assertEquals("20251231235958", CardUtilsKt.formatTimestamp(utc.getTimeInMillis()));
        assertEquals("John", CardUtilsKt.joinNonEmpty(null, "John"));
        assertEquals("Jane Doe", CardUtilsKt.joinNonEmpty("Jane", "Doe"));
    }
}
