/*
 * Lists the transaction kinds: Sale and Refund, each with Conf and Void variants, plus
 * RecoveryVoid.
 */
package emv.terminal;

enum TransactionType {
	Sale, SaleConf, SaleVoid, Refund, RefundConf, RefundVoid, RecoveryVoid
}
