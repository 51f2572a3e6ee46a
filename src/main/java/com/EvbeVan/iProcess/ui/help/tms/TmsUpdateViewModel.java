/*
 * Holds the state of the TMS update screen and runs one update at a time. requestUpdate starts
 * TmsUpdateService.performUpdate only when the loading state does not already say loading.
 * Subscribing marks the state as loading and mirrors termination-event statuses into loadingState;
 * ending in any way clears it. Outcomes go to updateResults, with errors turned into
 * UpdateFailedState. Both subjects are BehaviorSubjects, so a view that attaches later gets the
 * latest loading state and the last result straight away.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import java.util.concurrent.TimeUnit;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureUpdateStatus;
import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureUpdateStatus.ConnectAndConfigureStatus;
import com.EvbeVan.iProcess.callbacks.TransactionController;

import io.reactivex.Observable;

public final class TmsUpdateViewModel extends BaseViewModel {

  /**
   * Set by injection; requestUpdate throws if it is still null.
   */
  public TmsUpdateService tmsUpdateService;
  private final io.reactivex.subjects.BehaviorSubject<LoadingState> loadingState;
  private final io.reactivex.subjects.BehaviorSubject<TmsUpdateResult> updateResults;
  /**
   * Built once from the transaction controller's termination events and subscribed to again for
   * each update.
   */
  private Observable<ConnectAndConfigureUpdateStatus> connectAndConfigureUpdates;
  /**
   * Holds the running update and its status feed; requestUpdate replaces it on each accepted
   * request, and endUpdate disposes it when the update ends.
   */
  private io.reactivex.disposables.CompositeDisposable updateSubscription;
  /**
   * Debounce window for loading states: a state replaced within 100 ms never reaches the view.
   */
  private long timeoutMillis = 100L;

  public TmsUpdateViewModel() {
    Observable<ConnectAndConfigureUpdateStatus> updates =
        TransactionController.getTerminationEvents()
            .toObservable();
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(updates, "connectAndConfigureUpdateProcessor.toObservable()");
    connectAndConfigureUpdates = updates;
    io.reactivex.subjects.BehaviorSubject<LoadingState> loadingSubject =
        io.reactivex.subjects.BehaviorSubject.createDefault(new LoadingState(false, null, 2, null));
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(loadingSubject, "BehaviorSubject.createDefault(LoadingState(false))");
    loadingState = loadingSubject;
    // Has no initial value, so a view sees no result until the first update finishes.
    io.reactivex.subjects.BehaviorSubject<TmsUpdateResult> resultSubject = io.reactivex.subjects.BehaviorSubject.create();
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(resultSubject, "BehaviorSubject.create<TMSUpdateResult>()");
    updateResults = resultSubject;
  }

  private final void beginUpdate() {
    // Marks the state as loading at once, before any status arrives.
    loadingState.onNext(new LoadingState(true, null, 2, null));
    io.reactivex.disposables.CompositeDisposable subscription = this.updateSubscription;
    // requestUpdate sets this field just before the subscribe that triggers this call.
    if (subscription != null) {
      subscription.add(connectAndConfigureUpdates
          .subscribe(new io.reactivex.functions.Consumer<ConnectAndConfigureUpdateStatus>() {
            @Override public final void accept(ConnectAndConfigureUpdateStatus updateStatus) {
              // Each status keeps loading true, so the screen shows progress text for it.
              LoadingState state = new LoadingState(true, updateStatus.getStatus());
              loadingState.onNext(state);
            }
          }));
    }
  }

  private final void endUpdate() {
    io.reactivex.disposables.CompositeDisposable subscription = this.updateSubscription;
    if (subscription != null) {
      // Stops the status feed added in beginUpdate, so later termination events no longer touch
      // loadingState.
      subscription.dispose();
    }
    // The reset comes after the dispose, so a late status cannot set loading back to true after
    // it.
    loadingState.onNext(new LoadingState(false, null, 2, null));
  }

  public final Observable<LoadingState> observeLoadingState() {
    // Debounce keeps only states that last timeoutMillis, and distinctUntilChanged (using
    // LoadingState.equals) drops repeats; for example, loading UNKNOWN followed by CONNECTING 50
    // ms later yields only CONNECTING. Delivery is on the main thread.
    Observable<LoadingState> observable =
        loadingState.debounce(timeoutMillis, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    if (observable == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }
      return observable;
  }

  public final Observable<TmsUpdateResult> observeResults() {
    Observable<TmsUpdateResult> results = updateResults.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    if (results == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }
    return results;
  }

  //region Interaction
  public final void requestUpdate() {
    LoadingState current = loadingState.getValue();
    // A missing value counts as not loading.
    boolean loading = current != null ? current.isLoading() : false;
    if (!loading) {
      io.reactivex.disposables.CompositeDisposable subscription = this.updateSubscription;
      if (subscription != null) {
        // Drops any earlier update's subscriptions before starting a new one.
        subscription.dispose();
      }

      this.updateSubscription = new io.reactivex.disposables.CompositeDisposable();
      subscription = this.updateSubscription;
      if (subscription != null) {
        TmsUpdateService service = this.tmsUpdateService;
        if (service == null) {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tmsUpdateService");
        }

        // doOnSubscribe runs beginUpdate as the update starts, and doFinally runs endUpdate on
        // success, on error or on disposal.
        subscription.add(service.performUpdate().doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
          @Override public final void accept(io.reactivex.disposables.Disposable it) {
            TmsUpdateViewModel.this.beginUpdate();
          }
        }).doFinally(new io.reactivex.functions.Action() {
          @Override public final void run() {
            TmsUpdateViewModel.this.endUpdate();
          }
        }).subscribe(new io.reactivex.functions.Consumer<TmsUpdateResult>() {
             @Override public final void accept(TmsUpdateResult result) {
                updateResults.onNext(result);
             }
          }, new io.reactivex.functions.Consumer<Throwable>() {
             @Override public final void accept(Throwable it) {
                timber.log.Timber.d(it);
                // Errors are logged and reported as a failed update, so the view still gets an
                // outcome.
                updateResults.onNext(UpdateFailedState.INSTANCE);
             }
          }
        ));
      }
    }
  }
  //endregion

  public static final class LoadingState {

    private final boolean loading;
    private final ConnectAndConfigureStatus updateStatus;

    public LoadingState(boolean loading, ConnectAndConfigureStatus updateStatus) {
      // The status must not be null; callers wanting UNKNOWN use the masked constructor instead.
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(updateStatus, "updateStatus");

      this.loading = loading;
      this.updateStatus = updateStatus;
    }

    public LoadingState(boolean loading, ConnectAndConfigureStatus updateStatus, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      // Bit 2 of the mask replaces the given status with UNKNOWN; for example, (false, null, 2,
      // null) gives not loading with UNKNOWN.
      this(loading, (defaultsMask & 2) != 0 ? ConnectAndConfigureStatus.UNKNOWN : updateStatus);
    }

    public final ConnectAndConfigureStatus getUpdateStatus() {
      return this.updateStatus;
    }

    public final boolean isLoading() {
      return this.loading;
    }

    /**
     * Equal when both the flag and the status match; distinctUntilChanged in observeLoadingState
     * relies on this.
     */
    @Override
    public boolean equals(Object other) {
      boolean equal = true;
      if (this != other) {
        if (other instanceof LoadingState) {
          LoadingState state = (LoadingState) other;
          if (this.loading != state.loading || !kotlin.jvm.internal.Intrinsics.areEqual(this.updateStatus, state.updateStatus)) {
            equal = false;
          }
        } else {
          equal = false;
        }
      }

      return equal;
    }

    @Override
    public int hashCode() {
      int loadingHash = this.loading ? 1 : 0;
      // Loading true contributes 31 and false contributes 0, then the status hash is added; for
      // example, true with a status hashing to h gives 31 + h.
      int result = (loadingHash != 0 ? 1 : loadingHash) * 31;
      ConnectAndConfigureStatus status = this.updateStatus;
      return result + (status != null ? status.hashCode() : 0);
    }

    @Override
    public String toString() {
      return "LoadingState(isLoading=" + this.loading + ", updateStatus=" + this.updateStatus + ")";
    }
  }
}
