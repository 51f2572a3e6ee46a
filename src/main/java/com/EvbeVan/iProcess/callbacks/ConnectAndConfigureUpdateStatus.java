/*
 * Wraps one ConnectAndConfigureStatus stage in an immutable holder with value equality, so two
 * holders are equal and hash alike exactly when they carry the same stage. The nested enum lists
 * the stages that can be reported, and UNKNOWN serves as the catch-all.
 */
package com.EvbeVan.iProcess.callbacks;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reports the current stage of the connect and configure process.
 */
public final class ConnectAndConfigureUpdateStatus {
    /**
     * Represents the current status of the configuration.
     */
    private final ConnectAndConfigureStatus status;

    public ConnectAndConfigureUpdateStatus(ConnectAndConfigureStatus status) {
        // Throws when status is null, so every instance carries a stage and getStatus never
        // returns null.
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.status = status;
    }

    public final ConnectAndConfigureStatus getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "ConnectAndConfigureUpdateStatus(status=" + this.status + ")";
    }

    @Override
    public int hashCode() {
        // The constructor rejects null, so the result is always the enum constant's own hash.
        ConnectAndConfigureStatus connectAndConfigureStatus = this.status;
        if (connectAndConfigureStatus != null) {
            return connectAndConfigureStatus.hashCode();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Enum constants are singletons, so areEqual here amounts to comparing the two stages by
        // identity.
        if (this != obj) {
            return (obj instanceof ConnectAndConfigureUpdateStatus) && Intrinsics.areEqual(this.status, ((ConnectAndConfigureUpdateStatus) obj).status);
        }
        return true;
    }

    public enum ConnectAndConfigureStatus {
        /**
         * Configuration has started.
         */
        CONNECT_AND_CONFIGURE_STARTED,
        /**
         * Connecting.
         */
        CONNECTING,
        /**
         * Verifying the pin pad.
         */
        VERIFYING_PIN_PAD,
        /**
         * Registering.
         */
        REGISTERING,
        /**
         * Performing TMS update.
         */
        PERFORMING_TMS_UPDATE,
        /**
         * Unknown status.
         */
        UNKNOWN
    }
}
