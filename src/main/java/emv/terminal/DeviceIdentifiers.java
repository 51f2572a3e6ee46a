package emv.terminal;

import android.hardware.usb.UsbDevice;

/**
 * Provides utilities to centralize the detection of specific device types and models.
 */
class DeviceIdentifiers
{
    /**
     * Converts seconds to milliseconds.
     *
     * @param seconds Original value in seconds.
     * @return Converted value in milliseconds.
     */
    static int toMillis(int seconds)
    {
        // Overflows int for more than 2147483 seconds.
        return 1000 * seconds;
    }

    /**
     * Returns true if the specified USB device has the vendor ID 0x525.
     *
     * @param usbDevice USB device to check.
     * @return True if the specified USB device has the vendor ID 0x525; false otherwise.
     */
    static boolean isVerifoneUsbDevice(UsbDevice usbDevice)
    {
        return usbDevice.getVendorId() == 0x525;
    }

    /**
     * Returns true if the provided model name belongs to a known model.
     *
     * @param model Model name to check.
     * @return True if the provided model name belongs to a known model.
     */
    static boolean isKnownTerminalModel(String model)
    {
        return isMiuraModel(model) || isDbpModel(model) || isChbModel(model);
    }

    /**
     * Returns true if the provided serial number is above 919005000 or the model code is 'b'.
     *
     * @param serialNumber Serial number to check.
     * @param model        Model of the device.
     * @return True if the serial number is above 919005000 or the model code is 'b'; false if the serial number is not a number.
     */
    static boolean isLargeSerial(String serialNumber, String model)
    {
        try
        {
            // Null, non-numeric, or beyond int range (more than 2147483647) all throw here and
            // return false.
            int serial = Integer.valueOf(serialNumber).intValue();
            // The model code is checked only when the serial parses, so a non-numeric serial
            // returns false even for a 'b' model.
            return serial > 919005000 || isBModelCode(model);
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Returns true of the provided model name belongs to the Miura model family.
     *
     * @param model Name of the model to check.
     * @return True of the provided model name belongs to the Miura model family.
     */
    static boolean isMiuraModel(String model)
    {
        // The prefix test is case-sensitive. Null or empty gives false.
        return model != null && model.length() > 0 && (model.startsWith("Miura") || model.startsWith("WorldPay-A"));
    }

    /**
     * Returns true of the provided model name starts with the DBP0 prefix.
     *
     * @param model Name of the model to check.
     * @return True of the provided model name starts with the DBP0 prefix.
     */
    static boolean isDbpModel(String model)
    {
        return model!= null &&  model.length() > 0 && model.startsWith("DBP0");
    }

    /**
     * Returns true of the provided model name starts with one of the CHB prefixes.
     *
     * @param model Name of the model to check.
     * @return True of the provided model name starts with one of the CHB prefixes.
     */
    static boolean isChbModel(String model)
    {
        return model != null && model.length() > 0 && (model.startsWith("CHB20") || model.startsWith("CHB22") || model.startsWith("CHB29"));
    }

    /**
     * Returns true if the second character of the model name is 'b'.
     *
     * @param model Full model name for the device.
     * @return True if the second character of the model name is 'b'; false otherwise.
     */
    static boolean isBModelCode(String model)
    {
        // A non-null model needs at least two characters, or charAt throws. Null gives '\0' and
        // false.
        char modelCode = model != null ? model.charAt(1) : '\0';
        return modelCode != '4' && modelCode == 'b';
    }

    /**
     * A PIN pad name is the Bluetooth name or address the pad is reached by: not empty, and only
     * printable ASCII characters.
     */
    static boolean isValidPinPadName(String name)
    {
        return name != null && name.length() > 0 && Validator.isPrintableAscii(name);
    }
}
