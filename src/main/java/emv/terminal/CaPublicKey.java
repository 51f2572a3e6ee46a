package emv.terminal;

import java.io.Serializable;

/**
 * One certification authority public key of the terminal configuration: registered application
 * provider id, key index, modulus, exponent and checksum as the configuration gives them (hex
 * text), with its description and expiry date.
 */
class CaPublicKey implements Serializable {
    private final String rid;
    private final String description;
    private final String index;
    private final String modulus;
    private final String exponent;
    private final String checksum;
    private final String expiryDate;

    CaPublicKey(String rid, String description, String index, String modulus, String exponent,
                String checksum, String expiryDate) {
        this.rid = rid;
        this.description = description;
        this.index = index;
        this.modulus = modulus;
        this.exponent = exponent;
        this.checksum = checksum;
        this.expiryDate = expiryDate;
    }

    String getRid() {
        return rid;
    }

    String getDescription() {
        return description;
    }

    String getIndex() {
        return index;
    }

    String getModulus() {
        return modulus;
    }

    String getExponent() {
        return exponent;
    }

    String getChecksum() {
        return checksum;
    }

    String getExpiryDate() {
        return expiryDate;
    }
}
