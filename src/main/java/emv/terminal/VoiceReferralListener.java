package emv.terminal;

/**
 * Callback that delivers TransactionFields through its single method onVoiceReferral.
 */
public interface VoiceReferralListener {

    void onVoiceReferral(TransactionFields transactionFields);
}
