/*
 * Card brands that card names and numbers are mapped onto.
 */
package com.EvbeVan.iProcess.export;

public enum CardType
{
    VISA, 
    MASTERCARD, 
    AMEX, 
    DISCOVER, 
    OTHER;
}
