/*
 * Immutable value that pairs a pin pad's connection type with its identifier. Equality and hashing
 * cover both fields, so device lists compare by content. ConnectionType maps the terminal's
 * connection-type names onto three constants.
 */
package com.EvbeVan.iProcess.chipdna;

import java.util.Objects;

public final class ChipDnaDevice {
    private final ConnectionType connectionType;
    private final String pinPadIdentifier;

    public ChipDnaDevice(ConnectionType connectionType, String pinPadIdentifier) {
        this.connectionType = connectionType;
        this.pinPadIdentifier = pinPadIdentifier;
    }

    public final ConnectionType getConnectionType() {
        return connectionType;
    }

    public final String getPinPadIdentifier() {
        return pinPadIdentifier;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; null or any other class is unequal. Otherwise both
        // fields are compared, with two nulls counting as equal.
        if (this != other) {
            if (other instanceof ChipDnaDevice) {
                ChipDnaDevice device = (ChipDnaDevice) other;
                if (Objects.equals(connectionType, device.connectionType)
                        && Objects.equals(pinPadIdentifier, device.pinPadIdentifier)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computed as 31 times the type's hash plus the identifier's hash, with null fields
        // counting as 0. Example: both fields null gives 0.
        int result = (connectionType != null ? connectionType.hashCode() : 0) * 31;
        return result + (pinPadIdentifier != null ? pinPadIdentifier.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ChipDnaDevice(connectionType=" + connectionType + ", pinPadIdentifier=" + pinPadIdentifier + ")";
    }

    public enum ConnectionType {
        BLUETOOTH, USB, UNKNOWN;

        public static final Companion Companion = new Companion();

        public static final class Companion {
            private Companion() {
            }

            /**
             * Matching ignores case, so "usb_connection_type" gives USB; any other name gives
             * UNKNOWN, and a null name throws NullPointerException.
             */
            public final ConnectionType fromName(String name) {
                if (name.equalsIgnoreCase("BLUETOOTH_CONNECTION_TYPE")) {
                    return ConnectionType.BLUETOOTH;
                }
                if (name.equalsIgnoreCase("USB_CONNECTION_TYPE")) {
                    return ConnectionType.USB;
                }
                return ConnectionType.UNKNOWN;
            }
        }
    }
}
