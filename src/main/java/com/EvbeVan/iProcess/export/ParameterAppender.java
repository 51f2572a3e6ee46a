package com.EvbeVan.iProcess.export;

import emv.terminal.v1;
import emv.terminal.x1;

import java.util.List;
import java.util.Map;

import kotlin.f0.d.j;

public final class ParameterAppender
{
    /**
     * Stores value.toString() under key and returns the same instance, so calls can be chained.
     */
    public static final x1 append(x1 put, final String key, final Object o) {
        j.c((Object)put, "$this$append");
        j.c((Object)key, "key");
        j.c(o, "value");
        put.d(key, o.toString());
        return put;
    }
    
    /**
     * When b is true, an empty value is logged and left out. When b is false, an empty value is
     * stored like any other.
     */
    public static final x1 append(final x1 transactionFields, final String s, final String s2, final boolean b) {
        j.c((Object)transactionFields, "$this$append");
        j.c((Object)s, "key");
        j.c((Object)s2, "value");
        if (s2.length() == 0 & b) {
            r.a.a.a("ignoring empty value");
        }
        else {
            transactionFields.d(s, s2);
        }
        return transactionFields;
    }
    
    /**
     * Bit 0x4 of n defaults b to false, so empty values are stored.
     */
    public static x1 append$default(final x1 transactionFields, final String s, final String s2, boolean b, final int n, final Object o) {
        if ((n & 0x4) != 0x0) {
            b = false;
        }
        return append(transactionFields, s, s2, b);
    }
    
    /**
     * Keys are converted by keyTransformer, and empty values are always skipped. If the
     * transformer throws, entries appended before the failure stay in transactionFields.
     */
    public static final <K> x1 appendEach(final x1 transactionFields, final Map<K, String> map, final kotlin.f0.c.l_2<? super K, String> keyTransformer) {
        j.c((Object)transactionFields, "$this$appendEach");
        j.c((Object)map, "map");
        j.c((Object)keyTransformer, "keyTransformer");
        for (final Map.Entry<K, String> entry : map.entrySet()) {
            append(transactionFields, keyTransformer.w(entry.getKey()), entry.getValue(), true);
        }
        return transactionFields;
    }
    
    /**
     * Every map key must be "1" to "20". Any other key throws IllegalArgumentException, and
     * entries already appended from the map stay in place.
     */
    public static final x1 appendMerchantFields(final x1 transactionFields, final Map<String, String> map) {
        j.c((Object)transactionFields, "$this$appendMerchantFields");
        j.c((Object)map, "map");
        appendEach(transactionFields, map, (kotlin.f0.c.l_2<? super String, String>)MerchantFieldKeyMapper.INSTANCE);
        return transactionFields;
    }
    
    public static final String string(final x1 fields) {
        j.c((Object)fields, "$this$string");
        final List<v1> entryList = fields.j();
        j.b((Object)entryList, "toList()");
        return kotlin.a0.k_2.Y(entryList, null, null, null, 0, null, null, 63, null);
    }
}
