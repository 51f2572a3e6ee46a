package com.EvbeVan.iProcess.ui.cash.received;

import com.EvbeVan.iProcess.data.remote.obj.RemoteTransaction;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.model.SaleData;
import com.EvbeVan.iProcess.model.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.model.database.action.Action;
import com.EvbeVan.iProcess.model.database.action.ActionDatabaseHelper;
import com.EvbeVan.iProcess.model.database.declined.Task;
import com.EvbeVan.iProcess.sync.TransactionSync;
import com.EvbeVan.iProcess.utils.TextParsers;

import io.reactivex.functions.Function;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import l.a.v;

/**
 * Records a cash sale by posting it, requiring approval, fetching the created transaction by auth
 * code and syncing it.
 */
public final class CashPaymentRepository implements CashPaymentSource {
  private final ActionDatabaseHelper actionNotifier;

  private final Task chipDnaDeclinedTransactionService;

  private final TransactionDatabaseHelper databaseHelper;

  private final ApiRequests getRequestProvider;

  private final TransactionRepository postRequestProvider;

  public CashPaymentRepository(TransactionRepository postRequestProvider, ApiRequests getRequestProvider, TransactionDatabaseHelper databaseHelper, ActionDatabaseHelper actionNotifier, Task chipDnaDeclinedTransactionService) {
    Intrinsics.checkParameterIsNotNull(postRequestProvider, "postRequestProvider");
    Intrinsics.checkParameterIsNotNull(getRequestProvider, "getRequestProvider");
    Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
    Intrinsics.checkParameterIsNotNull(actionNotifier, "actionNotifier");
    Intrinsics.checkParameterIsNotNull(chipDnaDeclinedTransactionService, "chipDnaDeclinedTransactionService");
    this.postRequestProvider = postRequestProvider;
    this.getRequestProvider = getRequestProvider;
    this.databaseHelper = databaseHelper;
    this.actionNotifier = actionNotifier;
    this.chipDnaDeclinedTransactionService = chipDnaDeclinedTransactionService;
  }

  @Override
  public l.a.l_2<Action> submitSale(final SaleData saleData) {
    Intrinsics.checkParameterIsNotNull(saleData, "saleData");
    HashMap<String, String> params = saleData.toParams();
    // The entries go into a new map, so adding fields leaves the map returned by toParams
    // untouched.
    HashMap<String, String> postParams = new HashMap<>();
    postParams.putAll(params);
    // These entries are put after putAll, so they override any same keys coming from the sale.
    postParams.put("type", "sale");
    postParams.put("payment", "cash");
    // The body is read as text and parsed before approval is checked. The null argument with mask
    // 2 leaves the second parameter of doTransaction at its default.
    l.a.l_2 result = TransactionRepository.doTransaction$default(this.postRequestProvider, postParams, null, 2, null).x(l.a.k0.a.c()).p(new FunctionAdapter(ResponseBodyStringMapper.instance)).p(new FunctionAdapter(new PostApiResponseParser(TextParsers.INSTANCE))).m(new Function<TextParsers.PostApiResponse, v>() {
      @Override
      public final v apply(TextParsers.PostApiResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // A declined sale ends the stream with PostException, and no follow-up request is made.
        if (!response.isApproved()) {
          throw sneakyThrow(new CashPaymentSource.PostException(response.getResponseText()));
        } else {
          ApiRequests requests = CashPaymentRepository.getRequestProviderOf(CashPaymentRepository.this);
          String authCode = response.getAuthCode();
          // An approved response without an auth code fails with a NullPointerException instead of
          // querying.
          if (authCode == null) {
            Intrinsics.throwNpe();
          }

          // The auth code from the approval is the key used to look up the new transaction.
          return requests.getSingleTransaction(authCode, "getTransaction - CashPaymentService").x(l.a.k0.a.c()).p(RemoteTransactionExtractor.instance);
        }
      }
    }).n(new Function<RemoteTransaction, l.a.l_2>() {
      @Override
      public final l.a.l_2 apply(RemoteTransaction it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        ApiRequests requests = CashPaymentRepository.getRequestProviderOf(CashPaymentRepository.this);
        TransactionDatabaseHelper transactionDatabase = CashPaymentRepository.getDatabaseHelper(CashPaymentRepository.this);
        ActionDatabaseHelper notifier = CashPaymentRepository.getActionNotifier(CashPaymentRepository.this);
        Task declinedService = CashPaymentRepository.getChipDnaDeclinedTransactionService(CashPaymentRepository.this);
        String transactionId = it.getTransactionId();
        // A fetched transaction without an id fails the same way, so the sync is skipped.
        if (transactionId == null) {
          Intrinsics.throwNpe();
        }

        // The manual surcharge, tax and tip percentages come from the submitted sale, not from the
        // fetched transaction.
        return TransactionSync.syncTransaction(requests, transactionDatabase, notifier, declinedService, transactionId, saleData.getManualSurchargePercentage(), saleData.getManualTaxPercentage(), saleData.getManualTipPercentage());
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(result, "postRequestProvider.doTr\u2026          )\n            }");
    return result;
  }

  /**
   * These accessors let the functions in submitSale reach the injected dependencies.
   */
  public static final ActionDatabaseHelper getActionNotifier(CashPaymentRepository repository) {
    return repository.actionNotifier;
  }

  public static final Task getChipDnaDeclinedTransactionService(CashPaymentRepository repository) {
    return repository.chipDnaDeclinedTransactionService;
  }

  public static final TransactionDatabaseHelper getDatabaseHelper(CashPaymentRepository repository) {
    return repository.databaseHelper;
  }

  public static final ApiRequests getRequestProviderOf(CashPaymentRepository repository) {
    return repository.getRequestProvider;
  }

  // PostException is a checked Throwable; rethrown unchecked so the Rx function can emit it as an error
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
