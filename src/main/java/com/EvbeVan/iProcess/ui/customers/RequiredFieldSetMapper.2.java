package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;

import java.util.HashSet;
import java.util.List;

/**
 * Turns the required field list into a HashSet for observeRequiredFields.
 */
final class RequiredFieldSetMapper<T, R> implements l.a.e0.j {
   public static final RequiredFieldSetMapper INSTANCE = new RequiredFieldSetMapper<>();

   public final HashSet<RequiredField> apply(List<RequiredField> it) {
      kotlin.f0.d.j.c(it, "it");
      // Membership follows RequiredField's equals and hashCode. No list order is kept.
      return kotlin.a0.k_2.v0(it);
   }

   @Override
   public Object apply(Object o) {
      return apply((List) o);
   }
}
