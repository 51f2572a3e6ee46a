/*
 * Backs the customer transaction form. It validates entered fields, publishes the required fields
 * for the chosen payment method, and processes a submission either by posting it to the gateway or
 * by writing it into the shared sale data. apiService, saleData, cardRequiredFields and
 * cashRequiredFields must be injected before the methods that read them are called, or those
 * methods throw. cardTransaction picks the processing path and transactionTypeProcessor picks the
 * required-field stream. Each is set by its own method, and neither updates the other.
 */
package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.export.GatewayResponseParser;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.accounts.storage.Account;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

public final class TransactionViewModel extends BaseViewModel {
    /**
     * Defaults to false, so until setCardTransaction(true) is called, processTransaction writes to
     * the sale data instead of calling the gateway.
     */
    private boolean cardTransaction;
    public TransactionRepository apiService;
    /**
     * Starts at CARD, so subscribers to getRequiredFieldSets receive the card fields before any
     * setTransactionType call.
     */
    private final BehaviorProcessor<PaymentMethod> transactionTypeProcessor;
    public Flowable<Account> processingStream;
    public Flowable<List<RequiredField>> cardRequiredFields;
    public Flowable<List<RequiredField>> cashRequiredFields;
    public BehaviorProcessor<SaleData> saleData;

    /**
     * SERVER_ERROR means the gateway answered but did not approve, while CONNECTION_ERROR covers
     * any failure along the way, including parse errors.
     */
    public enum ProcessingResult {
        SUCCESS, SERVER_ERROR, CONNECTION_ERROR, VALIDATION_ERROR
    }

    public TransactionViewModel() {
        BehaviorProcessor<PaymentMethod> processor = BehaviorProcessor.createDefault(PaymentMethod.CARD);
        Intrinsics.checkExpressionValueIsNotNull(processor, "BehaviorProcessor.create…ult(TransactionType.CARD)");
        this.transactionTypeProcessor = processor;
    }

    /**
     * Builds the add-customer request and maps the response in three steps: body to string, string
     * to parsed response, parsed response to result.
     */
    private Single<ProcessingResult> sendTransactionViaApi(String cardNumber, String cardExpiration,
                                                         String firstName, String lastName, String street,
                                                         String city, String state, String zip,
                                                         String country, String phone, String email,
                                                         Map<String, String> merchantDefinedFields) {
        TransactionRepository apiService = this.apiService;
        if (apiService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiService");
        }

        // subscribeOn starts the request on a new thread when the Single is subscribed, and the
        // later maps run on whichever thread emits the response.
        Single<ResponseBody> response = apiService.postTransaction(TransactionApi.Companion.buildAddCustomerParams(cardNumber,
                        cardExpiration, firstName, lastName, street, city, state, zip, country, phone,
                        email, merchantDefinedFields), "doTransaction - CreateContactViewModel")
                .subscribeOn(Schedulers.newThread());
        ResponseBodyExtractor bodyExtractor = ResponseBodyExtractor.INSTANCE;
        Object bodyMapper = bodyExtractor;
        if (bodyExtractor != null) {
            bodyMapper = new FunctionWrapper(bodyExtractor);
        }

        Single bodyText = response.map((Function) bodyMapper);
        ResponseParserFunction parserFunction = new ResponseParserFunction(GatewayResponseParser.INSTANCE);
        // onErrorReturnItem comes after every map, so a network failure, an unreadable body or a
        // parser exception each end as a CONNECTION_ERROR item instead of an error signal.
        Single result = bodyText.map(new FunctionWrapper(parserFunction)).map(ApiResultToProcessingResult.INSTANCE)
                .onErrorReturnItem(ProcessingResult.CONNECTION_ERROR);

        Intrinsics.checkExpressionValueIsNotNull(result, "apiService.doTransaction…gResult.CONNECTION_ERROR)");
        return (Single<ProcessingResult>) result;
    }

    private Single<ProcessingResult> recordSaleData(String cardNumber, String cardExpiration, String firstName,
                                                String lastName, String street, String city, String state,
                                                String zip, String country, String phone, String email,
                                                Map<String, String> merchantDefinedFields) {
        BehaviorProcessor<SaleData> saleData = this.saleData;
        if (saleData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saleData");
        }

        // The edit runs as soon as this method is called, not when the returned Single is
        // subscribed, so the sale data changes even if nothing subscribes. The result is always
        // SUCCESS.
        RxUtilsKt.edit(saleData, new SaleDataUpdater(cardNumber, cardExpiration, firstName, lastName, street, city, state, zip, country, phone, email, merchantDefinedFields));
        Single success = Single.just(ProcessingResult.SUCCESS);
        Intrinsics.checkExpressionValueIsNotNull(success, "Single.just(ProcessingResult.SUCCESS)");
        return success;
    }

    /**
     * Sends the entered card and customer details to the gateway for a card transaction, otherwise
     * stores them in the sale data.
     *
     * @param cardNumber credit card number provided
     * @param cardExpiration credit card expiration provided
     * @return a {@link Single} posting the processing result
     */
    public final Single<ProcessingResult> processTransaction(String cardNumber, String cardExpiration, String firstName,
                                                        String lastName, String street, String city, 
                                                        String state, String zip, String country, 
                                                        String phone, String email, Map<String, String> merchantDefinedFields) {
        Intrinsics.checkParameterIsNotNull(cardNumber, "cardNumber");
        Intrinsics.checkParameterIsNotNull(cardExpiration, "cardExpiration");
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(street, "street");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(zip, "zip");
        Intrinsics.checkParameterIsNotNull(country, "country");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(merchantDefinedFields, "merchantDefinedFields");

        // Example: with cardTransaction true, the fields go to the gateway and the result arrives
        // asynchronously; with it false (the default), they are stored and SUCCESS is emitted at
        // once.
        return this.cardTransaction ? this.sendTransactionViaApi(cardNumber, cardExpiration, firstName, lastName, street, city, state, zip, country, phone, email,
                merchantDefinedFields) : this.recordSaleData(cardNumber, cardExpiration, firstName, lastName, street, city, state, zip, country, phone, email,
                merchantDefinedFields);
    }

    /**
     * Throws if the stream was not injected; getCashRequiredFields behaves the same way.
     */
    public final Flowable<List<RequiredField>> getCardRequiredFields() {
        Flowable<List<RequiredField>> cardRequiredFields = this.cardRequiredFields;
        if (cardRequiredFields == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardRequiredFields");
        }

        return cardRequiredFields;
    }

    public final Flowable<List<RequiredField>> getCashRequiredFields() {
        Flowable<List<RequiredField>> cashRequiredFields = this.cashRequiredFields;
        if (cashRequiredFields == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cashRequiredFields");
        }

        return cashRequiredFields;
    }

    public final boolean isCardTransaction() {
        return this.cardTransaction;
    }

    /**
     * Each change of payment method switches to the matching required-field stream and drops the
     * previous one, so only the latest method's lists reach subscribers. Each list becomes a set,
     * so a field listed twice appears once.
     */
    public final Flowable<HashSet<RequiredField>> getRequiredFieldSets() {
        Flowable requiredFieldSets = transactionTypeProcessor.switchMap(new Function() {
            public final Flowable apply(PaymentMethod it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                Flowable required;
                // CASH selects the cash fields, and any other method, CARD included, selects the
                // card fields.
                if (it == PaymentMethod.CASH) {
                    required = TransactionViewModel.this.getCashRequiredFields();
                } else {
                    required = TransactionViewModel.this.getCardRequiredFields();
                }

                return required;
            }

            @Override
            public Object apply(Object value) {
                return apply((PaymentMethod) value);
            }
        }).map(RequiredFieldSetMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(requiredFieldSets, "transactionTypeProcessor… }.map { it.toHashSet() }");

        return requiredFieldSets;
    }

    /**
     * Returns false at the first false entry and stops reading; an empty list gives true. Example:
     * [true, false, true] returns false after reading two elements.
     */
    public final boolean allValid(List<Boolean> validationResults) {
        Intrinsics.checkParameterIsNotNull(validationResults, "validationResults");
        Iterator<Boolean> iterator = validationResults.iterator();

        boolean valid;
        while(true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if ((Boolean) element) {
                    continue;
                }

                valid = false;
            } else {
                valid = true;
            }

            return valid;
        }
    }

    /**
     * Changes only the processing path; the required-field stream follows setTransactionType
     * instead.
     */
    public final void setCardTransaction(boolean cardTransaction) {
        this.cardTransaction = cardTransaction;
    }

    public final void setTransactionType(PaymentMethod type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        // Pushes the new method to current subscribers of getRequiredFieldSets and keeps it as the
        // value replayed to later subscribers.
        this.transactionTypeProcessor.onNext(type);
    }

    public final boolean validateCardNumber(String cardNumber) {
        Intrinsics.checkParameterIsNotNull(cardNumber, "cardNumber");
        // The card check in CardUtilsKt is reached only when the number is not blank.
        boolean valid = !StringsKt.isBlank(cardNumber) && CardUtilsKt.isValidCardNumber(cardNumber);
        return valid;
    }

    public final boolean validateExpiration(String expiration) {
        Intrinsics.checkParameterIsNotNull(expiration, "expiration");
        boolean valid;
        // Blank input gives false. Otherwise the expiry is checked against the current date and
        // time, so the same string can pass now and fail later.
        if (!StringsKt.isBlank(expiration)) {
            Calendar instance = Calendar.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "Calendar.getInstance()");
            Calendar currentCalendar = instance;
            if (CardUtilsKt.isExpiryValid(expiration, currentCalendar)) {
                valid = true;
                return valid;
            }
        }

        valid = false;
        return valid;
    }

    /**
     * Whitespace-only strings count as blank, so " " gives false.
     */
    public final boolean validateNotBlank(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        return !StringsKt.isBlank(value);
    }
}
