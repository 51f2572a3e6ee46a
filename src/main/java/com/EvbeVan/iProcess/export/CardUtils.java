package com.EvbeVan.iProcess.export;

import java.util.Locale;

import kotlin.f0.d.j;

public final class CardUtils
{
    /**
     * Locale.ROOT keeps the lower-casing independent of the device locale. Under a Turkish locale,
     * "VISA" would otherwise not lower-case to "visa". Both "amex" and "american express" give
     * AMEX. Surrounding spaces are not trimmed, so " visa" gives OTHER.
     */
    public static final CardType getCardType(final String s) {
        j.c((Object)s, "ccType");
        final Locale root = Locale.ROOT;
        j.b((Object)root, "Locale.ROOT");
        final String lowerCase = s.toLowerCase(root);
        j.b((Object)lowerCase, "(this as java.lang.String).toLowerCase(locale)");
        CardType cardType = null;
        switch (lowerCase) {
            default: {
                cardType = CardType.OTHER;
                break;
            }
            case "visa": {
                cardType = CardType.VISA;
                break;
            }
            case "amex": {
                cardType = CardType.AMEX;
                break;
            }
            case "american express": {
                cardType = CardType.AMEX;
                break;
            }
            case "mastercard": {
                cardType = CardType.MASTERCARD;
                break;
            }
            case "discover": {
                cardType = CardType.DISCOVER;
                break;
            }
        }
        return cardType;
    }
    
    // Removes spaces, masks all but the last four digits and groups the result by four
    public static final String maskCardNumber(final String s) {
        j.c((Object)s, "i");
        // Masking runs on the space-free string. For example, "4111 1111 1111 1111" becomes "****
        // **** **** 1111".
        final String withoutSpaces = kotlin.l0.l_2.v(s, " ", "", true);
        return kotlin.a0.k_2.Y(kotlin.l0.l_2.E0(kotlin.l0.l_2.c0(withoutSpaces, 0, withoutSpaces.length() - 4, kotlin.l0.l_2.t("*", withoutSpaces.length() - 4)).toString(), 4), " ", null, null, 0, null, null, 62, null);
    }
    
    /**
     * The type's enum name comes first. For example, ("4111111111111111", "Visa") gives "VISA ****
     * **** **** 1111".
     */
    public static final String describeCard(final String s, final String s2) {
        j.c((Object)s, "ccNumber");
        j.c((Object)s2, "ccType");
        return getCardType(s2) + " " + maskCardNumber(s);
    }
    
    // Last eight characters with "x" shown as "*" and the first four of them masked
    public static final String maskAccountSuffix(final String s) {
        // A null input or one shorter than eight characters gives "". For example,
        // "12345678901234" keeps "78901234" and returns "****1234".
        final int length = (s != null) ? s.length() : 0;
        String result = "";
        if (length >= 8 && s != null) {
            final String substring = s.substring(s.length() - 8);
            j.b((Object)substring, "(this as java.lang.String).substring(startIndex)");
            if (substring != null) {
                final String replaced = kotlin.l0.l_2.x(substring, "x", "*", false, 4, null);
                if (replaced != null) {
                    final String masked = kotlin.l0.l_2.c0(replaced, 0, 4, "****").toString();
                    if (masked != null) {
                        result = masked;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Tests '4', '5' and '3' in that order, and anything else gives OTHER. DISCOVER is never
     * returned here.
     */
    public static final CardType cardTypeFromNumber(final String s) {
        j.c((Object)s, "ccNumber");
        CardType cardType;
        if (kotlin.l0.l_2.o0(s, '4', false, 2, null)) {
            cardType = CardType.VISA;
        }
        else if (kotlin.l0.l_2.o0(s, '5', false, 2, null)) {
            cardType = CardType.MASTERCARD;
        }
        else if (kotlin.l0.l_2.o0(s, '3', false, 2, null)) {
            cardType = CardType.AMEX;
        }
        else {
            cardType = CardType.OTHER;
        }
        return cardType;
    }
}
