/*
 * Immutable value holding a SaleDataUuid, its FinishedRequest and a CvStatus: the same two fields
 * as DataUuidFinished plus the status. Equality needs all three to match; because Idle, Started,
 * Cancelled and Completed are singletons, comparing those statuses comes down to a reference
 * check.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.callbacks.FinishedRequest;
import com.EvbeVan.iProcess.settings.SaleData;

public final class DataUuidFinishedConfirmed {
    private final SaleDataUuid dataUuid;
    private final FinishedRequest finishedRequest;
    private final CvStatus status;

    public final SaleDataUuid getDataUuid() {
        return this.dataUuid;
    }

    public final SaleData getSaleData() {
        // Reads through dataUuid, so a null dataUuid makes this throw NullPointerException.
        return this.dataUuid.getSaleData();
    }

    public final FinishedRequest getFinishedRequest() {
        return this.finishedRequest;
    }

    public final CvStatus getStatus() {
        return this.status;
    }

    public DataUuidFinishedConfirmed(SaleDataUuid dataUuid, FinishedRequest finishedRequest, CvStatus status) {
        super();
        this.dataUuid = dataUuid;
        this.finishedRequest = finishedRequest;
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DataUuidFinishedConfirmed) {
                DataUuidFinishedConfirmed that = (DataUuidFinishedConfirmed) other;
                // areEqual treats null as equal to null, so two instances built with all-null
                // fields are equal.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.dataUuid, that.dataUuid) && kotlin.jvm.internal.Intrinsics.areEqual(this.finishedRequest, that.finishedRequest) && kotlin.jvm.internal.Intrinsics.areEqual(this.status, that.status)) {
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
        int result = (dataUuid != null ? dataUuid.hashCode() : 0) * 31;
        FinishedRequest finishedRequest = this.finishedRequest;
        // Each step multiplies the running hash by 31 before adding the next field: hashes 1, 2, 3
        // give (1*31+2)*31+3 = 1026.
        result = (result + (finishedRequest != null ? finishedRequest.hashCode() : 0)) * 31;
        CvStatus status = this.status;
        return result + (status != null ? status.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DataUuidFinishedConfirmed(dataUuid=" + dataUuid + ", finishedRequest=" + finishedRequest + ", status=" + status + ")";
    }
}
