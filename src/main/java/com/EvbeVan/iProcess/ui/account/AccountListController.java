/*
 * Shows the stored accounts in a RecyclerView with an extra final row for adding one, using one
 * static AccountAdapter shared by every controller instance. onViewCreated gives the adapter
 * handlers that call the presenter's createAccount and manageAccount, then attaches it to the
 * list. onAttach subscribes to observeAccounts, so each emitted list reaches the adapter through
 * AccountListConsumer. onDestroyView detaches the adapter and clears the static handlers. The list
 * field must be filled by the view binding before onViewCreated runs, or it throws.
 */
package com.EvbeVan.iProcess.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.accounts_manage)
@ToolbarConfig(title = R.string.manage_accounts, style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.CLOSE)
public final class AccountListController extends BaseController<AccountPresenter> {

	@BindView(R.id.accounts_manage_list)
	public RecyclerView list;

	@Override
	public void initBinding(AppComponent component) {
		component.injectAccountListController(this);
	}

	@Override
	public void onViewCreated() {
		// The adapter is one shared instance with static state. Each new view replaces its
		// handlers, which are cleared again when the view is destroyed.
		AccountAdapter adapter = AccountAdapter.INSTANCE;

		adapter.setAddProcessor(new Function0<Unit>() {
			@Override
			public Unit invoke()
			{
				// Tapping the add row only asks the presenter to publish a CREATE_ACCOUNT
				// navigation request.
				AccountListController.this.getViewModel().createAccount();
				return Unit.INSTANCE;
			}
		});
		adapter.setSelectProcessor(new Function1<Account, Unit>() {
			@Override
			public Unit invoke(@NotNull Account account)
			{
				Intrinsics.checkParameterIsNotNull(account, "account");
				AccountListController.this.getViewModel().manageAccount(account);
				return Unit.INSTANCE;
			}
		});
		RecyclerView list = this.list;
		// list is set by AccountListController_ViewBinding; if it is still null this throws an
		// UninitializedPropertyAccessException naming "list".
		if (list == null) {
			Intrinsics.throwUninitializedPropertyAccessException("list");
		}

		list.setLayoutManager(new LinearLayoutManager(this.getActivity()));
		list = this.list;
		if (list == null) {
			Intrinsics.throwUninitializedPropertyAccessException("list");
		}

		// Because the adapter is a singleton, each new view attaches the same instance and sees
		// whatever account list it last received.
		list.setAdapter(adapter);
	}

	protected void onAttach(@NotNull View view) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		super.onAttach(view);
		// The subscription lives in the view disposables, so emissions stop with the view; any
		// stream error is only logged through ErrorLogConsumer and ends the stream.
		this.getViewDisposables().add(this.getViewModel().observeAccounts().subscribe(AccountListConsumer.INSTANCE, ErrorLogConsumer.INSTANCE));
	}

	protected void onDestroyView(@NotNull View view) {
		if (this.list != null) {
			// Detaching unregisters the list from the shared adapter, so later
			// notifyDataSetChanged calls no longer reach a destroyed view.
			this.list.setAdapter(null);
		}
		// Clearing the static handlers drops their references to this controller; rows bound after
		// this get null handlers, and the click listeners then ignore taps.
		AccountAdapter.selectProcessor = null;
		AccountAdapter.addProcessor = null;
		super.onDestroyView(view);
	}

	/**
	 * Holder for the final add row; each bind installs a fresh click listener with the handler
	 * current at that moment.
	 */
	public static final class AddViewHolder extends RecyclerView.ViewHolder {

		public final void bind(@Nullable final Function0<Unit> addProcessor) {
			this.itemView.setOnClickListener(new AddClickListener(addProcessor));
		}

		public AddViewHolder(@NotNull View itemView) {
			super(itemView);
		}
	}

	// Shared adapter; the extra last row is the "add account" entry.
	public static final class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public static final AccountAdapter INSTANCE = new AccountAdapter();
		/**
		 * Starts empty, so the adapter shows only the add row until the first list arrives.
		 */
		private static List<Pair<Account, AccountCredentials>> accounts = (List) (new ArrayList<Pair<Account, AccountCredentials>>());
		private static Function1<? super Account, Unit> selectProcessor;
		private static Function0<Unit> addProcessor;

		private AccountAdapter() {
		}

		public final void setSelectProcessor(@NotNull Function1<? super Account, Unit> selectProcessor) {
			Intrinsics.checkParameterIsNotNull(selectProcessor, "selectProcessor");
			// Assigns the static field through the instance, so the handler is shared by every
			// user of the adapter.
			this.selectProcessor = selectProcessor;
		}

		public int getItemCount() {
			// One extra item for the add row: with 3 accounts the count is 4, positions 0 to 2 are
			// accounts and position 3 is the add row.
			return accounts.size() + 1;
		}

		public int getItemViewType(int position) {
			// Layout resource ids double as view types, so onCreateViewHolder can inflate the type
			// directly.
			return position == accounts.size() ? R.layout.accounts_manage_add : R.layout.accounts_manage_item;
		}

		public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
			Intrinsics.checkParameterIsNotNull(holder, "holder");
			// Account positions index straight into accounts because the add row is always the
			// last position.
			if (holder instanceof AccountViewHolder) {
				Pair pair = (Pair) accounts.get(position);
				((AccountViewHolder) holder).bind((Account) pair.component1(), (AccountCredentials) pair.component2(), this.selectProcessor);
			} else if (holder instanceof AddViewHolder) {
				((AddViewHolder) holder).bind(addProcessor);
			}

		}

		@NotNull
		public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
			Intrinsics.checkParameterIsNotNull(parent, "parent");
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			RecyclerView.ViewHolder viewHolder;
			// Any view type other than the item layout is treated as the add row and gets an
			// AddViewHolder.
			if (viewType == R.layout.accounts_manage_item) {
				View itemView = inflater.inflate(viewType, parent, false);
				Intrinsics.checkExpressionValueIsNotNull(itemView, "inflater.inflate(viewType, parent, false)");
				viewHolder = new AccountViewHolder(itemView);
			} else {
				View itemView = inflater.inflate(viewType, parent, false);
				Intrinsics.checkExpressionValueIsNotNull(itemView, "inflater.inflate(viewType, parent, false)");
				viewHolder = new AddViewHolder(itemView);
			}

			return viewHolder;
		}

		public final void setAddProcessor(@NotNull Function0<Unit> addProcessor) {
			Intrinsics.checkParameterIsNotNull(addProcessor, "addProcessor");
			this.addProcessor = addProcessor;
		}

		public final void setAccounts(@NotNull List<Pair<Account, AccountCredentials>> value) {
			Intrinsics.checkParameterIsNotNull(value, "value");
			accounts = value;
			// The given list is kept as is and all rows are rebound, with no per-item change
			// events.
			this.notifyDataSetChanged();
		}
	}

	public static final class AccountViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.accounts_manage_item_text)
		public TextView text;

		/**
		 * Shows the username from the credentials and binds clicks to the given account.
		 */
		public final void bind(@NotNull final Account account, @NotNull AccountCredentials credentials, @Nullable final Function1<? super Account, Unit> selectProcessor) {
			Intrinsics.checkParameterIsNotNull(account, "account");
			Intrinsics.checkParameterIsNotNull(credentials, "credentials");
			TextView text = this.text;
			if (text == null) {
				Intrinsics.throwUninitializedPropertyAccessException("text");
			}

			text.setText((CharSequence) credentials.getUsername());
			// The listener captures the handler passed in at bind time, so a later handler change
			// only applies once the row is rebound.
			this.itemView.setOnClickListener(new AccountViewHolderClickListener(selectProcessor, account));
		}

		public AccountViewHolder(@NotNull View itemView) {
			super(itemView);
			// Fills text through AccountListController$AccountViewHolder_ViewBinding; bind relies
			// on this having run.
			ButterKnife.bind(this, itemView);
		}
	}
}
