package emv.terminal;

import java.io.Serializable;

/**
 * Card details kept with a transaction: masked PAN, card (scheme) name, the full PAN or card id,
 * and the expiry date as a number (YYMM).
 */
class Tag implements Serializable {
    private final String pan;
    private final String cardName;
    private final String fullPan;
    private final int expiryDate;

    Tag(String pan, String cardName, String fullPan, int expiryDate) {
        this.pan = pan;
        this.cardName = cardName;
        this.fullPan = fullPan;
        this.expiryDate = expiryDate;
    }

    String getPan() {
        return pan;
    }

    String getCardName() {
        return cardName;
    }

    String getFullPan() {
        return fullPan;
    }

    /** The card id: the third constructor argument, as getFullPan. */
    String getId() {
        return fullPan;
    }

    int getExpiryDate() {
        return expiryDate;
    }
}
