package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.data.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.data.database.action.ActionDatabaseHelper;
import com.EvbeVan.iProcess.data.database.action.ActionDetail;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.di.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.ui.price.CurrencyViewModel;
import com.EvbeVan.iProcess.ui.price.PreferenceException;
import com.EvbeVan.iProcess.ui.price.PriceInputException;
import com.EvbeVan.iProcess.utils.TextParsers;
import com.EvbeVan.iProcess.utils.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.utils.extensions.CompositeDisposableKt;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.SortedMap;

import kotlin.a0.e0;
import kotlin.f0.c.l_2;
import kotlin.f0.d.j;
import kotlin.y;

import l.a.v;

import n.j0;

/**
 * View model for capturing an amount against a stored transaction. It holds the loaded action
 * detail and the entered amount, and reports progress and outcomes as CaptureEvent values.
 */
public final class CaptureViewModel extends CurrencyViewModel {

	private final l.a.j0.a<ActionDetail> actionDetailProcessor;

	private final l.a.j0.a<BigDecimal> amountProcessor;

	private final l.a.j0.a<CaptureEvent> eventProcessor;
	/**
	 * These four collaborators are assigned from outside through CaptureViewModelInjector. Each is
	 * checked for null wherever it is read.
	 */
	public ActionDatabaseHelper actionNotifier;
	public ChipDnaTransactionService chipDnaService;
	public TransactionDatabaseHelper databaseHelper;
	public TransactionRepository postApi;

	public CaptureViewModel() {
		l.a.j0.a<ActionDetail> actionDetails = l.a.j0.a.k0();
		j.b(actionDetails, "BehaviorProcessor.create<ActionDetail>()");
		actionDetailProcessor = actionDetails;
		l.a.j0.a<BigDecimal> amounts = l.a.j0.a.k0();
		j.b(amounts, "BehaviorProcessor.create<BigDecimal>()");
		amountProcessor = amounts;
		l.a.j0.a<CaptureEvent> events = l.a.j0.a.k0();
		j.b(events, "BehaviorProcessor.create<CaptureViewModelEvent>()");
		eventProcessor = events;
	}

	/**
	 * Static entry points for the callback classes inside startCapture and loadActionDetail, which
	 * hold this view model as a plain receiver object.
	 */
	public static final l.a.j0.a getAmountProcessor(CaptureViewModel captureViewModel) {
		return captureViewModel.amountProcessor;
	}

	public static final l.a.j0.a getEventProcessor(CaptureViewModel captureViewModel) {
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
		r.a.a.a(" >>> " + actionDetail);
		actionDetailProcessor.o0(actionDetail);
	}

	/**
	 * Every load failure maps to the same event, whatever its cause.
	 */
	private final void emitActionDetailNotFound(Throwable th) {
		eventProcessor.e(new CaptureEvent(CaptureEventType.ACTION_DETAIL_NOT_FOUND));
	}

	/**
	 * The first two exceptions come from the amount checks in startCapture. Any other failure,
	 * including request or parsing errors, is reported as CONNECTION_ERROR.
	 */
	private final void emitCaptureError(Throwable th) {
		CaptureEvent captureEvent;
		if (th instanceof PreferenceException) {
			eventProcessor.e(new CaptureEvent(CaptureEventType.AMOUNT_NOT_ENTERED));
		} else if (th instanceof PriceInputException) {
			eventProcessor.e(new CaptureEvent(CaptureEventType.AMOUNT_EXCEEDING_TRANSACTION_AMOUNT));
		} else {
			captureEvent = new CaptureEvent(CaptureEventType.CONNECTION_ERROR);
			l.a.j0.a<CaptureEvent> captureEventProcessor = eventProcessor;
			captureEventProcessor.e(captureEvent);
		}
	}

	/**
	 * False means the request completed but was not approved, which is a different event from a
	 * thrown failure.
	 */
	private final void emitCaptureResult(boolean z) {
		CaptureEvent captureEvent;
		if (z) {
			captureEvent = new CaptureEvent(CaptureEventType.CAPTURE_TRANSACTION_SUCCESS);
		} else {
			captureEvent = new CaptureEvent(CaptureEventType.CAPTURE_TRANSACTION_FAILED);
		}
		l.a.j0.a<CaptureEvent> captureEventProcessor = eventProcessor;
		captureEventProcessor.e(captureEvent);
	}

	@Override
	public l.a.h<String> getCurrencyPreferenceStream() {
		// The currency comes from the loaded action detail, not from a stored preference.
		l.a.h map = observeActionDetail().M(CurrencyMapper.INSTANCE);
		j.b(map, "observeActionDetail()\n  …    it.currency\n        }");
		return map;
	}

	/**
	 * Chooses the ChipDna or POST path from the order id, checks the entered amount, then submits
	 * the capture. Results arrive only as events.
	 */
	public final void startCapture(ActionDetail actionDetail) {
		j.c(actionDetail, "actionDetail");
		l.a.c0.a disposables = getDisposables();
		ChipDnaTransactionService chipDnaService = this.chipDnaService;
		if (chipDnaService == null) {
			j.j("chipDnaService");
		}
		v capture = chipDnaService.isChipDnaTransaction(actionDetail.getOrderId())
					.p(new l.a.e0.j()
					{
							public final v apply(Boolean isChipDnaTransaction) throws PriceInputException,
									PreferenceException

							{
								v doCapture;
								j.c(isChipDnaTransaction, "isChipDnaTransaction");
								BigDecimal capturableAmount = actionDetail.getAmount();
								// A missing amount surfaces as PreferenceException, which
								// emitCaptureError reports as AMOUNT_NOT_ENTERED.
								BigDecimal amountEntered = (BigDecimal) getAmountProcessor(CaptureViewModel.this).m0();
								if (amountEntered == null) {
									throw new PreferenceException();
								}
								// An amount equal to the capturable one passes. With 10.00
								// capturable, 10.00 is sent and 10.01 throws. The lower bound is
								// checked only by AmountRangeValidator.
								if (amountEntered.compareTo(capturableAmount) > 0) {
									throw new PriceInputException();
								}
								if (isChipDnaTransaction) {
									ChipDnaTransactionService chipDnaService = getChipDnaService();
									String orderId = actionDetail.getOrderId();
									// ChipDna receives the amount in minor units, not the
									// BigDecimal itself.
									doCapture = ChipDnaTransactionService.confirmTransaction(chipDnaService, orderId,
											BigDecimalKt.inMinorUnit(amountEntered), 0, false, 12, null);
								} else {
									// The POST path sends the amount in major units via
									// BigDecimal.toString, so 12.50 is sent as "12.50".
									HashMap data = new HashMap();
									data.put("type", "capture");
									data.put("transactionid", actionDetail.getTransactionId());
									data.put("amount", amountEntered.toString());
									data.put("currency", actionDetail.getCurrency());
									SortedMap transactionData = e0.d(data);
									// The second argument is only a label identifying this
									// request.
									v<j0> doTransaction = CaptureViewModel.this.getPostApi()
																			.doTransaction(transactionData,
																				"doCapture - CaptureViewModel");
									ParseStringFunction parseStringFunction = ParseStringFunction.INSTANCE;
									Object parseString = parseStringFunction;

									if (parseString != null)
										parseString = new FunctionAdapter(parseStringFunction);
									// The response body becomes a string, then a parsed
									// PostApiResponse, then its approval flag.
									v approval = doTransaction.p((l.a.e0.j) parseString);
									PostApiResponseParserRef parseRef = new PostApiResponseParserRef(TextParsers.INSTANCE);

									approval = approval.p(new FunctionAdapter(parseRef))
										.p(IsApprovedMapper.INSTANCE);
									j.b(approval, "postApi.doTransaction(tr…> response.isApproved() }");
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
					.m(IdentityMapper.INSTANCE).q(l.a.b0.c.a.a()).x(l.a.k0.a.c()).j(new l.a.e0.g<l.a.c0.b_2>()
			{
					// Emits CAPTURE_TRANSACTION_STARTED from the hook that receives this chain's
					// subscription.
					@Override
					public final void f(l.a.c0.b_2 disposable)
					{
						getEventProcessor(CaptureViewModel.this)
							.e(new CaptureEvent(CaptureEventType.CAPTURE_TRANSACTION_STARTED));
					}
			});

		// Routes a boolean capture result to emitCaptureResult. getName and h give the name and
		// signature it reports.
		final class OnCaptureSuccessFunction extends kotlin.f0.d.i_2 implements l_2 {
			OnCaptureSuccessFunction(CaptureViewModel viewModel) {
				super(1, viewModel);
			}

			public final void forward(boolean success) {
				CaptureViewModel.forwardCaptureSuccess((CaptureViewModel) h_3, success);
			}

			@Override
			public final kotlin.j0.d f() {
				return kotlin.f0.d.v.b(CaptureViewModel.class);
			}

			@Override
			public final String getName() {
				return "onCaptureSuccess";
			}

			@Override
			public final String h() {
				return "onCaptureSuccess(Z)V";
			}

			@Override
			public Object w(Object o) {
				forward((Boolean) o);
				return y.a;
			}
		}

		// Routes any capture error to emitCaptureError, which sorts it into an event type.
		final class OnCaptureFailedFunction extends kotlin.f0.d.i_2 implements l_2 {
			OnCaptureFailedFunction(CaptureViewModel viewModel) {
				super(1, viewModel);
			}

			public final void forward(Throwable error) {
				j.c(error, "p1");
				CaptureViewModel.forwardCaptureFailure((CaptureViewModel) h_3, error);
			}

			@Override
			public final kotlin.j0.d f() {
				return kotlin.f0.d.v.b(CaptureViewModel.class);
			}

			@Override
			public final String getName() {
				return "onCaptureFailed";
			}

			@Override
			public final String h() {
				return "onCaptureFailed(Ljava/lang/Throwable;)V";
			}

			@Override
			public Object w(Object o) {
				forward((Throwable) o);
				return y.a;
			}
		}

		OnCaptureSuccessFunction onSuccess = new OnCaptureSuccessFunction(this);
		ConsumerAdapter consumer = new ConsumerAdapter(onSuccess);
		OnCaptureFailedFunction onFailure = new OnCaptureFailedFunction(this);
		l.a.c0.b_2 subscription = capture.v(consumer, new ConsumerAdapter(onFailure));
		j.b(subscription, "chipDnaService.isChipDna\u2026ccess, ::onCaptureFailed)");
		// The subscription is kept in this view model's disposables rather than held by the
		// caller.
		CompositeDisposableKt.plusAssign(disposables, subscription);
	}

	public final ChipDnaTransactionService getChipDnaService() {
		ChipDnaTransactionService chipDnaService = this.chipDnaService;
		if (chipDnaService == null) {
			j.j("chipDnaService");
		}
		return chipDnaService;
	}

	public final TransactionRepository getPostApi() {
		TransactionRepository postApi = this.postApi;
		if (postApi == null) {
			j.j("postApi");
		}
		return postApi;
	}

	public final l.a.h<ActionDetail> observeActionDetail() {
		return actionDetailProcessor;
	}

	public final l.a.h<BigDecimal> observeAmount() {
		l.a.h map = actionDetailProcessor.M(AmountMapper.INSTANCE);
		j.b(map, "actionDetailProcessor.map { it.amount }");
		return map;
	}

	public final l.a.h<CaptureEvent> observeEvents() {
		return eventProcessor;
	}

	/**
	 * The summary formats the action detail's amount, not the entered one, using the view model's
	 * locale and the detail's currency.
	 */
	public final l.a.h<String> observeSummary() {
		l.a.h combineLatest = l.a.h.l(observeActionDetail(), observeAmount(), new l.a.e0.c_2<ActionDetail, BigDecimal, String>() {
				@Override
				public final String a(ActionDetail actionDetail, BigDecimal amount) {
					j.c(actionDetail, "actionDetail");
					j.c(amount, "amount");
					return BigDecimalKt.formattedCurrency(amount, getLocale(), actionDetail.getCurrency());
				}
			});
		j.b(combineLatest, "Flowable.combineLatest(\n…        )\n        }\n    )");
		return combineLatest;
	}

	/**
	 * Argument order matters: the entered amount comes first and the capturable amount second,
	 * matching AmountRangeValidator.
	 */
	public final l.a.h<Boolean> observeCanCapture() {
		l.a.h observeCanCapture = l.a.h.l(amountProcessor, observeAmount(), AmountRangeValidator.INSTANCE);
		j.b(observeCanCapture, "Flowable.combineLatest(\n…t\n            }\n        )");
		return observeCanCapture;
	}

	/**
	 * A null id emits ACTION_DETAIL_NOT_FOUND at once and starts no query.
	 */
	public final void loadActionDetail(String transactionId) {
		if (transactionId == null) {
			l.a.j0.a<CaptureEvent> captureEventProcessor = eventProcessor;
			captureEventProcessor.e(new CaptureEvent(CaptureEventType.ACTION_DETAIL_NOT_FOUND));
			return;
		}
		l.a.c0.a disposables = getDisposables();
		ActionDatabaseHelper notifier = actionNotifier;
		if (notifier == null) {
			j.j("actionNotifier");
		}
		TransactionDatabaseHelper databaseHelper = this.databaseHelper;
		if (databaseHelper == null) {
			j.j("databaseHelper");
		}
		// Each action detail delivered by this query replaces the previous one through
		// publishActionDetail.
		l.a.h flowable = notifier.observeActionDetail(databaseHelper, transactionId).N(l.a.b0.c.a.a());

		final class OnActionDetailFunction extends kotlin.f0.d.i_2 implements l_2 {
			OnActionDetailFunction(CaptureViewModel viewModel) {
				super(1, viewModel);
			}

			public final void forward(ActionDetail actionDetail) {
				j.c(actionDetail, "p1");
				CaptureViewModel.forwardActionDetail((CaptureViewModel) h_3, actionDetail);
			}

			@Override
			public final kotlin.j0.d f() {
				return kotlin.f0.d.v.b(CaptureViewModel.class);
			}

			@Override
			public final String getName() {
				return "onActionDetail";
			}

			@Override
			public final String h() {
				return "onActionDetail(Lcom/EvbeVan/iProcess/data/database/action/ActionDetail;)V";
			}

			@Override
			public Object w(Object o) {
				forward((ActionDetail) o);
				return y.a;
			}
		}

		final class OnActionDetailFailedFunction extends kotlin.f0.d.i_2 implements l_2 {
			OnActionDetailFailedFunction(CaptureViewModel viewModel) {
				super(1, viewModel);
			}

			public final void forward(Throwable error) {
				j.c(error, "p1");
				CaptureViewModel.forwardActionDetailFailure((CaptureViewModel) h_3, error);
			}

			@Override
			public final kotlin.j0.d f() {
				return kotlin.f0.d.v.b(CaptureViewModel.class);
			}

			@Override
			public final String getName() {
				return "onActionDetailFailed";
			}

			@Override
			public final String h() {
				return "onActionDetailFailed(Ljava/lang/Throwable;)V";
			}

			@Override
			public Object w(Object o) {
				forward((Throwable) o);
				return y.a;
			}
		}

		OnActionDetailFunction onActionDetail = new OnActionDetailFunction(this);
		ConsumerAdapter consumer = new ConsumerAdapter(onActionDetail);
		OnActionDetailFailedFunction onFailure = new OnActionDetailFailedFunction(this);
		l.a.c0.b_2 subscription = flowable.a0(consumer, new ConsumerAdapter(onFailure));
		j.b(subscription, "actionNotifier\n         …, ::onActionDetailFailed)");
		CompositeDisposableKt.plusAssign(disposables, subscription);
	}

	/**
	 * The amount must be non-null. startCapture and observeCanCapture both read it from
	 * amountProcessor.
	 */
	public final void enterAmount(BigDecimal amount) {
		j.c(amount, "amount");
		amountProcessor.o0(amount);
	}

	/**
	 * CONNECTION_ERROR covers every capture failure other than the two amount checks.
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
