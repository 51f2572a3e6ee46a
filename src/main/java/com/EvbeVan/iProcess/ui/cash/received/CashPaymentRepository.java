/*
 * Submits a cash sale to the gateway and, when it is approved, fetches the new transaction and
 * syncs it locally, returning the resulting Action. submitSale builds one Rx chain. It posts the
 * sale parameters on a new thread, reads the body as text and parses it into a PostApiResponse. A
 * declined response ends the chain with a PostException. An approved one triggers a fetch of the
 * transaction by id. The fetched transaction's id, the helpers held here and the sale's manual
 * percentages then go to TransactionSync.syncTransaction. Any failing step ends the Maybe with
 * that error.
 */
package com.EvbeVan.iProcess.ui.cash.received;

import com.EvbeVan.iProcess.data.remote.obj.RemoteTransaction;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.EvbeVan.iProcess.sync.TransactionSync;
import com.EvbeVan.iProcess.export.GatewayResponseParser;

import io.reactivex.functions.Function;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

public final class CashPaymentRepository implements CashPaymentSource {
  private final ActionDatabaseHelper actionNotifier;

  private final Task chipDnaDeclinedTransactionService;

  private final TransactionDatabaseHelper databaseHelper;

  /**
   * Used only for the follow-up read of the approved transaction; postRequestProvider sends the
   * sale itself.
   */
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
  public Maybe<Action> submitSale(final SaleData saleData) {
    Intrinsics.checkParameterIsNotNull(saleData, "saleData");
    // The sale parameters are copied into a new map, so adding the type and payment keys leaves
    // the map returned by buildSaleParams untouched.
    HashMap<String, String> params = saleData.buildSaleParams();
    HashMap<String, String> postParams = new HashMap<>();
    postParams.putAll(params);
    // These puts come after putAll, so they replace any "type" or "payment" value the sale
    // parameters already held.
    postParams.put("type", "sale");
    postParams.put("payment", "cash");
    // The $default call with mask 2 uses the default for the second argument. The body is read to
    // a string by ResponseBodyStringMapper, then parsed by GatewayResponseParser.parseResponse;
    // both are wrapped in FunctionAdapter to run as Rx map steps.
    Maybe result = TransactionRepository.postTransaction$default(this.postRequestProvider, postParams, null, 2, null).subscribeOn(Schedulers.newThread()).map(new FunctionAdapter(ResponseBodyStringMapper.instance)).map(new FunctionAdapter(new PostApiResponseParser(GatewayResponseParser.INSTANCE))).flatMap(new Function<GatewayResponseParser.PostApiResponse, Single>() {
      @Override
      public final Single apply(GatewayResponseParser.PostApiResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // A declined response emits PostException carrying the gateway's response text, and no
        // transaction lookup is made.
        if (!response.isApproved()) {
          throw sneakyThrow(new CashPaymentSource.PostException(response.getResponseText()));
        } else {
          ApiRequests requests = CashPaymentRepository.getRequestProviderOf(CashPaymentRepository.this);
          String transactionId = response.getTransactionId();
          // An approved response without a transaction id fails with a NullPointerException instead of
          // querying.
          if (transactionId == null) {
            Intrinsics.throwNpe();
          }

          // The transaction id from the approval is the key used to look up the new transaction.
          return requests.getSingleTransaction(transactionId, "getTransaction - CashPaymentService").subscribeOn(Schedulers.newThread()).map(RemoteTransactionExtractor.instance);
        }
      }
    }).flatMapMaybe(new Function<RemoteTransaction, Maybe>() {
      @Override
      public final Maybe apply(RemoteTransaction it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        ApiRequests requests = CashPaymentRepository.getRequestProviderOf(CashPaymentRepository.this);
        TransactionDatabaseHelper transactionDatabase = CashPaymentRepository.getDatabaseHelper(CashPaymentRepository.this);
        ActionDatabaseHelper notifier = CashPaymentRepository.getActionNotifier(CashPaymentRepository.this);
        Task declinedService = CashPaymentRepository.getChipDnaDeclinedTransactionService(CashPaymentRepository.this);
        // This id comes from the fetched transaction, not from the approval; a null id ends the
        // Maybe in error.
        String transactionId = it.getTransactionId();
        if (transactionId == null) {
          Intrinsics.throwNpe();
        }

        // The manual tax, surcharge and tip percentages come from the submitted sale, not from the
        // fetched transaction.
        return TransactionSync.syncTransaction(requests, transactionDatabase, notifier, declinedService, transactionId, saleData.getManualTaxPercentage(), saleData.getManualSurchargePercentage(), saleData.getManualTipPercentage());
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(result, "postRequestProvider.doTr\u2026          )\n            }");
    return result;
  }

  /**
   * These static getters are how the anonymous functions in submitSale read the repository's
   * fields.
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
    // The unchecked cast lets the original Throwable propagate unchanged; the RuntimeException
    // return type is never produced and only allows callers to write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
