package emv.terminal;

/**
 * An error condition or code returned by the pin pad.
 */
public class PinPadError extends NamedValue {

    /**
     * The pin pad is not paired with the device.
     */
    public static final PinPadError deviceNotPaired = new PinPadError("DeviceNotPaired");
    
    /**
     * The device does not support Bluetooth technology.
     */
    public static final PinPadError bluetoothNotSupported = new PinPadError("BluetoothNotSupported");
    
    /**
     * Bluetooth technology has not been enabled.
     */
    public static final PinPadError bluetoothNotEnabled = new PinPadError("BluetoothNotEnabled");
    
    /**
     * The connection to the pin pad failed.
     */
    public static final PinPadError connectionFailed = new PinPadError("ConnectionFailed");

	/**
     * The device does not have a selected pin pad.
     */
    public static final PinPadError noDeviceSelected = new PinPadError("NoDeviceSelected");

    /**
     * The pin pad reported an invalid state.
     */
    public static final PinPadError invalidState = new PinPadError("InvalidState");
    
    /**
     * The pin pad reported that the requested command is not supported.
     */
    public static final PinPadError unsupportedCommand = new PinPadError("UnsupportedCommand");

    /**
     * The display text was too long for the pin pad's display.
     */
    public static final PinPadError displayTextTooLong = new PinPadError("DisplayTextTooLong");

    /**
     * The display text was not provided.
     */
    public static final PinPadError displayTextMissing = new PinPadError("DisplayTextMissing");

    /**
     * The format of the display text was invalid.
     */
    public static final PinPadError displayTextFormatInvalid = new PinPadError("DisplayTextFormatInvalid");

    /**
     * The display time was invalid.
     */
    public static final PinPadError displayTimeInvalid = new PinPadError("DisplayTimeInvalid");

    /**
     * The {@code GetCardDetails} command could not be started.
     */
    public static final PinPadError unableToStartGetCardDetails = new PinPadError("UnableToStartGetCardDetails");

	/**
     * An error that does not have a known mapping.
     */
    public static final PinPadError unmapped = new PinPadError("Unmapped");

	/**
     * A general error.
     */
    public static final PinPadError general = new PinPadError("General");

	/**
     * An invalid command or mode.
     */
    public static final PinPadError invalidCommandOrMode = new PinPadError("InvalidCommandOrMode");

	/**
     * An invalid parameter.
     */
    public static final PinPadError invalidParameter = new PinPadError("InvalidParameter");

	/**
     * An invalid address.
     */
    public static final PinPadError invalidAddress = new PinPadError("InvalidAddress");

	/**
     * An invalid value.
     */
    public static final PinPadError invalidValue = new PinPadError("InvalidValue");

	/**
     * An invalid length.
     */
    public static final PinPadError invalidLength = new PinPadError("InvalidLength");

	/**
     * An unauthorised command or mode.
     */
    public static final PinPadError unauthorisedCommandOrMode = new PinPadError("UnauthorisedCommandOrMode");

	/**
     * Data is missing.
     */
    public static final PinPadError dataMissing = new PinPadError("DataMissing");

 	/**
     * A time out has occurred.
     */
    public static final PinPadError timeOut = new PinPadError("TimeOut");

 	/**
     * An invalid key ID.
     */
    public static final PinPadError invalidKeyId = new PinPadError("InvalidKeyID");

	/**
     * An invalid key attribute.
     */
    public static final PinPadError invalidKeyAttribute = new PinPadError("InvalidKeyAttribute");

	/**
     * The pin pad is an invalid device.
     */
    public static final PinPadError invalidDevice = new PinPadError("InvalidDevice");

	/**
     * The pin pad firmware version is not supported.
     */
    public static final PinPadError unsupportedFirmwareVersion = new PinPadError("UnsupportedFirmwareVersion");

	/**
     * The PIN limit has been reached.
     */
    public static final PinPadError pinLimit = new PinPadError("PinLimit");

	/**
     * A flash error.
     */
    public static final PinPadError flashError = new PinPadError("FlashError");

	/**
     * A pin pad hardware error - generic.
     */
    public static final PinPadError hardwareError = new PinPadError("HardwareError");

	/**
     * An invalid checksum.
     */
    public static final PinPadError invalidChecksum = new PinPadError("InvalidChecksum");

	/**
     * The action has been cancelled.
     */
    public static final PinPadError actionCancelled = new PinPadError("ActionCancelled");

	/**
     * An invalid signature.
     */
    public static final PinPadError invalidSignature = new PinPadError("InvalidSignature");

	/**
     * An invalid header.
     */
    public static final PinPadError invalidHeader = new PinPadError("InvalidHeader");

	/**
     * The password was incorrect.
     */
    public static final PinPadError invalidPassword = new PinPadError("InvalidPassword");

	/**
     * An invalid key format.
     */
    public static final PinPadError invalidKeyFormat = new PinPadError("InvalidKeyFormat");

	/**
     * A smartcard reader hardware error.
     */
    public static final PinPadError scrHardwareError = new PinPadError("SCRHardwareError");

	/**
     * A HAL hardware error.
     */
    public static final PinPadError halHardwareError = new PinPadError("HALHardwareError");

	/**
     * Invalid key data.
     */
    public static final PinPadError invalidKeyData = new PinPadError("InvalidKeyData");

	/**
     * Invalid PIN data.
     */
    public static final PinPadError invalidPinData = new PinPadError("InvalidPinData");

	/**
     * Invalid reminder data.
     */
    public static final PinPadError invalidReminderData = new PinPadError("InvalidReminderData");

	/**
     * A pin pad error - general initialisation error.
     */
    public static final PinPadError initError = new PinPadError("InitError");

	/**
     * A limit error.
     */
    public static final PinPadError limitError = new PinPadError("LimitError");

 	/**
     * An invalid command sequence.
     */
    public static final PinPadError invalidCommandSequence = new PinPadError("InvalidCommandSequence");

    /**
     * The action is not permitted.
     */
    public static final PinPadError actionNotPermitted = new PinPadError("ActionNotPermitted");
    
	/**
     * The TMK is not loaded.
     */
    public static final PinPadError tmkNotLoaded = new PinPadError("TMKNotLoaded");

 	/**
     * An invalid KEK.
     */
    public static final PinPadError invalidKek = new PinPadError("InvalidKEK");

 	/**
     * A duplicated key.
     */
    public static final PinPadError duplicatedKey = new PinPadError("DuplicatedKey");

 	/**
     * A pin pad error has occurred with the keyboard.
     */
    public static final PinPadError generalKeyboardError = new PinPadError("GeneralKeyboardError");

 	/**
     * The keyboard is not calibrated.
     */
    public static final PinPadError keyboardNotCalibrated = new PinPadError("KeyboardNotCalibrated");

 	/**
     * A keyboard bug was detected.
     */
    public static final PinPadError keyboardBugDetected = new PinPadError("KeyboardBugDetected");

	/**
     * The pin pad is busy.
     */
    public static final PinPadError deviceBusy = new PinPadError("DeviceBusy");

	/**
     * The pin pad is in tampered mode.
     */
    public static final PinPadError tamperedModeActive = new PinPadError("TamperedModeActive");

	/**
     * An encrypted header error.
     */
    public static final PinPadError encryptedHeaderError = new PinPadError("EncryptedHeaderError");

	/**
     * The accept button was pressed.
     */
    public static final PinPadError acceptedButtonPressed = new PinPadError("AcceptedButtonPressed");

	/**
     * The pin pad is out of memory.
     */
    public static final PinPadError pinPadOutOfMemory = new PinPadError("PinPadOutOfMemory");

	/**
	 * A card was inserted during a contactless operation.
	 */
	static final PinPadError contactlessCardInserted = new PinPadError("ContactlessCardInserted");
	
	/**
	 * A card was swiped during a contactless operation.
	 */
	static final PinPadError contactlessCardSwipped = new PinPadError("ContactlessCardSwipped");
	
	/**
	 * Contactless: try another card.
	 */
	static final PinPadError contactlessTryAnotherCard = new PinPadError("ContactlessTryAnotherCard");
	
	/**
	 * Contactless: try another interface.
	 */
	static final PinPadError contactlessTryAnotherInterface = new PinPadError("ContactlessTryAnotherInterface");
	
	/**
	 * Contactless: try again.
	 */
	static final PinPadError contactlessTryAgain = new PinPadError("ContactlessTryAgain");
	
	/**
	 * An EMV fallback error.
	 */
	static final PinPadError emvFallback = new PinPadError("EMVFallback");

	/**
	 * The device does not support a printer.
	 */
	static final PinPadError devicePrinterNotSupported = new PinPadError("DevicePrinterNotSupported");
	
	/**
	 * The printer is out of paper.
	 */
	static final PinPadError printerPaperEmpty = new PinPadError("PrinterPaperEmpty");
	
	/**
	 * The printer has overheated.
	 */
	static final PinPadError printerOverheat = new PinPadError("PrinterOverheat");
	
	/**
	 * A generic printer error.
	 */
	static final PinPadError printerError = new PinPadError("PrinterError");
	
	/**
	 * The pin pad reported an internal module error.
	 */
	static final PinPadError pinPadInternalModuleError = new PinPadError("PinPadInternalModuleError");

	/**
	 * The pin pad reported an incorrect P2PE status.
	 */
	static final PinPadError pinPadIncorrectP2PEStatus = new PinPadError("PinPadIncorrectP2PEStatus");

	/**
	 * The pin pad reported an encryption error.
	 */
	static final PinPadError pinPadEncryptionError = new PinPadError("PinPadEncryptionError");

	/**
	 * The pin pad response was invalid.
	 */
	static final PinPadError pinPadResponseInvalid = new PinPadError("PinPadResponseInvalid");

	/**
	 * The transaction cannot be terminated in its current state.
	 */
	static final PinPadError terminateNotAllowed = new PinPadError("TerminateNotAllowed");

    /**
     * Constructs a new instance of {@code PinPadError}.
     * 
     * @param name
     * 		The error label.
     */
    PinPadError(String name) {
        // The constructor is package-private, so only classes in emv.terminal can add errors. The
        // constants after pinPadOutOfMemory are not public and are visible only within this
        // package. Labels must be matched exactly as spelled, including "ContactlessCardSwipped".
        super(name);
    }
}
