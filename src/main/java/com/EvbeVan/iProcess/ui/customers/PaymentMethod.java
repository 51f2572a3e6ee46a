/*
 * Two payment kinds, CARD and CASH, with no fields or behavior.
 */
package com.EvbeVan.iProcess.ui.customers;

public enum PaymentMethod {
   CARD,
   CASH;
}
