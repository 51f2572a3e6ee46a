/*
 * Describes a currency by numeric code, symbol, character code and minor-unit exponent. It is
 * built from explicit values, from an XML attribute map or from a Parcel, and writeToParcel writes
 * it back in the same field order. Equality and hashing cover all four fields, and getAmountPrefix
 * with getAmountSeparator give the text placed before a printed amount.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public class Currency2 implements Parcelable, Serializable {
    public static final Parcelable.Creator<Currency2> CREATOR = new Parcelable.Creator<Currency2>() {
        public Currency2 fromParcel(Parcel parcel) {
            return new Currency2(parcel);
        }

        public Currency2[] arrayOf(int size) {
            return new Currency2[size];
        }

        @Override
        public Currency2 createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Currency2[] newArray(int size) {
            return arrayOf(size);
        }
    };
    private String numericCode;
    private String symbol;
    private String charCode;
    private int exponent;

    /**
     * Reads the three strings and the int in exactly the order writeToParcel writes them, so
     * changing one side without the other shifts every later field. The numeric code is taken as
     * it was written.
     */
    private Currency2(Parcel parcel) {
        this.numericCode = parcel.readString();
        this.symbol = parcel.readString();
        this.charCode = parcel.readString();
        this.exponent = parcel.readInt();
    }

    Currency2(String numericCode, String symbol, String charCode, int exponent) {
        this.setNumericCode(numericCode);
        this.symbol = symbol;
        this.charCode = charCode;
        this.exponent = exponent;
    }

    /**
     * Keys come from the currency element's attributes. A missing or non-numeric "exponent" makes
     * Integer.parseInt throw NumberFormatException, so no instance is built without an exponent.
     */
    Currency2(HashMap<String, String> attributes) {
        this.setNumericCode(attributes.get("numeric-code"));
        this.symbol = attributes.get("symbol");
        this.charCode = attributes.get("char-code");
        this.exponent = Integer.parseInt(attributes.get("exponent"));
    }


    private void setNumericCode(String value) {
        this.numericCode = value;
        // numeric codes are zero-padded to three digits
        if (this.numericCode != null && this.numericCode.length() < 3) {
            this.numericCode = Validator.padLeft(value, '0', 3);
        }

    }

    /**
     * True only when both character codes and both numeric codes are non-null and equal, the
     * symbols are both null or equal, and the exponents match. A null code on this side gives
     * false.
     */
    private boolean matches(Currency2 other) {
        if (this.charCode != null && this.charCode.equals(other.charCode)) {
            if (this.numericCode != null && this.numericCode.equals(other.numericCode)) {
                return (this.symbol != null || other.symbol != null) && (this.symbol == null || !this.symbol.equals(other.symbol)) ? false : this.exponent == other.exponent;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    String getNumericCode() {
        return this.numericCode;
    }

    public String getCharCode() {
        return this.charCode;
    }

    public int describeContents() {
        return 0;
    }

    public int getExponent() {
        return this.exponent;
    }

    public boolean equals(Object other) {
        return other != null && other instanceof Currency2 ? this.matches((Currency2) other) : false;
    }

    public String getSymbol() {
        return this.symbol;
    }

    /**
     * Folds charCode, numericCode and symbol (0 for null) into a 31-based hash and adds the
     * exponent, so matching instances hash alike.
     */
    public int hashCode() {
        int seed = 527;
        int hash = 31 * (seed + (this.charCode != null ? this.charCode.hashCode() : 0));
        hash = 31 * (hash + (this.numericCode != null ? this.numericCode.hashCode() : 0));
        hash = 31 * (hash + (this.symbol != null ? this.symbol.hashCode() : 0));
        return hash + this.exponent;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.numericCode);
        parcel.writeString(this.symbol);
        parcel.writeString(this.charCode);
        parcel.writeInt(this.exponent);
    }

    /** What an amount is printed after: the symbol, or the character code when there is none. */
    String getAmountPrefix() {
        // With getAmountSeparator, symbol "$" gives "$" and "", while no symbol and char code
        // "EUR" gives "EUR" and " ".
        return symbol != null && symbol.length() > 0 ? symbol : charCode;
    }

    /** A symbol is printed next to the amount; a character code is set apart by a space. */
    String getAmountSeparator() {
        return symbol != null && symbol.length() > 0 ? "" : " ";
    }
}
