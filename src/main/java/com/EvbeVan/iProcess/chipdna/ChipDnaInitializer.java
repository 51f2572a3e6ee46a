package com.EvbeVan.iProcess.chipdna;

import android.content.Context;

import emv.terminal.r_2;
import emv.terminal.TransactionFields;

import java.util.Objects;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Holds process-wide SDK readiness. initialize writes it through InitSuccessHandler, and
 * observeIsReady reads it.
 */
public final class ChipDnaInitializer {
    private static final BehaviorProcessor<Boolean> initStatusProcessor;

    static {
        initStatusProcessor = BehaviorProcessor.create();
    }

    public static final BehaviorProcessor<Boolean> getInitStatusProcessor() {
        return initStatusProcessor;
    }

    /**
     * If the SDK is already initialised this yields true without setting the password again. If
     * the first attempt fails, the instance is destroyed and one more attempt is made, and its
     * result is final.
     */
    public static final Single<Boolean> initialize(final ChipDnaTransactionService service, final String password) {
        Single initialized = Single.just(password)
                .x(Schedulers.computation())
                .p(new Function() {
                    @Override
                    public Object apply(Object value) {
                        if (r_2.M0()) {
                            Timber.v("ChipDna - initialization: Already initStatus");
                            return true;
                        }

                        Timber.v("ChipDna - initialization: Setting password");

                        Context context = service.getApplicationContext();
                        TransactionFields passwordParams = new TransactionFields();
                        passwordParams.d("PASSWORD", password);
                        TransactionFields terminalResponse = r_2.L0(context, passwordParams);
                        // Success needs RESULT to be present and equal to "True"; a missing key
                        // counts as failure and leads to the retry.
                        if (terminalResponse.f("RESULT") && Objects.equals(terminalResponse.h("RESULT"), "True")) {
                            return true;
                        }

                        // Destroy the existing instance and retry with the password
                        Context destroyContext = service.getApplicationContext();
                        TransactionFields destroyParams = new TransactionFields();
                        destroyParams.d("DESTROY", "true");
                        r_2.L0(destroyContext, destroyParams);

                        Context retryContext = service.getApplicationContext();
                        TransactionFields retryParams = new TransactionFields();
                        retryParams.d("PASSWORD", password);
                        TransactionFields retryResponse = r_2.L0(retryContext, retryParams);
                        return retryResponse.f("RESULT") && Objects.equals(retryResponse.h("RESULT"), "True");
                    }
                }).k(InitSuccessHandler.INSTANCE)
                .i(InitErrorHandler.INSTANCE);
        return initialized;
    }

    /**
     * Readiness stream used by ChipDnaDevices. Its value comes from the SDK status and from each
     * initialize outcome.
     */
    public static final Flowable<Boolean> observeIsReady(ChipDnaTransactionService service) {
        BehaviorProcessor<Boolean> processor = initStatusProcessor;
        if (!processor.n0()) {
            processor.offer(r_2.M0());
        }
        return processor
                .t();
    }
}
