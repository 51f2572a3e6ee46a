/*
 * Holds a tag name and id, built from an attribute map or restored from an Android Parcel, and is
 * also Java-serializable.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

class TagEntry implements Parcelable, Serializable {
    private String name;
    private String id;

    TagEntry(String name, HashMap<String, String> values) {
        this.name = name;
        // Only the "id" key is read; without it, id is null.
        this.id = values.get("id");
    }

    TagEntry(Parcel source) {
        // Reads in the order writeToParcel writes, name then id; the two must change together.
        this.name = source.readString();
        this.id = source.readString();
    }

    public static final Parcelable.Creator<TagEntry> CREATOR = new Parcelable.Creator<TagEntry>() {
        @Override
        public TagEntry createFromParcel(Parcel source) {
            return new TagEntry(source);
        }

        @Override
        public TagEntry[] newArray(int len) {
            return new TagEntry[len];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
    }

    String getId() {
        return this.id;
    }
}
