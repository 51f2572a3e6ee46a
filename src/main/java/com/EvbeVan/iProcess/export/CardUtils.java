/*
 * Turns card data into display text with no shared state: getCardType maps a brand name to a
 * CardType, cardTypeFromNumber guesses one from the first digit, and maskCardNumber hides all but
 * the last four digits. describeCard joins a type and a masked number into one label, and
 * maskAccountSuffix masks an eight-character account tail.
 */
package com.EvbeVan.iProcess.export;

import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CardUtils
{
    /**
     * Matching ignores case, so "VISA", "Visa" and "visa" all give VISA, and both "amex" and
     * "american express" give AMEX. Any other text, including "", gives OTHER, so the result is
     * never null.
     */
    public static final CardType getCardType(final String s) {
        Intrinsics.checkParameterIsNotNull((Object)s, "ccType");
        // Locale.ROOT keeps the match independent of the device locale; a Turkish locale would
        // lowercase "VISA" with a dotless ı and miss the "visa" case.
        final Locale root = Locale.ROOT;
        Intrinsics.checkExpressionValueIsNotNull((Object)root, "Locale.ROOT");
        final String lowerCase = s.toLowerCase(root);
        Intrinsics.checkExpressionValueIsNotNull((Object)lowerCase, "(this as java.lang.String).toLowerCase(locale)");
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
        Intrinsics.checkParameterIsNotNull((Object)s, "i");
        // Only plain spaces are removed, so dashes stay and count toward the length. At least four
        // characters must remain, because fewer make the repeat count negative and Kotlin's repeat
        // throws IllegalArgumentException.
        final String withoutSpaces = StringsKt.replace(s, " ", "", true);
        // Example: "4111 1111 1111 1234" becomes twelve stars plus "1234", shown as "**** ****
        // **** 1234". A 15-digit "378282246310005" gives "**** **** ***0 005" because groups are
        // cut from the left.
        return CollectionsKt.joinToString(StringsKt.chunked(StringsKt.replaceRange(withoutSpaces, 0, withoutSpaces.length() - 4, StringsKt.repeat("*", withoutSpaces.length() - 4)).toString(), 4), " ", "", "", -1, "...", null);
    }
    
    public static final String describeCard(final String s, final String s2) {
        Intrinsics.checkParameterIsNotNull((Object)s, "ccNumber");
        Intrinsics.checkParameterIsNotNull((Object)s2, "ccType");
        // The number comes first and the type second, so ("4111111111111234", "Visa") gives "VISA
        // **** **** **** 1234".
        return getCardType(s2) + " " + maskCardNumber(s);
    }
    
    // Last eight characters with "x" shown as "*" and the first four of them masked
    public static final String maskAccountSuffix(final String s) {
        // Null or anything shorter than eight characters returns "". Only lowercase "x" is
        // replaced: "ab12345678" gives "****5678", and "0000xxxx12x4" gives "****12*4".
        final int length = (s != null) ? s.length() : 0;
        String result = "";
        if (length >= 8 && s != null) {
            final String substring = s.substring(s.length() - 8);
            Intrinsics.checkExpressionValueIsNotNull((Object)substring, "(this as java.lang.String).substring(startIndex)");
            if (substring != null) {
                final String replaced = StringsKt.replace(substring, "x", "*", false);
                if (replaced != null) {
                    final String masked = StringsKt.replaceRange(replaced, 0, 4, "****").toString();
                    if (masked != null) {
                        result = masked;
                    }
                }
            }
        }
        return result;
    }
    
    public static final CardType cardTypeFromNumber(final String s) {
        Intrinsics.checkParameterIsNotNull((Object)s, "ccNumber");
        CardType cardType;
        // Only the first character is checked. Any number starting with 3 counts as AMEX, and
        // DISCOVER is never returned. An empty string or a leading space gives OTHER.
        if (StringsKt.startsWith(s, '4', false)) {
            cardType = CardType.VISA;
        }
        else if (StringsKt.startsWith(s, '5', false)) {
            cardType = CardType.MASTERCARD;
        }
        else if (StringsKt.startsWith(s, '3', false)) {
            cardType = CardType.AMEX;
        }
        else {
            cardType = CardType.OTHER;
        }
        return cardType;
    }
}
