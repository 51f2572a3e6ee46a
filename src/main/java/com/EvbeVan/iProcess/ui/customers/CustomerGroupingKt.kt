package com.EvbeVan.iProcess.ui.customers

import com.EvbeVan.iProcess.customers.Customer

// Customers whose name does not start with a letter are grouped under '#'
fun List<Customer>.intoGroups(): Map<Char, List<Customer>> {
    val groups = mutableMapOf<Char, MutableList<Customer>>()
    // The key comes from the last name, or from the first name when the last is blank. An
    // untrimmed leading space or digit maps to '#'.
    this.forEach { customer ->
        val letter =
            (if (customer.lastName.isBlank()) customer.firstName else customer.lastName)
                .uppercase(java.util.Locale.getDefault()).firstOrNull()?.let { if (it.isLetter()) it else null } ?: '#'
        groups.getOrPut(letter) { mutableListOf() }.add(customer)
    }
    return groups
}
