/*
 * Stages the terminal moves through, from idle through updates, transactions and receipt printing.
 */
package emv.terminal;

enum TerminalState {
    Idle,
    UpdatingFromTMS,
    ConnectingToPinPad,
    UpdatingPinPadConfiguration,
    UpdatingPinPadFirmware,
    ProcessingTransaction,
    CheckingPinPadConfiguration,
    GettingCardDetails,
    PrintingReceipt,
}
