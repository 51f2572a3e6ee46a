/*
 * Immutable pairing of a SaleDataUuid with the InitResult reported for it, with equality and
 * hashing over both fields.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.callbacks.InitResult;

public final class DataUuidInit {
    private final SaleDataUuid dataUuid;
    private final InitResult status;

    public final SaleDataUuid getDataUuid() {
        return this.dataUuid;
    }

    public final InitResult getStatus() {
        return this.status;
    }

    public DataUuidInit(SaleDataUuid dataUuid, InitResult status) {
        super();
        this.dataUuid = dataUuid;
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DataUuidInit) {
                DataUuidInit that = (DataUuidInit) other;
                // Null-safe comparison of both fields; two instances with null dataUuid and null
                // status are equal.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.dataUuid, that.dataUuid) && kotlin.jvm.internal.Intrinsics.areEqual(this.status, that.status)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        SaleDataUuid dataUuid = this.dataUuid;
        // A null field contributes 0: with dataUuid null and a status hash of 7 the result is
        // 0*31+7 = 7.
        int result = (dataUuid != null ? dataUuid.hashCode() : 0) * 31;
        InitResult status = this.status;
        return result + (status != null ? status.hashCode() : 0);
    }

    @Override
    public String toString() {
        // status prints through InitResult's own toString.
        return "DataUuidInit(dataUuid=" + dataUuid + ", status=" + status + ")";
    }
}
