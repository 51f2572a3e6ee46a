/*
 * Builds a vertical list of merchant-defined input fields from the view model's field definitions
 * and keeps those views in step with the view model. Three subscriptions are started in
 * onViewCreated and handled on the main thread. One rebuilds the field views, one pushes stored
 * values into them, and one toggles their required flag. Callers read entries back with
 * collectValues, send values and required sets into the view model through setValues and
 * setRequiredFields, and check input with validateAll. A hand-written ButterKnife binder fills the
 * container field.
 */
package com.EvbeVan.iProcess.ui.merchantfields

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import butterknife.BindView
import com.EvbeVan.iProcess.BaseController
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.annotations.ScreenLayout
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField
import com.EvbeVan.iProcess.di.AppComponent
import com.EvbeVan.iProcess.extensions.ViewGroupKt
import com.EvbeVan.iProcess.widget.merchantfield.MerchantCheckBoxField
import com.EvbeVan.iProcess.widget.merchantfield.MerchantFieldBase
import com.EvbeVan.iProcess.widget.merchantfield.MerchantRadioField
import com.EvbeVan.iProcess.widget.merchantfield.MerchantSelectField
import com.EvbeVan.iProcess.widget.merchantfield.MerchantTextField
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import androidx.core.view.children
import timber.log.Timber

@ScreenLayout(layout = R.layout.merchant_defined_fields)
class MerchantDefinedFieldsController : BaseController<MerchantDefinedFieldsViewModel>() {
    companion object

    @BindView(R.id.merchant_defined_fields_container)
    lateinit var merchantDefinedFieldsContainer: LinearLayout

    /**
     * Picks a view class by the definition's type string. Any type other than "radio", "checkbox"
     * or "select" becomes a text field, and only checkboxes get checkBoxValidator. Throws
     * IllegalStateException when the controller has no activity.
     */
    private fun createFieldViews(definedFields: List<ProfileMerchantDefinedField>): List<MerchantFieldBase> {
        val activity = activity ?: throw IllegalStateException()
        return definedFields.mapTo(mutableListOf()) {
            // Each branch yields a Pair of the configured view and a validator function reference,
            // split here so the validator can be set in one place.
            val (view, validator) = when (it.type) {
                "radio" ->
                    MerchantRadioField(activity, null, 0).apply {
                        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                        merchantDefinedField = it
                    } to viewModel::basicValidator
                "checkbox" ->
                    MerchantCheckBoxField(activity, null, 0).apply {
                        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                        merchantDefinedField = it
                    } to viewModel::checkBoxValidator
                "select" ->
                    MerchantSelectField(activity, null, 0).apply {
                        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                        merchantDefinedField = it
                    } to viewModel::basicValidator
                else -> MerchantTextField(activity, null, 0).apply {
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    merchantDefinedField = it
                } to viewModel::basicValidator
            }
            view.validator = validator
            view
        }
    }

    private fun subscribeToFields(): Disposable {
        return viewModel.observeMerchantDefinedFields()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Clearing first means each new list of definitions replaces the shown fields
                // instead of being appended after them.
                merchantDefinedFieldsContainer.removeAllViews()
                ViewGroupKt.insertAllViews(merchantDefinedFieldsContainer, createFieldViews(it))
                // Re-apply the current required flags to the freshly created field views
                viewModel.setRequiredFields(viewModel.observeRequiredFields().blockingFirst())
            }, {
                Timber.e(it, "Error processing merchant defined fields")
            })
    }

    private fun subscribeToValues(): Disposable {
        return viewModel.observeMerchantDefinedFieldsValues()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each field looks up its value by definition id. A field with no definition, or
                // whose id is missing from the map, gets an empty string, so it is cleared rather
                // than left unchanged.
                merchantDefinedFieldsContainer.children.filterIsInstance<MerchantFieldBase>().forEach { field ->
                    val value = field.merchantDefinedField?.id?.let { id ->
                        it[id]
                    } ?: ""
                    field.value = value
                }
            }, {
                Timber.e(it, "Error processing merchant defined fields")
            })
    }

    private fun subscribeToRequiredFields(): Disposable {
        return viewModel.observeRequiredFields()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { requiredFields ->
                merchantDefinedFieldsContainer.children
                    .filterIsInstance<MerchantFieldBase>()
                    .map { it to (it.merchantDefinedField?.id ?: "") }
                    .forEach { (field, id) ->
                        field.required = RequiredField.MerchantDefinedField(id) in requiredFields
                    }
            }
    }

    override fun initBinding(component: AppComponent) {
        component.injectMerchantDefinedFieldsController(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // All three disposables go into viewDisposables together with the view's other
        // subscriptions.
        viewDisposables.addAll(subscribeToFields(), subscribeToValues(), subscribeToRequiredFields())
    }

    /**
     * Keys come from each field's tag as a string, not from its definition id. A null tag becomes
     * "null" and a null value becomes "". LinkedHashMap keeps container order. If two fields share
     * a tag, the later value wins but keeps the first position.
     */
    fun collectValues(): LinkedHashMap<String, String> = merchantDefinedFieldsContainer.children
        .filterIsInstance<MerchantFieldBase>()
        .associateTo(LinkedHashMap<String, String>()) { field ->
            field.tag.toString() to (field.value ?: "")
        }

    /**
     * Values are not written to the views here; they reach the fields through subscribeToValues.
     */
    fun setValues(values: Map<String, String>) {
        viewModel.setMerchantDefinedFieldsValues(values)
    }

    fun setRequiredFields(requiredFields: Set<RequiredField.MerchantDefinedField>) {
        viewModel.setRequiredFields(requiredFields)
    }

    // Every field is validated (so each shows its error state) before the result is combined
    fun validateAll() =
        merchantDefinedFieldsContainer.children.filterIsInstance<MerchantFieldBase>().toList().map {
            // For results [true, false, true], firstOrNull finds false, which is not null, so the
            // method returns false. An empty container returns true.
            it.validate(true)
        }.firstOrNull { !it } == null
}

/**
 * Binds [MerchantDefinedFieldsController.merchantDefinedFieldsContainer]; ButterKnife finds this
 * class by the controller's name.
 */
class MerchantDefinedFieldsController_ViewBinding(target: MerchantDefinedFieldsController, source: View) :
    butterknife.Unbinder {
    /**
     * Nullable so that unbind can drop the controller; a second unbind fails the checkNotNull with
     * "Bindings already cleared."
     */
    private var target: MerchantDefinedFieldsController? = target

    init {
        // The description string names the field in ButterKnife's error when the view is absent or
        // has another type.
        target.merchantDefinedFieldsContainer = butterknife.internal.Utils.findRequiredViewAsType(
            source, R.id.merchant_defined_fields_container, "field 'merchantDefinedFieldsContainer'", LinearLayout::class.java
        )
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        // Only the reference is cleared; the controller's container property stays assigned.
        target = null
    }
}
