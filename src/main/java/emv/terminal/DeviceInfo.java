/*
 * Holds what is known about a connected device: package-private setters fill the fields and public
 * getters read them back. Details without a field of their own (name, manufacturer, hardware and
 * protocol versions) go into an extras map. describeStatus turns a status into a fixed upper-case
 * label.
 */
package emv.terminal;

import java.util.HashMap;

public class DeviceInfo {
    /**
     * These are the labels describeStatus returns. They are static but not final, so reassigning
     * one changes the text for every caller.
     */
    private static String unknownLabel = "UNKNOWN";
    private static String connectedLabel = "CONNECTED";
    private static String disconnectedLabel = "DISCONNECTED";
    private static String connectedUnconfiguredLabel = "CONNECTED_UNCONFIGURED";
    private String model;
    private String serialNumber;
    private String firmwareVersion;
    private String osVersion;
    private String kernelVersion;
    private String bootVersion;
    private String ipAddress;
    private String appVersion;
    /**
     * Null until setStatus is called; there is no default.
     */
    private DeviceStatus status;

    /**
     * Connection details are kept as a PinPadError and are set and read only through the
     * package-private accessors.
     */
    private PinPadError connectionInfo;
    private HashMap<String, String> extras;

    /**
     * DeviceStatusUnknown and any value without its own case fall to the default label. A null
     * status throws NullPointerException from the switch.
     */
    static String describeStatus(DeviceStatus status) {
        switch(status) {
            case DeviceStatusDisconnected:
                return disconnectedLabel;
            case DeviceStatusConnected:
                return connectedLabel;
            case DeviceStatusConnectedUnconfigured:
                return connectedUnconfiguredLabel;
            default:
                return unknownLabel;
        }
    }

    PinPadError getConnectionInfo() {
        return this.connectionInfo;
    }

    void setStatus(DeviceStatus value) {
        this.status = value;
    }

    void setConnectionInfo(PinPadError value) {
        this.connectionInfo = value;
    }

    void setModel(String model) {
        this.model = model;
    }

    void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getModel() {
        return this.model;
    }

    /**
     * Null until one of setName, setManufacturer, setHardwareVersion or setProtocolVersion has
     * run, so callers must allow for null.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public String getKernelVersion() {
        return this.kernelVersion;
    }

    public String getBootVersion() {
        return this.bootVersion;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public DeviceStatus getStatus() {
        return this.status;
    }

    void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Calling a setter again for the same key replaces the earlier value in extras.
     */
    void setName(String name) {
        putExtra("name", name);
    }

    void setManufacturer(String manufacturer) {
        putExtra("manufacturer", manufacturer);
    }

    void setHardwareVersion(String hardwareVersion) {
        putExtra("hardwareVersion", hardwareVersion);
    }

    void setProtocolVersion(String protocolVersion) {
        putExtra("protocolVersion", protocolVersion);
    }

    /**
     * Details without a field of their own go to the extras, which exist from the first one on.
     */
    private void putExtra(String key, String value) {
        if (this.extras == null) {
            this.extras = new HashMap<>();
        }
        this.extras.put(key, value);
    }

    public enum DeviceStatus {
        DeviceStatusUnknown,
        DeviceStatusDisconnected,
        DeviceStatusConnected,
        DeviceStatusConnectedUnconfigured;
    }
}
