/*
 * Copies remote transaction history into the local transaction and action tables through
 * PagedSync's page loop. getPageFunctions reads the newest and oldest stored action times. When
 * the newest is 0, it returns one source by start date. Otherwise it returns one source by start
 * date from the newest and one by end date from the oldest. processPage saves each non-empty page
 * in one transaction through TransactionSaveBlock, then runs the declined-transaction task.
 * onPageSynced notifies observers of both tables.
 */
package com.EvbeVan.iProcess.sync;

import com.EvbeVan.iProcess.data.remote.obj.RemoteTransaction;
import com.EvbeVan.iProcess.data.remote.obj.TransactionHistoryResponse;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.EvbeVan.iProcess.m.e.transaction.TransactionDbKt;
import com.EvbeVan.iProcess.m.e.transaction.TransactionTable;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TransactionHistorySync extends PagedSync<TransactionHistoryResponse> {
    private final TransactionDatabaseHelper database;

    private final io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Run once after every saved page, on the sync thread.
     */
    private final Task declinedTransactionService;

    public TransactionHistorySync(TransactionDatabaseHelper database, ApiRequests apiService, Task chipDnaDeclinedTransactionService) {
        super(apiService);
        this.database = database;
        this.declinedTransactionService = chipDnaDeclinedTransactionService;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    // Gives the save block access to the database helper
    public static final TransactionDatabaseHelper getDatabase(TransactionHistorySync sync) {
        return sync.database;
    }

    @Override
    public void clearLocalData() {
        // Empties both the action table and the transaction table when syncAll is asked to clear
        // local data.
        ReactiveDao.deleteDefault(ActionDatabase.instance, this.database, null, null, 6, null);
        ReactiveDao.deleteDefault(TransactionTable.INSTANCE, this.database, null, null, 6, null);
    }

    @Override
    public Function1<Integer, TransactionHistoryResponse>[] getPageFunctions() {
        long newestTransactionDate = TransactionDbKt.getHistoryNewestActionTime(this.database);
        long oldestTransactionDate = TransactionDbKt.getHistoryOldestActionTime(this.database);
        // Both times are formatted before the branch, so the first-sync source receives the
        // formatted value of time 0.
        String newestDateString = CardUtilsKt.formatTimestamp(newestTransactionDate);
        String oldestDateString = CardUtilsKt.formatTimestamp(oldestTransactionDate);
        timber.log.Timber.d("History sync, newest = " + newestDateString + " , oldest = " + oldestDateString);
        // A newest time of 0 marks a first sync, in which one source pages through history from
        // that formatted zero time.
        if (newestTransactionDate == 0) {
            timber.log.Timber.i("History sync - getting calls for first sync");
            return new Function1[]{new FirstSyncPage(newestDateString)};
        }
        timber.log.Timber.i("History sync - getting calls for non first sync");
        // Newer history is fetched first, then older, because syncAll runs the sources in array
        // order.
        return new Function1[]{new NewestSyncPage(newestDateString), new OldestSyncPage(oldestDateString)};
    }

    @Override
    public void onPageSynced() {
        TransactionTable.INSTANCE.notifyChanged();
        ActionDatabase.instance.notifyChanged();
    }

    @Override
    public boolean processPage(TransactionHistoryResponse item) {
        StringBuilder sb = new StringBuilder();
        sb.append("History sync -> processing items: ");
        List<RemoteTransaction> list = item.getList();
        // A null list is logged as 0 items.
        sb.append(list != null ? list.size() : 0);
        timber.log.Timber.d(sb.toString());
        List<RemoteTransaction> list2 = item.getList();
        // A null or empty list returns false, which ends the page loop for the current source.
        if (list2 == null || list2.isEmpty()) {
            return false;
        }
        this.database.use(new TransactionSaveBlock(list2, this));
        // Runs only after database.use has returned for this page, and pages without items never
        // trigger it.
        this.declinedTransactionService.run();
        return true;
    }

    /**
     * Both FirstSyncPage and NewestSyncPage send the same start-date request; NewestSyncPage also
     * logs the page number.
     */
    final class FirstSyncPage extends Lambda implements Function1 {
        final String newestDateString;

        FirstSyncPage(String dateString) {
            super(1);
            this.newestDateString = dateString;
        }

        public final TransactionHistoryResponse fetchPage(int i) {
            return (TransactionHistoryResponse) TransactionHistorySync.this.getApiService().getTransactionHistoryByStartDate(this.newestDateString, i, "TransactionHistorySync").blockingGet();
        }

        @Override
        public Object invoke(Object o) {
            return fetchPage(((Number) o).intValue());
        }
    }

    final class NewestSyncPage extends Lambda implements Function1 {
        final String newestDateString;

        NewestSyncPage(String dateString) {
            super(1);
            this.newestDateString = dateString;
        }

        public final TransactionHistoryResponse fetchPage(int i) {
            timber.log.Timber.i("History sync - getting calls for non first sync " + i);
            return (TransactionHistoryResponse) TransactionHistorySync.this.getApiService().getTransactionHistoryByStartDate(this.newestDateString, i, "TransactionHistorySync").blockingGet();
        }

        @Override
        public Object invoke(Object o) {
            return fetchPage(((Number) o).intValue());
        }
    }

    /**
     * Asks by end date, moving back from the oldest stored action time.
     */
    final class OldestSyncPage extends Lambda implements Function1 {
        final String oldestDateString;

        OldestSyncPage(String dateString) {
            super(1);
            this.oldestDateString = dateString;
        }

        public final TransactionHistoryResponse fetchPage(int i) {
            return (TransactionHistoryResponse) TransactionHistorySync.this.getApiService().getTransactionHistoryByEndDate(this.oldestDateString, i, "TransactionHistorySync").blockingGet();
        }

        @Override
        public Object invoke(Object o) {
            return fetchPage(((Number) o).intValue());
        }
    }
}
