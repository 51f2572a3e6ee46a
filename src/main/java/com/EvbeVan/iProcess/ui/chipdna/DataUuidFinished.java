/*
 * Immutable pair of a SaleDataUuid and the FinishedRequest for it, with value-based equals,
 * hashCode and toString. The sale data and uuid getters read through the wrapped SaleDataUuid
 * rather than storing their own copies.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.callbacks.FinishedRequest;
import com.EvbeVan.iProcess.settings.SaleData;

public final class DataUuidFinished {
    private final SaleDataUuid dataUuid;
    private final FinishedRequest finishedRequest;

    public final SaleDataUuid getDataUuid() {
        return this.dataUuid;
    }

    public final SaleData getSaleData() {
        // Throws NullPointerException if dataUuid was null, as does getUuid below; equals and
        // hashCode accept null fields.
        return this.dataUuid.getSaleData();
    }

    public final String getUuid() {
        return this.dataUuid.getUuid();
    }

    public final FinishedRequest getFinishedRequest() {
        return this.finishedRequest;
    }

    public DataUuidFinished(SaleDataUuid dataUuid, FinishedRequest finishedRequest) {
        super();
        this.dataUuid = dataUuid;
        this.finishedRequest = finishedRequest;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DataUuidFinished) {
                DataUuidFinished that = (DataUuidFinished) other;
                // Both fields must match via the null-safe areEqual.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.dataUuid, that.dataUuid) && kotlin.jvm.internal.Intrinsics.areEqual(this.finishedRequest, that.finishedRequest)) {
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
        // Standard 31-multiplier hash: with field hashes 2 and 5 the result is 2*31+5 = 67; a null
        // field counts as 0.
        int result = (dataUuid != null ? dataUuid.hashCode() : 0) * 31;
        FinishedRequest finishedRequest = this.finishedRequest;
        return result + (finishedRequest != null ? finishedRequest.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DataUuidFinished(dataUuid=" + dataUuid + ", finishedRequest=" + finishedRequest + ")";
    }
}
