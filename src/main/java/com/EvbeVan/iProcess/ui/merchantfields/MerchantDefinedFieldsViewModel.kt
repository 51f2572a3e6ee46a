package com.EvbeVan.iProcess.ui.merchantfields

import com.EvbeVan.iProcess.BaseViewModel
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject

/**
 * View model of [MerchantDefinedFieldsController]: the account's merchant-defined fields, the
 * values shown in them and which of them the screen holding the fields requires.
 */
class MerchantDefinedFieldsViewModel : BaseViewModel() {

    @Inject
    lateinit var merchantDefinedFields: Flowable<List<ProfileMerchantDefinedField>>

    private val valuesProcessor = BehaviorProcessor.createDefault<Map<String, String>>(emptyMap())

    private val requiredFieldsProcessor =
        BehaviorProcessor.createDefault<Set<RequiredField.MerchantDefinedField>>(emptySet())

    fun observeMerchantDefinedFields(): Flowable<List<ProfileMerchantDefinedField>> = merchantDefinedFields

    fun observeMerchantDefinedFieldsValues(): Flowable<Map<String, String>> = valuesProcessor

    fun observeRequiredFields(): Flowable<Set<RequiredField.MerchantDefinedField>> = requiredFieldsProcessor

    fun setMerchantDefinedFieldsValues(values: Map<String, String>) {
        valuesProcessor.onNext(values)
    }

    fun setRequiredFields(requiredFields: Set<RequiredField.MerchantDefinedField>) {
        requiredFieldsProcessor.onNext(requiredFields)
    }

    /**
     * Text, select and radio fields: a value counts once it is not blank.
     */
    fun basicValidator(value: String): Boolean = value.isNotBlank()

    /**
     * A required checkbox has to be ticked; its value is "true" or "false".
     */
    fun checkBoxValidator(value: String): Boolean = value == true.toString()
}
