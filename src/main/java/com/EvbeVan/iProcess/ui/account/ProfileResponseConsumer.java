/*
 * Runs the side effects of a successful create login. It saves the profile account through the
 * switcher and publishes the account. When the save worked, it also empties four local tables and
 * starts customer and customer-id syncs. The account is offered to accountSubject whatever the
 * save result, and both sync subscriptions join the view model's disposables.
 */
package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclinedTransactionDatabase;
import com.EvbeVan.iProcess.customers.CustomerTable;
import com.EvbeVan.iProcess.m.e.transaction.TransactionTable;

final class ProfileResponseConsumer<T> implements io.reactivex.functions.Consumer<ProfileResponse> {
	final CreateLoginTransformer transformer;

	ProfileResponseConsumer(CreateLoginTransformer transformer) {
		this.transformer = transformer;
	}

	@Override
	public final void accept(ProfileResponse profileResponse) {
		AccountSwitcher accountProvider = transformer.this$0.getAccountProvider();
		// Only a true result here leads to the table wipes and resync below; the trailing null,
		// 16, null are passed to the switcher's helper as given.
		boolean saved = AccountSwitcher.saveProfileAccount$default(accountProvider, profileResponse, transformer.unencryptedUserName,
				transformer.unencryptedPass, transformer.account, null, 16, null);
		AccountViewModel.access$getAccountSubject$p(transformer.this$0).offer(transformer.account);
		if (saved) {
			// Drop the local tables and sync customers again for the saved account.
			ReactiveDao.deleteDefault(ActionDatabase.instance, transformer.this$0.getDatabaseHelper(), null, null, 6, null);
			ReactiveDao.deleteDefault(TransactionTable.INSTANCE, transformer.this$0.getDatabaseHelper(), null, null, 6, null);
			ReactiveDao.deleteDefault(CustomerTable.INSTANCE, transformer.this$0.getDatabaseHelper(), null, null, 6, null);
			ReactiveDao.deleteDefault(ChipDnaDeclinedTransactionDatabase.instance, transformer.this$0.getDatabaseHelper(), null, null, 6, null);
			// Both syncs are called with false and issued after the deletes; their results and
			// errors reach only empty consumers.
			transformer.this$0.getDisposables().add(transformer.this$0.getSyncProcessor().syncCustomers(false).subscribe(SyncSuccessConsumer.instance, SyncErrorConsumer.instance));
			transformer.this$0.getDisposables().add(transformer.this$0.getSyncProcessor().syncCustomerIds(false).subscribe(ClearSuccessConsumer.instance, ClearErrorConsumer.instance));
		}
	}
}
