package emv.terminal;

public interface ResultCallback4 {
    void onResult(final TransactionFields result);
}
