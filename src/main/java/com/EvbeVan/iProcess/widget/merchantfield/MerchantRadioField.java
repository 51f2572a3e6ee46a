/*
 * Shows a merchant-defined field as a label above a group of radio buttons, one for each string in
 * the field's value list. refresh rebuilds the buttons from the bound field. getValue returns the
 * text of the checked button, and setValue checks the first button whose text matches, found with
 * RadioTextMatcher. A change of the checked button revalidates the field, and onInvalid or onValid
 * fills or hides the error text. A missing or blank selection counts as no value.
 */
package com.EvbeVan.iProcess.widget.merchantfield;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;
import com.EvbeVan.iProcess.widget.ValidatedField;
import com.google.android.material.textview.MaterialTextView;

import androidx.core.view.ViewGroupKt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class MerchantRadioField extends MerchantFieldBase {
    private TextView labelView;
    private RadioGroup radioGroup;
    private final View validationStateContainer;
    private final MaterialTextView errorText;

    public MerchantRadioField(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        FrameLayout.inflate(context, R.layout.merchant_defined_field_radio, this);
        View findViewById = findViewById(R.id.merchant_defined_field_radio_label);
        this.labelView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.merchant_defined_field_radio_group);
        this.radioGroup = (RadioGroup) findViewById2;
        View findViewById3 = findViewById(R.id.container_validation_state);
        this.validationStateContainer = findViewById3;
        View findViewById4 = findViewById(R.id.text_view_error);
        this.errorText = (MaterialTextView) findViewById4;
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs whenever the checked button changes, so the error text follows the
                // selection.
                ValidatedField.validate$default(MerchantRadioField.this, false, 1, null);
            }
        });
    }

    // Applies the default arguments selected by the bits in mask.
    public MerchantRadioField(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    protected View getValidationStateContainer() {
        return this.validationStateContainer;
    }

    @Override
    public void onValid() {
        this.errorText.setText("");
        // 8 is View.GONE, so the hidden error line also takes no space.
        this.errorText.setVisibility(8);
    }

    @Override
    public void onInvalid() {
        MaterialTextView materialTextView = this.errorText;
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
        materialTextView.setText(resources.getString(R.string.field_required, formatArgs));
        this.errorText.setVisibility(0);
    }

    @Override
    public void refresh() {
        // super.refresh tags the view with the field id before the label and buttons are rebuilt.
        super.refresh();
        TextView textView = this.labelView;
        ProfileMerchantDefinedField merchantDefinedField = getMerchantDefinedField();
        List<String> options = null;
        textView.setText(merchantDefinedField != null ? merchantDefinedField.getName() : null);
        ProfileMerchantDefinedField merchantDefinedField2 = getMerchantDefinedField();
        if (merchantDefinedField2 != null) {
            options = merchantDefinedField2.getValue();
        }
        // The check is cleared before the buttons are removed, so getCheckedRadioButtonId does not
        // go on reporting a button from the previous option set.
        this.radioGroup.clearCheck();
        this.radioGroup.removeAllViews();
        // With no bound field or a null option list, the loop runs over CollectionsKt.emptyList() instead of
        // iterating null.
        for (String option : options == null ? CollectionsKt.<String>emptyList() : options) {
            RadioGroup radioGroup = this.radioGroup;
            // These buttons get no id here. RadioGroup gives each child a generated id when it is
            // added, and getValue later uses that id to find the checked button.
            RadioButton radioButton = new com.google.android.material.radiobutton.MaterialRadioButton(getContext());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each button spans the width of the
            // group.
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            radioButton.setText(option);
            radioGroup.addView(radioButton);
        }
    }

    @Override
    public String getValue() {
        String text;
        int checkedRadioButtonId = this.radioGroup.getCheckedRadioButtonId();
        // -1 means no button is checked, which gives a null value.
        if (checkedRadioButtonId != -1) {
            View findViewById = findViewById(checkedRadioButtonId);
            // For options "A" and "B" with "B" checked, the checked id leads to the second button
            // and the value is "B".
            text = ((RadioButton) findViewById).getText().toString();
        } else {
            text = null;
        }
        return text;
    }

    @Override
    public void setValue(String value) {
        // Checks the radio button whose text equals the given value, if there is one.
        RadioButton radioButton = SequencesKt.firstOrNull(SequencesKt.filter(SequencesKt.filterIsInstance(ViewGroupKt.getChildren(this.radioGroup), RadioButton.class), new RadioTextMatcher(value)));
        // With no match, null included, nothing is checked and the previous selection stays as it
        // was.
        if (radioButton != null) {
            // Checking a button fires the group listener, which revalidates the field.
            radioButton.setChecked(true);
        }
    }

    @Override
    public void setHasValue(boolean hasValue) {
    }

    @Override
    public boolean getHasValue() {
        String value = getValue();
        // The XOR with true negates the test. null, "" and "  " give false, and "B" gives true.
        return (value == null || StringsKt.isBlank(value)) ^ true;
    }
}
