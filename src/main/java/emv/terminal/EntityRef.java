/*
 * Parcelable value naming an owning entity by string id, an OwnerType and an OwnerLevel.
 * writeToParcel writes type, level and id in that order and the Parcel constructor reads them back
 * in the same order, so the two must change together. CREATOR lets Android rebuild instances and
 * arrays from a Parcel.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

public class EntityRef implements Parcelable {
    public static final Parcelable.Creator<EntityRef> CREATOR = new Parcelable.Creator<EntityRef>() {

        @Override
        public EntityRef createFromParcel(Parcel source) {
            return new EntityRef(source);
        }


        @Override
        public EntityRef[] newArray(int size) {
            return new EntityRef[size];
        }
    };
    private EntityRef.OwnerType type;
    private EntityRef.OwnerLevel level;
    private String id;

    public EntityRef(Parcel parcel) {
        // Both enums travel as Serializable, which Java writes by constant name, so renaming or
        // removing a constant breaks reading parcels written with it.
        this.type = (OwnerType) parcel.readSerializable();
        this.level = (OwnerLevel) parcel.readSerializable();
        this.id = parcel.readString();
    }

    EntityRef(String id, EntityRef.OwnerType type, EntityRef.OwnerLevel level) {
        this.id = id;
        this.type = type;
        this.level = level;
    }

    public OwnerType getType() {
        return type;
    }

    public OwnerLevel getLevel() {
        return level;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.type);
        dest.writeSerializable(this.level);
        dest.writeString(this.id);
    }

    public enum OwnerLevel {
        Unknown,
        Platform,
        PaymentDevice
    }

    public enum OwnerType {
        Unknown(0),
        Terminal(1),
        TerminalGroup(2),
        Merchant(3),
        Client(4),
        Processor(5),
        Territory(6),
        PaymentDeviceModel(7),
        PaymentDeviceManufacturer(8),
        TokenPaymentCompatible(9),
        Platform(16);

        private int code;

        /**
         * Each constant keeps its numeric code, and the codes are not consecutive: Platform is 16.
         */
        OwnerType(int code) {
            this.code = code;
        }
    }
}
