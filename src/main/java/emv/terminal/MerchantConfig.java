/*
 * Merchant account configuration read from a MerchantAccount XML element through a pull parser.
 * parseMerchantAccount walks the events, and parseElement turns each start tag into the merchant,
 * acquirer or provider, or appends a transaction type, card scheme or currency. The query methods
 * then answer from those lists, and Parcel writing and reading share one field order.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class MerchantConfig implements Parcelable, Serializable {
    public static final Parcelable.Creator<MerchantConfig> CREATOR = new Parcelable.Creator<MerchantConfig>() {
        public MerchantConfig fromParcel(Parcel parcel) {
            return new MerchantConfig(parcel);
        }

        public MerchantConfig[] arrayOf(int size) {
            return new MerchantConfig[size];
        }

        @Override
        public MerchantConfig createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public MerchantConfig[] newArray(int size) {
            return arrayOf(size);
        }
    };
    private CardIdentity merchant;
    private ReceiptRecord acquirer;
    private TagEntry provider;
    ArrayList<DeviceRecord> cardSchemes;
    ArrayList<IdNamePair> transactionTypes;
    ArrayList<Currency2> currencies;

    MerchantConfig() {
        this.cardSchemes = new ArrayList<>();
        this.transactionTypes = new ArrayList<>();
        this.currencies = new ArrayList<>();
    }

    /**
     * Reads merchant, acquirer, provider, then the three lists, in exactly the order writeToParcel
     * writes them. The lists are created first because readList fills an existing list.
     */
    private MerchantConfig(Parcel parcel) {
        this.merchant = parcel.readParcelable(CardIdentity.class.getClassLoader());
        this.acquirer = parcel.readParcelable(ReceiptRecord.class.getClassLoader());
        this.provider = parcel.readParcelable(TagEntry.class.getClassLoader());
        this.cardSchemes = new ArrayList<>();
        this.transactionTypes = new ArrayList<>();
        this.currencies = new ArrayList<>();
        parcel.readList(this.cardSchemes, DeviceRecord.class.getClassLoader());
        parcel.readList(this.transactionTypes, IdNamePair.class.getClassLoader());
        parcel.readList(this.currencies, Currency2.class.getClassLoader());
    }

    CardIdentity getMerchant() {
        return this.merchant;
    }

    /**
     * True when findScheme finds a record; a null scheme gives false.
     */
    boolean supportsScheme(CardScheme scheme) {
        return this.findScheme(scheme) != null;
    }

    boolean supportsCurrency(Currency2 currency) {
        if (currency == null) {
            return false;
        } else {
            // Looks the currency up by its character code only, so numeric code, symbol and
            // exponent play no part.
            return Validator.findItemByName(currency.getCharCode(), this.currencies) != null;
        }
    }

    /**
     * Cash needs a SCHEME_9401 record, Cheque a SCHEME_9402 record, and Card at least one scheme
     * that is neither. For example, [9401, other] supports Card because 2 > 1, while [9401, 9402]
     * does not because 2 > 2 fails.
     */
    boolean supportsPaymentType(PaymentType paymentType) {
        // schemes that stand for cash or cheque rather than a card
        int nonCardCount = 0;
        for(DeviceRecord scheme : this.cardSchemes) {
            if (scheme.getDeviceId() == CardScheme.SCHEME_9401) {
                ++nonCardCount;
                if (paymentType == PaymentType.Cash) {
                    return true;
                }
            }

            if (scheme.getDeviceId() == CardScheme.SCHEME_9402) {
                ++nonCardCount;
                if (paymentType == PaymentType.Cheque) {
                    return true;
                }
            }
        }

        return this.cardSchemes.size() > nonCardCount && paymentType == PaymentType.Card;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * supportsSchemeName maps the text with CardScheme.forAid, whereas hasSchemeName uses
     * CardScheme.forPan.
     */
    boolean supportsSchemeName(String name) {
        return this.supportsScheme(CardScheme.forAid(name));
    }

    /**
     * The current event must be a tag named MerchantAccount (any case); otherwise this returns
     * false without moving the parser. The opening tag itself reaches parseElement first and
     * matches no branch. Parsing stops at the first MerchantAccount end tag or at end of document,
     * and both return true. A parser or IO exception returns false, but keeps whatever was already
     * added.
     */
    boolean parseMerchantAccount(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();
            if (!parser.getName().equalsIgnoreCase("MerchantAccount")) {
                return false;
            } else {
                // 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
                while (eventType != 1) {
                    if (eventType == 2) {
                        this.parseElement(parser);
                    } else if (eventType == 3 && parser.getName().equalsIgnoreCase("MerchantAccount")) {
                        break;
                    }

                    eventType = parser.next();
                }

                return true;
            }
        } catch (XmlPullParserException | IOException e) {
            return false;
        }

    }

    ReceiptRecord getAcquirer() {
        return this.acquirer;
    }

    /**
     * Returns the first record whose device id is the same scheme by ==, or null.
     */
    DeviceRecord findScheme(CardScheme scheme) {
        if (scheme == null) {
            return null;
        } else {
            for (DeviceRecord record:this.cardSchemes) {
                if (record.getDeviceId() == scheme) {
                    return record;
                }
            }

            return null;
        }
    }

    HashMap<String, String> readAttributes(XmlPullParser parser) {
        HashMap<String, String> attributes = new HashMap<>();

        for(int index = 0; index < parser.getAttributeCount(); ++index) {
            String name = parser.getAttributeName(index);
            String value = parser.getAttributeValue(index);
            attributes.put(name, value);
        }

        return attributes;
    }

    boolean hasSchemeName(String name) {
        return this.supportsScheme(CardScheme.forPan(name));
    }

    TagEntry getProvider() {
        return this.provider;
    }

    /**
     * Text elements call nextText, which moves the parser to their end tag before the loop's
     * next(). Currency reads only attributes, and a bad exponent there throws
     * NumberFormatException, which parseMerchantAccount does not catch. Unknown tag names are
     * ignored.
     */
    void parseElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        HashMap<String, String> attributes = new HashMap<>();
        if (parser.getAttributeCount() > 0) {
            attributes = this.readAttributes(parser);
        }

        if (parser.getName().equalsIgnoreCase("Merchant")) {
            this.merchant = new CardIdentity(parser.nextText(), attributes);
        } else if (parser.getName().equalsIgnoreCase("Acquirer")) {
            this.acquirer = new ReceiptRecord(parser.nextText(), attributes);
        } else if (parser.getName().equalsIgnoreCase("Provider")) {
            this.provider = new TagEntry(parser.nextText(), attributes);
        } else if (parser.getName().equalsIgnoreCase("TransactionType")) {
            this.transactionTypes.add(new IdNamePair(parser.nextText(), attributes));
        } else if (parser.getName().equalsIgnoreCase("CardScheme")) {
            this.cardSchemes.add(new DeviceRecord(parser.nextText(), attributes));
        } else if (parser.getName().equalsIgnoreCase("Currency")) {
            this.currencies.add(new Currency2(attributes));
        }

    }

    /**
     * Writes the field order the Parcel constructor reads.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.merchant, flags);
        parcel.writeParcelable(this.acquirer, flags);
        parcel.writeParcelable(this.provider, flags);
        parcel.writeList(this.cardSchemes);
        parcel.writeList(this.transactionTypes);
        parcel.writeList(this.currencies);
    }
}
