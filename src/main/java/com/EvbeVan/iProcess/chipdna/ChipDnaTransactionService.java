/*
 * Wraps the shared payment terminal for confirming and querying transactions by user reference.
 * Each method calls the terminal at call time and wraps the already computed answer in
 * Single.just, so subscribing does not repeat the call. A response is treated as failed when it
 * contains an ERRORS field.
 */
package com.EvbeVan.iProcess.chipdna;

import android.content.Context;

import com.EvbeVan.iProcess.export.ParameterAppender;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;

import emv.terminal.PaymentTerminal;
import emv.terminal.FieldNames;
import emv.terminal.TransactionFields;

import java.util.Objects;
import java.util.UUID;

import io.reactivex.Single;

public class ChipDnaTransactionService {
    private final Context applicationContext;
    private final ApiKeyStore apiKeyStore;

    public ChipDnaTransactionService(Context applicationContext, ApiKeyStore apiKeyStore) {
        this.applicationContext = applicationContext;
        this.apiKeyStore = apiKeyStore;
    }

    // Fills in the default arguments selected by the mask.
    public static Single confirmTransaction$default(ChipDnaTransactionService service, String userReference, long amount,
                                               int tipAmount, boolean closeTransaction, int mask, Object superCall) {
        // A non-null superCall is rejected. Mask bits: 1 makes a random UUID reference, 2 sets
        // amount to -1, 4 sets tip to -1, and 8 forces closing. Example: mask 6 leaves both
        // amounts out of the request.
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: confirmTransaction");
        }
        if ((mask & 1) != 0) {
            userReference = UUID.randomUUID().toString();
        }
        return service.confirmTransaction(userReference, (mask & 2) != 0 ? -1L : amount,
                (mask & 4) != 0 ? -1 : tipAmount, (mask & 8) != 0 ? true : closeTransaction);
    }

    public Single<Boolean> confirmTransaction(
            String userReference,
            long amount,
            int tipAmount,
            boolean closeTransaction) {
        TransactionFields params = new TransactionFields();
        TransactionFields referenceParams = ParameterAppender.append$default(params, FieldNames.userReference, userReference, false, 4, null);
        TransactionFields transactionParams = ParameterAppender.append$default(referenceParams, FieldNames.closeTransaction, closeTransaction ? "True" : "False", false, 4, null);
        // -1 works as a marker for omitting the field, so an amount or tip of exactly -1 can never
        // be sent.
        if (amount != -1L) {
            ParameterAppender.append(transactionParams, FieldNames.amount, amount);
        }
        if (tipAmount != -1) {
            ParameterAppender.append(transactionParams, FieldNames.tipAmount, tipAmount);
        }
        return Single.just(!getChipDnaMobile()
                .confirmTransaction(transactionParams)
                .containsField("ERRORS"));
    }

    public final ApiKeyStore getApiKeyStore() {
        return apiKeyStore;
    }

    public final Context getApplicationContext() {
        return applicationContext;
    }

    public final PaymentTerminal getChipDnaMobile() {
        return PaymentTerminal.getInstance();
    }

    protected TransactionFields getTransactionInformation(String userReference) {
        TransactionFields params = ParameterAppender.append$default(new TransactionFields(), FieldNames.userReference, userReference, false, 4, null);
        return getChipDnaMobile().getTransactionInformation(params);
    }

    /**
     * A null or blank reference answers false without contacting the terminal, as does a response
     * with errors; only a state of exactly "UNCOMMITTED" gives true.
     */
    public Single<Boolean> isUncommitted(String userReference) {
        if (userReference == null || isBlank(userReference)) {
            return Single.just(Boolean.FALSE);
        }

        TransactionFields result = getTransactionInformation(userReference);

        if (result.containsField("ERRORS")) {
            return Single.just(Boolean.FALSE);
        }

        return Single.just(Objects.equals(result.get(FieldNames.transactionState), "UNCOMMITTED"));
    }

    // True when the text holds only whitespace or space characters.
    private static boolean isBlank(String value) {
        // An empty string is blank because the loop never runs. A no-break space counts as blank
        // through isSpaceChar even though isWhitespace rejects it.
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }
}
