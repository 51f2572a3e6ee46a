/*
 * Provides a card number field that regroups typed characters into blocks of four separated by
 * spaces and reports validity through the ValidatedField base. A text watcher builds the grouped
 * string in onTextChanged. In afterTextChanged it writes that string back while the watcher is
 * detached, so the write does not trigger the watcher again, then calls validate(false). onValid
 * and onInvalid clear or set the layout error, and onInvalid chooses its message from hasValue.
 * Reading the value strips the spaces again, so callers get only the characters.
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
import timber.log.Timber

class CreditCardInputText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ValidatedField<String>(context, attrs, defStyle) {

    val editText: TextInputEditText
    private val inputLayout: TextInputLayout

    private val validationStateContainer: View

    init {
        inflate(context, R.layout.credit_card_input_edit_text, this)
        this.editText = findViewById(R.id.edit_text_credit_card)
        this.inputLayout = findViewById(R.id.text_input_layout_credit_card)
        this.validationStateContainer = findViewById(R.id.container_validation_state)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CreditCardInputText)
            // Index 1 of the styleable is read as a text size in pixels; 0 or less keeps the size
            // from the layout.
            val textSize = a.getDimension(1, 0f)
            if (textSize > 0) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }

            // Index 0 gives the enabled state and defaults to true; recycle must come after every
            // read from the array.
            this.isEnabled = a.getBoolean(0, true)
            a.recycle()
        }


        editText.addTextChangedListener(object : TextWatcher {
            private var formattedText: String = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Timber.d("before change")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A deletion (count 0) over text that holds an asterisk clears the whole field
                // instead of regrouping it.
                formattedText = if (count == 0 && s.toString().contains("*")) {
                    ""
                } else {
                    val builder = StringBuilder()
                    // Spaces are stripped, then one is put before every fourth character, e.g.
                    // "12345678 9" becomes "1234 5678 9".
                    s.toString().replace(" ", "").forEachIndexed { index, char ->
                        if (index > 0 && index % 4 == 0) {
                            builder.append(' ')
                        }
                        builder.append(char)
                    }
                    builder.toString()
                }
            }

            override fun afterTextChanged(editable: Editable) {
                editText.removeTextChangedListener(this)
                editText.setText(formattedText)
                // The cursor is always moved to the end, even when the edit was made in the
                // middle.
                editText.text?.let { editText.setSelection(it.length) }
                validate(false)
                editText.addTextChangedListener(this)
            }

        })
    }

    override fun onValid() {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    override fun onInvalid() {
        inputLayout.error =
            resources.getString(if (hasValue) R.string.error_wrong_card_number else R.string.error_card_number_required)
        inputLayout.isErrorEnabled = true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
    }

    override fun getValidationStateContainer() = validationStateContainer

    /**
     * hasValue is derived from the current text, so the setter below does nothing.
     */
    override fun getHasValue(): Boolean = !value.isNullOrBlank()
    override fun setHasValue(z: Boolean) {}
    /**
     * Returns the text without spaces, e.g. "1234 5678" gives "12345678".
     */
    override fun getValue(): String? = editText.text?.toString()?.replace(" ", "")
    override fun setValue(value: String?) {
            // setText passes through the watcher, so a raw "12345678" is shown as "1234 5678" and
            // is then validated.
            editText.setText(value)
        }

    companion object
}
