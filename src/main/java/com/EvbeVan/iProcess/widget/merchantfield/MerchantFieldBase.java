/*
 * Holds the merchant-defined field that a String-valued ValidatedField subclass displays. Setting
 * the field stores it and then calls refresh. Subclasses override refresh to redraw their labels
 * or options after this version has tagged the view with the field id.
 */
package com.EvbeVan.iProcess.widget.merchantfield;

import android.content.Context;
import android.util.AttributeSet;

import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;
import com.EvbeVan.iProcess.widget.ValidatedField;

public abstract class MerchantFieldBase extends ValidatedField<String> {
    private ProfileMerchantDefinedField merchantDefinedField;

    public MerchantFieldBase(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final ProfileMerchantDefinedField getMerchantDefinedField() {
        return this.merchantDefinedField;
    }

    public final void setMerchantDefinedField(ProfileMerchantDefinedField profileMerchantDefinedField) {
        // The field is stored before refresh runs, so the overrides read the new field through
        // getMerchantDefinedField.
        this.merchantDefinedField = profileMerchantDefinedField;
        refresh();
    }

    // Tags the view with the id of the bound field.
    public void refresh() {
        ProfileMerchantDefinedField profileMerchantDefinedField = this.merchantDefinedField;
        // With no field bound, the tag is set to null.
        setTag(profileMerchantDefinedField != null ? profileMerchantDefinedField.getId() : null);
    }
}
