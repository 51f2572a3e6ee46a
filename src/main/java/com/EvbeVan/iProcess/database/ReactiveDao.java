/*
 * Gives subclasses deletes, paged and filtered reads, and change-driven observation over an SQLite
 * table through Anko. A subclass supplies only the table name, the id column and two cursor
 * readers. Observers are driven by BehaviorProcessor triggers: one for the table, plus one created
 * lazily per row id. Each emission on a trigger makes its subscribers run a fresh query on the
 * computation scheduler. Writes must therefore be followed by notifyChanged or notifyIdChanged,
 * which the delete methods call themselves after the delete.
 */
package com.EvbeVan.iProcess.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.TuplesKt;

import io.reactivex.Flowable;

import org.jetbrains.anko.db.SqlOrderDirection;

// Table access whose observers re-query whenever the table or a single row is signalled as changed.
public abstract class ReactiveDao<T> {
    /**
     * These four abstract members supply the table, its key column and how cursor rows become T;
     * the queries and deletes below depend on them.
     */
    public abstract String getTableName();
    public abstract String getIdColumn();
    public abstract List<T> readAll(Cursor cursor);
    public abstract T readOne(Cursor cursor);
    /**
     * Table trigger. As a BehaviorProcessor it replays its latest value, so a subscriber that
     * arrives after a change still gets one query at once.
     */
    private final io.reactivex.processors.BehaviorProcessor<Boolean> trigger = io.reactivex.processors.BehaviorProcessor.create();
    /**
     * Row triggers keyed by id. Entries are added by getIdTrigger and are not removed anywhere in
     * this class.
     */
    private final HashMap<String, io.reactivex.processors.BehaviorProcessor<Boolean>> idTriggers = new HashMap<>();

    /**
     * Deletes the rows matching whereClause, with args supplied as Anko named arguments. It then
     * fires every trigger, since any row may have gone.
     */
    public final void delete(TransactionDatabaseHelper databaseHelper, String whereClause, Pair<String, ? extends Object>... args) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(whereClause, "whereClause");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(args, "args");
        class DeleteWhereAction extends Lambda implements Function1 {
            DeleteWhereAction() {
                super(1);
            }

            public final int execute(SQLiteDatabase $receiver) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                String tableName = ReactiveDao.this.getTableName();
                String str = whereClause;
                Pair[] argArray = args;
                // Arrays.copyOf hands Anko's vararg delete a copy of args. The returned row count
                // is ignored by the caller of use.
                return org.jetbrains.anko.db.DatabaseKt.delete($receiver, tableName, str, Arrays.copyOf(argArray, argArray.length));
            }

            @Override
            public Object invoke(Object database) {
                return execute((SQLiteDatabase) database);
            }
        }
        databaseHelper.use(new DeleteWhereAction());
        // This runs only after use returns, so the re-queries it causes come after the delete
        // call.
        notifyChanged();
    }

    /**
     * Fills in defaults chosen by mask bits. Bit 2 turns the where clause into "1", which matches
     * every row, and bit 4 passes no arguments; a non-null obj is rejected. With mask 6 the whole
     * table is deleted.
     */
    public static void deleteDefault(ReactiveDao dao, TransactionDatabaseHelper databaseHelper, String whereClause, Pair[] args, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: delete");
        }
        dao.delete(databaseHelper, (mask & 2) != 0 ? "1" : whereClause, (mask & 4) != 0 ? new Pair[0] : args);
    }

    public final void deleteById(TransactionDatabaseHelper databaseHelper, final String id) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(id, "id");
        class DeleteByIdAction extends Lambda implements Function1 {
            DeleteByIdAction() {
                super(1);
            }

            public final int execute(SQLiteDatabase $receiver) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                // Anko fills the {id} placeholder from the named pair ("id", id).
                return org.jetbrains.anko.db.DatabaseKt.delete($receiver, ReactiveDao.this.getTableName(), ReactiveDao.this.getIdColumn() + " = {id}", TuplesKt.to("id", id));
            }

            @Override
            public Object invoke(Object database) {
                return execute((SQLiteDatabase) database);
            }
        }
        databaseHelper.use(new DeleteByIdAction());
        // Only this row's trigger and the table trigger fire, not the triggers of other rows.
        notifyIdChanged(id);
    }

    /**
     * Each emission of the table trigger reruns getAllSynchronously with the same limit, offset
     * and order. Subscribers therefore receive a whole new list per change, not a delta.
     */
    public final Flowable<List<T>> getAll(final TransactionDatabaseHelper databaseHelper, final int limit, final int offset, final Pair<String, ? extends SqlOrderDirection> order) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(order, "order");
        // Seeding through notifyChanged also pulses every row trigger. Without a held value, this
        // stream would emit nothing until the first write.
        if (!this.trigger.hasValue()) {
            notifyChanged();
        }
        Flowable observable = this.trigger.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).map(new io.reactivex.functions.Function() {
            public final List<T> apply(Boolean it) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                return ReactiveDao.this.getAllSynchronously(databaseHelper, limit, offset, order);
            }

            @Override
            public Object apply(Object value) {
                return apply((Boolean) value);
            }
        });
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "trigger.subscribeOn(Sche\u2026set, order)\n            }");
        return observable;
    }

    /**
     * Runs the query on the calling thread through databaseHelper.use and returns the list that
     * readAll builds.
     */
    public final List<T> getAllSynchronously(TransactionDatabaseHelper databaseHelper, int limit, int offset, Pair<String, ? extends SqlOrderDirection> order) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(order, "order");
        class QueryAllAction extends Lambda<List<T>> implements Function1<SQLiteDatabase, List<T>> {

            final class QueryAllCursorMapper extends Lambda<List<T>> implements Function1<Cursor, List<T>> {

                QueryAllCursorMapper() {
                    super(1);
                }

                @Override
                public final List<T> invoke(Cursor $receiver) {
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                    return ReactiveDao.this.readAll($receiver);
                }
            }

            QueryAllAction() {
                super(1);
            }

            @Override
            public final List<T> invoke(SQLiteDatabase $receiver) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                // Anko's limit(offset, count) yields LIMIT offset, count. With limit 20 and offset
                // 40, the result is the 41st through 60th rows in the given order.
                return org.jetbrains.anko.db.DatabaseKt.select($receiver, ReactiveDao.this.getTableName()).orderBy(order.getFirst(), (SqlOrderDirection) order.getSecond()).limit(offset, limit).exec(new QueryAllCursorMapper());
            }
        }
        return databaseHelper.use(new QueryAllAction());
    }

    /**
     * Mask bits pick defaults: bit 2 makes limit Integer.MAX_VALUE, bit 4 makes offset 0, and bit
     * 8 orders by the id column ascending. A non-null obj is rejected.
     */
    public static List getAllSynchronouslyDefault(ReactiveDao dao, TransactionDatabaseHelper databaseHelper, int limit, int offset, Pair order, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllSynchronously");
        }
        return dao.getAllSynchronously(databaseHelper, (mask & 2) != 0 ? Integer.MAX_VALUE : limit, (mask & 4) != 0 ? 0 : offset, (mask & 8) != 0 ? new Pair(dao.getIdColumn(), SqlOrderDirection.ASC) : order);
    }

    /**
     * Applies the same mask rules as getAllSynchronouslyDefault, but to the observable getAll.
     */
    public static Flowable getAllDefault(ReactiveDao dao, TransactionDatabaseHelper databaseHelper, int limit, int offset, Pair order, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAll");
        }
        return dao.getAll(databaseHelper, (mask & 2) != 0 ? Integer.MAX_VALUE : limit, (mask & 4) != 0 ? 0 : offset, (mask & 8) != 0 ? new Pair(dao.getIdColumn(), SqlOrderDirection.ASC) : order);
    }

    // Creates the per-row trigger on first use, already holding a value so new observers query at once.
    private final io.reactivex.processors.BehaviorProcessor<Boolean> getIdTrigger(String str) {
        io.reactivex.processors.BehaviorProcessor processor = (io.reactivex.processors.BehaviorProcessor)this.idTriggers.get(str);
        if (processor == null) {
            processor = io.reactivex.processors.BehaviorProcessor.create();
            HashMap map = this.idTriggers;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(processor, "this");
            map.put(str, processor);
            processor.offer(Boolean.TRUE);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(processor, "BehaviorProcessor.create\u2026    offer(true)\n        }");
            return processor;
        }
        return processor;
    }

    public final Flowable<T> observeById(final TransactionDatabaseHelper databaseHelper, final String id) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(id, "id");
        // With flatMapMaybe, a missing row emits nothing. The stream stays open, and the next
        // trigger for this id queries again.
        Flowable observable = getIdTrigger(id).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).flatMapMaybe(new io.reactivex.functions.Function() {
            public final io.reactivex.Maybe<T> apply(Boolean it) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                Object item = ReactiveDao.this.queryById(databaseHelper, id);
                // Maybe.just rejects null, so a null from queryById becomes Maybe.empty instead.
                io.reactivex.Maybe maybe = item != null ? io.reactivex.Maybe.just(item) : null;
                if (maybe == null) {
                    maybe = io.reactivex.Maybe.empty();
                }
                return maybe;
            }

            @Override
            public Object apply(Object value) {
                return apply((Boolean) value);
            }
        });
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "trigger.subscribeOn(Sche\u2026.empty<T>()\n            }");
        return observable;
    }

    public final T queryById(TransactionDatabaseHelper databaseHelper, final String id) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(id, "id");
        class QueryOneAction extends Lambda implements Function1 {
            QueryOneAction() {
                super(1);
            }

            final class QueryOneCursorMapper extends Lambda<T> implements Function1<Cursor, T> {

                QueryOneCursorMapper() {
                    super(1);
                }

                @Override
                public final T invoke(Cursor $receiver) {
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                    return ReactiveDao.this.readOne($receiver);
                }
            }


            public final T execute(SQLiteDatabase $receiver) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
                // The id is bound to the ? placeholder as an argument, and limit(1) leaves at most
                // one row for readOne.
                return org.jetbrains.anko.db.DatabaseKt.select($receiver, ReactiveDao.this.getTableName()).whereSimple(" " + ReactiveDao.this.getIdColumn() + " = ?", id).limit(1).exec(new QueryOneCursorMapper());
            }
            @Override
            public Object invoke(Object database) {
                return execute((SQLiteDatabase) database);
            }
        }
        return (T) databaseHelper.use(new QueryOneAction());
    }

    /**
     * Pulses the table trigger and every row trigger, so all list and single-row observers
     * re-query. Use it after writes that may touch many rows.
     */
    public final void notifyChanged() {
        timber.log.Timber.v("Notifying trigger for table " + getTableName());
        this.trigger.offer(Boolean.TRUE);
        for (io.reactivex.processors.BehaviorProcessor idTrigger : this.idTriggers.values()) {
            idTrigger.offer(Boolean.TRUE);
        }
    }

    /**
     * Fires only a trigger that already exists for this id, so no trigger is created for an
     * unobserved row. It then fires the table trigger, since list queries may include the row.
     */
    public final void notifyIdChanged(String str) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "id");
        timber.log.Timber.v("Notifying trigger for table " + getTableName() + " id: " + str);
        io.reactivex.processors.BehaviorProcessor idTrigger = (io.reactivex.processors.BehaviorProcessor)this.idTriggers.get(str);
        if (idTrigger != null) {
            idTrigger.offer(Boolean.TRUE);
        }
        this.trigger.offer(Boolean.TRUE);
    }

    /**
     * Filters in memory: the whole table is loaded, then each row is kept where filter returns
     * true.
     */
    public final List<T> findWhere(TransactionDatabaseHelper databaseHelper, Function1<? super T, Boolean> filter) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(filter, "filter");
        // Mask 14 sets bits 2, 4 and 8, so limit, offset and order all take their defaults: every
        // row, ordered by id ascending.
        Iterable $receiver$iv = getAllSynchronouslyDefault(this, databaseHelper, 0, 0, null, 14, null);
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $receiver$iv) {
            if (((Boolean) filter.invoke((T) element$iv$iv)).booleanValue()) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        return (List) destination$iv$iv;
    }

    /**
     * Hands out the row trigger itself. A subscriber first gets the held value, then one true per
     * change to that row or to the whole table.
     */
    public final Flowable<Boolean> observeIdChanges(String str) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "id");
        return getIdTrigger(str);
    }

    /**
     * Unlike getAll, seeding here offers only to the table trigger and leaves row triggers
     * untouched. Subscribers get the change pulses, not query results.
     */
    public final Flowable<Boolean> observeChanges() {
        io.reactivex.processors.BehaviorProcessor aVar = this.trigger;
        if (!aVar.hasValue()) {
            aVar.offer(Boolean.TRUE);
        }
        Flowable e0 = aVar.subscribeOn(io.reactivex.schedulers.Schedulers.computation());
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(e0, "trigger.apply {\n        \u2026Schedulers.computation())");
        return e0;
    }
}
