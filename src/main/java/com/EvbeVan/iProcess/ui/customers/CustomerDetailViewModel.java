/*
 * Backs a customer detail screen. It streams one customer row and its merchant field values from
 * the local database, streams the required-field set, checks form input, and posts update or
 * delete requests to the gateway. Dependencies are written straight into the public fields by
 * CustomerDetailViewModelInjector, and customerId is set through setCustomerId. Every getter and
 * stream reads those fields with a check that throws an uninitialized-property error if one is
 * still null, so all of them must be set before use. Both network calls share one chain: post the
 * params, read the body to text, parse it, and touch the local table only when the parsed response
 * is approved.
 */
package com.EvbeVan.iProcess.ui.customers;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.customers.Customer;
import com.EvbeVan.iProcess.customers.CustomerTable;
import com.EvbeVan.iProcess.export.GatewayResponseParser;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import org.jetbrains.anko.db.DatabaseKt;

public final class CustomerDetailViewModel extends BaseViewModel {

    /**
     * Filled by CustomerDetailViewModelInjector and null until then, which makes saveCustomer and
     * syncCustomer throw at call time.
     */
    public TransactionRepository apiService;

    /**
     * Filled by the injector; observeCustomer, the local update in saveCustomer and the delete in
     * syncCustomer all read it.
     */
    public TransactionDatabaseHelper databaseHelper;

    /**
     * Filled by the injector; it serves the customer stream, the change notice after an update and
     * the delete after an approved removal.
     */
    public CustomerTable customerNotifier;

    /**
     * Filled by the injector; observeRequiredFields throws if it is still null.
     */
    public Flowable<List<RequiredField>> requiredFields;

    /**
     * Set only through setCustomerId; it picks the row to observe, the row to update or delete,
     * and the customer named in both requests.
     */
    public String customerId;

    public final String getCustomerId() {
        String customerId = this.customerId;
        if (customerId == null) {
            // An unset id throws UninitializedPropertyAccessException here instead of returning
            // null.
            Intrinsics.throwUninitializedPropertyAccessException("customerId");
        }

        return customerId;
    }

    public final void setCustomerId(String customerId) {
        // Null is refused with an exception, so once the field is set it cannot go back to null.
        Intrinsics.checkParameterIsNotNull(customerId, "<set-?>");
        this.customerId = customerId;
    }

    public final boolean validateNotBlank(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // True when value holds any non-whitespace character: "" and "  " give false, while " a "
        // gives true.
        return kotlin.text.StringsKt.isBlank(value) ^ true;
    }

    public final TransactionDatabaseHelper getDatabaseHelper() {
        TransactionDatabaseHelper databaseHelper = this.databaseHelper;
        if (databaseHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("databaseHelper");
        }

        return databaseHelper;
    }

    public final CustomerTable getCustomerNotifier() {
        CustomerTable customerNotifier = this.customerNotifier;
        if (customerNotifier == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customerNotifier");
        }

        return customerNotifier;
    }

    public final Flowable<Map<String, String>> observeMerchantFields() {
        // EntryValuesMapper turns each customer emission into its merchant field map, so this
        // stream emits again whenever observeCustomer does.
        Flowable mapped = this.observeCustomer().map(EntryValuesMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(mapped, "observeCustomer().map {\n\u2026 ?: hashMapOf()\n        }");
        return mapped;
    }

    public final boolean areAllValid(List<Boolean> validationResults) {
        Intrinsics.checkParameterIsNotNull(validationResults, "validationResults");
        // Scans for the first false. Finding one stops the loop, and running out of elements
        // leaves firstInvalid null, so an empty list counts as all valid. A null element fails
        // when it is unboxed and throws NullPointerException.
        Iterator<Boolean> iterator = validationResults.iterator();

        Object firstInvalid;
        do {
            if (!iterator.hasNext()) {
                firstInvalid = null;
                break;
            }

            Object element = iterator.next();
            if (!(Boolean) element) {
                firstInvalid = element;
                break;
            }
        } while (true);

        // Reads as firstInvalid == null: [true, false, true] stops at the false and returns false,
        // while [true, true] returns true.
        return firstInvalid != null ^ true;
    }

    public final Flowable<HashSet<RequiredField>> observeRequiredFields() {
        Flowable<List<RequiredField>> requiredFields = this.requiredFields;
        if (requiredFields == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requiredFields");
        }

        // RequiredFieldSetMapper converts each emitted list into the HashSet this method returns.
        Flowable mapped = requiredFields.map(RequiredFieldSetMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(mapped, "requiredFields.map { it.toHashSet() }");
        return mapped;
    }

    /**
     * All three checks run before the query, so a missing notifier, helper or id throws when this
     * is called, not on subscribe.
     */
    public final Flowable<Customer> observeCustomer() {
        ReactiveDao dao = this.customerNotifier;
        if (dao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customerNotifier");
        }

        TransactionDatabaseHelper databaseHelper = this.databaseHelper;
        if (databaseHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("databaseHelper");
        }

        String customerId = this.customerId;
        if (customerId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customerId");
        }

        // The returned stream comes straight from the table's observeById for this id.
        return dao.observeById(databaseHelper, customerId);
    }

    /**
     * Sends an update carrying every field plus the merchant values. The consumer then writes the
     * same values into the local Customers row, only when the response isApproved.
     */
    public final Single<TransactionViewModel.ProcessingResult> saveCustomer(final String firstName, final String lastName, final String street, final String city, final String state, final String zip, final String country, final String phone, final String email, final Map<String, String> merchantDefinedFieldsValues) {
        // Every argument is null-checked up front, and a null throws before any request is built.
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(street, "street");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(zip, "zip");
        Intrinsics.checkParameterIsNotNull(country, "country");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(merchantDefinedFieldsValues, "merchantDefinedFieldsValues");
        // apiService and customerId are checked outside the Single, so a missing one throws
        // synchronously instead of becoming CONNECTION_ERROR.
        TransactionRepository apiService = this.apiService;
        if (apiService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiService");
        }

        TransactionApi.Companion params = TransactionApi.Companion;
        String customerId = this.customerId;
        if (customerId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customerId");
        }

        // subscribeOn puts the post on a fresh thread from Schedulers.newThread for each
        // subscription, and nothing is sent until the Single is subscribed.
        Single<ResponseBody> responses = apiService.postTransaction(params.buildUpdateCustomerParams(customerId, firstName, lastName, street, city, state, zip, country, phone, email, merchantDefinedFieldsValues), "doTransaction - CustomerDetailViewModel2").subscribeOn(Schedulers.newThread());
        ResponseBodyStringFunctionAlt toBodyString = ResponseBodyStringFunctionAlt.INSTANCE;
        Object bodyMapper = toBodyString;
        // The Kotlin function reference is wrapped in KotlinFunctionAdapter so that the Rx map
        // operator can take it as a Function.
        if (toBodyString != null) {
            bodyMapper = new KotlinFunctionAdapter(toBodyString);
        }

        // The body is read to a String before it is parsed.
        Single bodies = responses.map((Function) bodyMapper);
        // Responses are parsed through the shared GatewayResponseParser.
        PostResponseParserFunctionAlt parser = new PostResponseParserFunctionAlt(GatewayResponseParser.INSTANCE);
        // doOnSuccess runs before PostResultMapper, so an approved response is written locally
        // before SUCCESS is emitted. The trailing onErrorReturnItem turns any error in the chain
        // into CONNECTION_ERROR, so the Single never signals an error. That covers network, body
        // read, parse and local write failures.
        Single<TransactionViewModel.ProcessingResult> result = bodies.map(new KotlinFunctionAdapter(parser)).doOnSuccess(new Consumer<GatewayResponseParser.PostApiResponse>() {
            @Override
            public final void accept(GatewayResponseParser.PostApiResponse response) {
                // Writes the edited fields into the local Customers row and notifies observers.
                final class UpdateCustomerAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                    UpdateCustomerAction() {
                        super(1);
                    }

                    /**
                     * Uses the values captured from the arguments of saveCustomer, not values
                     * re-read from anywhere else.
                     */
                    public final void save(SQLiteDatabase database) {
                        Intrinsics.checkParameterIsNotNull(database, "$receiver");
                        // Updates ten columns of the row whose customer_id matches, and stores the
                        // merchant map as XML through convertToXml. If no row has that id, nothing
                        // matches and nothing changes.
                        DatabaseKt.update(database, "Customers", TuplesKt.to("first_name", firstName), TuplesKt.to("last_name", lastName), TuplesKt.to("address1", street), TuplesKt.to("city", city), TuplesKt.to("state", state), TuplesKt.to("zip", zip), TuplesKt.to("country", country), TuplesKt.to("phone", phone), TuplesKt.to("email", email), TuplesKt.to("merchant_fields", MerchantDefinedFieldsValues.Companion.convertToXml(merchantDefinedFieldsValues))).whereSimple("customer_id = ?", CustomerDetailViewModel.this.getCustomerId()).exec();
                        // Runs after exec, so observers that read the table see the new values.
                        CustomerDetailViewModel.this.getCustomerNotifier().notifyChanged();
                    }

                    @Override
                    public Object invoke(Object database) {
                        // Adapts the Function1 call made by use to save, and returns Unit because
                        // the action yields nothing.
                        this.save((SQLiteDatabase) database);
                        return Unit.INSTANCE;
                    }
                }
                // A declined response skips the write, leaving the local row as it was.
                if (response.isApproved()) {
                    // use supplies the database and calls invoke, which forwards to save.
                    CustomerDetailViewModel.this.getDatabaseHelper().use(new UpdateCustomerAction());
                }
            }
        }).map(PostResultMapper.INSTANCE).onErrorReturnItem(TransactionViewModel.ProcessingResult.CONNECTION_ERROR);
        Intrinsics.checkExpressionValueIsNotNull(result, "apiService.doTransaction…          }\n            }");
        return result;
    }

    /**
     * Posts a delete-customer request for customerId and, if the gateway approves, removes the
     * same row locally through deleteById. Unlike saveCustomer there is no error fallback, so
     * network, read and parse failures reach the subscriber as errors. It returns the parsed
     * response itself, not a ProcessingResult.
     */
    public final Single<GatewayResponseParser.PostApiResponse> syncCustomer() {
        TransactionRepository apiService = this.apiService;
        if (apiService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiService");
        }

        TransactionApi.Companion params = TransactionApi.Companion;
        String customerId = this.customerId;
        if (customerId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customerId");
        }

        // Posts on a fresh thread as saveCustomer does, but with delete params built from the id
        // alone.
        Single<ResponseBody> responses = apiService.postTransaction(params.buildDeleteCustomerParams(customerId), "doTransaction - CustomerDetailViewModel1").subscribeOn(Schedulers.newThread());
        ResponseBodyStringFunction toBodyString = ResponseBodyStringFunction.INSTANCE;
        Object bodyMapper = toBodyString;
        if (toBodyString != null) {
            bodyMapper = new KotlinFunctionAdapter(toBodyString);
        }

        Single bodies = responses.map((Function) bodyMapper);
        PostResponseParserFunction parser = new PostResponseParserFunction(GatewayResponseParser.INSTANCE);
        Single<GatewayResponseParser.PostApiResponse> result = bodies.map(new KotlinFunctionAdapter(parser)).doOnSuccess(new Consumer<GatewayResponseParser.PostApiResponse>() {
            @Override
            public final void accept(GatewayResponseParser.PostApiResponse response) {
                // Only an approved response deletes locally; a declined one leaves the row in
                // place.
                if (response.isApproved()) {
                    CustomerDetailViewModel.this.getCustomerNotifier().deleteById(CustomerDetailViewModel.this.getDatabaseHelper(), CustomerDetailViewModel.this.getCustomerId());
                }

            }
        });
        Intrinsics.checkExpressionValueIsNotNull(result, "apiService.doTransaction…          }\n            }");
        return result;
    }
}
