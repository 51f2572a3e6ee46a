package com.EvbeVan.iProcess.ui.merchantfields;

import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;

import io.reactivex.Flowable;

import java.util.List;

public final class MerchantDefinedFieldsViewModelInjector {
    /**
     * Must run before the controller observes the fields.
     */
    public static void injectMerchantDefinedFields(MerchantDefinedFieldsViewModel instance,
            Flowable<List<ProfileMerchantDefinedField>> merchantDefinedFields) {
        instance.merchantDefinedFields = merchantDefinedFields;
    }
}
