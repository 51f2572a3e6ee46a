package com.EvbeVan.iProcess.export;

import static org.junit.Assert.assertEquals;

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
}
