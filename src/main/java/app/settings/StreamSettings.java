/*
 * Holds a mutable set of stream and device parameters, each reached through a plain getter and
 * setter pair, with field initializers supplying defaults such as 9600 baud and 48000 Hz rates.
 * clone builds an independent copy by calling the setters, and the support-level array is copied
 * on every read and write, so no caller shares the stored array. getDelay is the one accessor
 * whose result depends on another field, deviceType.
 */
package app.settings;

public class StreamSettings implements Cloneable {
    private short ackTimeout;
    private int baudRate = 9600;
    private int channelCount;
    private String deviceName;
    private short deviceType;
    private short gain;
    private short limit;
    private short minLevel;
    private short offset;
    private short preset;
    private short volume = 10;
    private int sampleRate = 48000;
    private int frameSize = 0;
    private short format = 0;
    private int outputRate = 48000;
    private int timeout = 0;
    private short maxLevel = 0;
    private short inputGain;
    private short outputGain;
    private byte flags = 48;
    /**
     * Starts empty rather than null, unlike deviceName, which stays null until set.
     */
    private String tag = "";
    /**
     * One slot per DeviceModel constant, so adding a constant grows the array; slots start null,
     * not UNSUPPORTED, until setSupportLevels replaces the array.
     */
    private SupportLevel[] supportLevels = new SupportLevel[DeviceModel.values().length];
    /**
     * Stored delay; getDelay may report a different value depending on deviceType.
     */
    private short delay = 200;
    private boolean enabled = false;

    @Override
    public StreamSettings clone() {
        StreamSettings streamSettings = new StreamSettings();
        streamSettings.setSampleRate(getSampleRate());
        streamSettings.setChannelCount(getChannelCount());
        streamSettings.setFrameSize(getFrameSize());
        streamSettings.setFormat(getFormat());
        streamSettings.setOutputRate(getOutputRate());
        streamSettings.setGain(getGain());
        streamSettings.setDeviceName(getDeviceName());
        streamSettings.setTimeout(getTimeout());
        streamSettings.setMinLevel(getMinLevel());
        streamSettings.setMaxLevel(getMaxLevel());
        streamSettings.setOffset(getOffset());
        streamSettings.setLimit(getLimit());
        streamSettings.setThreshold(getThreshold());
        streamSettings.setRatio(getRatio());
        streamSettings.setScale(getScale());
        streamSettings.setInputGain(getInputGain());
        streamSettings.setOutputGain(getOutputGain());
        streamSettings.setVolume(getVolume());
        streamSettings.setBaudRate(getBaudRate());
        streamSettings.setFlags(getFlags());
        streamSettings.setTag(getTag());
        // Getter and setter each clone the array, so the copy gets its own array; the SupportLevel
        // elements are enum constants and can be shared.
        streamSettings.setSupportLevels(getSupportLevels());
        streamSettings.setPreset(getPreset());
        // Reads the field, not getDelay(): with deviceType 1 and delay 200, the getter would give
        // 600 and the copy would store 600, losing the 200 that the original reports again once
        // its deviceType changes.
        streamSettings.setDelay(this.delay);
        streamSettings.setDeviceType(getDeviceType());
        streamSettings.setAckTimeout(getAckTimeout());
        streamSettings.setEnabled(isEnabled());
        return streamSettings;
    }

    /**
     * Declared after clone but initialized like the other fields, so all three start at zero.
     */
    private short threshold;
    private short ratio;
    private double scale;
    public short getAckTimeout() {
        return this.ackTimeout;
    }

    public void setAckTimeout(short ackTimeout) {
        this.ackTimeout = ackTimeout;
    }

    public short getFormat() {
        return this.format;
    }

    public void setFormat(short s) {
        this.format = s;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String str) {
        this.deviceName = str;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public void setTimeout(int i) {
        this.timeout = i;
    }

    public short getMinLevel() {
        return this.minLevel;
    }

    public void setMinLevel(short s) {
        this.minLevel = s;
    }

    public short getMaxLevel() {
        return this.maxLevel;
    }

    public void setMaxLevel(short s) {
        this.maxLevel = s;
    }

    public short getGain() {
        return this.gain;
    }

    public void setGain(short s) {
        this.gain = s;
    }

    public short getDeviceType() {
        return this.deviceType;
    }

    /**
     * Also changes what getDelay returns: a value of 1 switches it to 600 without touching the
     * stored delay.
     */
    public void setDeviceType(short s) {
        this.deviceType = s;
    }

    public int getOutputRate() {
        return this.outputRate;
    }

    public void setOutputRate(int i) {
        this.outputRate = i;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public void setSampleRate(int i) {
        this.sampleRate = i;
    }

    public short getLimit() {
        return this.limit;
    }

    public void setLimit(short s) {
        this.limit = s;
    }

    public short getOffset() {
        return this.offset;
    }

    public void setOffset(short s) {
        this.offset = s;
    }

    public double getScale() {
        return this.scale;
    }

    public void setScale(double d) {
        this.scale = d;
    }

    public short getThreshold() {
        return this.threshold;
    }

    public void setThreshold(short s) {
        this.threshold = s;
    }

    public short getRatio() {
        return this.ratio;
    }

    public void setRatio(short s) {
        this.ratio = s;
    }

    public short getInputGain() {
        return this.inputGain;
    }

    public void setInputGain(short s) {
        this.inputGain = s;
    }

    public short getOutputGain() {
        return this.outputGain;
    }

    public void setOutputGain(short s) {
        this.outputGain = s;
    }

    public short getVolume() {
        return this.volume;
    }

    public void setVolume(short s) {
        this.volume = s;
    }

    public int getBaudRate() {
        return this.baudRate;
    }

    public void setBaudRate(int i) {
        this.baudRate = i;
    }

    public byte getFlags() {
        return this.flags;
    }

    public void setFlags(byte b) {
        this.flags = b;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    /**
     * Returns a copy, so writing into the result does not change these settings.
     */
    public SupportLevel[] getSupportLevels() {
        return (SupportLevel[]) this.supportLevels.clone();
    }

    /**
     * Stores a copy of the caller's array; a null argument throws NullPointerException, and an
     * array of any length is accepted.
     */
    public void setSupportLevels(SupportLevel[] supportLevelArr) {
        this.supportLevels = (SupportLevel[]) supportLevelArr.clone();
    }

    public short getPreset() {
        return this.preset;
    }

    public void setPreset(short s) {
        this.preset = s;
    }

    public short getDelay() {
        // device type 1 always uses a fixed delay of 600
        return this.deviceType == 1 ? (short) 600 : this.delay;
    }

    /**
     * Shows up in getDelay only while deviceType is not 1.
     */
    public void setDelay(short s) {
        this.delay = s;
    }

    public int getFrameSize() {
        return this.frameSize;
    }

    public void setFrameSize(int i) {
        this.frameSize = i;
    }

    public int getChannelCount() {
        return this.channelCount;
    }

    public void setChannelCount(int i) {
        this.channelCount = i;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }
}
