/*
 * Helpers that write values into a TransactionFields and return the same object so calls can be
 * chained. appendMerchantFields feeds a map through appendEach, which converts each key and
 * appends with empty values skipped. string renders the stored fields as one line.
 */
package com.EvbeVan.iProcess.export;

import emv.terminal.Field;
import emv.terminal.TransactionFields;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class ParameterAppender
{
    /**
     * Stores value.toString() with no empty check, so an empty string is stored as is.
     */
    public static final TransactionFields append(TransactionFields put, final String key, final Object o) {
        Intrinsics.checkParameterIsNotNull((Object)put, "$this$append");
        Intrinsics.checkParameterIsNotNull((Object)key, "key");
        Intrinsics.checkParameterIsNotNull(o, "value");
        put.put(key, o.toString());
        return put;
    }
    
    public static final TransactionFields append(final TransactionFields transactionFields, final String s, final String s2, final boolean b) {
        Intrinsics.checkParameterIsNotNull((Object)transactionFields, "$this$append");
        Intrinsics.checkParameterIsNotNull((Object)s, "key");
        Intrinsics.checkParameterIsNotNull((Object)s2, "value");
        // With flag b set, an empty value is logged and dropped: ("tip", "", true) adds nothing,
        // while ("tip", "", false) stores "". The non-short-circuit & makes no difference here
        // because neither side has side effects.
        if (s2.length() == 0 & b) {
            Timber.d("ignoring empty value");
        }
        else {
            transactionFields.put(s, s2);
        }
        return transactionFields;
    }
    
    public static TransactionFields append$default(final TransactionFields transactionFields, final String s, final String s2, boolean b, final int n, final Object o) {
        // Bit 0x4 of n marks the third argument as omitted, so it defaults to false and empty
        // values are stored.
        if ((n & 0x4) != 0x0) {
            b = false;
        }
        return append(transactionFields, s, s2, b);
    }
    
    public static final <K> TransactionFields appendEach(final TransactionFields transactionFields, final Map<K, String> map, final Function1<? super K, String> keyTransformer) {
        Intrinsics.checkParameterIsNotNull((Object)transactionFields, "$this$appendEach");
        Intrinsics.checkParameterIsNotNull((Object)map, "map");
        Intrinsics.checkParameterIsNotNull((Object)keyTransformer, "keyTransformer");
        // Entries go in the map's iteration order. If keyTransformer throws, the entries already
        // put stay in transactionFields.
        for (final Map.Entry<K, String> entry : map.entrySet()) {
            append(transactionFields, keyTransformer.invoke(entry.getKey()), entry.getValue(), true);
        }
        return transactionFields;
    }
    
    public static final TransactionFields appendMerchantFields(final TransactionFields transactionFields, final Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull((Object)transactionFields, "$this$appendMerchantFields");
        Intrinsics.checkParameterIsNotNull((Object)map, "map");
        appendEach(transactionFields, map, (Function1<? super String, String>)MerchantFieldKeyMapper.INSTANCE);
        return transactionFields;
    }
    
    public static final String string(final TransactionFields fields) {
        Intrinsics.checkParameterIsNotNull((Object)fields, "$this$string");
        final List<Field> entryList = fields.toEntryList();
        Intrinsics.checkExpressionValueIsNotNull((Object)entryList, "toList()");
        // A limit of -1 means no truncation, so "..." is never appended; each Field contributes
        // its own toString.
        return CollectionsKt.joinToString(entryList, ", ", "", "", -1, "...", null);
    }
}
