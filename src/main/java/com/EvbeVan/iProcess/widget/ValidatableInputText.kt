/*
 * Wraps a Material text field as a ValidatedField of String. The layout, hint, text size, input
 * type, IME options and enabled state are taken from XML attributes. Every text edit triggers
 * validate(false) from the base class. The onValid and onInvalid hooks then clear or set the error
 * shown on the input layout. The current value is the field's text, and it counts as present only
 * when it is not blank.
 */
package com.EvbeVan.iProcess.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.EvbeVan.iProcess.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ValidatableInputText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : ValidatedField<String>(context, attrs, defStyle) {
    /**
     * The inner views are looked up once in init and used for the lifetime of the view.
     */
    private val inputLayout: TextInputLayout
    private val validationStateContainer: View
    val editText: TextInputEditText
    init {
        View.inflate(context, R.layout.validatable_input_edit_text, this)
        inputLayout = findViewById(R.id.text_input_layout_validatable)
        editText = findViewById(R.id.edit_text_validatable)
        validationStateContainer = findViewById(R.id.container_validation_state)

        // The attributes are read by their position in the ValidatableInputText styleable. The
        // text size, input type and IME options are applied only when the attribute is present,
        // which shows up as a size above 0 or an int other than -1.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ValidatableInputText)
            val textSize = a.getDimension(1, 0f)
            if (textSize > 0) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            val hint = a.getString(2)
            if (hint != null) {
                inputLayout.hint = hint
            }

            val inputType = a.getInt(3, -1)
            if (inputType != -1) {
                editText.inputType = inputType
            }

            val imeOptions = a.getInt(4, -1)
            if (imeOptions != -1) {
                editText.imeOptions = imeOptions
            }

            val enabled = a.getBoolean(0, true)
            setEnabled(enabled)

            // The typed array must be recycled once the reads are done.
            a.recycle()
        }

        // Only afterTextChanged does any work, so validation runs once per edit, after the text
        // has settled.
        editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                validate(false)
            }

            override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
            ) {
                // nothing
            }

            override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
            ) {
                // nothing
            }

        })
    }
    override fun getValidationStateContainer() = validationStateContainer

    override fun getValue(): String? = editText?.text?.toString()
    override fun setValue(value: String?) {
            editText?.setText(value)
        }

    /**
     * Whitespace-only or null text counts as having no value. For example, "  " gives false and
     * "a" gives true.
     */
    override fun getHasValue(): Boolean = value?.let { v -> !v.isBlank() } == true
    /**
     * Has no effect, because hasValue is always computed from the current text.
     */
    override fun setHasValue(z: Boolean) { }
    fun setHint(hint: String) {
        inputLayout.hint = hint
    }
    /**
     * The enabled state is passed down to the inner EditText, which is what actually accepts
     * input.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
    }

    override fun onValid() {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }
    /**
     * The error message is built from the current hint, so a hint changed through setHint is
     * reflected here.
     */
    override fun onInvalid() {
        inputLayout.error = resources.getString(R.string.field_required, inputLayout.hint)
        inputLayout.isErrorEnabled = true
    }
}
