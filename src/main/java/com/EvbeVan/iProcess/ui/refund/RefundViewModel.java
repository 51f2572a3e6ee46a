/*
 * Drives a refund screen. It loads one action detail from the database, derives the refundable
 * amount from the REFUND actions linked to its transactions, validates the amount the user enters,
 * and posts a refund request to the gateway. State lives in three behavior processors holding the
 * current detail, the last entered amount and the last event, so late subscribers get the latest
 * value. Derived streams are rebuilt with combineLatest on every call and emit only after all
 * their inputs have a value. Outcomes reach the UI as RefundEvent values.
 */
package com.EvbeVan.iProcess.ui.refund;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDetail;
import com.EvbeVan.iProcess.m.e.transaction.Transaction;
import com.EvbeVan.iProcess.m.e.transaction.TransactionQueryBase;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.ui.price.CurrencyViewModel;
import com.EvbeVan.iProcess.export.GatewayResponseParser;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import timber.log.Timber;

public final class RefundViewModel extends CurrencyViewModel {

	/**
	 * Outcomes emitted through observeEvents. ACTION_DETAIL_NOT_FOUND covers both a null id and a
	 * failed detail query, and CONNECTION_ERROR covers any error in the refund chain.
	 */
	public enum RefundEventType {
		ACTION_DETAIL_NOT_FOUND,
		AMOUNT_NOT_ENTERED,
		AMOUNT_EXCEEDING_TRANSACTION_AMOUNT,
		REFUND_TRANSACTION_STARTED,
		REFUND_TRANSACTION_SUCCESS,
		REFUND_TRANSACTION_FAILED,
		CONNECTION_ERROR
	}

	/**
	 * These public fields are set by RefundViewModelInjector and read without null checks.
	 * actionNotifier and databaseHelper serve the detail and linked-action lookups,
	 * transactionNotifier serves the transaction lookup, and api is used only by requestRefund.
	 */
	public ActionDatabaseHelper actionNotifier;
	public TransactionQueryBase transactionNotifier;
	public TransactionRepository api;
	public TransactionDatabaseHelper databaseHelper;

	/**
	 * Holds the latest detail delivered by loadActionDetail's subscription; every derived stream
	 * starts from it.
	 */
	private final BehaviorProcessor<ActionDetail> actionDetailSubject = BehaviorProcessor.create();
	/**
	 * Holds the latest amount from enterAmount. requestRefund reads its current value directly
	 * instead of subscribing.
	 */
	private final BehaviorProcessor<BigDecimal> amountProcessor = BehaviorProcessor.create();
	/**
	 * Replays the most recent event to each new subscriber, so a screen that attaches again sees
	 * the last outcome a second time.
	 */
	private final BehaviorProcessor<RefundEvent> eventSubject = BehaviorProcessor.create();

	/**
	 * These getters are used inside the lookup chains and return null until the injector has set
	 * the field.
	 */
	public final ActionDatabaseHelper getActionNotifier() {
		return actionNotifier;
	}

	public final TransactionDatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}

	public final TransactionQueryBase getTransactionNotifier() {
		return transactionNotifier;
	}

	/**
	 * Returns the processor itself; nothing is emitted until a detail has been loaded.
	 */
	public final Flowable<ActionDetail> observeActionDetail() {
		return this.actionDetailSubject;
	}

	/**
	 * Reformats the label whenever either the detail or the refundable amount changes, using the
	 * base class locale and the detail's currency. Each call subscribes its own database lookups
	 * through observeRefundableAmount.
	 */
	public final Flowable<String> observeRefundLabel() {
		Flowable<String> flow = Flowable.combineLatest(
				this.observeActionDetail(),
				this.observeRefundableAmount(),
				new BiFunction<ActionDetail, BigDecimal, String>() {
					@Override
					public final String apply(ActionDetail actionDetail, BigDecimal amount) {
						Intrinsics.checkParameterIsNotNull(actionDetail, "actionDetail");
						Intrinsics.checkParameterIsNotNull(amount, "amount");
						return BigDecimalKt.formattedCurrency(amount, getLocale(), actionDetail.getCurrency());
					}
				}
		);
		Intrinsics.checkExpressionValueIsNotNull(flow, "Flowable.combineLatest(\n\u2026currency)\n        }\n    )");
		return flow;
	}

	/**
	 * Emits true only when 0 < entered <= refundable. It stays silent until enterAmount has stored
	 * a value and the refundable amount is known. For example, with refundable 80, an entry of 80
	 * gives true and 80.5 gives false.
	 */
	public final Flowable<Boolean> observeAmountValid() {
		Flowable<Boolean> flow = Flowable.combineLatest(
				amountProcessor,
				observeRefundableAmount(),
				AmountValidator.INSTANCE
		);
		Intrinsics.checkExpressionValueIsNotNull(flow, "Flowable.combineLatest(\n\u2026t\n            }\n        )");
		return flow;
	}

	public final Flowable<RefundEvent> observeEvents() {
		return eventSubject;
	}

	/**
	 * offer stores and emits the amount only when every current subscriber has outstanding demand,
	 * and its boolean result is ignored here. A dropped value therefore leaves requestRefund
	 * reading the older amount.
	 */
	public final void enterAmount(BigDecimal amount) {
		Intrinsics.checkParameterIsNotNull(amount, "amount");
		amountProcessor.offer(amount);
	}

	/**
	 * Pairs each detail with the actions linked to its transactions and passes both to
	 * RefundableAmountCalculator, recomputing whenever either side emits.
	 */
	public final Flowable<BigDecimal> observeRefundableAmount() {
		Flowable<BigDecimal> flow = Flowable.combineLatest(
				observeActionDetail(),
				observeLinkedTransactions(),
				RefundableAmountCalculator.INSTANCE
		);
		Intrinsics.checkExpressionValueIsNotNull(flow, "Flowable.combineLatest(\n\u2026}\n            }\n        )");
		return flow;
	}

	/**
	 * Supplies the base class with the currency of each loaded detail.
	 */
	@Override
	public Flowable<String> getCurrencyPreferenceStream() {
		Flowable<String> flow = observeActionDetail()
				.map(CurrencyExtractor.INSTANCE);
		Intrinsics.checkExpressionValueIsNotNull(flow, "observeActionDetail()\n  \u2026    it.currency\n        }");
		return flow;
	}

	/**
	 * For each transaction list, collects the transaction ids in list order, keeping duplicates,
	 * and queries the actions for them; an empty list queries with no ids. flatMapSingle keeps
	 * every query live, so results for several details can arrive in completion order.
	 */
	private Flowable<List<Action>> observeLinkedTransactions() {
		Flowable<List<Action>> flow = observeTransactions()
				.flatMapSingle(new Function<List<Transaction>, Single<List<Action>>>() {
					@Override
					public final Single<List<Action>> apply(List<Transaction> it) {
						Intrinsics.checkParameterIsNotNull(it, "it");
						ActionDatabaseHelper notifier = getActionNotifier();
						TransactionDatabaseHelper database = getDatabaseHelper();
						// collect the transaction ids linked to the action
						Collection<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(it, 10));
						Iterator<Transaction> iterator = it.iterator();
						while (iterator.hasNext()) {
							ids.add(iterator.next().getTransactionId());
						}
						return notifier.findActionsByTransactionIds(database, CollectionsKt.toList(ids));
					}
				});
		Intrinsics.checkExpressionValueIsNotNull(flow, "observerLinkedTransactio\u2026)\n            )\n        }");
		return flow;
	}

	/**
	 * Looks up the transactions for each detail's transaction id. Each new detail starts another
	 * lookup, and the results are merged.
	 */
	private Flowable<List<Transaction>> observeTransactions() {
		Flowable<List<Transaction>> flow = observeActionDetail()
				.flatMapSingle(new Function<ActionDetail, Single<List<Transaction>>>() {
					@Override
					public final Single<List<Transaction>> apply(ActionDetail it) {
						Intrinsics.checkParameterIsNotNull(it, "it");
						return getTransactionNotifier().observeTransactions(
								getDatabaseHelper(),
								it.getTransactionId()
						);
					}
				});
		Intrinsics.checkExpressionValueIsNotNull(flow, "observeActionDetail().fl\u2026d\n            )\n        }");
		return flow;
	}

	public final void loadActionDetail(final String actionId) {
		Timber.d("Setting action ID for refund to " + actionId);
		// A null id never reaches the database; the screen gets ACTION_DETAIL_NOT_FOUND
		// immediately.
		if (actionId == null) {
			eventSubject.onNext(
					new RefundEvent(
							RefundEventType.ACTION_DETAIL_NOT_FOUND
					));
		} else {
			CompositeDisposable compositeDisposable = getDisposables();
			// Emissions from the detail query are moved to the main thread before they are stored.
			Flowable<ActionDetail> actionDetails = actionNotifier
					.observeActionDetail(databaseHelper, actionId)
					.observeOn(AndroidSchedulers.mainThread());

			// Local function object whose reflection metadata names onActionDetail. invoke
			// forwards each detail through relayActionDetail into actionDetailSubject and returns
			// Unit.
			final class ActionDetailHandler extends FunctionReference implements Function1 {
				ActionDetailHandler(RefundViewModel viewModel) {
					super(1, viewModel);
				}

				@Override
				public final KDeclarationContainer getOwner() {
					return Reflection.getOrCreateKotlinClass(RefundViewModel.class);
				}

				@Override
				public final String getName() {
					return "onActionDetail";
				}

				@Override
				public final String getSignature() {
					return "onActionDetail(Lcom/EvbeVan/iProcess/data/database/action/ActionDetail;)V";
				}

				public final void invoke(ActionDetail p1) {
					Intrinsics.checkParameterIsNotNull(p1, "p1");
					RefundViewModel.relayActionDetail((RefundViewModel) receiver, p1);
				}

				@Override
				public Object invoke(Object p1) {
					invoke((ActionDetail) p1);
					return Unit.INSTANCE;
				}
			}

			// Error counterpart: any failure of the detail query is forwarded through
			// relayActionDetailError and becomes ACTION_DETAIL_NOT_FOUND.
			final class ActionDetailFailureHandler extends FunctionReference implements Function1 {
				ActionDetailFailureHandler(RefundViewModel viewModel) {
					super(1, viewModel);
				}

				@Override
				public final KDeclarationContainer getOwner() {
					return Reflection.getOrCreateKotlinClass(RefundViewModel.class);
				}

				@Override
				public final String getName() {
					return "onActionDetailFailed";
				}

				@Override
				public final String getSignature() {
					return "onActionDetailFailed(Ljava/lang/Throwable;)V";
				}

				public final void invoke(Throwable p1) {
					Intrinsics.checkParameterIsNotNull(p1, "p1");
					RefundViewModel.relayActionDetailError((RefundViewModel) receiver, p1);
				}

				@Override
				public Object invoke(Object p1) {
					invoke((Throwable) p1);
					return Unit.INSTANCE;
				}
			}

			// Each call adds another subscription to the base class container. Calling this twice
			// leaves both queries feeding the same processor.
			Disposable subscription = actionDetails.subscribe(
					new FunctionConsumer2(new ActionDetailHandler(this)),
					new FunctionConsumer2(new ActionDetailFailureHandler(this))
			);
			Intrinsics.checkExpressionValueIsNotNull(subscription, "actionNotifier\n         \u2026, ::onActionDetailFailed)");
			CompositeDisposableKt.plusAssign(compositeDisposable, subscription);
		}
	}

	/**
	 * Only the upper bound is checked here, against the detail's own amount; the zero lower bound
	 * lives in observeAmountValid. Passing checks posts the refund, and results arrive as events.
	 */
	public final void requestRefund(ActionDetail actionDetail) {
		Intrinsics.checkParameterIsNotNull(actionDetail, "actionDetail");
		BigDecimal actionAmount = actionDetail.getAmount();
		BigDecimal enteredAmount = amountProcessor.getValue();
		if (enteredAmount != null) {
			Intrinsics.checkExpressionValueIsNotNull(enteredAmount, "amountProcessor.value.gu\u2026         return\n        }");
			// For example, a detail amount of 100 with an entry of 120 emits
			// AMOUNT_EXCEEDING_TRANSACTION_AMOUNT and sends no request, while an entry of 100 is
			// allowed through.
			if (enteredAmount.compareTo(actionAmount) > 0) {
				eventSubject.onNext(new RefundEvent(RefundEventType.AMOUNT_EXCEEDING_TRANSACTION_AMOUNT));
			} else {
				// The amount is sent as BigDecimal.toString of the entered value.
				HashMap<String, String> params = new HashMap<>();
				params.put("type", "refund");
				params.put("transactionid", actionDetail.getTransactionId());
				params.put("amount", enteredAmount.toString());
				// Sorting orders the keys as amount, transactionid, type before the post.
				final SortedMap<String, String> sortedParams = MapsKt.toSortedMap(params);
				CompositeDisposable compositeDisposable = getDisposables();
				// The response body is read as a string, parsed by the gateway parser and reduced
				// to its approved flag. The request runs on a new thread and the flag is delivered
				// on the main thread.
				Single<Boolean> refundSingle = api
						.postTransaction(sortedParams, "doTransaction - RefundController")
						.map(
								new FunctionMapper(StringExtractor.INSTANCE)
						)
						.map(
								new FunctionMapper(new PostApiResponseParser(GatewayResponseParser.INSTANCE))
						)
						.map(
								SuccessResponseFilter.INSTANCE
				)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeOn(Schedulers.newThread())
						.doOnSubscribe(new Consumer<Disposable>() {
							// This doOnSubscribe sits after subscribeOn, so STARTED is emitted on
							// the calling thread at subscribe time, before the request begins.
							@Override
							public final void accept(Disposable disposable) {
								RefundViewModel.eventSubjectOf(RefundViewModel.this)
										.onNext(new RefundEvent(RefundEventType.REFUND_TRANSACTION_STARTED));
							}
						});

				// Function object named onRefundSuccess. invoke unboxes the approved flag and
				// relays it to onRefundSuccess.
				final class RefundSuccessHandler extends FunctionReference implements Function1 {
					RefundSuccessHandler(RefundViewModel viewModel) {
						super(1, viewModel);
					}

					@Override
					public final KDeclarationContainer getOwner() {
						return Reflection.getOrCreateKotlinClass(RefundViewModel.class);
					}

					@Override
					public final String getName() {
						return "onRefundSuccess";
					}

					@Override
					public final String getSignature() {
						return "onRefundSuccess(Z)V";
					}

					public final void invoke(boolean isSuccess) {
						RefundViewModel.relayRefundResult((RefundViewModel) receiver, isSuccess);
					}

					@Override
					public Object invoke(Object p1) {
						invoke(((Boolean) p1).booleanValue());
						return Unit.INSTANCE;
					}
				}

				// Any error in the chain, whether from the network, from reading the body or from
				// parsing, ends here as CONNECTION_ERROR.
				final class RefundFailureHandler extends FunctionReference implements Function1 {
					RefundFailureHandler(RefundViewModel viewModel) {
						super(1, viewModel);
					}

					@Override
					public final KDeclarationContainer getOwner() {
						return Reflection.getOrCreateKotlinClass(RefundViewModel.class);
					}

					@Override
					public final String getName() {
						return "onRefundFailed";
					}

					@Override
					public final String getSignature() {
						return "onRefundFailed(Ljava/lang/Throwable;)V";
					}

					public final void invoke(Throwable p1) {
						Intrinsics.checkParameterIsNotNull(p1, "p1");
						RefundViewModel.relayConnectionError((RefundViewModel) receiver, p1);
					}

					@Override
					public Object invoke(Object p1) {
						invoke((Throwable) p1);
						return Unit.INSTANCE;
					}
				}

				// Both handlers are wrapped as Consumers. The subscription joins the same
				// disposables container as the detail query.
				Function1<Boolean, Unit> handleResult = new RefundSuccessHandler(this);
				Consumer onSuccess = new FunctionConsumer2(handleResult);
				Function1<Throwable, Unit> handleFailure = new RefundFailureHandler(this);
				Disposable subscription = refundSingle.subscribe(
						onSuccess,
						new FunctionConsumer2(handleFailure)
				);
				Intrinsics.checkExpressionValueIsNotNull(subscription, "api.doTransaction(transa\u2026uccess, ::onRefundFailed)");
				CompositeDisposableKt.plusAssign(compositeDisposable, subscription);
			}
		} else {
			// Reached when amountProcessor has never stored a value.
			eventSubject.onNext(new RefundEvent(RefundEventType.AMOUNT_NOT_ENTERED));
		}
	}

	/**
	 * Logs the detail and stores it with offer, so the same demand rule as in enterAmount applies.
	 */
	private void onActionDetail(ActionDetail action) {
		Timber.d(" >>> " + action);
		actionDetailSubject.offer(action);
	}

	/**
	 * The throwable is discarded; only the event type is reported.
	 */
	private void onActionDetailFailed(Throwable error) {
		eventSubject.onNext(
				new RefundEvent(
						RefundEventType.ACTION_DETAIL_NOT_FOUND
				));
	}

	private void onRefundFailed(Throwable error) {
		eventSubject.onNext(
				new RefundEvent(
					RefundEventType.CONNECTION_ERROR
				));
	}

	/**
	 * true (approved) maps to REFUND_TRANSACTION_SUCCESS, and false maps to
	 * REFUND_TRANSACTION_FAILED.
	 */
	private void onRefundSuccess(boolean isSuccess) {
		eventSubject.onNext(isSuccess
				? new RefundEvent(
				RefundEventType.REFUND_TRANSACTION_SUCCESS
		)
				: new RefundEvent(RefundEventType.REFUND_TRANSACTION_FAILED));
	}

	/**
	 * These static bridges let the handler objects reach the private processor and callbacks; each
	 * one forwards its arguments unchanged.
	 */
	public static final BehaviorProcessor eventSubjectOf(RefundViewModel viewModel) {
		return viewModel.eventSubject;
	}

	public static final void relayActionDetail(RefundViewModel viewModel, ActionDetail actionDetail) {
		viewModel.onActionDetail(actionDetail);
	}

	public static final void relayActionDetailError(RefundViewModel viewModel, Throwable error) {
		viewModel.onActionDetailFailed(error);
	}

	public static final void relayConnectionError(RefundViewModel viewModel, Throwable error) {
		viewModel.onRefundFailed(error);
	}

	public static final void relayRefundResult(RefundViewModel viewModel, boolean isSuccess) {
		viewModel.onRefundSuccess(isSuccess);
	}
}
