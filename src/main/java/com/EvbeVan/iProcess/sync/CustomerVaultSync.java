/*
 * Copies the remote customer vault into the local Customers table, page by page, through the loop
 * in PagedSync. getPageFunctions chooses the page sources from the dates already stored. With no
 * newest or oldest date, it makes one full fetch from timestamp zero. Otherwise it fetches by
 * start date from the newest date, then by end date from the oldest. processPage saves each
 * non-empty page in one transaction through CustomerSaveBlock and insertCustomers, and
 * onPageSynced then notifies observers of the customer table.
 */
package com.EvbeVan.iProcess.sync;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;
import com.EvbeVan.iProcess.data.remote.obj.CustomerVaultResponse;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.customers.CustomerQueriesKt;
import com.EvbeVan.iProcess.customers.CustomerTable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class CustomerVaultSync extends PagedSync<CustomerVaultResponse> {

    /**
     * Read for the date bounds that pick the page sources, and written to by every saved page.
     */
    private final TransactionDatabaseHelper database;

    public CustomerVaultSync(TransactionDatabaseHelper database, ApiRequests apiService) {
        super(apiService);
        this.database = database;
    }

    @Override
    public void clearLocalData() {
        // syncAll calls this before any fetching when clearLocal is true, so the whole vault is
        // then downloaded from timestamp zero.
        ReactiveDao.deleteDefault(CustomerTable.INSTANCE, this.database, null, null, 6, null);
    }

    @Override
    public Function1<Integer, CustomerVaultResponse>[] getPageFunctions() {
        Long newestCustomerDate = CustomerQueriesKt.getNewestCustomerDate(this.database);
        Long oldestCustomerDate = CustomerQueriesKt.getOldestCustomerDate(this.database);
        // If either bound is null, as with an empty table, there is one source. Otherwise newer
        // customers are fetched before older ones, because syncAll runs the array in order.
        return (newestCustomerDate == null || oldestCustomerDate == null)
                ? new Function1[]{new StartPage()}
                : new Function1[]{new NewestCustomerPage(newestCustomerDate), new OldestCustomerPage(oldestCustomerDate)};
    }

    @Override
    public void onPageSynced() {
        CustomerTable.INSTANCE.notifyChanged();
    }

    @Override
    public boolean processPage(CustomerVaultResponse item) {
        // A missing customer list, a null list or an empty list returns false, which ends
        // PagedSync's page loop for the current source.
        CustomerVaultResponse.CustomerList customerList = item.getCustomerList();
        if (customerList != null) {
            List<CustomerVaultResponse.Customer> list = customerList.getList();
            if (!(list == null || list.isEmpty())) {
                // The page counts as synced even if every customer on it lacks a card number and
                // nothing is written.
                database.use(new CustomerSaveBlock(list, this));
                return true;
            }
        }
        return false;
    }

    /**
     * Writes each kept customer as a 15-column row using Anko's replace, so a row that clashes
     * with an existing one on a unique constraint replaces it.
     */
    private final void insertCustomers(SQLiteDatabase db, List<CustomerVaultResponse.Customer> list) {
        ArrayList<CustomerVaultResponse.Customer> arrayList = new ArrayList<>();
        // Only customers with a stored card number are saved
        for (Object next : list) {
            CustomerVaultResponse.Customer customer = (CustomerVaultResponse.Customer) next;
            CharSequence ccNumber = customer.getCcNumber();
            if (!(ccNumber == null || ccNumber.length() == 0)) {
                arrayList.add(customer);
            }
        }
        for (CustomerVaultResponse.Customer customer : arrayList) {
            Pair[] pairs = new Pair[15];
            pairs[0] = TuplesKt.to("customer_id", customer.getId());
            pairs[1] = TuplesKt.to("first_name", customer.getFirstName());
            pairs[2] = TuplesKt.to("last_name", customer.getLastName());
            pairs[3] = TuplesKt.to("cc_number", customer.getCcNumber());
            pairs[4] = TuplesKt.to("cc_exp", customer.getCcExp());
            pairs[5] = TuplesKt.to("email", customer.getEmail());
            pairs[6] = TuplesKt.to("phone", customer.getPhone());
            pairs[7] = TuplesKt.to("address1", customer.getAddress1());
            pairs[8] = TuplesKt.to("address2", customer.getAddress2());
            pairs[9] = TuplesKt.to("city", customer.getCity());
            pairs[10] = TuplesKt.to("state", customer.getState());
            pairs[11] = TuplesKt.to("zip", customer.getZip());
            pairs[12] = TuplesKt.to("country", customer.getCountry());
            String updated = customer.getUpdated();
            // Stored as a number: "1500" becomes 1500L, and null or a non-numeric string becomes
            // null.
            pairs[13] = TuplesKt.to("updated", updated != null ? StringsKt.toLongOrNull(updated) : null);
            // All merchant-defined values are packed into one XML column.
            pairs[14] = TuplesKt.to("merchant_fields", MerchantDefinedFieldsValues.Companion.convertToXml(customer.merchantToMap()));
            org.jetbrains.anko.db.DatabaseKt.replace(db, "Customers", pairs);
        }
    }

    /**
     * Static bridge that lets CustomerSaveBlock's inner block reach the private insertCustomers.
     */
    public static final void saveCustomers(CustomerVaultSync customerVaultSync, SQLiteDatabase db, List list) {
        customerVaultSync.insertCustomers(db, list);
    }

    /**
     * The source for an empty table: it asks for customers from the formatted timestamp 0.
     */
    final class StartPage extends Lambda implements Function1 {
        StartPage() {
            super(1);
        }

        public final CustomerVaultResponse fetchPage(int i) {
            // blockingGet holds the sync thread until the response arrives; a failed request
            // throws into syncAll's catch, which ends the sync.
            return (CustomerVaultResponse) CustomerVaultSync.this.getApiService().getCustomerVaultByStartDate(CardUtilsKt.formatTimestamp(0L), i, "CustomerVaultSync").blockingGet();
        }

        @Override
        public Object invoke(Object o) {
            return fetchPage(((Number) o).intValue());
        }
    }

    /**
     * Unlike StartPage, it sends the raw newest date as a decimal string, not a formatted
     * timestamp.
     */
    final class NewestCustomerPage extends Lambda implements Function1 {
        final Long newest;

        NewestCustomerPage(Long newest) {
            super(1);
            this.newest = newest;
        }

        public final CustomerVaultResponse fetchPage(int i) {
            return (CustomerVaultResponse) CustomerVaultSync.this.getApiService().getCustomerVaultByStartDate(String.valueOf(this.newest.longValue()), i, "CustomerVaultSync").blockingGet();
        }

        @Override
        public Object invoke(Object o) {
            return fetchPage(((Number) o).intValue());
        }
    }

    /**
     * Asks by end date, moving back from the oldest stored customer.
     */
    final class OldestCustomerPage extends Lambda implements Function1 {
        final Long oldest;

        OldestCustomerPage(Long oldest) {
            super(1);
            this.oldest = oldest;
        }

        public final CustomerVaultResponse fetchPage(int i) {
            return (CustomerVaultResponse) CustomerVaultSync.this.getApiService().getCustomerVaultByEndDate(String.valueOf(this.oldest.longValue()), i, "CustomerVaultSync").blockingGet();
        }

        @Override
        public Object invoke(Object o) {
            return fetchPage(((Number) o).intValue());
        }
    }
}
