/*
 * Extends the basic transaction response with acquirer and processor details, PIN block, batch
 * number, EMV configuration reference, kernel version and status text. It also adds device and
 * configuration-version details, which are set after construction. Parcelling first writes the
 * base fields through super and then appends this class's own entries. Only some of the fields
 * take part: statusText, additionalData, configVersion and the device details are not written.
 * After unparcelling, those fields are null.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

class ExtendedResponseData extends ResponseData implements Parcelable {

    private CommitState posConfig;
    private String batchNumber;
    private String additionalData;
    private String processorCode;
    private String pinBlock;
    private String deviceSerial;
    /**
     * Set through setConfigVersion rather than the constructor.
     */
    private String configVersion;
    private String deviceModel;
    private EntityRef emvConfig;
    private String kernelVersion;
    private TransactionType2 acquirerConfig;
    private String statusText;

    /**
     * The common response fields go to ResponseData, and the rest are stored here; the device and
     * config-version fields stay null until their setters are called.
     */
    ExtendedResponseData(ApprovalStatus status, CommitState posConfig, String processorCode, TransactionType2 acquirerConfig, String merchantId,
                         String pinBlock, String batchNumber, String terminalId, String additionalData, String cemTransId,
                         String rrn, Receipt card, EntityRef emvConfig, String kernelVersion, Currency2 entryMode, String statusText) {
        super(status, merchantId, terminalId, cemTransId, rrn, card, entryMode);
        this.posConfig = posConfig;
        this.acquirerConfig = acquirerConfig;
        this.pinBlock = pinBlock;
        this.batchNumber = batchNumber;
        this.processorCode = processorCode;
        this.additionalData = additionalData;
        this.emvConfig = emvConfig;
        this.kernelVersion = kernelVersion;
        this.statusText = statusText;
    }

    /**
     * super(in) has to come first, because the base fields sit at the front of the parcel. The
     * reads after it must follow writeToParcel entry by entry, and batchNumber ends up with the
     * last of its two strings.
     */
    private ExtendedResponseData(Parcel in) {
        super(in);
        posConfig = (CommitState) in.readSerializable();
        processorCode = in.readString();
        acquirerConfig = (TransactionType2) in.readSerializable();
        pinBlock = in.readString();
        batchNumber = in.readString();
        emvConfig = in.readParcelable(EntityRef.class.getClassLoader());
        kernelVersion = in.readString();
        batchNumber = in.readString();
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public EntityRef getEmvConfig() {
        return emvConfig;
    }

    public String getKernelVersion() {
        return kernelVersion;
    }

    public String getStatusText() {
        return statusText;
    }

    String getConfigVersion() {
        return configVersion;
    }

    String getDeviceSerial() {
        return deviceSerial;
    }

    String getDeviceModel() {
        return deviceModel;
    }

    public String getProcessorCode() {
        return processorCode;
    }

    void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    /**
     * Serial and model are set together, and neither is parcelled.
     */
    void setDeviceInfo(String serial, String model) {
        deviceSerial = serial;
        deviceModel = model;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first, to match the parcel constructor. Any entry added here
        // has to be read back at the same position there.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(posConfig);
        dest.writeString(processorCode);
        dest.writeSerializable(acquirerConfig);
        dest.writeString(pinBlock);
        dest.writeString(batchNumber);
        dest.writeParcelable(emvConfig, flags);
        dest.writeString(kernelVersion);
        dest.writeString(batchNumber);
    }

    /**
     * Rebuilds instances through the private parcel constructor.
     */
    public static final Creator<ExtendedResponseData> CREATOR4 = new Creator<ExtendedResponseData>() {
        @Override
        public ExtendedResponseData createFromParcel(Parcel in) {
            return new ExtendedResponseData(in);
        }

        @Override
        public ExtendedResponseData[] newArray(int size) {
            return new ExtendedResponseData[size];
        }
    };

    public CommitState getPosConfig() {
        return posConfig;
    }

    public TransactionType2 getAcquirerConfig() {
        return acquirerConfig;
    }
}
