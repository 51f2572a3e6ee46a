package com.EvbeVan.iProcess.widget.merchantfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MerchantFieldsTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_MaterialComponents_Light_NoActionBar);

    @Test
    public void radioFieldOffersTheOptionsAndTakesOneByText() {
        MerchantRadioField field = new MerchantRadioField(context, null, 0);
        field.setMerchantDefinedField(new ProfileMerchantDefinedField("3", "radio", "Size", Arrays.asList("Small", "Large")));
        field.setRequired(true);
        assertNull(field.getValue());
        assertFalse(field.validate(true));

        field.setValue("Large");
        assertEquals("Large", field.getValue());
        assertTrue(field.validate(true));
        assertEquals("3", field.getTag());

        // An unknown text leaves the choice as it was.
        field.setValue("Medium");
        assertEquals("Large", field.getValue());
    }

    @Test
    public void requiredTextFieldNamesItselfInTheError() {
        MerchantTextField field = new MerchantTextField(context, null, 0);
        field.setMerchantDefinedField(new ProfileMerchantDefinedField("1", "text", "PO number", null));
        field.setRequired(true);
        field.setValidator(value -> !value.trim().isEmpty());

        assertFalse(field.validate(true));
        TextInputLayout layout = field.findViewById(R.id.text_input_layout_merchant_defined_field);
        assertEquals(context.getString(R.string.field_required, "PO number"), layout.getError().toString());

        field.setValue("PO-77");
        assertTrue(field.validate(true));
        assertNull(layout.getError());
    }
}
