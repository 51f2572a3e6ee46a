package com.EvbeVan.iProcess.ui.customers;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.di.MerchantAccount;
import com.EvbeVan.iProcess.model.database.ReactiveDao;
import com.EvbeVan.iProcess.model.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.model.database.customers.Customer;
import com.EvbeVan.iProcess.model.database.customers.CustomerTable;
import com.EvbeVan.iProcess.utils.TextParsers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.u;
import kotlin.y;

import l.a.v;

import n.j0;

/**
 * View model for one customer's detail screen. Its public fields are filled by
 * CustomerDetailViewModelInjector and customerId by setCustomerId; all of them are read by the
 * observe, save and sync calls below.
 */
public final class CustomerDetailViewModel extends BaseViewModel {

    public MerchantAccount apiService;

    public TransactionDatabaseHelper databaseHelper;

    public CustomerTable customerNotifier;

    public l.a.h<List<RequiredField>> requiredFields;

    public String customerId;

    public final String getCustomerId() {
        String customerId = this.customerId;
        if (customerId == null) {
            kotlin.f0.d.j.j("customerId");
        }

        return customerId;
    }

    public final void setCustomerId(String customerId) {
        kotlin.f0.d.j.c(customerId, "<set-?>");
        this.customerId = customerId;
    }

    public final boolean isNotBlank(String value) {
        kotlin.f0.d.j.c(value, "value");
        return kotlin.l0.l_2.r(value) ^ true;
    }

    public final TransactionDatabaseHelper getDatabaseHelper() {
        TransactionDatabaseHelper databaseHelper = this.databaseHelper;
        if (databaseHelper == null) {
            kotlin.f0.d.j.j("databaseHelper");
        }

        return databaseHelper;
    }

    public final CustomerTable getCustomerNotifier() {
        CustomerTable customerNotifier = this.customerNotifier;
        if (customerNotifier == null) {
            kotlin.f0.d.j.j("customerNotifier");
        }

        return customerNotifier;
    }

    /**
     * Each customer emission becomes a new map. A null values map gives an empty HashMap, and null
     * entry values become empty strings.
     */
    public final l.a.h<Map<String, String>> observeMerchantFields() {
        l.a.h mapped = this.observeCustomer().M(EntryValuesMapper.INSTANCE);
        kotlin.f0.d.j.b(mapped, "observeCustomer().map {\n\u2026 ?: hashMapOf()\n        }");
        return mapped;
    }

    /**
     * Returns true when no element is false, so an empty list gives true. [true, false, true]
     * gives false. A null element throws NullPointerException when it is unboxed.
     */
    public final boolean areAllValid(List<Boolean> validationResults) {
        kotlin.f0.d.j.c(validationResults, "validationResults");
        Iterator<Boolean> iterator = validationResults.iterator();

        Object firstInvalid;
        do {
            if (!iterator.hasNext()) {
                firstInvalid = null;
                break;
            }

            Object element = iterator.next();
            // Stops at the first false; later elements are not read.
            if (!(Boolean) element) {
                firstInvalid = element;
                break;
            }
        } while (true);

        // firstInvalid is non-null only when a false was found.
        return firstInvalid != null ^ true;
    }

    public final l.a.h<HashSet<RequiredField>> observeRequiredFields() {
        l.a.h<List<RequiredField>> requiredFields = this.requiredFields;
        if (requiredFields == null) {
            kotlin.f0.d.j.j("requiredFields");
        }

        l.a.h mapped = requiredFields.M(RequiredFieldSetMapper.INSTANCE);
        kotlin.f0.d.j.b(mapped, "requiredFields.map { it.toHashSet() }");
        return mapped;
    }

    /**
     * customerId is passed by value. A later setCustomerId does not redirect a stream that was
     * already returned.
     */
    public final l.a.h<Customer> observeCustomer() {
        ReactiveDao dao = this.customerNotifier;
        if (dao == null) {
            kotlin.f0.d.j.j("customerNotifier");
        }

        TransactionDatabaseHelper databaseHelper = this.databaseHelper;
        if (databaseHelper == null) {
            kotlin.f0.d.j.j("databaseHelper");
        }

        String customerId = this.customerId;
        if (customerId == null) {
            kotlin.f0.d.j.j("customerId");
        }

        return dao.observe(databaseHelper, customerId);
    }

    /**
     * Sends an update carrying every field plus the merchant values. The consumer then writes the
     * same values into the local Customers row. processingResult is not checked before that write.
     */
    public final v<TransactionViewModel.ProcessingResult> saveCustomer(final String firstName, final String lastName, final String street, final String city, final String state, final String zip, final String country, final String phone, final String email, final Map<String, String> merchantDefinedFieldsValues) {
        kotlin.f0.d.j.c(firstName, "firstName");
        kotlin.f0.d.j.c(lastName, "lastName");
        kotlin.f0.d.j.c(street, "street");
        kotlin.f0.d.j.c(city, "city");
        kotlin.f0.d.j.c(state, "state");
        kotlin.f0.d.j.c(zip, "zip");
        kotlin.f0.d.j.c(country, "country");
        kotlin.f0.d.j.c(phone, "phone");
        kotlin.f0.d.j.c(email, "email");
        kotlin.f0.d.j.c(merchantDefinedFieldsValues, "merchantDefinedFieldsValues");
        MerchantAccount apiService = this.apiService;
        if (apiService == null) {
            kotlin.f0.d.j.j("apiService");
        }

        TransactionApi.TransactionParams params = TransactionApi.params;
        String customerId = this.customerId;
        if (customerId == null) {
            kotlin.f0.d.j.j("customerId");
        }

        v<j0> responses = apiService.postTransaction(params.buildUpdateCustomerParams(customerId, firstName, lastName, street, city, state, zip, country, phone, email, merchantDefinedFieldsValues), "doTransaction - CustomerDetailViewModel2").x(((l.a.k0.a) null).c());
        ResponseBodyStringFunctionAlt toBodyString = ResponseBodyStringFunctionAlt.INSTANCE;
        // INSTANCE is a static final set when the class loads, so this wrap always happens.
        Object bodyMapper = toBodyString;
        if (toBodyString != null) {
            bodyMapper = new KotlinFunctionAdapter(toBodyString);
        }

        v bodies = responses.p((l.a.e0.j) bodyMapper);
        // Responses are parsed through the shared TextParsers.instance.
        PostResponseParserFunctionAlt parser = new PostResponseParserFunctionAlt(TextParsers.instance);
        v<TransactionViewModel.ProcessingResult> result = bodies.p(new KotlinFunctionAdapter(parser)).p(PostResultMapper.INSTANCE).s(TransactionViewModel.ProcessingResult.CONNECTION_ERROR).k(new l.a.e0.g<TransactionViewModel.ProcessingResult>() {
            @Override
            public final void f(TransactionViewModel.ProcessingResult processingResult) {
                // Writes the edited fields into the local Customers row and notifies observers.
                final class UpdateCustomerAction extends kotlin.f0.d.k_2 implements kotlin.f0.c.l_2 {
                    UpdateCustomerAction() {
                        super(1);
                    }

                    public final void save(SQLiteDatabase database) {
                        kotlin.f0.d.j.c(database, "$receiver");
                        ((p.b.a.c.c_2) null).m(database, "Customers", u.a("first_name", firstName), u.a("last_name", lastName), u.a("address1", street), u.a("city", city), u.a("state", state), u.a("zip", zip), u.a("country", country), u.a("phone", phone), u.a("email", email), u.a("merchant_fields", MerchantDefinedFieldsValues.Companion.convertToXml(merchantDefinedFieldsValues))).c("customer_id = ?", CustomerDetailViewModel.this.getCustomerId()).a();
                        // Notifies only after the row write, so observers re-reading the customer
                        // see the new values.
                        CustomerDetailViewModel.this.getCustomerNotifier().notifyCustomerChanged(CustomerDetailViewModel.this.getCustomerId());
                    }

                    @Override
                    public Object w(Object database) {
                        this.save((SQLiteDatabase) database);
                        return y.a;
                    }
                }
                CustomerDetailViewModel.this.getDatabaseHelper().use(new UpdateCustomerAction());
            }
        });
        kotlin.f0.d.j.b(result, "apiService.doTransaction…          }\n            }");
        return result;
    }

    /**
     * Sends delete-customer params for customerId. The local row is removed only when the response
     * isApproved; a rejected response leaves it in place. The response itself is passed on
     * unchanged.
     */
    public final v<TextParsers.PostApiResponse> syncCustomer() {
        MerchantAccount apiService = this.apiService;
        if (apiService == null) {
            kotlin.f0.d.j.j("apiService");
        }

        TransactionApi.TransactionParams params = TransactionApi.params;
        String customerId = this.customerId;
        if (customerId == null) {
            kotlin.f0.d.j.j("customerId");
        }

        v<j0> responses = apiService.postTransaction(params.buildDeleteCustomerParams(customerId), "doTransaction - CustomerDetailViewModel1").x(l.a.k0.a.c());
        ResponseBodyStringFunction toBodyString = ResponseBodyStringFunction.INSTANCE;
        Object bodyMapper = toBodyString;
        if (toBodyString != null) {
            bodyMapper = new KotlinFunctionAdapter(toBodyString);
        }

        v bodies = responses.p((l.a.e0.j) bodyMapper);
        PostResponseParserFunction parser = new PostResponseParserFunction(TextParsers.instance);
        v<TextParsers.PostApiResponse> result = bodies.p(new KotlinFunctionAdapter(parser)).k(new l.a.e0.g<TextParsers.PostApiResponse>() {
            @Override
            public final void f(TextParsers.PostApiResponse response) {
                if (response.isApproved()) {
                    CustomerDetailViewModel.this.getCustomerNotifier().deleteCustomer(CustomerDetailViewModel.this.getDatabaseHelper(), CustomerDetailViewModel.this.getCustomerId());
                }

            }
        });
        kotlin.f0.d.j.b(result, "apiService.doTransaction…          }\n            }");
        return result;
    }
}
