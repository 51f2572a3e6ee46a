/*
 * Tracks whether the payment terminal library is initialised through one shared BehaviorProcessor
 * of status flags. initialize does the work lazily on the computation scheduler and feeds the
 * outcome into that processor through InitSuccessHandler; errors are only logged there.
 * observeIsReady hands that status to subscribers such as the device search, seeding it from the
 * terminal when nothing has been recorded yet.
 */
package com.EvbeVan.iProcess.chipdna;

import android.content.Context;

import emv.terminal.PaymentTerminal;
import emv.terminal.TransactionFields;

import java.util.Objects;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public final class ChipDnaInitializer {
    /**
     * Holds the latest known status and replays it to new subscribers; InitSuccessHandler and
     * observeIsReady are the only writers here.
     */
    private static final BehaviorProcessor<Boolean> initStatusProcessor;

    static {
        initStatusProcessor = BehaviorProcessor.create();
    }

    public static final BehaviorProcessor<Boolean> getInitStatusProcessor() {
        return initStatusProcessor;
    }

    /**
     * Nothing runs until subscription. An already initialised terminal counts as success;
     * otherwise one attempt with the password is made, and on failure the instance is destroyed
     * and a single retry follows. Success means the response has RESULT equal to "True".
     */
    public static final Single<Boolean> initialize(final ChipDnaTransactionService service, final String password) {
        Single initialized = Single.just(password)
                .subscribeOn(Schedulers.computation())
                .map(new Function() {
                    @Override
                    public Object apply(Object value) {
                        if (PaymentTerminal.isInitialised()) {
                            Timber.v("ChipDna - initialization: Already initStatus");
                            return true;
                        }

                        Timber.v("ChipDna - initialization: Setting password");

                        Context context = service.getApplicationContext();
                        TransactionFields passwordParams = new TransactionFields();
                        passwordParams.put("PASSWORD", password);
                        TransactionFields terminalResponse = PaymentTerminal.initialise(context, passwordParams);
                        if (terminalResponse.containsField("RESULT") && Objects.equals(terminalResponse.get("RESULT"), "True")) {
                            return true;
                        }

                        // Destroy the existing instance and retry with the password
                        Context destroyContext = service.getApplicationContext();
                        TransactionFields destroyParams = new TransactionFields();
                        destroyParams.put("DESTROY", "true");
                        PaymentTerminal.initialise(destroyContext, destroyParams);

                        Context retryContext = service.getApplicationContext();
                        TransactionFields retryParams = new TransactionFields();
                        retryParams.put("PASSWORD", password);
                        TransactionFields retryResponse = PaymentTerminal.initialise(retryContext, retryParams);
                        return retryResponse.containsField("RESULT") && Objects.equals(retryResponse.get("RESULT"), "True");
                    }
                }).doOnSuccess(InitSuccessHandler.INSTANCE)
                .doOnError(InitErrorHandler.INSTANCE);
        return initialized;
    }

    /**
     * Seeds the status from the terminal only when no value was ever recorded;
     * distinctUntilChanged then hides repeats, so several TRUE offers reach a subscriber once.
     */
    public static final Flowable<Boolean> observeIsReady(ChipDnaTransactionService service) {
        BehaviorProcessor<Boolean> processor = initStatusProcessor;
        if (!processor.hasValue()) {
            processor.offer(PaymentTerminal.isInitialised());
        }
        return processor
                .distinctUntilChanged();
    }
}
