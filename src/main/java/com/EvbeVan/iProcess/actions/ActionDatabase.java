package com.EvbeVan.iProcess.actions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.List;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.f0.d.k_2;
import kotlin.u;

import l.a.h;
import l.a.v;
import l.a.w;
import l.a.y;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

/**
 * Singleton over the "Actions" table, keyed by "id". Detail queries join Transactions on
 * transaction_id.
 */
public final class ActionDatabase extends ActionDatabaseHelper {

	public static final ActionDatabase instance = new ActionDatabase();

	@Override
	public h<ActionDetail> observeActionDetail(TransactionDatabaseHelper databaseHelper, final String actionId) {
		j.c(databaseHelper, "databaseHelper");
		j.c(actionId, "actionId");

		// Every change notification for this action id re-runs the joined lookup. A missing row
		// surfaces as ActionNotFoundException, not as a null item.
		h<ActionDetail> flowable = this.observeIdChanges(actionId).J(new ActionDetailLookup<>(databaseHelper, actionId));
		j.b(flowable, "observe(actionId).flatMa\u2026t(actionDetail)\n        }");
		return flowable;
	}

	public List<ActionDetail> getAllActions(TransactionDatabaseHelper databaseHelper) {
		j.c(databaseHelper, "databaseHelper");

		return databaseHelper.inTransaction(ActionsListQuery.INSTANCE);
	}

	@Override
	public v<List<Action>> findActionsByTransactionIds(TransactionDatabaseHelper databaseHelper, List<String> transactionIds) {
		j.c(databaseHelper, "databaseHelper");
		j.c(transactionIds, "transactionIds");

		// Constructing the query object does not run anything. ActionsByTransactionsQuery.a runs
		// the query and hands on the list.
		v<List<Action>> single = v.e(new ActionsByTransactionsQuery(databaseHelper, transactionIds));
		j.b(single, "Single.create {\n        \u2026uccess(actions)\n        }");
		return single;
	}

	@Override
	public void setActionSuccess(TransactionDatabaseHelper databaseHelper, long id, boolean success) {
		j.c(databaseHelper, "databaseHelper");

		// Stores success as 1 or 0 on the row with this id, inside a transaction.
		databaseHelper.inTransaction(new SetActionSuccessQuery(success, id));
	}

	@Override
	public String getTableName() {
		return "Actions";
	}

	@Override
	public String getIdColumn() {
		return "id";
	}

	@Override
	public Action readOne(Cursor cursor) {
		j.c(cursor, "cursor");

		return p.b.a.c.k_2.d(cursor, TransactionMapper.INSTANCE);
	}

	@Override
	public List<Action> readAll(Cursor cursor) {
		j.c(cursor, "cursor");

		return p.b.a.c.k_2.c(cursor, TransactionMapper.INSTANCE);
	}

	/**
	 * May return null. ActionDetailLookup turns that into ActionNotFoundException.
	 */
	private ActionDetail queryActionDetail(TransactionDatabaseHelper databaseHelper, final String actionId) {
		return databaseHelper.inTransaction(new ActionDetailQuery(actionId));
	}

	private ActionDatabase() {
	}

	/**
	 * Raised when the action id matches no Actions row joined to a Transactions row.
	 */
	public static final class ActionNotFoundException extends Exception {
	}

	/**
	 * The incoming Boolean is not used. Each emission triggers a fresh query for the same action
	 * id.
	 */
	static final class ActionDetailLookup<T, R> implements l.a.e0.j {
		final TransactionDatabaseHelper databaseHelper;
		final String actionId;

		public v<ActionDetail> apply(Boolean it) throws ActionNotFoundException {
			j.c(it, "it");

			ActionDetail actionDetail = ActionDatabase.instance.queryActionDetail(databaseHelper, this.actionId);
			if (actionDetail == null) throw new ActionNotFoundException();

			return v.o(actionDetail);
		}

		/**
		 * Untyped bridge. Anything other than a Boolean fails the cast with ClassCastException.
		 */
		@Override
		public Object apply(Object o) throws ActionNotFoundException {
			return apply((Boolean) o);
		}

		ActionDetailLookup(TransactionDatabaseHelper databaseHelper, String actionId) {
			this.databaseHelper = databaseHelper;
			this.actionId = actionId;
		}
	}

	static final class ActionDetailQuery extends k_2<ActionDetail> implements l_2<SQLiteDatabase, ActionDetail> {
		final String actionId;

		@Override
		public ActionDetail w(SQLiteDatabase $receiver) {
			j.c($receiver, "$receiver");

			// The join is implicit, so an action whose transaction_id has no Transactions row is
			// not found even though its Actions row exists. actionId is bound as an argument and
			// not spliced into the SQL.
			return p.b.a.c.c_2.i($receiver, "Actions, Transactions").b("Actions.*", "original_transaction_id", "order_id", "order_description", "first_name", "last_name", "address_1", "address_2", "cc_number", "city", "state", "postal_code", "country", "email", "phone", "customer_id", "cc_exp", "tax", "currency_code", "surcharge", "tip", "signature", "cc_type", "merchant_defined_fields", "auth_code", "tax_override", "surcharge_override", "tip_override", "cash_discount").k("Actions.transaction_id = Transactions.transaction_id AND Actions.id= ?", this.actionId).d(ActionDetailMapper.INSTANCE);
		}

		ActionDetailQuery(String actionId) {
			super(1);
			this.actionId = actionId;
		}

		static final class ActionDetailMapper extends k_2<ActionDetail> implements l_2<Cursor, ActionDetail> {
			public static final ActionDetailMapper INSTANCE = new ActionDetailMapper();

			@Override
			public ActionDetail w(Cursor $receiver) {
				j.c($receiver, "$receiver");

				return p.b.a.c.k_2.d($receiver, TransactionDetailMapper.INSTANCE);
			}

			ActionDetailMapper() {
				super(1);
			}
		}
	}

	static final class SetActionSuccessQuery extends k_2 implements l_2 {
		final boolean success;
		final long id;

		public int execute(SQLiteDatabase $receiver) {
			j.c($receiver, "$receiver");

			// The boolean is written as integer 1 or 0, and id is bound as a string argument.
			return p.b.a.c.c_2.m($receiver, "Actions", u.a("success", this.success ? 1 : 0)).c("id = ?", String.valueOf(id)).a();
		}

		@Override
		public Object w(Object o) {
			return execute((SQLiteDatabase) o);
		}

		SetActionSuccessQuery(boolean success, long id) {
			super(1);
			this.success = success;
			this.id = id;
		}
	}

	static final class ActionsListQuery extends k_2<List<? extends ActionDetail>> implements l_2<SQLiteDatabase, List<? extends ActionDetail>> {
		public static final ActionsListQuery INSTANCE = new ActionsListQuery();

		@Override
		public List<ActionDetail> w(SQLiteDatabase $receiver) {
			j.c($receiver, "$receiver");

			// Lists only rows matching TransactionType's sqlCondition, newest date first.
			return p.b.a.c.c_2.i($receiver, "Actions, Transactions").b("Actions.*", "original_transaction_id", "order_id", "order_description", "first_name", "last_name", "address_1", "address_2", "cc_number", "city", "state", "postal_code", "country", "email", "phone", "customer_id", "cc_exp", "tax", "currency_code", "surcharge", "tip", "signature", "cc_type", "merchant_defined_fields", "auth_code", "tax_override", "surcharge_override", "tip_override", "cash_discount").k("Actions.transaction_id = Transactions.transaction_id AND " + TransactionType.companion.sqlCondition()).h("date", p.b.a.c.j.DESC).d(ActionsListQuery.ActionsListMapper.INSTANCE);
		}

		ActionsListQuery() {
			super(1);
		}

		static final class ActionsListMapper extends k_2<List<? extends ActionDetail>> implements l_2<Cursor, List<? extends ActionDetail>> {
			public static final ActionsListMapper INSTANCE = new ActionsListMapper();

			@Override
			public List<ActionDetail> w(Cursor $receiver) {
				j.c($receiver, "$receiver");

				return p.b.a.c.k_2.c($receiver, TransactionDetailMapper.INSTANCE);
			}

			ActionsListMapper() {
				super(1);
			}
		}
	}

	/**
	 * Holds the helper and ids until a is called. The query runs there, not at construction.
	 */
	static final class ActionsByTransactionsQuery implements y<List<Action>> {
		final TransactionDatabaseHelper databaseHelper;
		final List transactionIds;

		@Override
		public final void a(w<List<Action>> it) {
			j.c(it, "it");

            class ActionsInQuery extends k_2<List<? extends Action>> implements l_2<SQLiteDatabase, List<? extends Action>> {
				@Override
				public List<Action> w(SQLiteDatabase $receiver) {
					j.c($receiver, "$receiver");

					// Builds one "?" per id and binds the ids in the same order. For example,
					// three ids give " transaction_id IN (?,?,?)".
					List<String> ids = ActionsByTransactionsQuery.this.transactionIds;
					// One bound argument per transaction id
					return p.b.a.c.c_2.i($receiver, "Actions").b("id", "amount", "action_type", "success", "lat", "lng", "date", "transaction_id").k(" transaction_id IN (" + kotlin.a0.k_2.Y(Collections.nCopies(ids.size(), "?"), ",", null, null, 0, null, null, 62, null) + ")", ids.toArray(new String[0])).h("date", p.b.a.c.j.DESC).d(ActionListMapper.INSTANCE);
				}

				ActionsInQuery() {
					super(1);
				}
			}

            // The query runs inside a transaction, and its newest-first list is delivered as the
            // single result.
            it.d(this.databaseHelper.inTransaction(new ActionsInQuery()));
        }

		static final class ActionListMapper extends k_2<List<? extends Action>> implements l_2<Cursor, List<? extends Action>> {
			public static final ActionListMapper INSTANCE = new ActionListMapper();

			@Override
			public List<Action> w(Cursor $receiver) {
				j.c($receiver, "$receiver");

				return p.b.a.c.k_2.c($receiver, TransactionMapper.INSTANCE);
			}

			ActionListMapper() {
				super(1);
			}
		}

		ActionsByTransactionsQuery(TransactionDatabaseHelper databaseHelper, List transactionIds) {
			this.databaseHelper = databaseHelper;
			this.transactionIds = transactionIds;
		}
	}
}
