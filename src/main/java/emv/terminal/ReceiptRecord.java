/*
 * Holds a record's id, name and code, and carries them across Android Parcels in a fixed field
 * order.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

class ReceiptRecord implements Parcelable, Serializable {

    private String id;
    private String name;
    private String code;

    /**
     * Reads id, name and code in the order writeToParcel writes them; changing one order without
     * the other mixes up the fields.
     */
    ReceiptRecord(Parcel p) {
        id = p.readString();
        name = p.readString();
        code = p.readString();
    }

    static Parcelable.Creator<ReceiptRecord> creator =
            new Creator<ReceiptRecord>() {
                @Override
                public ReceiptRecord createFromParcel(Parcel source) {
                    return new ReceiptRecord(source);
                }

                @Override
                public ReceiptRecord[] newArray(int size) {
                    return new ReceiptRecord[size];
                }
            };

    /**
     * Android looks up the public static CREATOR field to rebuild instances; it points at the same
     * creator object.
     */
    public static final Parcelable.Creator<ReceiptRecord> CREATOR = creator;

    /**
     * Takes id and code from the map's "id" and "code" entries; a missing key leaves that field
     * null.
     */
    ReceiptRecord(String name, HashMap<String, String> data) {
        this.name = name;
        id = data.get("id");
        code = data.get("code");
    }

    String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(code);
    }

}
