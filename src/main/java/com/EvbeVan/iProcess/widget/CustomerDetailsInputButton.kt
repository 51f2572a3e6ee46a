/*
 * Shows the selected customer's full name in a row with a trailing button, and reports through the
 * ValidatedField base whether a customer is set. The customer is held in a private field. Setting
 * it updates the name text and switches the button icon: a chevron when the name is blank, a clear
 * icon otherwise. It then calls validate(false), and onValid and onInvalid hide or show an error
 * line. No click listeners are set here; the container and the clear button are public for that.
 */
package com.EvbeVan.iProcess.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.customers.Customer
import com.google.android.material.textview.MaterialTextView

class CustomerDetailsInputButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ValidatedField<Customer?>(context, attrs, defStyle) {

    val customerDetailsContainer: View
    val clearButton: ImageButton

    private val detailsTextView: TextView

    private val validationStateContainer: View

    private val errorTextView: MaterialTextView

    /**
     * Backing store for value; it starts null, so the field begins with no customer.
     */
    private var customer: Customer? = null

    override fun getValidationStateContainer() = validationStateContainer

    override fun getValue(): Customer? = customer
    override fun setValue(value: Customer?) {
            customer = value
            // A null customer and a null name both display as empty text and select the chevron
            // icon.
            val stringValue = value?.fullName ?: ""
            detailsTextView.text = stringValue
            clearButton.setImageResource(if (stringValue.isBlank()) R.drawable.ic_chevron_right else R.drawable.ic_close_circle)
            validate(false)
        }

    /**
     * A customer whose fullName is blank counts as no value, matching the icon choice in setValue.
     */
    override fun getHasValue(): Boolean = !value?.fullName.isNullOrBlank()
    override fun setHasValue(z: Boolean) {}

    init {
        inflate(context, R.layout.customer_details_input_button, this)

        customerDetailsContainer = findViewById(R.id.container_customer_details)
        clearButton = findViewById(R.id.image_button_clear)

        detailsTextView = findViewById(R.id.text_view_customer_details)

        this.validationStateContainer = findViewById(R.id.container_validation_state)

        errorTextView = findViewById(R.id.text_view_error)
    }

    override fun onValid() {
        errorTextView.text = ""
        errorTextView.visibility = View.GONE
    }

    override fun onInvalid() {
        errorTextView.text = resources.getString(R.string.error_customer_details_required)
        errorTextView.visibility = View.VISIBLE
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Each child is disabled as well, because disabling a parent view in Android does not
        // disable its children.
        customerDetailsContainer.isEnabled = enabled
        detailsTextView.isEnabled = enabled
        clearButton.isEnabled = enabled
    }
}
