package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.storage.database.accounts.Account;

import l.a.a0;
import l.a.v;

/**
 * Create-mode pipeline. It keeps the plain username and password so ProfileResponseConsumer can
 * save them with the account.
 */
final class CreateLoginTransformer<Upstream, Downstream> implements a0<ProfileResponse, AccountSubmitResult> {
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
	public final v<AccountSubmitResult> a(v<ProfileResponse> it) {
		// Saving and clearing the tables run before the response becomes a CREATE_ result.
		return it.k(new ProfileResponseConsumer<>(this)).p(CreateResultMapper.instance);
	}
}
