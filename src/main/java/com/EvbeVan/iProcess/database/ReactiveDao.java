package com.EvbeVan.iProcess.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.f0.c.l_2;
import kotlin.f0.d.k_2;
import kotlin.o_2;
import kotlin.u;

import l.a.h;

import p.b.a.c.j;

// Table access whose observers re-query whenever the table or a single row is signalled as changed.
public abstract class ReactiveDao<T> {
    public abstract String getTableName();
    public abstract String getIdColumn();
    public abstract List<T> readAll(Cursor cursor);
    public abstract T readOne(Cursor cursor);
    /**
     * Table-wide trigger; every emission makes getAll and observeChanges observers run their query
     * again.
     */
    private final l.a.j0.a<Boolean> trigger = l.a.j0.a.k0();
    /**
     * One trigger per row id, created on first use and never removed, so the map grows with each
     * distinct id observed.
     */
    private final HashMap<String, l.a.j0.a<Boolean>> idTriggers = new HashMap<>();

    /**
     * Deletes inside a transaction, then signals the whole table, which also fires every per-row
     * trigger. Args are name/value pairs; deleteById shows the form, an {id} placeholder with an
     * "id" pair.
     */
    public final void delete(TransactionDatabaseHelper databaseHelper, String whereClause, o_2<String, ? extends Object>... args) {
        kotlin.f0.d.j.c(databaseHelper, "databaseHelper");
        kotlin.f0.d.j.c(whereClause, "whereClause");
        kotlin.f0.d.j.c(args, "args");
        class DeleteWhereAction extends k_2 implements l_2 {
            DeleteWhereAction() {
                super(1);
            }

            public final int execute(SQLiteDatabase $receiver) {
                kotlin.f0.d.j.c($receiver, "$receiver");
                String tableName = ReactiveDao.this.getTableName();
                String str = whereClause;
                o_2[] argArray = args;
                return p.b.a.c.c_2.d($receiver, tableName, str, Arrays.copyOf(argArray, argArray.length));
            }

            @Override
            public Object w(Object database) {
                return execute((SQLiteDatabase) database);
            }
        }
        databaseHelper.inTransaction(new DeleteWhereAction());
        notifyChanged();
    }

    /**
     * Bit 2 replaces whereClause with "1", which matches every row, so that default empties the
     * table; bit 4 passes no args. A non-null last argument is rejected.
     */
    public static void deleteDefault(ReactiveDao dao, TransactionDatabaseHelper databaseHelper, String whereClause, o_2[] args, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: delete");
        }
        dao.delete(databaseHelper, (mask & 2) != 0 ? "1" : whereClause, (mask & 4) != 0 ? new o_2[0] : args);
    }

    /**
     * Only this id's trigger and the table trigger fire afterwards; observers of other rows are
     * not re-queried.
     */
    public final void deleteById(TransactionDatabaseHelper databaseHelper, final String id) {
        kotlin.f0.d.j.c(databaseHelper, "databaseHelper");
        kotlin.f0.d.j.c(id, "id");
        class DeleteByIdAction extends k_2 implements l_2 {
            DeleteByIdAction() {
                super(1);
            }

            public final int execute(SQLiteDatabase $receiver) {
                kotlin.f0.d.j.c($receiver, "$receiver");
                return p.b.a.c.c_2.d($receiver, ReactiveDao.this.getTableName(), ReactiveDao.this.getIdColumn() + " = {id}", u.a("id", id));
            }

            @Override
            public Object w(Object database) {
                return execute((SQLiteDatabase) database);
            }
        }
        databaseHelper.inTransaction(new DeleteByIdAction());
        notifyIdChanged(id);
    }

    public final h<List<T>> getAll(final TransactionDatabaseHelper databaseHelper, final int limit, final int offset, final o_2<String, ? extends j> order) {
        kotlin.f0.d.j.c(databaseHelper, "databaseHelper");
        kotlin.f0.d.j.c(order, "order");
        // Seeding goes through notifyChanged, so every existing per-row trigger fires too and
        // their observers re-query.
        if (!this.trigger.n0()) {
            notifyChanged();
        }
        // Limit, offset and order are captured now; each trigger emission, including the seeded
        // one, re-runs the whole query with them.
        h observable = this.trigger.e0(l.a.k0.a.a()).M(new l.a.e0.j() {
            public final List<T> apply(Boolean it) {
                kotlin.f0.d.j.c(it, "it");
                return ReactiveDao.this.getAllSynchronously(databaseHelper, limit, offset, order);
            }

            @Override
            public Object apply(Object value) {
                return apply((Boolean) value);
            }
        });
        kotlin.f0.d.j.b(observable, "trigger.subscribeOn(Sche\u2026set, order)\n            }");
        return observable;
    }

    public final List<T> getAllSynchronously(TransactionDatabaseHelper databaseHelper, int limit, int offset, o_2<String, ? extends j> order) {
        kotlin.f0.d.j.c(databaseHelper, "databaseHelper");
        kotlin.f0.d.j.c(order, "order");
        class QueryAllAction extends k_2<List<T>> implements l_2<SQLiteDatabase, List<T>> {

            final class QueryAllCursorMapper extends k_2<List<T>> implements l_2<Cursor, List<T>> {

                QueryAllCursorMapper() {
                    super(1);
                }

                @Override
                public final List<T> w(Cursor $receiver) {
                    kotlin.f0.d.j.c($receiver, "$receiver");
                    return ReactiveDao.this.readAll($receiver);
                }
            }

            QueryAllAction() {
                super(1);
            }

            @Override
            public final List<T> w(SQLiteDatabase $receiver) {
                kotlin.f0.d.j.c($receiver, "$receiver");
                return p.b.a.c.c_2.i($receiver, ReactiveDao.this.getTableName()).h(order.c(), (j) order.d()).g(offset, limit).d(new QueryAllCursorMapper());
            }
        }
        return databaseHelper.inTransaction(new QueryAllAction());
    }

    public static List getAllSynchronouslyDefault(ReactiveDao dao, TransactionDatabaseHelper databaseHelper, int limit, int offset, o_2 order, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllSynchronously");
        }
        // Mask bits 2, 4 and 8 select defaults for limit, offset and order: Integer.MAX_VALUE
        // rows, offset 0, id column ascending. Mask 14 (2|4|8) takes all three.
        return dao.getAllSynchronously(databaseHelper, (mask & 2) != 0 ? Integer.MAX_VALUE : limit, (mask & 4) != 0 ? 0 : offset, (mask & 8) != 0 ? new o_2(dao.getIdColumn(), j.ASC) : order);
    }

    public static h getAllDefault(ReactiveDao dao, TransactionDatabaseHelper databaseHelper, int limit, int offset, o_2 order, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAll");
        }
        return dao.getAll(databaseHelper, (mask & 2) != 0 ? Integer.MAX_VALUE : limit, (mask & 4) != 0 ? 0 : offset, (mask & 8) != 0 ? new o_2(dao.getIdColumn(), j.ASC) : order);
    }

    // Creates the per-row trigger on first use, already holding a value so new observers query at once.
    private final l.a.j0.a<Boolean> getIdTrigger(String str) {
        l.a.j0.a processor = (l.a.j0.a)this.idTriggers.get(str);
        if (processor == null) {
            processor = l.a.j0.a.k0();
            HashMap map = this.idTriggers;
            kotlin.f0.d.j.b(processor, "this");
            map.put(str, processor);
            processor.o0(Boolean.TRUE);
            kotlin.f0.d.j.b(processor, "BehaviorProcessor.create\u2026    offer(true)\n        }");
            return processor;
        }
        return processor;
    }

    public final h<T> observeById(final TransactionDatabaseHelper databaseHelper, final String id) {
        kotlin.f0.d.j.c(databaseHelper, "databaseHelper");
        kotlin.f0.d.j.c(id, "id");
        h observable = getIdTrigger(id).e0(l.a.k0.a.a()).H(new l.a.e0.j() {
            public final l.a.l_2<T> apply(Boolean it) {
                kotlin.f0.d.j.c(it, "it");
                Object item = ReactiveDao.this.queryById(databaseHelper, id);
                // A missing row maps to an empty result instead of null, so observers get no item
                // for that emission.
                l.a.l_2 maybe = item != null ? l.a.l_2.g(item) : null;
                if (maybe == null) {
                    maybe = l.a.l_2.e();
                }
                return maybe;
            }

            @Override
            public Object apply(Object value) {
                return apply((Boolean) value);
            }
        });
        kotlin.f0.d.j.b(observable, "trigger.subscribeOn(Sche\u2026.empty<T>()\n            }");
        return observable;
    }

    public final T queryById(TransactionDatabaseHelper databaseHelper, final String id) {
        kotlin.f0.d.j.c(databaseHelper, "databaseHelper");
        kotlin.f0.d.j.c(id, "id");
        class QueryOneAction extends k_2 implements l_2 {
            QueryOneAction() {
                super(1);
            }

            final class QueryOneCursorMapper extends k_2<T> implements l_2<Cursor, T> {

                QueryOneCursorMapper() {
                    super(1);
                }

                @Override
                public final T w(Cursor $receiver) {
                    kotlin.f0.d.j.c($receiver, "$receiver");
                    return ReactiveDao.this.readOne($receiver);
                }
            }


            public final T execute(SQLiteDatabase $receiver) {
                kotlin.f0.d.j.c($receiver, "$receiver");
                // The id is passed separately from the SQL text, while the id column name is
                // concatenated into it.
                return p.b.a.c.c_2.i($receiver, ReactiveDao.this.getTableName()).k(" " + ReactiveDao.this.getIdColumn() + " = ?", id).f(1).d(new QueryOneCursorMapper());
            }
            @Override
            public Object w(Object database) {
                return execute((SQLiteDatabase) database);
            }
        }
        // The result may be null when no row matches; observeById treats null as no row.
        return (T) databaseHelper.inTransaction(new QueryOneAction());
    }

    /**
     * Fires the table trigger and every per-row trigger created so far, so all table and row
     * observers re-query.
     */
    public final void notifyChanged() {
        r.a.a.j("Notifying trigger for table " + getTableName());
        this.trigger.o0(Boolean.TRUE);
        for (l.a.j0.a idTrigger : this.idTriggers.values()) {
            idTrigger.o0(Boolean.TRUE);
        }
    }

    /**
     * No trigger is created for an id nobody observes yet; the table trigger always fires, so
     * getAll observers re-query as well.
     */
    public final void notifyIdChanged(String str) {
        kotlin.f0.d.j.c(str, "id");
        r.a.a.j("Notifying trigger for table " + getTableName() + " id: " + str);
        l.a.j0.a idTrigger = (l.a.j0.a)this.idTriggers.get(str);
        if (idTrigger != null) {
            idTrigger.o0(Boolean.TRUE);
        }
        this.trigger.o0(Boolean.TRUE);
    }

    public final List<T> findWhere(TransactionDatabaseHelper databaseHelper, l_2<? super T, Boolean> filter) {
        kotlin.f0.d.j.c(databaseHelper, "databaseHelper");
        kotlin.f0.d.j.c(filter, "filter");
        // Mask 14 takes every default, so the whole table is loaded and filtered in memory; cost
        // grows with table size.
        Iterable $receiver$iv = getAllSynchronouslyDefault(this, databaseHelper, 0, 0, null, 14, null);
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $receiver$iv) {
            if (((Boolean) filter.w((T) element$iv$iv)).booleanValue()) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        return (List) destination$iv$iv;
    }

    public final h<Boolean> observeIdChanges(String str) {
        kotlin.f0.d.j.c(str, "id");
        // Creates and seeds the row trigger if needed; unlike the other observers, it is returned
        // without moving to another scheduler.
        return getIdTrigger(str);
    }

    public final h<Boolean> observeChanges() {
        l.a.j0.a aVar = this.trigger;
        // Seeds the trigger directly instead of through notifyChanged, so unlike getAll it does
        // not fire the per-row triggers.
        if (!aVar.n0()) {
            aVar.o0(Boolean.TRUE);
        }
        h e0 = aVar.e0(l.a.k0.a.a());
        kotlin.f0.d.j.b(e0, "trigger.apply {\n        \u2026Schedulers.computation())");
        return e0;
    }
}
