/*
 * Provides an expiry date field that holds at most five characters: two characters, a slash, then
 * the rest. It reports validity through the ValidatedField base. A text watcher rebuilds the
 * slashed form in onTextChanged. afterTextChanged writes that form back with the watcher detached,
 * puts the cursor at the end and calls validate(false). Reading the value removes the slash.
 * onInvalid picks a wrong-date or a required message depending on hasValue.
 */
package com.EvbeVan.iProcess.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.EvbeVan.iProcess.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

class ExpiryDateInputText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ValidatedField<String>(context, attrs, defStyle) {

    val editText: TextInputEditText
    private val inputLayout: TextInputLayout

    private val validationStateContainer: View

    init {
        inflate(context, R.layout.expiry_date_input_edit_text, this)
        this.editText = findViewById(R.id.edit_text_expiry_date)
        this.inputLayout = findViewById(R.id.text_input_layout_expiry_date)
        this.validationStateContainer = findViewById(R.id.container_validation_state)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ExpiryDateInputText)
            val textSize = a.getDimension(1, 0f)
            if (textSize > 0) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }

            this.isEnabled = a.getBoolean(0, true)
            a.recycle()
        }

        // The five-character cap includes the slash, which leaves room for four other characters.
        editText.filters = arrayOf(InputFilter.LengthFilter(5))


        editText.addTextChangedListener(object : TextWatcher {
            private var formattedText: String = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Timber.d("before change: $s")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val s1 = s.toString()
                // A deletion that leaves exactly four characters keeps only the first two, e.g.
                // removing the slash from "12/34" gives "12". Otherwise the slash is stripped and
                // put back after two characters, e.g. "123" becomes "12/3", while text shorter
                // than three characters stays as typed.
                formattedText = s.toString().replace("/", "")
                    .let { if (count == 0 && s1.length == 4) s1.substring(0, 2) else it }
                    .let { if (it.length < 3) it else "${it.substring(0, 2)}/${it.substring(2)}" }
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable) {
                editText.removeTextChangedListener(this)
                editText.setText(formattedText)
                // The cursor is always moved to the end after the text is rewritten.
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
            resources.getString(if (hasValue) R.string.error_wrong_expiry_date else R.string.error_expiry_date_required)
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
     * Returns the text without the slash, e.g. "12/34" gives "1234".
     */
    override fun getValue(): String? = editText.text?.toString()?.replace("/", "")
    override fun setValue(value: String?) {
            // setText passes through the watcher, so a raw "1234" is shown as "12/34" and is then
            // validated.
            editText.setText(value)
        }

    companion object
}
