/*
 * Names the three payment types: card, cash and cheque.
 */
package emv.terminal;

public enum PaymentType
{
    Card,
    Cash,
    Cheque
}
