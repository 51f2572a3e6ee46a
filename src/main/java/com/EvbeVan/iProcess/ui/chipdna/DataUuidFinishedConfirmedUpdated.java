/*
 * Same fields as DataUuidFinishedConfirmed plus an updated flag: a SaleDataUuid, its
 * FinishedRequest, a CvStatus and the boolean. All four are final and set once in the constructor,
 * and equals, hashCode and toString cover all of them.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.callbacks.FinishedRequest;
import com.EvbeVan.iProcess.settings.SaleData;

public final class DataUuidFinishedConfirmedUpdated {
    private final SaleDataUuid dataUuid;
    private final FinishedRequest finishedRequest;
    private final CvStatus status;

    public final SaleDataUuid getDataUuid() {
        return this.dataUuid;
    }

    public final SaleData getSaleData() {
        // Delegates to dataUuid and throws NullPointerException if it is null.
        return this.dataUuid.getSaleData();
    }

    public final FinishedRequest getFinishedRequest() {
        return this.finishedRequest;
    }

    public final CvStatus getStatus() {
        return this.status;
    }

    /**
     * Declared after the getters but set in the constructor like the other final fields.
     */
    private final boolean updated;

    public final boolean getUpdated() {
        return this.updated;
    }

    public DataUuidFinishedConfirmedUpdated(SaleDataUuid dataUuid, FinishedRequest finishedRequest, CvStatus status, boolean updated) {
        super();
        this.dataUuid = dataUuid;
        this.finishedRequest = finishedRequest;
        this.status = status;
        this.updated = updated;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DataUuidFinishedConfirmedUpdated) {
                DataUuidFinishedConfirmedUpdated that = (DataUuidFinishedConfirmedUpdated) other;
                // The flag is compared with ==, so objects that differ only in updated are not
                // equal.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.dataUuid, that.dataUuid) && kotlin.jvm.internal.Intrinsics.areEqual(this.finishedRequest, that.finishedRequest) && kotlin.jvm.internal.Intrinsics.areEqual(this.status, that.status) && this.updated == that.updated) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        SaleDataUuid dataUuid = this.dataUuid;
        int result = (dataUuid != null ? dataUuid.hashCode() : 0) * 31;
        FinishedRequest finishedRequest = this.finishedRequest;
        result = (result + (finishedRequest != null ? finishedRequest.hashCode() : 0)) * 31;
        CvStatus status = this.status;
        result = (result + (status != null ? status.hashCode() : 0)) * 31;
        // Continuing the 31-multiplier chain, the flag adds 1 or 0: with hashes 1, 2, 3 and
        // updated true, 1026*31+1 = 31807. Large field hashes overflow int silently, which hashing
        // tolerates.
        return result + (this.updated ? 1 : 0);
    }

    @Override
    public String toString() {
        return "DataUuidFinishedConfirmedUpdated(dataUuid=" + dataUuid + ", finishedRequest=" + finishedRequest + ", status=" + status
                + ", updated=" + updated + ")";
    }
}
