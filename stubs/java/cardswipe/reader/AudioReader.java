package cardswipe.reader;

/**
 * Stand-in for the swipe reader library's audio front end: one instance holding the audio
 * settings a configuration sets; the reader stand-in behind ReaderSession needs none of them.
 */
public class AudioReader {
    public enum WaveForm {
        SINE,
        SQUARE
    }

    private static AudioReader instance;

    private int audioSource;
    private int halfBitLimit;
    private short highComparatorThreshold;
    private short highSample;
    private int inputAudioFormat;
    private int inputChannelConfig;
    private int inputSampleRate;
    private int interPacketTimeout;
    private int interTransactionTimeout;
    private int intraPacketTimeout;
    private short logicHigh;
    private short logicLow;
    private boolean logicInverted;
    private short lowComparatorThreshold;
    private short lowSample;
    private int lower3BitLimit;
    private int lowerSyncSampleLimit;
    private int maxBitPosition;
    private int outputAudioFormat;
    private int outputMode;
    private int outputStreamType;
    private int readerBaud;
    private int sampleRate;
    private int samplesPerBit;
    private int upper3BitLimit;
    private int upperSyncSampleLimit;
    private WaveForm waveForm = WaveForm.SQUARE;

    public static synchronized AudioReader getInstance() {
        if (instance == null) {
            instance = new AudioReader();
        }
        return instance;
    }

    public void setAudioSource(int value) { audioSource = value; }
    public void setHalfBitLimit(int value) { halfBitLimit = value; }
    public void setHighComparatorThreshold(short value) { highComparatorThreshold = value; }
    public void setHighSample(short value) { highSample = value; }
    public void setInputAudioFormat(int value) { inputAudioFormat = value; }
    public void setInputChannelConfig(int value) { inputChannelConfig = value; }
    public void setInputSampleRate(int value) { inputSampleRate = value; }
    public void setInterPacketTimeout(int value) { interPacketTimeout = value; }
    public void setInterTransactionTimeout(int value) { interTransactionTimeout = value; }
    public void setIntraPacketTimeout(int value) { intraPacketTimeout = value; }
    public void setLogicHigh(short value) { logicHigh = value; }
    public void setLogicLow(short value) { logicLow = value; }
    public void setLogicInverted(boolean value) { logicInverted = value; }
    public void setLowComparatorThreshold(short value) { lowComparatorThreshold = value; }
    public void setLowSample(short value) { lowSample = value; }
    public void setLower3BitLimit(int value) { lower3BitLimit = value; }
    public void setLowerSyncSampleLimit(int value) { lowerSyncSampleLimit = value; }
    public void setMaxBitPosition(int value) { maxBitPosition = value; }
    public void setOutputAudioFormat(int value) { outputAudioFormat = value; }
    public void setOutputMode(int value) { outputMode = value; }
    public void setOutputStreamType(int value) { outputStreamType = value; }
    public void setReaderBaud(int value) { readerBaud = value; }
    public void setSampleRate(int value) { sampleRate = value; }
    public void setSamplesPerBit(int value) { samplesPerBit = value; }
    public void setUpper3BitLimit(int value) { upper3BitLimit = value; }
    public void setUpperSyncSampleLimit(int value) { upperSyncSampleLimit = value; }
    public void setWaveForm(WaveForm value) { waveForm = value; }
}
