package com.EvbeVan.iProcess.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.EvbeVan.iProcess.GatewayRetrofit;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.customers.CustomerTable;
import com.EvbeVan.iProcess.data.remote.ReportApi;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.data.remote.obj.CustomerVaultResponse;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;
import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs A9 against the gateway stand-in: add a customer (merchant-defined fields sent), edit and
 * delete it from the detail screen's view model, which also keeps the local Customers row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerJobsTest {
    private GatewayServer server;
    private TransactionRepository transactions;
    private ApiRequests reports;
    private TransactionDatabaseHelper database;

    @Before
    public void setUp() throws Exception {
        server = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        Retrofit retrofit = GatewayRetrofit.forMerchant1(server);
        transactions = new TransactionRepository(retrofit.create(TransactionApi.class));
        reports = new ApiRequests(retrofit.create(ReportApi.class));
        Context context = RuntimeEnvironment.getApplication();
        database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TransactionViewModel.ProcessingResult add(String card, Map<String, String> merchantFields) {
        TransactionViewModel viewModel = TransactionViewModelProvider.create();
        TransactionViewModelBindings.setApiService(viewModel, transactions);
        viewModel.setCardTransaction(true);
        return viewModel.processTransaction(card, "1299", "Ann", "Lee", "1 Main St", "Town", "CA", "90210", "US",
                "5550100", "ann@example.com", merchantFields).blockingGet();
    }

    private List<CustomerVaultResponse.Customer> vault() {
        CustomerVaultResponse.CustomerList list = reports.getCustomerVaultByStartDate("19700101000000", 0, "test").blockingGet().getCustomerList();
        return list.getList();
    }

    /** Adds Ann to the vault and to the local table, as a vault sync would, and returns her id. */
    private String addAndStore() {
        add("4111111111111111", new HashMap<>());
        String id = vault().get(0).getId();
        database.getWritableDatabase().execSQL("INSERT INTO Customers (customer_id, first_name, last_name, cc_number) VALUES (?, ?, ?, ?)",
                new Object[] {id, "Ann", "Lee", "4xxxxxxxxxxx1111"});
        return id;
    }

    private CustomerDetailViewModel detail(String id) {
        CustomerDetailViewModel viewModel = CustomerDetailViewModelProvider.createViewModel();
        CustomerDetailViewModelInjector.setApiService(viewModel, transactions);
        CustomerDetailViewModelInjector.setDatabaseHelper(viewModel, database);
        CustomerDetailViewModelInjector.setCustomerNotifier(viewModel, CustomerTable.INSTANCE);
        viewModel.setCustomerId(id);
        return viewModel;
    }

    private String localRow() {
        try (Cursor cursor = database.getReadableDatabase().rawQuery("SELECT first_name, city FROM Customers", null)) {
            return cursor.moveToFirst() ? cursor.getString(0) + "/" + cursor.getString(1) : "none";
        }
    }

    @Test
    public void customerIsAddedWithItsMerchantFieldsAndABadCardIsRefused() {
        Map<String, String> merchantFields = new HashMap<>();
        merchantFields.put("1", "Table 4");
        merchantFields.put("2", "Bob");
        merchantFields.put("3", "true");
        assertEquals(TransactionViewModel.ProcessingResult.SUCCESS, add("4111111111111111", merchantFields));
        assertEquals(TransactionViewModel.ProcessingResult.SERVER_ERROR, add("4111111111111112", new HashMap<>()));

        List<CustomerVaultResponse.Customer> customers = vault();
        assertEquals(1, customers.size());
        assertEquals("Lee", customers.get(0).getLastName());
        Map<String, String> sent = new HashMap<>();
        for (CustomerVaultResponse.MerchantDefinedFieldsValue field : customers.get(0).getMerchantDefinedFieldsValues()) {
            sent.put(field.getId(), field.getContent());
        }
        assertEquals(merchantFields, sent);
    }

    @Test
    public void editedCustomerIsSentAndKeptLocally() {
        String id = addAndStore();
        TransactionViewModel.ProcessingResult result = detail(id).saveCustomer("Anna", "Lee", "2 Side St", "Springfield",
                "CA", "90210", "US", "5550100", "ann@example.com", new HashMap<>()).blockingGet();
        assertEquals(TransactionViewModel.ProcessingResult.SUCCESS, result);
        assertEquals("Anna", vault().get(0).getFirstName());
        assertEquals("Anna/Springfield", localRow());
    }

    @Test
    public void deletedCustomerLeavesVaultAndTable() {
        String id = addAndStore();
        assertTrue(detail(id).syncCustomer().blockingGet().isApproved());
        assertEquals("none", localRow());
        assertFalse(detail(id).syncCustomer().blockingGet().isApproved());
    }
}
