/*
 * Immutable value tying a SaleData to a uuid string; the four DataUuid types in this package each
 * wrap one of these. equals, hashCode and toString cover both fields.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.settings.SaleData;

public final class SaleDataUuid {
    private final SaleData saleData;
    private final String uuid;

    public final SaleData getSaleData() {
        return this.saleData;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public SaleDataUuid(SaleData saleData, String uuid) {
        super();
        this.saleData = saleData;
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SaleDataUuid) {
                SaleDataUuid that = (SaleDataUuid) other;
                // Equal only if both saleData and uuid match, with null equal to null.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.saleData, that.saleData) && kotlin.jvm.internal.Intrinsics.areEqual(this.uuid, that.uuid)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        SaleData saleData = this.saleData;
        // With a saleData hash of 3 and a uuid hash of 4 the result is 3*31+4 = 97.
        int result = (saleData != null ? saleData.hashCode() : 0) * 31;
        String uuid = this.uuid;
        return result + (uuid != null ? uuid.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The printed prefix is DataUuid, not the class name.
        return "DataUuid(saleData=" + saleData + ", uuid=" + uuid + ")";
    }
}
