package com.EvbeVan.iProcess.export;

import emv.terminal.w1;

import kotlin.f0.d.j;

/**
 * Maps merchant field numbers given as strings to their parameter keys. For example, "1" maps to
 * w1.B and "20" maps to w1.U.
 */
final class MerchantFieldKeyMapper extends kotlin.f0.d.k_2<String> implements kotlin.f0.c.l_2<String, String>
{
    public static final MerchantFieldKeyMapper INSTANCE;
    
    static {
        INSTANCE = new MerchantFieldKeyMapper();
    }
    
    MerchantFieldKeyMapper() {
        super(1);
    }
    
    @Override
    public final String w(final String s) {
        j.c((Object)s, "key");
        String expression = null;
        String parameterKey = null;
        // Matching is exact. Padded or zero-prefixed forms such as "01" or " 1" fall through to
        // the default case.
        switch (s) {
            case "1": {
                parameterKey = w1.B;
                expression = "ParameterKeys.MerchantDefinedField01";
                break;
            }
            case "2": {
                parameterKey = w1.C;
                expression = "ParameterKeys.MerchantDefinedField02";
                break;
            }
            case "3": {
                parameterKey = w1.D;
                expression = "ParameterKeys.MerchantDefinedField03";
                break;
            }
            case "4": {
                parameterKey = w1.E;
                expression = "ParameterKeys.MerchantDefinedField04";
                break;
            }
            case "5": {
                parameterKey = w1.F;
                expression = "ParameterKeys.MerchantDefinedField05";
                break;
            }
            case "6": {
                parameterKey = w1.G;
                expression = "ParameterKeys.MerchantDefinedField06";
                break;
            }
            case "7": {
                parameterKey = w1.H;
                expression = "ParameterKeys.MerchantDefinedField07";
                break;
            }
            case "8": {
                parameterKey = w1.I;
                expression = "ParameterKeys.MerchantDefinedField08";
                break;
            }
            case "9": {
                parameterKey = w1.J;
                expression = "ParameterKeys.MerchantDefinedField09";
                break;
            }
            case "10": {
                parameterKey = w1.K;
                expression = "ParameterKeys.MerchantDefinedField10";
                break;
            }
            case "11": {
                parameterKey = w1.L;
                expression = "ParameterKeys.MerchantDefinedField11";
                break;
            }
            case "12": {
                parameterKey = w1.M;
                expression = "ParameterKeys.MerchantDefinedField12";
                break;
            }
            case "13": {
                parameterKey = w1.N;
                expression = "ParameterKeys.MerchantDefinedField13";
                break;
            }
            case "14": {
                parameterKey = w1.O;
                expression = "ParameterKeys.MerchantDefinedField14";
                break;
            }
            case "15": {
                parameterKey = w1.P;
                expression = "ParameterKeys.MerchantDefinedField15";
                break;
            }
            case "16": {
                parameterKey = w1.Q;
                expression = "ParameterKeys.MerchantDefinedField16";
                break;
            }
            case "17": {
                parameterKey = w1.R;
                expression = "ParameterKeys.MerchantDefinedField17";
                break;
            }
            case "18": {
                parameterKey = w1.S;
                expression = "ParameterKeys.MerchantDefinedField18";
                break;
            }
            case "19": {
                parameterKey = w1.T;
                expression = "ParameterKeys.MerchantDefinedField19";
                break;
            }
            case "20": {
                parameterKey = w1.U;
                expression = "ParameterKeys.MerchantDefinedField20";
                break;
            }
            // Covers everything outside "1" to "20", including "0", "21" and the empty string. The
            // exception ends appendMerchantFields partway.
            default: {
                throw new IllegalArgumentException("Map for using with `appendMerchantFields` can contain only keys 1 - 20");
            }
        }
        // The expression text names the constant the key came from and is passed together with it.
        j.b(parameterKey, expression);
        return parameterKey;
    }
}
