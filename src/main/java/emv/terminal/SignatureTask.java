package emv.terminal;

/**
 * The signature check handed to the merchant: the transaction whose signature is to be compared
 * with the card.
 */
class SignatureTask {

    private final TransactionDetails transaction;

    SignatureTask(TransactionDetails transaction) {
        this.transaction = transaction;
    }
}
