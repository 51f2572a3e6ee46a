package com.EvbeVan.iProcess.ui.merchantfields;

public final class MerchantDefinedFieldsViewModelFactory implements javax.inject.Provider<MerchantDefinedFieldsViewModel> {
    /**
     * Returns a bare view model; MerchantDefinedFieldsViewModelInjector fills its field.
     */
    public static MerchantDefinedFieldsViewModel newInstance() {
        return new MerchantDefinedFieldsViewModel();
    }

    @Override
    public MerchantDefinedFieldsViewModel get() {
        return newInstance();
    }
}
