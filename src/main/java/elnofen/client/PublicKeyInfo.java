/*
 * Describes one public key. The constructor fixes the index, hash and hash algorithm, and the
 * protected setters fill in the key material and validity dates afterwards. toString lists every
 * field on its own line using the platform line separator and prints null for any field not set.
 */
package elnofen.client;

public class PublicKeyInfo {
    private String algorithm = null;
    private String exponent = null;
    private String hash = null;
    private String hashAlgorithm = null;
    private String index = null;
    private String modulus = null;
    private String validFromDate = null;
    private String validFromDateFormat = null;
    private String validToDate = null;
    private String validToDateFormat = null;

    /**
     * Only the three identifying fields are required; all the others start as null.
     */
    protected PublicKeyInfo(String index, String hash, String hashAlgorithm)
    {
        this.index = index;
        this.hash = hash;
        this.hashAlgorithm = hashAlgorithm;
    }

    /**
     * The setters are protected, so only this package or subclasses can fill in the key.
     */
    protected void setAlgorithm(String algorithm) { this.algorithm = algorithm; }

    protected void setExponent(String exponent) { this.exponent = exponent; }

    protected void setModulus(String modulus) { this.modulus = modulus; }

    protected void setValidFromDate(String validFromDate) { this.validFromDate = validFromDate; }

    protected void setValidFromDateFormat(String validFromDateFormat) { this.validFromDateFormat = validFromDateFormat; }

    protected void setValidToDate(String validToDate) { this.validToDate = validToDate; }

    protected void setValidToDateFormat(String validToDateFormat) { this.validToDateFormat = validToDateFormat; }

    /**
     * Built by repeated concatenation; an unset field appears as, for example, "Modulus: null".
     */
    @Override
    public String toString() {
        String nl = System.getProperty("line.separator");

        String retVal = "";
        retVal += "PUBLIC_KEY: " + nl;
        retVal += "  Index: " + index + nl;
        retVal += "  Hash: " + hash + nl;
        retVal += "  HashAlgorithm: " + hashAlgorithm + nl;
        retVal += "  Algorithm: " + algorithm + nl;
        retVal += "  Modulus: " + modulus + nl;
        retVal += "  Exponent: " + exponent + nl;
        retVal += "  ValidFromDate: " + validFromDate + nl;
        retVal += "  ValidFromDateFormat: " + validFromDateFormat + nl;
        retVal += "  ValidToDate: " + validToDate + nl;
        retVal += "  ValidToDateFormat: " + validToDateFormat + nl;

        return retVal;
    }
}
