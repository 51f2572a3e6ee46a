/*
 * Builds a live list of history rows from stored actions. createHistoryItems joins the change
 * streams of ActionDatabase and TransactionTable, reloads every action on each change, and drops a
 * reload whose list is the same size as the previous one. It then passes the list to
 * GroupByDateMapper and the result to HistoryRowBuilder. Those stages keep no state of their own.
 * The provider's three public fields are filled by HistoryProviderInjector and are read on each
 * reload and by getCurrency.
 */
package com.EvbeVan.iProcess.ui.history;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.actions.ActionDetail;
import com.EvbeVan.iProcess.actions.TransactionType;
import com.EvbeVan.iProcess.m.e.transaction.TransactionTable;
import com.EvbeVan.iProcess.export.CardUtilsKt;

import com.f2prateek.rx.preferences2.Preference;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import io.reactivex.Flowable;

public final class HistoryProvider extends BaseViewModel {

  /**
   * Public so HistoryProviderInjector can assign it. It is passed to getAllActions on every
   * reload, so it must be set before either change stream emits.
   */
  public TransactionDatabaseHelper databaseHelper;

  public Locale locale;

  /**
   * Read by getCurrency at call time, so a changed preference shows on the next call without
   * rebuilding the provider.
   */
  public Preference<String> currencyPreference;

  public final String getCurrency() {
    return currencyPreference.get();
  }

  public final TransactionDatabaseHelper getDatabaseHelper() {
    return databaseHelper;
  }

  public final Locale getLocale() {
    return locale;
  }

  /**
   * combineLatest emits only after both change streams have produced a value, then once for each
   * later emission of either. Each emission becomes Unit and triggers a full reload. The size
   * comparison treats equal-length lists as unchanged, so a change that keeps the same count (for
   * example 5 actions before and 5 after) produces no new row list.
   */
  public final Flowable<List<HistoryAdapter.HistoryItem>> createHistoryItems() {
    return Flowable.combineLatest(ActionDatabase.instance.observeChanges(),
        TransactionTable.INSTANCE.observeChanges(),
        NoOpBooleanPairConsumer.INSTANCE)
        .map(new io.reactivex.functions.Function() {
          // Ignores the Unit and reads all actions again through the injected helper.
          public final List<ActionDetail> apply(Unit unit) {
            return ActionDatabase.instance.getAllActions(getDatabaseHelper());
          }

          @Override
          public Object apply(Object value) {
            return apply((Unit) value);
          }
        })
        .distinctUntilChanged(ListSizeDiffCallback.INSTANCE)
        .map(GroupByDateMapper.INSTANCE)
        .map(HistoryRowBuilder.INSTANCE);
  }

  /**
   * Turns the flat action list into date-keyed groups in two passes. The first pass groups by
   * transaction id to drop captured AUTH entries; the second groups by formatted date, newest
   * first.
   */
  private static final class GroupByDateMapper implements io.reactivex.functions.Function {

    public static final GroupByDateMapper INSTANCE = new GroupByDateMapper();

    public Map<String,List<ActionDetail>> apply(List<ActionDetail> actionDetail) {
      Intrinsics.checkParameterIsNotNull(actionDetail, "actionDetail");

      // list of ActionDetail is grouped by transactionId and comes with its authorisation, if available
      Iterable sortedById =
          CollectionsKt.sortedWith(actionDetail, new KeyAscendingComparator<ActionDetail>());
      // LinkedHashMap keeps the ascending id order from the sort. A null id is a valid key here,
      // so actions without an id share one group.
      Map groupedById = new LinkedHashMap();
      for (Object element : sortedById) {
        ActionDetail action = (ActionDetail) element;
        String transactionId = action.getTransactionId();
        Object group = groupedById.get(transactionId);

        // The first action for an id creates its list and later ones append, so each group keeps
        // its order from the sort.
        if (group == null) {
          ArrayList answer = new ArrayList();
          groupedById.put(transactionId, answer);
          group = answer;
        }
        ((List) group).add(element);
      }

      List flatMapList = new ArrayList();
      for (Map.Entry element : ((Map<String,List<ActionDetail>>) groupedById).entrySet()) {
        boolean containsAuth = false;
        for (Object candidate : (Iterable) element.getValue()) {
          if (((ActionDetail) candidate).getType() == TransactionType.AUTH) {
            containsAuth = true;
            break;
          }
        }

        List transactions;
        // Example: an id with AUTH and CAPTURE keeps only its non-AUTH entries, an id with AUTH
        // but no CAPTURE keeps the AUTH, and an id without AUTH is kept whole.
        if (containsAuth) {
          // if transactions contain an auth, remove the auth once the capture has been completed
          boolean containsCapture = false;
          for (Object candidate : (Iterable) element.getValue()) {
            if (((ActionDetail) candidate).getType()
                == TransactionType.CAPTURE) {
              containsCapture = true;
              break;
            }
          }

          if (containsCapture) {
            Iterable group = (Iterable) element.getValue();
            // Every AUTH entry in the group is dropped, not only the first.
            Collection withoutAuth = new ArrayList();
            for (Object candidate : group) {
              ActionDetail action = (ActionDetail) candidate;
              if (action.getType() != TransactionType.AUTH) {
                withoutAuth.add(candidate);
              }
            }
            transactions = (List) withoutAuth;
          } else {
            transactions = (List) element.getValue();
          }
        } else {
          transactions = (List) element.getValue();
        }

        CollectionsKt.addAll(flatMapList, transactions);
      }

      // list with a flat structure of ActionDetail is then sorted by date descending
      // and grouped by date.
      // Resulting in a Map, which contains transactions for a single date each
      Iterable sortedByDate =
          CollectionsKt.sortedWith(flatMapList, new TimestampDescendingComparator<ActionDetail>());
      // Because grouping runs after the descending sort, the first key is the newest date and each
      // day's actions are newest first. Timestamps that format to the same string share one group.
      Map groupedByDate = new LinkedHashMap();
      for (Object element : sortedByDate) {
        ActionDetail action = (ActionDetail) element;
        String date = CardUtilsKt.formatDate(new Date(action.getDate()));
        Object group = groupedByDate.get(date);
        if (group == null) {
          ArrayList answer = new ArrayList();
          groupedByDate.put(date, answer);
          group = answer;
        }
        ((List) group).add(element);
      }

      return groupedByDate;
    }

    @Override
    public Object apply(Object value) {
      return apply((List) value);
    }

    /**
     * compareValues orders null ids before any non-null id.
     */
    private static final class KeyAscendingComparator<T> implements Comparator<T> {
      @Override public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((ActionDetail) a).getTransactionId(), ((ActionDetail) b).getTransactionId());
      }
    }

    /**
     * The arguments are swapped so that later dates sort first.
     */
    private static final class TimestampDescendingComparator<T> implements Comparator<T> {
      @Override public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((ActionDetail) b).getDate(), ((ActionDetail) a).getDate());
      }
    }
  }

  /**
   * Returning true tells distinctUntilChanged that the lists are equal, so the new one is dropped;
   * the contents are never compared.
   */
  private static final class ListSizeDiffCallback<T1,T2> implements io.reactivex.functions.BiPredicate {

    public static final ListSizeDiffCallback INSTANCE = new ListSizeDiffCallback();

    @Override
    public boolean test(Object first, Object second) {
      return sameSize((List) first, (List) second);
    }

    public boolean sameSize(List<ActionDetail> old,
        List<ActionDetail> newList) {
      Intrinsics.checkParameterIsNotNull(old, "old");
      Intrinsics.checkParameterIsNotNull(newList, "new");
      return old.size() == newList.size();
    }
  }

  /**
   * Used only so that an emission from either source triggers a reload. Both values are cast to
   * Boolean.
   */
  private static final class NoOpBooleanPairConsumer<T1,T2,R>
      implements io.reactivex.functions.BiFunction {

    public static final NoOpBooleanPairConsumer INSTANCE = new NoOpBooleanPairConsumer();

    @Override
    public Object apply(Object first, Object second) {
      accept((Boolean) first, (Boolean) second);
      return Unit.INSTANCE;
    }

    /**
     * Both values are discarded. The combined result is always Unit.
     */
    public void accept(Boolean booleanA, Boolean booleanB) {
      Intrinsics.checkParameterIsNotNull(booleanA, "<anonymous parameter 0>");
      Intrinsics.checkParameterIsNotNull(booleanB, "<anonymous parameter 1>");
    }
  }

  /**
   * Flattens the date map into adapter rows in the map's key order. Example: {"d1":[a,b],
   * "d2":[c]} gives Placeholder, Date d1, a, b, Date d2, c.
   */
  private static final class HistoryRowBuilder implements io.reactivex.functions.Function {

    public static final HistoryRowBuilder INSTANCE = new HistoryRowBuilder();

    public ArrayList<HistoryAdapter.HistoryItem> apply(
        Map<String,? extends List<ActionDetail>> groupedActions) {
      Intrinsics.checkParameterIsNotNull(groupedActions, "it");
      final ArrayList<HistoryAdapter.HistoryItem> flatList = new ArrayList<>();
      // Added even when the map is empty, so the result always has at least one row.
      flatList.add(new HistoryAdapter.PlaceholderItem());
      for (String key : groupedActions.keySet()) {
        flatList.add(new HistoryAdapter.DateItem(key));
        List<ActionDetail> transactions = groupedActions.get(key);

        if (transactions != null) {
          for (ActionDetail action : transactions) {
            flatList.add(new HistoryAdapter.TransactionItem(action));
          }
        }
      }

      return flatList;
    }

    @Override
    public Object apply(Object value) {
      return apply((Map) value);
    }
  }
}
