/*
 * Shows a merchant-defined field as a free-text input whose hint is the field name. Every edit
 * clears the error and then revalidates. Errors appear on the TextInputLayout's own error line
 * instead of a separate text view. The value is the typed text, and it counts as present only when
 * it has a non-whitespace character.
 */
package com.EvbeVan.iProcess.widget.merchantfield;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;
import com.EvbeVan.iProcess.widget.ValidatedField;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class MerchantTextField extends MerchantFieldBase {
    private final TextInputEditText editText;
    private final TextInputLayout inputLayout;
    private final View validationStateContainer;

    public MerchantTextField(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        FrameLayout.inflate(context, R.layout.merchant_defined_field_text, this);
        View findViewById = findViewById(R.id.text_input_layout_merchant_defined_field);
        this.inputLayout = (TextInputLayout) findViewById;
        View findViewById2 = findViewById(R.id.edit_text_merchant_defined_field);
        this.editText = (TextInputEditText) findViewById2;
        View findViewById3 = findViewById(R.id.container_validation_state);
        this.validationStateContainer = findViewById3;
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The error is cleared before validating, so after each edit it comes back only if
                // validation reports it again.
                MerchantTextField.this.onValid();
                ValidatedField.validate$default(MerchantTextField.this, false, 1, null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    // Applies the default arguments selected by the bits in mask.
    public MerchantTextField(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    protected View getValidationStateContainer() {
        return this.validationStateContainer;
    }

    @Override
    public void onValid() {
        // Clearing the message and then turning error display off removes the error line and the
        // space it held.
        this.inputLayout.setError(null);
        this.inputLayout.setErrorEnabled(false);
    }

    @Override
    public void onInvalid() {
        TextInputLayout textInputLayout = this.inputLayout;
        Resources resources = getResources();
        Object[] formatArgs = new Object[1];
        ProfileMerchantDefinedField merchantDefinedField = getMerchantDefinedField();
        // A missing field or name becomes an empty string, so the message never shows "null" as
        // the name.
        String name = merchantDefinedField != null ? merchantDefinedField.getName() : null;
        if (name == null) {
            name = "";
        }
        formatArgs[0] = name;
        textInputLayout.setError(resources.getString(R.string.field_required, formatArgs));
        this.inputLayout.setErrorEnabled(true);
    }

    @Override
    public void refresh() {
        // super.refresh tags the view with the field id before the hint is set.
        super.refresh();
        TextInputLayout textInputLayout = this.inputLayout;
        ProfileMerchantDefinedField merchantDefinedField = getMerchantDefinedField();
        // The field name serves as the hint, and with no field bound the hint is cleared.
        textInputLayout.setHint(merchantDefinedField != null ? merchantDefinedField.getName() : null);
    }

    @Override
    public String getValue() {
        Editable text = this.editText.getText();
        // A null Editable gives a null value, which getHasValue treats as empty.
        return text != null ? text.toString() : null;
    }

    @Override
    public void setValue(String value) {
        // Setting the text triggers the watcher, so setValue also clears the error and
        // revalidates. setValue(null) leaves the input empty.
        this.editText.setText(value);
    }

    @Override
    public void setHasValue(boolean hasValue) {
    }

    @Override
    public boolean getHasValue() {
        String value = getValue();
        // The XOR with true negates the test. null, "" and "   " give false, and "ab" gives true.
        return (value == null || StringsKt.isBlank(value)) ^ true;
    }
}
