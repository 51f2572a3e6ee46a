/*
 * Base for XML requests to a terminal-management service. onResult writes a common header, the
 * subclass body and a closing Response block. The header identifies the application, the Android
 * platform, the device, the terminal credentials and the attached pin pad. The terminal id and
 * transaction key are copied once in the constructor, so later changes to TerminalSettings do not
 * appear in the request.
 */
package emv.terminal;

import elnofen.client.Address;
import elnofen.client.xml.XmlWriter;

import java.io.IOException;

abstract class TmsRequestBuilder implements ResultCallback3 {
    protected abstract String getRequestType();

    /**
     * The order matters. writeHeader leaves Request and ElnoFenTms open, the subclass body goes
     * inside Request, and writeResponse closes all three. Any IOException becomes
     * ErrorCreatingStreamRequest.
     */
    @Override
    public void onResult(XmlWriter stream) throws PayloadException {
        try {
            writeHeader(stream);
            writeRequestBody(stream);
            writeResponse(stream);
        } catch (IOException e) {
            throw new PayloadException(ErrorCode3.ErrorCreatingStreamRequest);
        }
    }

    protected abstract void writeRequestBody(XmlWriter stream) throws IOException;

    protected TerminalSettings terminal;
    private String terminalId;
    private String transactionKey;
    private LabelledEntry pinPad;

    TmsRequestBuilder(TerminalSettings terminal) {
        this.terminal = terminal;
        // The entry is built from POI information with a null label, so this constructor never
        // writes the uniqueIdentifier attribute.
        this.pinPad = new LabelledEntry(terminal.getPoiInformation().getMake(), terminal.getPoiInformation().getModel(), terminal.getPoiInformation().getFirmwareName(), terminal.getPoiInformation().getFirmwareVersion(), terminal.getPoiInformation().getSerialNumber(), null);
        terminalId = terminal.getGatewayTerminalId();
        transactionKey = terminal.getTransactionKey();
    }

    TmsRequestBuilder(TerminalSettings terminal, LabelledEntry pinPad) {
        this.terminal = terminal;
        // The caller's entry may be null. In that case no PinPad attributes are written, but the
        // element text below still is.
        this.pinPad = pinPad;
        terminalId = terminal.getGatewayTerminalId();
        transactionKey = terminal.getTransactionKey();
    }

    protected void writeHeader(XmlWriter stream) throws IOException {
        /* Write ElnoFenTms header */
        stream.startDocument();
        stream.startElement("ElnoFenTms");
        stream.attribute("version",
                "2.0.0");

        /* Write Request section */
        stream.startElement("Request");
        stream.attribute("type", getRequestType());

        /* Write application section */
        stream.startElement("Application");
        stream.attribute("version",
                TerminalSettings.getVersion());
        stream.attribute("revision",
                terminal.getApplicationIdentifier());
        stream.text(TerminalSettings.getProductName());
        stream.endElement(); // application

        /* Write platform section */
        stream.startElement("Platform");
        // The platform version is the OS release string reported by android.os.Build.
        stream.attribute("version", android.os.Build.VERSION.RELEASE);
        stream.text("Android");
        stream.endElement(); // platform

        /* Write manufacturer */
        stream.element("Manufacturer", android.os.Build.MANUFACTURER);

        /* Write device model */
        stream.startElement("Device");
        stream.text(android.os.Build.MODEL);
        stream.endElement(); // device

        /* Write terminal ID */
        stream.startElement("Terminal");
        stream.attribute("format", "elnofen");
        stream.element("TerminalId", terminalId);
        stream.element("TransactionKey", transactionKey);
        stream.endElement(); // terminal

        stream.startElement("PinPad");
        if (pinPad != null) {
            if (pinPad.getMake() != null)
                stream.attribute("make", pinPad.getMake());
            if (pinPad.getModel() != null)
                stream.attribute("model", pinPad.getModel());
            if (pinPad.getSerialNumber() != null)
                stream.attribute("serialNumber", pinPad.getSerialNumber());
            if (pinPad.getFirmwareName() != null)
                stream.attribute("firmwareName", pinPad.getFirmwareName());
            if (pinPad.getFirmwareVersion() != null)
                stream.attribute("firmwareVersion", pinPad.getFirmwareVersion());
            if (pinPad.getLabel() != null)
                stream.attribute("uniqueIdentifier", pinPad.getLabel());

            // revision="v2" is added only when the pin pad name passes isDbpModel and the stored
            // label equals "v2" exactly.
            if (DeviceIdentifiers.isDbpModel(terminal.getPinpadName()) && ConfigStore.INSTANCE.getLabel() != null && ConfigStore.INSTANCE.getLabel().equals("v2"))
                stream.attribute("revision", "v2");
        }
        // The PinPad text depends on the pin pad name. The first branch uses a prefix that depends
        // on contactless support plus the name. The second joins make, model and firmware name
        // from the POI information. The third uses a fixed string for three known model
        // substrings. Any other name is written as is.
        if (DeviceIdentifiers.isDbpModel(terminal.getPinpadName())) {
            String manufacturer;
            if (PinPadManager.INSTANCE.isContactless())
                manufacturer = "Datecs-BluePad-50-Ctls-";
            else
                manufacturer = "Datecs-BluePad-50-";
            manufacturer += terminal.getPinpadName();
            stream.text(manufacturer);
        } else if (DeviceIdentifiers.isMiuraModel(terminal.getPinpadName())) {
            Address info = terminal.getPoiInformation();
            // The parts are joined with '-', so make "A", model "B" and firmware "C" give "A-B-C".
            // A null part appears as "null".
            String deviceInfo = info.getMake() + "-" + info.getModel() + "-" + info.getFirmwareName();
            stream.text(deviceInfo);
        } else if (DeviceIdentifiers.isChbModel(terminal.getPinpadName())) {
            String deviceInfo = null;
            if (terminal.getPinpadName().contains("CHB20"))
                deviceInfo = "BBPOS-Chipper-CHB20-BT";
            else if (terminal.getPinpadName().contains("CHB22"))
                deviceInfo = "BBPOS-Chipper-CHB22-BT";
            else if (terminal.getPinpadName().contains("CHB29"))
                deviceInfo = "BBPOS-Chipper-CHB29-BT";

            // unknown Chipper models get no device text
            if (deviceInfo != null)
                stream.text(deviceInfo);
        } else {
            String deviceInfo = terminal.getPinpadName();
            stream.text(deviceInfo);
        }
        stream.endElement(); // pinpad
    }

    protected void writeResponse(XmlWriter stream) throws IOException {
        /* Write response block */
        stream.startElement("Response");
        stream.attribute("type",
                "application/x-deflate");
        stream.endElement(); // Response
        stream.endElement(); // Request
        stream.endElement(); // ElnoFenTms
    }
}
