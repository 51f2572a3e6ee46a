package com.EvbeVan.iProcess.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.customers.Customer;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job A9: the stored customers are listed by letter and the search filters them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerListTest {

    private static String shown(CustomersAdapter adapter, FrameLayout parent) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            int id = holder instanceof CustomersAdapter.HeaderHolder ? R.id.text : R.id.customer_item_name;
            rows.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return rows.toString();
    }

    @Test
    public void customersAreListedByLetterAndSearched() {
        Context context = RuntimeEnvironment.getApplication();
        TransactionDatabaseHelper database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
        String[][] names = {{"1", "Bob", "Young"}, {"2", "Ann", "Lee"}, {"3", "Cy", "Lane"}, {"4", "Dee", "7even"}};
        for (String[] name : names) {
            database.getWritableDatabase().execSQL("INSERT INTO Customers (customer_id, first_name, last_name, cc_number) VALUES (?, ?, ?, ?)",
                    new Object[] {name[0], name[1], name[2], "4xxxxxxxxxxx1111"});
        }
        List<Customer> loaded = new ArrayList<>();
        CustomersAdapter adapter = new CustomersAdapter(context, database);
        adapter.setListener(new CustomersAdapter.CustomerActionListener() {
            @Override public void onCustomerClick(Customer customer) { }
            @Override public void onDetailsClick(Customer customer) { }
            @Override public void onCustomersLoaded(List<Customer> customers) { loaded.addAll(customers); }
        });
        adapter.loadCustomers();
        for (int i = 0; i < 50 && loaded.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(context, R.style.Theme_App));
        assertEquals(4, loaded.size());
        assertEquals("[L, Lane, Cy, Lee, Ann, Y, Young, Bob, #, 7even, Dee]", shown(adapter, parent));
        adapter.filterCustomers("an");
        assertEquals("[Lane, Cy, Lee, Ann]", shown(adapter, parent));
    }
}
