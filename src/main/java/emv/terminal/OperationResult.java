package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents success or failure of an operation, along with an error code (if failed).
 */
public class OperationResult implements Parcelable {

    private String message;
    private String code;
    private int retryCount;
    private Requirement status;


    /**
     * The fields are read in the order writeToParcel writes them: message, code, status,
     * retryCount. Changing either order on one side only breaks unparcelling.
     */
    private OperationResult(Parcel parcel){
        message =(String)parcel.readValue(String.class.getClassLoader());
        code =(String)parcel.readValue(String.class.getClassLoader());
        // writeSerializable only accepts a Serializable, so Requirement has to stay
        // Serializable for this pair of calls to compile.
        status = (Requirement)parcel.readSerializable();
        retryCount = parcel.readInt();
    }


    /**
     * retryCount is not set here, so it keeps its default of 0.
     */
    OperationResult(String code, String message, Requirement status){
        this.code = code;
        this.message=message;
        this.status = status;
    }


    OperationResult(String code, String message, Requirement status, int retryCount){
        this(code, message, status);
        this.retryCount=retryCount;
    }


    /**
     * Package-private, so only classes in emv.terminal can change the count after construction.
     */
    void setRetryCount(int retryCount){
        this.retryCount = retryCount;
    }


    /** Return operation status */
    public Requirement getStatus() { return status;  }


    /** Return error code */
    public String getCode() { return code;  }


    /** Return retry count */
    public int getRetryCount() { return retryCount; }


    public static final Creator<OperationResult> CREATOR
            = new Creator<OperationResult>() {

        public OperationResult createFromParcel(Parcel parcel) {
            return new OperationResult(parcel);
        }

        public OperationResult[] newArray(int size) {
            return new OperationResult[size];
        }

    };


    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }


    /** Return error message */
    public String getMessage() { return message;  }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue accepts null, and readValue then returns null, so a missing message or code
        // survives the round trip.
        parcel.writeValue(message);
        parcel.writeValue(code);
        parcel.writeSerializable(status);
        parcel.writeInt(retryCount);
    }
}
