/*
 * Rx mapping function, used by observeMerchantFields, that turns a Customer into its merchant
 * field map with no null values. A null source map becomes a new empty HashMap.
 */
package com.EvbeVan.iProcess.ui.customers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import com.EvbeVan.iProcess.customers.Customer;

final class EntryValuesMapper<T, R> implements io.reactivex.functions.Function {
   /**
    * One stateless shared instance serves every call.
    */
   public static final EntryValuesMapper INSTANCE = new EntryValuesMapper<>();

   // Replaces missing merchant field values with empty strings.
   public final Map<String, String> apply(Customer it) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
      Map<String, String> values = it.getMerchantDefinedFieldsValues().getValues();
      Map result;
      Map map;
      if (values != null) {
         // Sized with mapCapacity from the source size so the copy does not rehash, and
         // LinkedHashMap keeps the source's iteration order.
         map = new LinkedHashMap(MapsKt.mapCapacity(values.size()));
         Iterator iterator = values.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object key = entry.getKey();
            String value = (String)entry.getValue();
            Object mappedValue = value;
            // For example, {a=x, b=null} becomes {a=x, b=""}, and keys are copied unchanged.
            if (value == null) {
               mappedValue = "";
            }

            map.put(key, mappedValue);
         }

         result = map;
      } else {
         map = new HashMap();
         result = map;
      }

      return result;
   }

   @Override
   public Object apply(Object o) {
      return apply((Customer) o);
   }
}
