/*
 * Three transaction kinds, separate from the TagConfig.TransactionType that EmvConfigWriter
 * checks.
 */
package emv.terminal;

enum TransactionType2 {
   SALE,
   REFUND,
   ACCOUNT_VERIFICATION;
}
