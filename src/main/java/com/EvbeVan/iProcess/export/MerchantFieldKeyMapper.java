/*
 * Converts the string keys of a merchant-field map into FieldNames parameter keys, acting as the
 * key transformer that appendMerchantFields hands to appendEach. It is a stateless single-argument
 * function shared through one instance. It throws on any key outside the twenty it knows, which
 * stops the append partway through the map.
 */
package com.EvbeVan.iProcess.export;

import emv.terminal.FieldNames;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Maps merchant field numbers given as strings to their parameter keys. For example, "1" maps to
 * FieldNames.merchantDefinedField01 and "20" maps to FieldNames.merchantDefinedField20.
 */
final class MerchantFieldKeyMapper extends Lambda<String> implements Function1<String, String>
{
    /**
     * Shared instance; the mapper holds no state, so one object serves every call.
     */
    public static final MerchantFieldKeyMapper INSTANCE;
    
    static {
        INSTANCE = new MerchantFieldKeyMapper();
    }
    
    MerchantFieldKeyMapper() {
        // Declares an arity of one, matching Function1's single argument.
        super(1);
    }
    
    /**
     * Matches the key as an exact string with no trimming or number parsing. "1" to "20" succeed,
     * while "01", " 5", "0" or "21" all reach the default case.
     */
    @Override
    public final String invoke(final String s) {
        Intrinsics.checkParameterIsNotNull((Object)s, "key");
        // expression holds only the text used in the null check's error message; parameterKey is
        // the value actually returned.
        String expression = null;
        String parameterKey = null;
        switch (s) {
            // Each case sets the FieldNames constant for its number together with a matching
            // label, so a new field needs both set in one case.
            case "1": {
                parameterKey = FieldNames.merchantDefinedField01;
                expression = "ParameterKeys.MerchantDefinedField01";
                break;
            }
            case "2": {
                parameterKey = FieldNames.merchantDefinedField02;
                expression = "ParameterKeys.MerchantDefinedField02";
                break;
            }
            case "3": {
                parameterKey = FieldNames.merchantDefinedField03;
                expression = "ParameterKeys.MerchantDefinedField03";
                break;
            }
            case "4": {
                parameterKey = FieldNames.merchantDefinedField04;
                expression = "ParameterKeys.MerchantDefinedField04";
                break;
            }
            case "5": {
                parameterKey = FieldNames.merchantDefinedField05;
                expression = "ParameterKeys.MerchantDefinedField05";
                break;
            }
            case "6": {
                parameterKey = FieldNames.merchantDefinedField06;
                expression = "ParameterKeys.MerchantDefinedField06";
                break;
            }
            case "7": {
                parameterKey = FieldNames.merchantDefinedField07;
                expression = "ParameterKeys.MerchantDefinedField07";
                break;
            }
            case "8": {
                parameterKey = FieldNames.merchantDefinedField08;
                expression = "ParameterKeys.MerchantDefinedField08";
                break;
            }
            case "9": {
                parameterKey = FieldNames.merchantDefinedField09;
                expression = "ParameterKeys.MerchantDefinedField09";
                break;
            }
            case "10": {
                parameterKey = FieldNames.merchantDefinedField10;
                expression = "ParameterKeys.MerchantDefinedField10";
                break;
            }
            case "11": {
                parameterKey = FieldNames.merchantDefinedField11;
                expression = "ParameterKeys.MerchantDefinedField11";
                break;
            }
            case "12": {
                parameterKey = FieldNames.merchantDefinedField12;
                expression = "ParameterKeys.MerchantDefinedField12";
                break;
            }
            case "13": {
                parameterKey = FieldNames.merchantDefinedField13;
                expression = "ParameterKeys.MerchantDefinedField13";
                break;
            }
            case "14": {
                parameterKey = FieldNames.merchantDefinedField14;
                expression = "ParameterKeys.MerchantDefinedField14";
                break;
            }
            case "15": {
                parameterKey = FieldNames.merchantDefinedField15;
                expression = "ParameterKeys.MerchantDefinedField15";
                break;
            }
            case "16": {
                parameterKey = FieldNames.merchantDefinedField16;
                expression = "ParameterKeys.MerchantDefinedField16";
                break;
            }
            case "17": {
                parameterKey = FieldNames.merchantDefinedField17;
                expression = "ParameterKeys.MerchantDefinedField17";
                break;
            }
            case "18": {
                parameterKey = FieldNames.merchantDefinedField18;
                expression = "ParameterKeys.MerchantDefinedField18";
                break;
            }
            case "19": {
                parameterKey = FieldNames.merchantDefinedField19;
                expression = "ParameterKeys.MerchantDefinedField19";
                break;
            }
            case "20": {
                parameterKey = FieldNames.merchantDefinedField20;
                expression = "ParameterKeys.MerchantDefinedField20";
                break;
            }
            // Unknown keys throw IllegalArgumentException. When called from appendEach, entries
            // appended before this key stay in the TransactionFields.
            default: {
                throw new IllegalArgumentException("Map for using with `appendMerchantFields` can contain only keys 1 - 20");
            }
        }
        // If the chosen FieldNames constant is null at run time, this check throws
        // IllegalStateException naming the label, so null is never returned to the caller.
        Intrinsics.checkExpressionValueIsNotNull(parameterKey, expression);
        return parameterKey;
    }
}
