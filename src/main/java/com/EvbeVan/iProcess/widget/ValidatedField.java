/*
 * Base layout for form fields that hold a typed value, a required flag and a validator, and that
 * show a required, valid or invalid indicator inside a container supplied by the subclass.
 * validate decides validity, calls onValid or, when asked, onInvalid, records the state and
 * refreshes the indicators. setRequired shows or hides the container and then revalidates without
 * calling onInvalid. Subclasses supply the value, the has-value flag, the container and the two
 * callbacks.
 */
package com.EvbeVan.iProcess.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.EvbeVan.iProcess.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class ValidatedField<T> extends FrameLayout {
    private boolean required;
    /**
     * The default validator accepts any non-null value.
     */
    private Function1<? super T, Boolean> validator = NotNullValidator.INSTANCE;
    private ValidationState validationState = ValidationState.NONE;

    public ValidatedField(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Shows the container, starting on the required indicator, only for required fields. 8 is
     * View.GONE and 0 is View.VISIBLE.
     */
    private final void updateRequiredIndicator() {
        View validationStateContainer = getValidationStateContainer();
        int i = 8;
        if (this.required) {
            updateValidationIndicators(ValidationState.NONE);
            i = 0;
        }
        validationStateContainer.setVisibility(i);
    }

    private final void updateValidationIndicators(ValidationState validationState2) {
        View validationStateContainer = getValidationStateContainer();
        View findViewById = validationStateContainer.findViewById(R.id.image_view_required);
        // All three indicators are hidden first, so at most one is visible afterwards.
        findViewById.setVisibility(8);
        View findViewById2 = validationStateContainer.findViewById(R.id.image_view_valid);
        findViewById2.setVisibility(8);
        View findViewById3 = validationStateContainer.findViewById(R.id.image_view_invalid);
        findViewById3.setVisibility(8);
        if (validationState2 == ValidationState.NONE) {
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "requiredIndicator");
            findViewById.setVisibility(0);
        } else if (validationState2 == ValidationState.VALID) {
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "validIndicator");
            findViewById2.setVisibility(0);
        } else if (validationState2 == ValidationState.INVALID && getHasValue()) {
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "invalidIndicator");
            findViewById3.setVisibility(0);
        } else {
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "requiredIndicator");
            findViewById.setVisibility(0);
        }
    }

    protected abstract View getValidationStateContainer();

    public abstract boolean getHasValue();

    public final boolean getRequired() {
        return this.required;
    }

    public final Function1<T, Boolean> getValidator() {
        return (Function1<T, Boolean>) this.validator;
    }

    public abstract T getValue();

    public abstract void onInvalid();

    public abstract void onValid();

    public final void setRequired(boolean z) {
        this.required = z;
        updateRequiredIndicator();
        // Revalidates in the quiet mode, so a failure here does not call onInvalid.
        validate$default(this, false, 1, null);
    }

    public final void setValidator(Function1<? super T, Boolean> l_2) {
        Intrinsics.checkParameterIsNotNull(l_2, "<set-?>");
        this.validator = l_2;
    }

    public abstract void setValue(T t);

    /**
     * Kotlin default-argument bridge. Mask bit 1 substitutes false for the flag, and any non-null
     * last argument throws.
     */
    public static boolean validate$default(ValidatedField validatedField, boolean z, int i, Object obj) {
        if (obj == null) {
            if ((i & 1) != 0) {
                z = false;
            }
            return validatedField.validate(z);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: validate");
    }

    public abstract void setHasValue(boolean z);

    /**
     * z only controls whether onInvalid is called on failure. onValid runs on every success, and
     * disabled or non-required fields always pass.
     */
    public final boolean validate(boolean z) {
        T value = getValue();
        boolean z2;
        // Only enabled, required fields are checked against the validator
        if (isEnabled() && this.required) {
            // A null value fails even if the validator would accept null.
            if (value == null) {
                z2 = false;
            } else {
                z2 = this.validator.invoke(value).booleanValue();
            }
        } else {
            z2 = true;
        }
        if (z2) {
            onValid();
            validationState = ValidationState.VALID;
        } else {
            if (z) {
                onInvalid();
            }
            validationState = ValidationState.INVALID;
        }
        // The indicators are refreshed even when the container is hidden.
        updateValidationIndicators(this.validationState);
        return z2;
    }
}
