/*
 * Applies the create-account path to a login response. A ProfileResponseConsumer saves the account
 * and resyncs as a side effect on success, and CreateResultMapper then turns the response into a
 * CREATE_ result. The view model, the plain credentials and the account are captured at
 * construction and read by that consumer.
 */
package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.accounts.storage.Account;

import io.reactivex.SingleTransformer;
import io.reactivex.Single;

final class CreateLoginTransformer<Upstream, Downstream> implements SingleTransformer<ProfileResponse, AccountSubmitResult> {
	final AccountViewModel this$0;
	final String unencryptedUserName;
	final String unencryptedPass;
	final Account account;

	CreateLoginTransformer(AccountViewModel accountViewModel, String unencryptedUserName, String unencryptedPass, Account account) {
		this.this$0 = accountViewModel;
		this.unencryptedUserName = unencryptedUserName;
		this.unencryptedPass = unencryptedPass;
		this.account = account;
	}

	@Override
	public final Single<AccountSubmitResult> apply(Single<ProfileResponse> it) {
		return it.doOnSuccess(new ProfileResponseConsumer<>(this)).map(CreateResultMapper.instance);
	}
}
