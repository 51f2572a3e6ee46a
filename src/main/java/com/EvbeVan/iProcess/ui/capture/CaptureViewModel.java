/*
 * Drives the capture screen, loading a transaction's action detail, tracking the amount the user
 * enters, and running the capture. loadActionDetail feeds the detail processor, enterAmount feeds
 * the amount processor, and startCapture reads both to confirm through ChipDNA or post to the
 * gateway. The outcome of each step is turned into a CaptureEventType published on the event
 * processor. The four public dependencies must be set, through CaptureViewModelInjector, before
 * loadActionDetail or startCapture is called.
 */
package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDetail;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.ui.price.CurrencyViewModel;
import com.EvbeVan.iProcess.ui.price.PreferenceException;
import com.EvbeVan.iProcess.ui.price.PriceInputException;
import com.EvbeVan.iProcess.export.GatewayResponseParser;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.SortedMap;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import timber.log.Timber;

public final class CaptureViewModel extends CurrencyViewModel {

	/**
	 * Because this is a BehaviorProcessor, the latest detail is replayed to each new subscriber,
	 * so a view that subscribes late still gets the current transaction.
	 */
	private final io.reactivex.processors.BehaviorProcessor<ActionDetail> actionDetailProcessor;

	/**
	 * Holds the amount typed by the user. getValue stays null until enterAmount is first called,
	 * which startCapture reports as AMOUNT_NOT_ENTERED.
	 */
	private final io.reactivex.processors.BehaviorProcessor<BigDecimal> amountProcessor;

	/**
	 * Carries UI events. The most recent event is replayed to a subscriber that attaches after it
	 * was emitted.
	 */
	private final io.reactivex.processors.BehaviorProcessor<CaptureEvent> eventProcessor;
	/**
	 * These dependencies are null until CaptureViewModelInjector assigns them. The getters and the
	 * call sites below throw UninitializedPropertyAccessException when one is used while still
	 * unset.
	 */
	public ActionDatabaseHelper actionNotifier;
	public ChipDnaTransactionService chipDnaService;
	public TransactionDatabaseHelper databaseHelper;
	public TransactionRepository postApi;

	/**
	 * All three processors start empty, so no derived stream emits until a detail, an amount or an
	 * event arrives.
	 */
	public CaptureViewModel() {
		io.reactivex.processors.BehaviorProcessor<ActionDetail> actionDetails = io.reactivex.processors.BehaviorProcessor.create();
		Intrinsics.checkExpressionValueIsNotNull(actionDetails, "BehaviorProcessor.create<ActionDetail>()");
		actionDetailProcessor = actionDetails;
		io.reactivex.processors.BehaviorProcessor<BigDecimal> amounts = io.reactivex.processors.BehaviorProcessor.create();
		Intrinsics.checkExpressionValueIsNotNull(amounts, "BehaviorProcessor.create<BigDecimal>()");
		amountProcessor = amounts;
		io.reactivex.processors.BehaviorProcessor<CaptureEvent> events = io.reactivex.processors.BehaviorProcessor.create();
		Intrinsics.checkExpressionValueIsNotNull(events, "BehaviorProcessor.create<CaptureViewModelEvent>()");
		eventProcessor = events;
	}

	/**
	 * These static forwarders let the local and anonymous classes in startCapture and
	 * loadActionDetail reach the private processors and handlers through the view model instance
	 * they hold.
	 */
	public static final io.reactivex.processors.BehaviorProcessor getAmountProcessor(CaptureViewModel captureViewModel) {
		return captureViewModel.amountProcessor;
	}

	public static final io.reactivex.processors.BehaviorProcessor getEventProcessor(CaptureViewModel captureViewModel) {
		return captureViewModel.eventProcessor;
	}

	public static final void forwardActionDetail(CaptureViewModel captureViewModel, ActionDetail actionDetail) {
		captureViewModel.publishActionDetail(actionDetail);
	}

	public static final void forwardActionDetailFailure(CaptureViewModel captureViewModel, Throwable th) {
		captureViewModel.emitActionDetailNotFound(th);
	}

	public static final void forwardCaptureFailure(CaptureViewModel captureViewModel, Throwable th) {
		captureViewModel.emitCaptureError(th);
	}

	public static final void forwardCaptureSuccess(CaptureViewModel captureViewModel, boolean z) {
		captureViewModel.emitCaptureResult(z);
	}

	private final void publishActionDetail(ActionDetail actionDetail) {
		Timber.d(" >>> " + actionDetail);
		// Each detail the database stream emits replaces the previous one, which re-triggers
		// observeAmount, observeSummary and the currency stream.
		actionDetailProcessor.offer(actionDetail);
	}

	private final void emitActionDetailNotFound(Throwable th) {
		// Any load failure becomes ACTION_DETAIL_NOT_FOUND; the throwable itself is not inspected.
		eventProcessor.onNext(new CaptureEvent(CaptureEventType.ACTION_DETAIL_NOT_FOUND));
	}

	/**
	 * Sorts failures from startCapture's chain by type. PreferenceException, meaning no amount was
	 * entered, becomes AMOUNT_NOT_ENTERED. PriceInputException, meaning the amount is too high,
	 * becomes AMOUNT_EXCEEDING_TRANSACTION_AMOUNT. Anything else, including network and
	 * response-parsing errors, becomes CONNECTION_ERROR.
	 */
	private final void emitCaptureError(Throwable th) {
		CaptureEvent captureEvent;
		if (th instanceof PreferenceException) {
			eventProcessor.onNext(new CaptureEvent(CaptureEventType.AMOUNT_NOT_ENTERED));
		} else if (th instanceof PriceInputException) {
			eventProcessor.onNext(new CaptureEvent(CaptureEventType.AMOUNT_EXCEEDING_TRANSACTION_AMOUNT));
		} else {
			captureEvent = new CaptureEvent(CaptureEventType.CONNECTION_ERROR);
			io.reactivex.processors.BehaviorProcessor<CaptureEvent> captureEventProcessor = eventProcessor;
			captureEventProcessor.onNext(captureEvent);
		}
	}

	/**
	 * The boolean is the approval result from either capture path; false means the request
	 * completed but was not approved.
	 */
	private final void emitCaptureResult(boolean z) {
		CaptureEvent captureEvent;
		if (z) {
			captureEvent = new CaptureEvent(CaptureEventType.CAPTURE_TRANSACTION_SUCCESS);
		} else {
			captureEvent = new CaptureEvent(CaptureEventType.CAPTURE_TRANSACTION_FAILED);
		}
		io.reactivex.processors.BehaviorProcessor<CaptureEvent> captureEventProcessor = eventProcessor;
		captureEventProcessor.onNext(captureEvent);
	}

	@Override
	public io.reactivex.Flowable<String> getCurrencyPreferenceStream() {
		io.reactivex.Flowable map = observeActionDetail().map(CurrencyMapper.INSTANCE);
		Intrinsics.checkExpressionValueIsNotNull(map, "observeActionDetail()\n  …    it.currency\n        }");
		return map;
	}

	/**
	 * Runs a single capture for the given detail. The chain first asks ChipDNA whether the order
	 * is uncommitted, then validates the entered amount and picks a capture path. The map step
	 * returns a Single, which the flatMap with IdentityMapper flattens into a Single<Boolean>. The
	 * subscription is kept in the base disposables, so it can be disposed with the view model.
	 */
	public final void startCapture(ActionDetail actionDetail) {
		Intrinsics.checkParameterIsNotNull(actionDetail, "actionDetail");
		io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
		ChipDnaTransactionService chipDnaService = this.chipDnaService;
		if (chipDnaService == null) {
			// This checks the field directly rather than calling getChipDnaService, with the same
			// exception when it is unset.
			Intrinsics.throwUninitializedPropertyAccessException("chipDnaService");
		}
		Single capture = chipDnaService.isUncommitted(actionDetail.getOrderId())
					.map(new io.reactivex.functions.Function()
					{
							public final Single apply(Boolean isChipDnaTransaction) throws PriceInputException,
									PreferenceException

							{
								Single doCapture;
								Intrinsics.checkParameterIsNotNull(isChipDnaTransaction, "isChipDnaTransaction");
								BigDecimal capturableAmount = actionDetail.getAmount();
								// Reads the latest value at run time rather than subscribing, so
								// only the amount entered before the chain runs counts.
								BigDecimal amountEntered = (BigDecimal) getAmountProcessor(CaptureViewModel.this).getValue();
								if (amountEntered == null) {
									throw new PreferenceException();
								}
								// Only amounts above the limit are rejected here. With 10.00
								// capturable, entering 12.50 throws PriceInputException, and both
								// 10.00 and 0 pass.
								if (amountEntered.compareTo(capturableAmount) > 0) {
									throw new PriceInputException();
								}
								// Orders ChipDNA reports as uncommitted are confirmed through
								// ChipDNA with the amount converted by inMinorUnit. Others go to
								// the gateway post API.
								if (isChipDnaTransaction) {
									ChipDnaTransactionService chipDnaService = getChipDnaService();
									String orderId = actionDetail.getOrderId();
									doCapture = ChipDnaTransactionService.confirmTransaction$default(chipDnaService, orderId,
											BigDecimalKt.inMinorUnit(amountEntered), 0, false, 12, null);
								} else {
									// The gateway request is built as key–value pairs and sorted
									// by key, so the order sent is amount, currency,
									// transactionid, type. The amount uses BigDecimal.toString, so
									// 12.50 is sent as "12.50".
									HashMap data = new HashMap();
									data.put("type", "capture");
									data.put("transactionid", actionDetail.getTransactionId());
									data.put("amount", amountEntered.toString());
									data.put("currency", actionDetail.getCurrency());
									SortedMap transactionData = MapsKt.toSortedMap(data);
									Single<ResponseBody> doTransaction = CaptureViewModel.this.getPostApi()
																			.postTransaction(transactionData,
																				"doCapture - CaptureViewModel");
									ParseStringFunction parseStringFunction = ParseStringFunction.INSTANCE;
									Object parseString = parseStringFunction;

									if (parseString != null)
										parseString = new FunctionAdapter(parseStringFunction);
									// The response body is read to a String, parsed into a
									// PostApiResponse, and reduced to its isApproved flag, giving
									// the same Single<Boolean> shape as the ChipDNA path.
									Single approval = doTransaction.map((io.reactivex.functions.Function) parseString);
									PostApiResponseParserRef parseRef = new PostApiResponseParserRef(GatewayResponseParser.INSTANCE);

									approval = approval.map(new FunctionAdapter(parseRef))
										.map(IsApprovedMapper.INSTANCE);
									Intrinsics.checkExpressionValueIsNotNull(approval, "postApi.doTransaction(tr…> response.isApproved() }");
									doCapture = approval;
								}
								return doCapture;
							}

							@Override
							public Object apply(Object o) throws PriceInputException,
									PreferenceException {
								return apply((Boolean) o);
							}
					})
					.flatMap(IdentityMapper.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>()
			{
					// The work runs on a new thread and results are delivered on the Android main
					// thread. CAPTURE_TRANSACTION_STARTED is emitted at subscription, before any
					// success or failure event.
					@Override
					public final void accept(io.reactivex.disposables.Disposable disposable)
					{
						getEventProcessor(CaptureViewModel.this)
							.onNext(new CaptureEvent(CaptureEventType.CAPTURE_TRANSACTION_STARTED));
					}
			});

		// Function-reference wrapper for the success handler. getName and getSignature only
		// describe it for Kotlin reflection, while invoke does the forwarding and returns Unit, as
		// ConsumerAdapter requires.
		final class OnCaptureSuccessFunction extends kotlin.jvm.internal.FunctionReference implements Function1 {
			OnCaptureSuccessFunction(CaptureViewModel viewModel) {
				super(1, viewModel);
			}

			public final void forward(boolean success) {
				CaptureViewModel.forwardCaptureSuccess((CaptureViewModel) receiver, success);
			}

			@Override
			public final kotlin.reflect.KDeclarationContainer getOwner() {
				return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CaptureViewModel.class);
			}

			@Override
			public final String getName() {
				return "onCaptureSuccess";
			}

			@Override
			public final String getSignature() {
				return "onCaptureSuccess(Z)V";
			}

			@Override
			public Object invoke(Object o) {
				forward((Boolean) o);
				return Unit.INSTANCE;
			}
		}

		// Failure counterpart, routing any error from the chain, including the validation
		// exceptions thrown above, into emitCaptureError.
		final class OnCaptureFailedFunction extends kotlin.jvm.internal.FunctionReference implements Function1 {
			OnCaptureFailedFunction(CaptureViewModel viewModel) {
				super(1, viewModel);
			}

			public final void forward(Throwable error) {
				Intrinsics.checkParameterIsNotNull(error, "p1");
				CaptureViewModel.forwardCaptureFailure((CaptureViewModel) receiver, error);
			}

			@Override
			public final kotlin.reflect.KDeclarationContainer getOwner() {
				return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CaptureViewModel.class);
			}

			@Override
			public final String getName() {
				return "onCaptureFailed";
			}

			@Override
			public final String getSignature() {
				return "onCaptureFailed(Ljava/lang/Throwable;)V";
			}

			@Override
			public Object invoke(Object o) {
				forward((Throwable) o);
				return Unit.INSTANCE;
			}
		}

		OnCaptureSuccessFunction onSuccess = new OnCaptureSuccessFunction(this);
		ConsumerAdapter consumer = new ConsumerAdapter(onSuccess);
		OnCaptureFailedFunction onFailure = new OnCaptureFailedFunction(this);
		// Subscribing here starts the chain. Errors go to the failure consumer rather than the
		// RxJava global error handler.
		io.reactivex.disposables.Disposable subscription = capture.subscribe(consumer, new ConsumerAdapter(onFailure));
		Intrinsics.checkExpressionValueIsNotNull(subscription, "chipDnaService.isChipDna\u2026ccess, ::onCaptureFailed)");
		CompositeDisposableKt.plusAssign(disposables, subscription);
	}

	/**
	 * Throws instead of returning null when the injector has not set the service. The same holds
	 * for getPostApi, which only the gateway path calls.
	 */
	public final ChipDnaTransactionService getChipDnaService() {
		ChipDnaTransactionService chipDnaService = this.chipDnaService;
		if (chipDnaService == null) {
			Intrinsics.throwUninitializedPropertyAccessException("chipDnaService");
		}
		return chipDnaService;
	}

	public final TransactionRepository getPostApi() {
		TransactionRepository postApi = this.postApi;
		if (postApi == null) {
			Intrinsics.throwUninitializedPropertyAccessException("postApi");
		}
		return postApi;
	}

	public final io.reactivex.Flowable<ActionDetail> observeActionDetail() {
		return actionDetailProcessor;
	}

	/**
	 * Gives the capturable amount from the loaded detail, not the amount the user entered.
	 */
	public final io.reactivex.Flowable<BigDecimal> observeAmount() {
		io.reactivex.Flowable map = actionDetailProcessor.map(AmountMapper.INSTANCE);
		Intrinsics.checkExpressionValueIsNotNull(map, "actionDetailProcessor.map { it.amount }");
		return map;
	}

	public final io.reactivex.Flowable<CaptureEvent> observeEvents() {
		return eventProcessor;
	}

	/**
	 * Emits the capturable amount formatted in the detail's currency for the base class's locale,
	 * recomputed whenever a new detail arrives.
	 */
	public final io.reactivex.Flowable<String> observeSummary() {
		io.reactivex.Flowable combineLatest = io.reactivex.Flowable.combineLatest(observeActionDetail(), observeAmount(), new io.reactivex.functions.BiFunction<ActionDetail, BigDecimal, String>() {
				@Override
				public final String apply(ActionDetail actionDetail, BigDecimal amount) {
					Intrinsics.checkParameterIsNotNull(actionDetail, "actionDetail");
					Intrinsics.checkParameterIsNotNull(amount, "amount");
					return BigDecimalKt.formattedCurrency(amount, getLocale(), actionDetail.getCurrency());
				}
			});
		Intrinsics.checkExpressionValueIsNotNull(combineLatest, "Flowable.combineLatest(\n…        )\n        }\n    )");
		return combineLatest;
	}

	public final io.reactivex.Flowable<Boolean> observeCanCapture() {
		// The first source is the entered amount and the second the capturable one. Nothing is
		// emitted until both have a value. With 10.00 capturable, entries of 0, 7.50 and 10.01
		// give false, true and false.
		io.reactivex.Flowable observeCanCapture = io.reactivex.Flowable.combineLatest(amountProcessor, observeAmount(), AmountRangeValidator.INSTANCE);
		Intrinsics.checkExpressionValueIsNotNull(observeCanCapture, "Flowable.combineLatest(\n…t\n            }\n        )");
		return observeCanCapture;
	}

	/**
	 * A null id short-circuits to ACTION_DETAIL_NOT_FOUND without touching the database helpers.
	 * Otherwise the detail stream is subscribed once per call, and each call adds another
	 * subscription to the disposables.
	 */
	public final void loadActionDetail(String transactionId) {
		if (transactionId == null) {
			io.reactivex.processors.BehaviorProcessor<CaptureEvent> captureEventProcessor = eventProcessor;
			captureEventProcessor.onNext(new CaptureEvent(CaptureEventType.ACTION_DETAIL_NOT_FOUND));
			return;
		}
		io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
		ActionDatabaseHelper notifier = actionNotifier;
		if (notifier == null) {
			Intrinsics.throwUninitializedPropertyAccessException("actionNotifier");
		}
		TransactionDatabaseHelper databaseHelper = this.databaseHelper;
		if (databaseHelper == null) {
			Intrinsics.throwUninitializedPropertyAccessException("databaseHelper");
		}
		// Emissions are moved to the main thread so publishActionDetail and its downstream
		// subscribers run there.
		io.reactivex.Flowable flowable = notifier.observeActionDetail(databaseHelper, transactionId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

		// Wrapper for the per-detail handler, following the same function-reference pattern as in
		// startCapture.
		final class OnActionDetailFunction extends kotlin.jvm.internal.FunctionReference implements Function1 {
			OnActionDetailFunction(CaptureViewModel viewModel) {
				super(1, viewModel);
			}

			public final void forward(ActionDetail actionDetail) {
				Intrinsics.checkParameterIsNotNull(actionDetail, "p1");
				CaptureViewModel.forwardActionDetail((CaptureViewModel) receiver, actionDetail);
			}

			@Override
			public final kotlin.reflect.KDeclarationContainer getOwner() {
				return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CaptureViewModel.class);
			}

			@Override
			public final String getName() {
				return "onActionDetail";
			}

			@Override
			public final String getSignature() {
				return "onActionDetail(Lcom/EvbeVan/iProcess/data/database/action/ActionDetail;)V";
			}

			@Override
			public Object invoke(Object o) {
				forward((ActionDetail) o);
				return Unit.INSTANCE;
			}
		}

		// Wrapper turning a database stream error into ACTION_DETAIL_NOT_FOUND.
		final class OnActionDetailFailedFunction extends kotlin.jvm.internal.FunctionReference implements Function1 {
			OnActionDetailFailedFunction(CaptureViewModel viewModel) {
				super(1, viewModel);
			}

			public final void forward(Throwable error) {
				Intrinsics.checkParameterIsNotNull(error, "p1");
				CaptureViewModel.forwardActionDetailFailure((CaptureViewModel) receiver, error);
			}

			@Override
			public final kotlin.reflect.KDeclarationContainer getOwner() {
				return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CaptureViewModel.class);
			}

			@Override
			public final String getName() {
				return "onActionDetailFailed";
			}

			@Override
			public final String getSignature() {
				return "onActionDetailFailed(Ljava/lang/Throwable;)V";
			}

			@Override
			public Object invoke(Object o) {
				forward((Throwable) o);
				return Unit.INSTANCE;
			}
		}

		OnActionDetailFunction onActionDetail = new OnActionDetailFunction(this);
		ConsumerAdapter consumer = new ConsumerAdapter(onActionDetail);
		OnActionDetailFailedFunction onFailure = new OnActionDetailFailedFunction(this);
		io.reactivex.disposables.Disposable subscription = flowable.subscribe(consumer, new ConsumerAdapter(onFailure));
		Intrinsics.checkExpressionValueIsNotNull(subscription, "actionNotifier\n         …, ::onActionDetailFailed)");
		CompositeDisposableKt.plusAssign(disposables, subscription);
	}

	/**
	 * Each call replaces the entered amount, which re-evaluates observeCanCapture and is what the
	 * next startCapture reads.
	 */
	public final void enterAmount(BigDecimal amount) {
		Intrinsics.checkParameterIsNotNull(amount, "amount");
		amountProcessor.offer(amount);
	}

	/**
	 * Every outcome the view is told about. ACTION_DETAIL_NOT_FOUND comes from loading, and the
	 * rest come from startCapture.
	 */
	public enum CaptureEventType {
		ACTION_DETAIL_NOT_FOUND,
		AMOUNT_NOT_ENTERED,
		AMOUNT_EXCEEDING_TRANSACTION_AMOUNT,
		CAPTURE_TRANSACTION_STARTED,
		CAPTURE_TRANSACTION_SUCCESS,
		CAPTURE_TRANSACTION_FAILED,
		CONNECTION_ERROR
	}
}
