/*
 * Holds a card's name and identity strings and carries them between Android components as a
 * Parcelable. The map constructor fills fields from fixed keys. writeToParcel and the private
 * Parcel constructor write and read the same six strings in one shared order: id, name, ref,
 * number, alternativeNumber, categoryCode.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

class CardIdentity implements Parcelable, Serializable {
    private String name;
    private String id;
    private String number;
    private String alternativeNumber;
    private String ref;
    private String categoryCode;

    /**
     * A key absent from the map leaves its field null, and a null map throws NullPointerException
     * at the first get.
     */
    CardIdentity(String name, HashMap<String, String> getCardRidResultHashtable) {
        this.name = name;
        this.id = getCardRidResultHashtable.get("id");
        this.ref = getCardRidResultHashtable.get("ref");
        this.number = getCardRidResultHashtable.get("number");
        this.alternativeNumber = getCardRidResultHashtable.get("alternative-number");
        this.categoryCode = getCardRidResultHashtable.get("category-code");
    }

    /**
     * Reads must follow the exact order of writeToParcel, or values land in the wrong fields.
     */
    private CardIdentity(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.ref = parcel.readString();
        this.number = parcel.readString();
        this.alternativeNumber = parcel.readString();
        this.categoryCode = parcel.readString();
    }

    String getName() {
        return this.name;
    }

    String getNumber() {
        return this.number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.ref);
        parcel.writeString(this.number);
        parcel.writeString(this.alternativeNumber);
        parcel.writeString(this.categoryCode);
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CardIdentity> CREATOR = new Parcelable.Creator<CardIdentity>() {
        @Override
        public CardIdentity createFromParcel(Parcel parcel) {
            return new CardIdentity(parcel);
        }

        @Override
        public CardIdentity[] newArray(int i) {
            return new CardIdentity[i];
        }
    };
}
