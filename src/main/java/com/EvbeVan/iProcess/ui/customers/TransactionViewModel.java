package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.export.GatewayResponseParser;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.settings.storage.accounts.Account;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import l.a.v;

import n.j0;

/**
 * Which path a transaction takes is set by setCardTransaction. The required fields shown are set
 * by setTransactionType. Nothing here keeps the two in step.
 */
public final class TransactionViewModel extends BaseViewModel {
    private boolean cardTransaction;
    public TransactionRepository apiService;
    private final l.a.j0.a<PaymentMethod> transactionTypeProcessor;
    public l.a.h<Account> processingStream;
    public l.a.h<List<RequiredField>> cardRequiredFields;
    public l.a.h<List<RequiredField>> cashRequiredFields;
    public l.a.j0.a<SaleData> saleData;

    public enum ProcessingResult {
        SUCCESS, SERVER_ERROR, CONNECTION_ERROR, VALIDATION_ERROR
    }

    public TransactionViewModel() {
        // CARD is handed to the processor at construction, so required fields can be derived
        // before any setTransactionType call.
        l.a.j0.a<PaymentMethod> processor = l.a.j0.a.l0(PaymentMethod.CARD);
        kotlin.f0.d.j.b(processor, "BehaviorProcessor.create…ult(TransactionType.CARD)");
        this.transactionTypeProcessor = processor;
    }

    private v<ProcessingResult> sendTransactionViaApi(String cardNumber, String cardExpiration,
                                                         String firstName, String lastName, String street,
                                                         String city, String state, String zip,
                                                         String country, String phone, String email,
                                                         Map<String, String> merchantDefinedFields) {
        // apiService is injected after construction, so this check reports a missing binding by
        // field name.
        TransactionRepository apiService = this.apiService;
        if (apiService == null) {
            kotlin.f0.d.j.j("apiService");
        }

        // The argument order given to build must match its parameter list. All values are Strings,
        // so a swap still compiles.
        v<j0> response = apiService.postTransaction(TransactionApi.params.build(cardNumber,
                        cardExpiration, firstName, lastName, street, city, state, zip, country, phone,
                        email, merchantDefinedFields), "doTransaction - CreateContactViewModel")
                .x(l.a.k0.a.c());
        // The steps run in this order: the response body is read as text, that text is parsed into
        // a gateway response, and the response becomes a ProcessingResult.
        ResponseBodyExtractor bodyExtractor = ResponseBodyExtractor.INSTANCE;
        Object bodyMapper = bodyExtractor;
        if (bodyExtractor != null) {
            bodyMapper = new FunctionWrapper(bodyExtractor);
        }

        v bodyText = response.p((l.a.e0.j) bodyMapper);
        ResponseParserFunction parserFunction = new ResponseParserFunction(GatewayResponseParser.instance);
        // CONNECTION_ERROR is given to s as the value used at the end of this chain. The mapper
        // itself yields only SUCCESS or SERVER_ERROR.
        v result = bodyText.p(new FunctionWrapper(parserFunction)).p(ApiResultToProcessingResult.INSTANCE)
                .s(ProcessingResult.CONNECTION_ERROR);

        kotlin.f0.d.j.b(result, "apiService.doTransaction…gResult.CONNECTION_ERROR)");
        return (v<ProcessingResult>) result;
    }

    private v<ProcessingResult> recordSaleData(String cardNumber, String cardExpiration, String firstName,
                                                String lastName, String street, String city, String state,
                                                String zip, String country, String phone, String email,
                                                Map<String, String> merchantDefinedFields) {
        // Nothing is sent to the gateway. The entered values go only into the sale data, and the
        // result is SUCCESS whatever the values are.
        l.a.j0.a<SaleData> saleData = this.saleData;
        if (saleData == null) {
            kotlin.f0.d.j.j("saleData");
        }

        RxUtilsKt.edit(saleData, new SaleDataUpdater(cardNumber, cardExpiration, firstName, lastName, street, city, state, zip, country, phone, email, merchantDefinedFields));
        v success = v.o(ProcessingResult.SUCCESS);
        kotlin.f0.d.j.b(success, "Single.just(ProcessingResult.SUCCESS)");
        return success;
    }

    /**
     * Sends the entered card and customer details to the gateway for a card transaction, otherwise
     * stores them in the sale data.
     *
     * @param cardNumber credit card number provided
     * @param cardExpiration credit card expiration provided
     * @return a {@link v Single} posting the processing result
     */
    public final v<ProcessingResult> processTransaction(String cardNumber, String cardExpiration, String firstName,
                                                        String lastName, String street, String city, 
                                                        String state, String zip, String country, 
                                                        String phone, String email, Map<String, String> merchantDefinedFields) {
        kotlin.f0.d.j.c(cardNumber, "cardNumber");
        kotlin.f0.d.j.c(cardExpiration, "cardExpiration");
        kotlin.f0.d.j.c(firstName, "firstName");
        kotlin.f0.d.j.c(lastName, "lastName");
        kotlin.f0.d.j.c(street, "street");
        kotlin.f0.d.j.c(city, "city");
        kotlin.f0.d.j.c(state, "state");
        kotlin.f0.d.j.c(zip, "zip");
        kotlin.f0.d.j.c(country, "country");
        kotlin.f0.d.j.c(phone, "phone");
        kotlin.f0.d.j.c(email, "email");
        kotlin.f0.d.j.c(merchantDefinedFields, "merchantDefinedFields");

        // cardTransaction decides the route. When it is false, the card number and expiration are
        // recorded without being sent.
        return this.cardTransaction ? this.sendTransactionViaApi(cardNumber, cardExpiration, firstName, lastName, street, city, state, zip, country, phone, email,
                merchantDefinedFields) : this.recordSaleData(cardNumber, cardExpiration, firstName, lastName, street, city, state, zip, country, phone, email,
                merchantDefinedFields);
    }

    public final l.a.h<List<RequiredField>> getCardRequiredFields() {
        l.a.h<List<RequiredField>> cardRequiredFields = this.cardRequiredFields;
        if (cardRequiredFields == null) {
            kotlin.f0.d.j.j("cardRequiredFields");
        }

        return cardRequiredFields;
    }

    public final l.a.h<List<RequiredField>> getCashRequiredFields() {
        l.a.h<List<RequiredField>> cashRequiredFields = this.cashRequiredFields;
        if (cashRequiredFields == null) {
            kotlin.f0.d.j.j("cashRequiredFields");
        }

        return cashRequiredFields;
    }

    public final boolean isCardTransaction() {
        return this.cardTransaction;
    }

    public final l.a.h<HashSet<RequiredField>> getRequiredFieldSets() {
        // CASH picks the cash fields. Every other type, CARD included, picks the card fields. The
        // getters run when a type arrives, so a missing binding shows up then.
        l.a.h requiredFieldSets = transactionTypeProcessor.F(new l.a.e0.j() {
            public final l.a.h apply(PaymentMethod it) {
                kotlin.f0.d.j.c(it, "it");
                l.a.h required;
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
        }).M(RequiredFieldSetMapper.INSTANCE);
        kotlin.f0.d.j.b(requiredFieldSets, "transactionTypeProcessor… }.map { it.toHashSet() }");

        return requiredFieldSets;
    }

    /**
     * Returns false at the first false element and true for an empty list. A null element fails on
     * unboxing.
     */
    public final boolean allValid(List<Boolean> validationResults) {
        kotlin.f0.d.j.c(validationResults, "validationResults");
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

    public final void setCardTransaction(boolean cardTransaction) {
        this.cardTransaction = cardTransaction;
    }

    public final void setTransactionType(PaymentMethod type) {
        kotlin.f0.d.j.c(type, "type");
        this.transactionTypeProcessor.e(type);
    }

    public final boolean isValidCardNumber(String cardNumber) {
        kotlin.f0.d.j.c(cardNumber, "cardNumber");
        // The card check in CardUtilsKt is reached only when r rejects nothing.
        boolean valid = !kotlin.l0.l_2.r(cardNumber) && CardUtilsKt.isValidCardNumber(cardNumber);
        return valid;
    }

    public final boolean isValidExpiration(String expiration) {
        kotlin.f0.d.j.c(expiration, "expiration");
        boolean valid;
        if (!kotlin.l0.l_2.r(expiration)) {
            // Expiry is judged against the current time at each call, so the same input can become
            // invalid later.
            Calendar instance = Calendar.getInstance();
            kotlin.f0.d.j.b(instance, "Calendar.getInstance()");
            Calendar currentCalendar = instance;
            if (CardUtilsKt.isExpiryValid(expiration, currentCalendar)) {
                valid = true;
                return valid;
            }
        }

        valid = false;
        return valid;
    }

    public final boolean isFilled(String value) {
        kotlin.f0.d.j.c(value, "value");
        return !kotlin.l0.l_2.r(value);
    }
}
