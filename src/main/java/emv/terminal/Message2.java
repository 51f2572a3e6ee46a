/*
 * Holds a text message with an integer priority, ordered by priority and passed between Android
 * components as a Parcelable.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Message2 implements Parcelable, Serializable, Comparable<Message2> {
    private String text;
    private int priority;

    // for parceling
    protected Message2(Parcel in) {
        // Read in the same order that writeToParcel writes: text, then priority.
        text = in.readString();
        priority = in.readInt();
    }

    Message2(String text, int priority){
        this.text = text;
        this.priority = priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(Message2 m) {
        // Ascending order: priority 1 against 5 gives -4, so lower numbers sort first.
        return this.priority - m.getPriority();
    }

    public String getText() {
        return this.text;
    }

    public int getPriority() {
        return this.priority;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(priority);
    }

    public static final Parcelable.Creator<Message2> CREATOR = new Creator<Message2>() {

        @Override
        public Message2 createFromParcel(Parcel source) {
            return new Message2(source);
        }

        @Override
        public Message2[] newArray(int size) {
            return new Message2[size];
        }
    };
}
