/*
 * Carries a numeric record id with a text label, and can be passed between Android components as a
 * Parcel or serialized. writeToParcel and the Parcel constructor must use the same order: the int
 * first, then the string.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

// IdNamePair stores an int id, string name pair.

public class IdNamePair implements Parcelable, Serializable{
	private int recordId;
	private String label;

	static public final Parcelable.Creator<IdNamePair> CREATOR = new Parcelable.Creator<IdNamePair>(){
		public IdNamePair createFromParcel(Parcel in){
			return new IdNamePair(in);
		}
		public IdNamePair[] newArray(int size){
			return new IdNamePair[size];
		}
	};
	
	private IdNamePair(Parcel in) {
		recordId = in.readInt();
		label = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int f) {
		dest.writeInt(recordId);
		dest.writeString(label);
	}

	/**
	 * parseInt throws NumberFormatException when the id attribute is missing or not an integer.
	 */
	IdNamePair(String label, HashMap<String, String> attrs) {
		this.label = label;
		recordId = Integer.parseInt(attrs.get("id"));
	}
	
}
