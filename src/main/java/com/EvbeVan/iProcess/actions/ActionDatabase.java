/*
 * Gives access to the Actions table through one shared instance, running Anko SQL builders inside
 * TransactionDatabaseHelper.use. observeActionDetail maps each signal from observeIdChanges to a
 * new joined read of the action and its transaction, and fails the stream with
 * ActionNotFoundException when no row matches. getAllActions and findActionsByTransactionIds
 * return rows ordered by date, newest first; the second wraps its query in a Single that runs on
 * subscription. setActionSuccess stores the success flag as 1 or 0. The nested classes are the
 * query and cursor-mapping functions that these methods pass to use and exec.
 */
package com.EvbeVan.iProcess.actions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.TuplesKt;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

public final class ActionDatabase extends ActionDatabaseHelper {

	/**
	 * Sole instance, because the constructor is private; ActionDetailLookup reaches
	 * queryActionDetail through it.
	 */
	public static final ActionDatabase instance = new ActionDatabase();

	@Override
	public Flowable<ActionDetail> observeActionDetail(TransactionDatabaseHelper databaseHelper, final String actionId) {
		Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
		Intrinsics.checkParameterIsNotNull(actionId, "actionId");

		// Every emission of observeIdChanges starts a fresh database read, so subscribers receive
		// an updated ActionDetail each time the id signals a change; an error from any lookup ends
		// the Flowable.
		Flowable<ActionDetail> flowable = this.observeIdChanges(actionId).flatMapSingle(new ActionDetailLookup<>(databaseHelper, actionId));
		Intrinsics.checkExpressionValueIsNotNull(flowable, "observe(actionId).flatMa\u2026t(actionDetail)\n        }");
		return flowable;
	}

	public List<ActionDetail> getAllActions(TransactionDatabaseHelper databaseHelper) {
		Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");

		// Returns every joined action and transaction row that passes the TransactionType filter,
		// newest first.
		return (List) databaseHelper.use(ActionsListQuery.INSTANCE);
	}

	@Override
	public Single<List<Action>> findActionsByTransactionIds(TransactionDatabaseHelper databaseHelper, List<String> transactionIds) {
		Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
		Intrinsics.checkParameterIsNotNull(transactionIds, "transactionIds");

		// Single.create defers the work, so nothing is queried until subscription, and each new
		// subscription runs the query again.
		Single<List<Action>> single = Single.create(new ActionsByTransactionsQuery(databaseHelper, transactionIds));
		Intrinsics.checkExpressionValueIsNotNull(single, "Single.create {\n        \u2026uccess(actions)\n        }");
		return single;
	}

	@Override
	public void setActionSuccess(TransactionDatabaseHelper databaseHelper, long id, boolean success) {
		Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");

		// SetActionSuccessQuery returns the number of updated rows but it is dropped here, so an
		// id that matches no row causes no error.
		databaseHelper.use(new SetActionSuccessQuery(success, id));
	}

	@Override
	public String getTableName() {
		// Table name given to ReactiveDao; the queries in this class also write "Actions"
		// literally, so the two must be changed together.
		return "Actions";
	}

	@Override
	public String getIdColumn() {
		return "id";
	}

	@Override
	public Action readOne(Cursor cursor) {
		Intrinsics.checkParameterIsNotNull(cursor, "cursor");

		// parseOpt gives null when the cursor has no row.
		return org.jetbrains.anko.db.SqlParsersKt.parseOpt(cursor, TransactionMapper.INSTANCE);
	}

	@Override
	public List<Action> readAll(Cursor cursor) {
		Intrinsics.checkParameterIsNotNull(cursor, "cursor");

		return org.jetbrains.anko.db.SqlParsersKt.parseList(cursor, TransactionMapper.INSTANCE);
	}

	private ActionDetail queryActionDetail(TransactionDatabaseHelper databaseHelper, final String actionId) {
		// Returns null when no joined row matches; ActionDetailLookup turns that null into
		// ActionNotFoundException.
		return databaseHelper.use(new ActionDetailQuery(actionId));
	}

	private ActionDatabase() {
	}

	/**
	 * Delivered as an error on the observeActionDetail stream when the action id has no joined
	 * row.
	 */
	public static final class ActionNotFoundException extends Exception {
	}

	/**
	 * Mapper used by flatMapSingle; only the arrival of a change signal matters, and its Boolean
	 * value is not read.
	 */
	static final class ActionDetailLookup<T, R> implements io.reactivex.functions.Function {
		final TransactionDatabaseHelper databaseHelper;
		final String actionId;

		public Single<ActionDetail> apply(Boolean it) throws ActionNotFoundException {
			Intrinsics.checkParameterIsNotNull(it, "it");

			ActionDetail actionDetail = ActionDatabase.instance.queryActionDetail(databaseHelper, this.actionId);
			// Single.just cannot carry null, so a missing row has to become an error here.
			if (actionDetail == null) throw new ActionNotFoundException();

			return Single.just(actionDetail);
		}

		@Override
		public Object apply(Object o) throws ActionNotFoundException {
			return apply((Boolean) o);
		}

		ActionDetailLookup(TransactionDatabaseHelper databaseHelper, String actionId) {
			this.databaseHelper = databaseHelper;
			this.actionId = actionId;
		}
	}

	/**
	 * Function passed to use; it selects every Actions column plus the listed Transactions columns
	 * from an implicit join of the two tables.
	 */
	static final class ActionDetailQuery extends Lambda<ActionDetail> implements Function1<SQLiteDatabase, ActionDetail> {
		final String actionId;

		@Override
		public ActionDetail invoke(SQLiteDatabase $receiver) {
			Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

			// The first WHERE term makes the join on transaction_id; actionId is bound as the "?"
			// argument rather than pasted into the SQL.
			return org.jetbrains.anko.db.DatabaseKt.select($receiver, "Actions, Transactions").columns("Actions.*", "original_transaction_id", "order_id", "order_description", "first_name", "last_name", "address_1", "address_2", "cc_number", "city", "state", "postal_code", "country", "email", "phone", "customer_id", "cc_exp", "tax", "currency_code", "surcharge", "tip", "signature", "cc_type", "merchant_defined_fields", "auth_code", "tax_override", "surcharge_override", "tip_override", "cash_discount").whereSimple("Actions.transaction_id = Transactions.transaction_id AND Actions.id= ?", this.actionId).exec(ActionDetailMapper.INSTANCE);
		}

		ActionDetailQuery(String actionId) {
			// super(1) declares the Kotlin Lambda arity of one parameter; the other Lambda
			// subclasses here pass 1 for the same reason.
			super(1);
			this.actionId = actionId;
		}

		/**
		 * Turns the joined cursor into at most one ActionDetail, or null when the cursor is empty.
		 */
		static final class ActionDetailMapper extends Lambda<ActionDetail> implements Function1<Cursor, ActionDetail> {
			public static final ActionDetailMapper INSTANCE = new ActionDetailMapper();

			@Override
			public ActionDetail invoke(Cursor $receiver) {
				Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

				return org.jetbrains.anko.db.SqlParsersKt.parseOpt($receiver, TransactionDetailMapper.INSTANCE);
			}

			ActionDetailMapper() {
				super(1);
			}
		}
	}

	/**
	 * Update function passed to use; it returns the number of rows changed.
	 */
	static final class SetActionSuccessQuery extends Lambda implements Function1 {
		final boolean success;
		final long id;

		public int execute(SQLiteDatabase $receiver) {
			Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

			// The flag is stored as 1 or 0 and the id is bound as text; for example, id 42 with
			// success false sets success to 0 where id = "42".
			return org.jetbrains.anko.db.DatabaseKt.update($receiver, "Actions", TuplesKt.to("success", this.success ? 1 : 0)).whereSimple("id = ?", String.valueOf(id)).exec();
		}

		@Override
		public Object invoke(Object o) {
			return execute((SQLiteDatabase) o);
		}

		SetActionSuccessQuery(boolean success, long id) {
			super(1);
			this.success = success;
			this.id = id;
		}
	}

	/**
	 * Uses the same join and column list as ActionDetailQuery, but for all rows rather than a
	 * single id.
	 */
	static final class ActionsListQuery extends Lambda<List<? extends ActionDetail>> implements Function1<SQLiteDatabase, List<? extends ActionDetail>> {
		public static final ActionsListQuery INSTANCE = new ActionsListQuery();

		@Override
		public List<ActionDetail> invoke(SQLiteDatabase $receiver) {
			Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

			// The TransactionType filter text is concatenated into the WHERE clause, not bound,
			// and the rows are ordered by date descending.
			return (List) org.jetbrains.anko.db.DatabaseKt.select($receiver, "Actions, Transactions").columns("Actions.*", "original_transaction_id", "order_id", "order_description", "first_name", "last_name", "address_1", "address_2", "cc_number", "city", "state", "postal_code", "country", "email", "phone", "customer_id", "cc_exp", "tax", "currency_code", "surcharge", "tip", "signature", "cc_type", "merchant_defined_fields", "auth_code", "tax_override", "surcharge_override", "tip_override", "cash_discount").whereSimple("Actions.transaction_id = Transactions.transaction_id AND " + TransactionType.Companion.toSqlFilter()).orderBy("date", org.jetbrains.anko.db.SqlOrderDirection.DESC).exec(ActionsListQuery.ActionsListMapper.INSTANCE);
		}

		ActionsListQuery() {
			super(1);
		}

		static final class ActionsListMapper extends Lambda<List<? extends ActionDetail>> implements Function1<Cursor, List<? extends ActionDetail>> {
			public static final ActionsListMapper INSTANCE = new ActionsListMapper();

			@Override
			public List<ActionDetail> invoke(Cursor $receiver) {
				Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

				return org.jetbrains.anko.db.SqlParsersKt.parseList($receiver, TransactionDetailMapper.INSTANCE);
			}

			ActionsListMapper() {
				super(1);
			}
		}
	}

	/**
	 * Subscription-time body of the findActionsByTransactionIds Single; it runs the IN query and
	 * emits the resulting list.
	 */
	static final class ActionsByTransactionsQuery implements SingleOnSubscribe<List<Action>> {
		final TransactionDatabaseHelper databaseHelper;
		final List transactionIds;

		@Override
		public final void subscribe(SingleEmitter<List<Action>> it) {
			Intrinsics.checkParameterIsNotNull(it, "it");

            class ActionsInQuery extends Lambda<List<? extends Action>> implements Function1<SQLiteDatabase, List<? extends Action>> {
				@Override
				public List<Action> invoke(SQLiteDatabase $receiver) {
					Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

					// For example, three ids build "transaction_id IN (?,?,?)", and the ids are
					// bound to those placeholders in list order.
					List<String> ids = ActionsByTransactionsQuery.this.transactionIds;
					// One bound argument per transaction id
					return (List) org.jetbrains.anko.db.DatabaseKt.select($receiver, "Actions").columns("id", "amount", "action_type", "success", "lat", "lng", "date", "transaction_id").whereSimple(" transaction_id IN (" + kotlin.collections.CollectionsKt.joinToString(Collections.nCopies(ids.size(), "?"), ",", "", "", -1, "...", null) + ")", ids.toArray(new String[0])).orderBy("date", org.jetbrains.anko.db.SqlOrderDirection.DESC).exec(ActionListMapper.INSTANCE);
				}

				ActionsInQuery() {
					super(1);
				}
			}

            // Any exception thrown by use escapes subscribe, and Single.create delivers it as
            // onError instead of onSuccess.
            it.onSuccess((List) this.databaseHelper.use(new ActionsInQuery()));
        }

		/**
		 * Maps plain Actions rows, with no Transactions columns, to Action objects.
		 */
		static final class ActionListMapper extends Lambda<List<? extends Action>> implements Function1<Cursor, List<? extends Action>> {
			public static final ActionListMapper INSTANCE = new ActionListMapper();

			@Override
			public List<Action> invoke(Cursor $receiver) {
				Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

				return org.jetbrains.anko.db.SqlParsersKt.parseList($receiver, TransactionMapper.INSTANCE);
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
