/*
 * Holds a named device with a scheme and a transaction code, built either from parsed attribute
 * strings or from an Android Parcel so it can be passed between components.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

class DeviceRecord implements Parcelable, Serializable {

    private String name;
    private CardScheme deviceId;
    private TransactionCode deviceType;

    /**
     * Both "id" and "type" must be present and numeric; a missing or non-numeric value makes
     * Integer.parseInt throw.
     */
    DeviceRecord(String name, HashMap<String, String> attributes) {
        this.name = name;
        String value = attributes.get("id");
        this.deviceId = CardScheme.forId(Integer.parseInt(value));
        value = attributes.get("type");
        this.deviceType = TransactionCode.fromCode(Integer.parseInt(value));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, type, then name; changing
     * one side without the other scrambles the record.
     */
    private DeviceRecord(Parcel in) {
        this.deviceId = CardScheme.forId(in.readInt());
        this.deviceType = TransactionCode.fromCode(in.readInt());
        this.name = in.readString();
    }

    String getName() {
        return this.name;
    }

    CardScheme getDeviceId() {
        return this.deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceId.getId());
        dest.writeInt(this.deviceType.getCode());
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<DeviceRecord> CREATOR = new Parcelable.Creator<DeviceRecord>() {

        @Override
        public DeviceRecord createFromParcel(Parcel src) {
            return new DeviceRecord(src);
        }

        @Override
        public DeviceRecord[] newArray(int size) {
            return new DeviceRecord[size];
        }
    };

}
