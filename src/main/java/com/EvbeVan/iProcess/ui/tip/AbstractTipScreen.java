/*
 * Base controller for a tip-selection screen shown before a sale is submitted: subclasses supply
 * the views and a confirmation Single, and this class wires them to a SaleTipViewModel.
 * onViewCreated binds view text to the view model's amount streams and shows or hides the tip
 * panel from the tip-enabled flag and the transaction type. It also attaches click listeners for
 * the three preset rates, the custom amount entry and that entry's cancel and confirm views.
 * Selection state lives in each tip view's selected flag and its Boolean tag, which
 * onTipOptionClicked and the custom-entry buttons keep in step. Approve clicks go through
 * confirmation and submission, then to the approved screen or an error snack. The public fields
 * set through TipScreenBinder must be in place before these subscriptions read them.
 */
package com.EvbeVan.iProcess.ui.tip;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.ui.price.PriceInputController;
import com.EvbeVan.iProcess.ui.sale.PaymentApprovedController;
import com.EvbeVan.iProcess.widget.PriceInputEditText;

import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.f2prateek.rx.preferences2.Preference;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import kotlin.Unit;
import timber.log.Timber;

/**
 * Base screen for choosing a tip before approving a sale
 */
public abstract class AbstractTipScreen<T extends SaleTipViewModel> extends PriceInputController<T> {

	private final BigDecimal tipFifteenPercent = new BigDecimal(String.valueOf(0.15));
	private final BigDecimal tipEighteenPercent = new BigDecimal(String.valueOf(0.18));
	private final BigDecimal tipTwentyPercent = new BigDecimal(String.valueOf(0.20));

	/**
	 * The Boolean tag marks the currently chosen option. Tapping a preset that is already chosen
	 * sets the tip to zero and deselects it. Any other tap clears every option, then applies the
	 * view model's low, mid or high rate for the three presets, or opens the custom amount entry
	 * for the custom view. Example: tapping option one twice makes the first tap apply
	 * getTipRateLow() and tag the view true; the second tap sees the true tag and applies zero.
	 */
	private void onTipOptionClicked(View view) {
		// The custom view is excluded, so a second tap on it reopens the entry panel instead of
		// clearing the tip.
		if (Boolean.TRUE.equals(view.getTag()) && !view.equals(getCustomTipView())) {
			getViewModel().applyTipPercentage(BigDecimal.ZERO);
			view.setSelected(false);
			view.setTag(false);
		} else {
			// Resetting all four views first means at most one option ends up selected and tagged.
			getTipOneView().setSelected(false);
			getTipTwoView().setSelected(false);
			getTipThreeView().setSelected(false);
			getCustomTipView().setSelected(false);

			getTipOneView().setTag(false);
			getTipTwoView().setTag(false);
			getTipThreeView().setTag(false);
			getCustomTipView().setTag(false);

			if (view.equals(getTipOneView())) {
				getViewModel().applyTipPercentage(getViewModel().getTipRateLow());
			} else if (view.equals(getTipTwoView())) {
				getViewModel().applyTipPercentage(getViewModel().getTipRateMid());
			} else if (view.equals(getTipThreeView())) {
				getViewModel().applyTipPercentage(getViewModel().getTipRateHigh());
			} else if (view.equals(getCustomTipView())) {
				setTipViewsVisible(true);
			}

			view.setTag(true);
			view.setSelected(true);
		}
	}

	// Switches between the tip options and the custom tip amount entry
	private void setTipViewsVisible(boolean customAmountVisible) {
		// INVISIBLE keeps the options' and the entry's space in the layout, while the approve
		// button uses GONE and gives up its space while custom entry is open.
		@SuppressWarnings("NestedConditionalExpression")
		int customAmountViewVisibility = customAmountVisible ? View.VISIBLE : View.INVISIBLE;
		@SuppressWarnings("NestedConditionalExpression")
		int optionsVisibility = customAmountVisible ? View.INVISIBLE : View.VISIBLE;
		@SuppressWarnings("NestedConditionalExpression")
		int approveButtonVisibility = customAmountVisible ? View.GONE : View.VISIBLE;

		getTipOneView().setVisibility(optionsVisibility);
		getTipTwoView().setVisibility(optionsVisibility);
		getTipThreeView().setVisibility(optionsVisibility);
		getCustomTipView().setVisibility(optionsVisibility);
		getApproveButton().setVisibility(approveButtonVisibility);
		getCustomAmountInput().setVisibility(customAmountViewVisibility);
		getNoTipView().setVisibility(customAmountViewVisibility);

		getCustomTipConfirmView().setVisibility(customAmountViewVisibility);

		if (customAmountVisible) {
			// The keyboard opens as a tap on the amount field opens it.
			getCustomAmountInput().callOnClick();
		}
	}

	// Hides everything tipping related when tipping is not available
	private void hideTipViews() {
		// Unlike setTipViewsVisible, this leaves the approve button untouched, so the sale can
		// still be approved without a tip.
		getTipOneView().setVisibility(View.GONE);
		getTipTwoView().setVisibility(View.GONE);
		getTipThreeView().setVisibility(View.GONE);
		getCustomTipView().setVisibility(View.GONE);
		getCustomAmountInput().setVisibility(View.GONE);
		getNoTipView().setVisibility(View.GONE);
		getCustomTipConfirmView().setVisibility(View.GONE);
	}

	/**
	 * Receives the snack messages raised by the approve flow's error handling; it is set through
	 * TipScreenBinder.
	 */
	@SuppressWarnings ("NullableProblems")
	public PublishProcessor<NavigationHub.CustomSnack> snackProcessor;

	@SuppressWarnings ("NullableProblems")
	public PublishProcessor<NavigationHub.NavigationData> navigationProcessor;

	public abstract TextView getSubtotalView();

	public abstract TextView getTipAmountView();

	public abstract TextView getTotalView();

	public abstract Button getApproveButton();

	/**
	 * Called once per approve click; its result passes through TruthyFilter before any transaction
	 * is submitted.
	 */
	public abstract Single<Boolean> getActionButtonClicks();

	/**
	 * Read in showTotalWithTip, where Objects.requireNonNull throws if it was never set.
	 */
	@SuppressWarnings ("NullableProblems")
	public Preference<Boolean> enableTip;

	public abstract void showTotalWithoutTip(String text);

	/**
	 * Picks the approve label. Credit sales and a disabled tip preference both use the without-tip
	 * wording; otherwise the with-tip wording is used, each formatted with the given total.
	 */
	public void showTotalWithTip(@NonNull String displayableTotalWithTip) {
		Resources resources = this.getResources();
		if (resources == null) {
			// Fails here, before any label is chosen, when the controller has no Resources.
			throw throwUnchecked(new Exception("Resources can't be null"));
		}
		if (getViewModel().isCreditSale())
			getApproveButton().setText(resources.getString(R.string.sale_approve_without_tip, displayableTotalWithTip));
		else if (Objects.requireNonNull(enableTip).get())
			getApproveButton().setText(resources.getString(R.string.sale_approve_with_tip, displayableTotalWithTip));
		else
			getApproveButton().setText(resources.getString(R.string.sale_approve_without_tip, displayableTotalWithTip));
	}

	@NonNull
	private Disposable subscribeToSubtotal() {
		return getViewModel().observeDisplayableAmountWithoutTip()
			                  .subscribe(text -> getSubtotalView().setText(text));
	}

	@NonNull
	private Disposable subscribeToTipAmount() {
		// The tip amount view follows the mid-rate tip amount stream.
		return getViewModel().observeTipAmountMid()
			                  .subscribe(text -> getTipAmountView().setText(text));
	}

	@NonNull
	private Disposable subscribeToTotalAmount() {
		return getViewModel().observeDisplayableTotal()
			                  .subscribe(text -> getTotalView().setText(text));
	}

	public abstract TextView getCustomTipView();

	public abstract View getNoTipView();

	public abstract View getCustomTipConfirmView();

	public abstract View getTipOneView();
	public abstract View getTipTwoView();
	public abstract View getTipThreeView();

	public abstract PriceInputEditText getCustomAmountInput();

	/**
	 * With LATEST backpressure, only the newest pending click is kept. The button is disabled
	 * while submitTransaction runs and re-enabled on a receipt or an error, and a receipt's action
	 * id opens the approved screen. retry() resubscribes after each error, so errors are handled
	 * in doOnError and do not end the click subscription.
	 */
	@NonNull
	public Disposable subscribeToSaleClicks() {
		return RxView.clicks(getApproveButton())
			                  .toFlowable(BackpressureStrategy.LATEST)
			                  .flatMapSingle(it -> getActionButtonClicks())
			                  .filter(TruthyFilter.INSTANCE)
			                  .observeOn(AndroidSchedulers.mainThread())
			                  .doOnNext(ignore -> getApproveButton().setEnabled(false))
			                  .flatMapMaybe(it -> getViewModel().submitTransaction())
			                  .observeOn(AndroidSchedulers.mainThread())
			                  .doOnNext(saleReceipt -> getApproveButton().setEnabled(true))
			                  .doOnError(error -> {
				                  // Re-enabled before any branching, so every failure path leaves
				                  // the button usable.
				                  getApproveButton().setEnabled(true);
				                  Timber.w(error);

				                  // Without an activity no string resources are available, so a
				                  // literal message is sent and the screen stays open.
				                  if (getActivity() == null) {
					                  getSnackProcessor().onNext(new NavigationHub.CustomSnack("Cannot perform sale. Check your internet connection", 1));
					                  return;
				                  } else if (error instanceof SaleTipViewModel.TransactionDeclinedException) {
					                  // A decline shows the issuer's response text, or "Empty"
					                  // when that text is null, and then leaves the screen.
					                  getSnackProcessor().onNext(new NavigationHub.CustomSnack(
						                  Optional.ofNullable(getActivity())
							                  .map(activity -> activity.getString(R.string.receipt_declined))
							                  .orElse("Transaction Declined"),
						                  Optional.ofNullable(getActivity()).map(activity -> activity.getString(R.string.error_response_message, Optional.ofNullable(((SaleTipViewModel.TransactionDeclinedException) error).getResponseText())
							                  .orElse("Empty"))).orElse("Issuer response: Declined"),
						                  1, false));
					                  Timber.v("Leaving screen - TransactionDeclinedException");
				                  } else if (error instanceof SaleTipViewModel.TransactionErrorException) {
					                  // Shows the response code's display text and the response
					                  // text on two lines, then leaves the screen.
					                  getSnackProcessor().onNext(new NavigationHub.CustomSnack(
						                  "Error",
						                  new StringBuilder().append(((SaleTipViewModel.TransactionErrorException) error).getResponseCode().getDisplayText(Objects.requireNonNull(getActivity())).toString())
							                  .append("\n")
							                  .append(((SaleTipViewModel.TransactionErrorException) error).getResponseText())
							                  .toString(),
						                  1, false));

					                  Timber.v("Leaving screen - TransactionErrorException");

				                  } else {
					                  // Any other error is reported as a connection problem, and
					                  // returning here keeps the user on the tip screen.
					                  Timber.v("Leaving screen - Connection error");
					                  getSnackProcessor().onNext(new NavigationHub.CustomSnack(getActivity().getString(R.string.transaction_connection), 1));
					                  return;
				                  }
				                  // Reached only for declined and error responses, because the
				                  // other branches return first.
				                  getRouter().popCurrentController();
			                  })
			                  .retry()
			                  .subscribe(it -> {
				                  handleActionId(it.getActionId());
			                  }, ThrowableLogger.INSTANCE);
	}

	/**
	 * Pushes PaymentApprovedController for the given action id, passed as a string, with
	 * horizontal transitions for both push and pop.
	 */
	public void handleActionId(long actionId) {
		Timber.d("Handling action with ID : " + actionId);
		getRouter().pushController(RouterTransaction.with(PaymentApprovedController.FACTORY.create(String.valueOf(actionId)))
			                 .pushChangeHandler(new HorizontalChangeHandler())
			                 .popChangeHandler(new HorizontalChangeHandler())
		);
	}

	@Override
	protected void onViewCreated(@NonNull View view) {
		super.onViewCreated(view);

		getViewDisposables().addAll(
			subscribeToSubtotal(),
			subscribeToTipAmount(),
			subscribeToTotalAmount(),
			getViewModel().getSaleObservable()
				.subscribe(saleData -> {
					// The custom label shows the current tip only while the custom option is the
					// chosen one; otherwise it reverts to the plain label. Without an activity, a
					// literal format string is used instead.
					if (Boolean.TRUE.equals(getCustomTipView().getTag())) {
						getCustomTipView().setText(Optional.ofNullable(getActivity())
							.map(activity -> activity.getString(R.string.custom_tip_amount, saleData.getFormattedTip(getTipLocale())))
							.orElseGet(() -> String.format("Custom Amount - %s", saleData.getFormattedTip(getTipLocale()))));
					} else {
						getCustomTipView().setText(R.string.custom_tip);
					}
				}),

			Flowable.combineLatest(getViewModel().observeTipEnabled(), getViewModel().getSaleObservable().map(SaleOrAuthFilter.INSTANCE), BooleanAndCombiner.INSTANCE)
				.distinctUntilChanged().subscribe(it -> {
				// Tip options show only when tipping is enabled and the transaction is a SALE or
				// AUTH. distinctUntilChanged stops repeated sale emissions from calling
				// setTipViewsVisible(false) again, which would close an open custom entry.
				if (it) {
					setTipViewsVisible(false);
				} else {
					hideTipViews();
				}
			}),

			getViewModel().observeTotalWithoutTip().subscribe(this::showTotalWithoutTip),
			getViewModel().observeTotalWithTip().subscribe(this::showTotalWithTip)
		);

		// The sale click subscription's lifetime follows getDetachDisposables rather than the view
		// disposables collected above.
		CompositeDisposableKt.plusAssign(getDetachDisposables(), subscribeToSaleClicks());

		// The three presets and the custom view share onTipOptionClicked, which tells them apart
		// by view identity.
		getTipOneView().setOnClickListener(new FunctionClickListener(clicked -> {
			onTipOptionClicked((View) clicked);
			return Unit.INSTANCE;
		}));
		getTipTwoView().setOnClickListener(new FunctionClickListener(clicked -> {
			onTipOptionClicked((View) clicked);
			return Unit.INSTANCE;
		}));
		getTipThreeView().setOnClickListener(new FunctionClickListener(clicked -> {
			onTipOptionClicked((View) clicked);
			return Unit.INSTANCE;
		}));

		getCustomTipView().setOnClickListener(new FunctionClickListener(clicked -> {
			onTipOptionClicked((View) clicked);
			return Unit.INSTANCE;
		}));

		// The no-tip view is visible only during custom entry. It closes the entry, drops the
		// custom selection, sets the tip to zero, clears the field and hides the keyboard.
		getNoTipView().setOnClickListener(v -> {
			setTipViewsVisible(false);
			getCustomTipView().setSelected(false);
			getCustomTipView().setTag(false);

			getViewModel().applyTipPercentage(BigDecimal.ZERO);

			getCustomAmountInput().setMinorUnit(0L);
			getKeyboardContainer().dismissKeyboard();
		});

		// Confirming adds the entered value as a tip amount, not a rate, and marks the custom
		// option as chosen.
		getCustomTipConfirmView().setOnClickListener(v -> {
			setTipViewsVisible(false);
			getCustomTipView().setSelected(true);
			getCustomTipView().setTag(true);

			getViewModel().addTip(getCustomAmountInput().getAmount());

			// Zeroing the field after reading it means a reopened entry starts empty.
			getCustomAmountInput().setMinorUnit(0L);
			getKeyboardContainer().dismissKeyboard();
		});
	}

	/**
	 * Used to format the tip shown on the custom label; it is set through TipScreenBinder.
	 */
	@SuppressWarnings ("NullableProblems")
	public Locale locale;

	public final PublishProcessor<NavigationHub.CustomSnack> getSnackProcessor() {
		return snackProcessor;
	}

	public final Locale getTipLocale() {
		return locale;
	}

	public final PublishProcessor<NavigationHub.NavigationData> getNavigationProcessor() {
		return navigationProcessor;
	}

	/**
	 * This screen supplies no password input to the base controller.
	 */
	@Override
	public EditText getPasswordInput() {
		return null;
	}

	@Override
	public PriceInputEditText getPriceInput() {
		// Routes the base controller's price-input handling to the custom tip amount field.
		return getCustomAmountInput();
	}

	// Lets a checked exception escape a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws E {
		// E is inferred as RuntimeException at the call site and the cast is erased, so the
		// original Throwable is thrown unchanged. The RuntimeException return type lets callers
		// write throw.
		throw (E) thrown;
	}
}
