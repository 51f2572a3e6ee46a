package com.EvbeVan.iProcess.ui.help.tms;

import java.util.concurrent.TimeUnit;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.di.chipdna.callbacks.ConnectAndConfigureUpdateStatus;
import com.EvbeVan.iProcess.di.chipdna.callbacks.ConnectAndConfigureUpdateStatus.ConnectAndConfigureStatus;
import com.EvbeVan.iProcess.di.chipdna.callbacks.TransactionController;

import l.a.p_2;

/**
 * Holds the loading state and the results for TMSUpdateController. Only one update runs at a time,
 * guarded by the loading flag.
 */
public final class TmsUpdateViewModel extends BaseViewModel {

  public TmsUpdateService tmsUpdateService;
  private final l.a.l0.a<LoadingState> loadingState;
  private final l.a.l0.a<TmsUpdateResult> updateResults;
  private p_2<ConnectAndConfigureUpdateStatus> connectAndConfigureUpdates;
  private l.a.c0.a updateSubscription;
  /**
   * Used only by observeLoadingState.
   */
  private long timeoutMillis = 100L;

  public TmsUpdateViewModel() {
    p_2<ConnectAndConfigureUpdateStatus> updates =
        TransactionController.getConnectAndConfigureUpdateProcessor()
            .i0();
    kotlin.f0.d.j.b(updates, "connectAndConfigureUpdateProcessor.toObservable()");
    connectAndConfigureUpdates = updates;
    l.a.l0.a<LoadingState> loadingSubject =
        l.a.l0.a.a0(new LoadingState(false, null, 2, null));
    kotlin.f0.d.j.b(loadingSubject, "BehaviorSubject.createDefault(LoadingState(false))");
    loadingState = loadingSubject;
    // Unlike the loading state, this starts with no value, so no banner shows before the first
    // result.
    l.a.l0.a<TmsUpdateResult> resultSubject = l.a.l0.a.Z();
    kotlin.f0.d.j.b(resultSubject, "BehaviorSubject.create<TMSUpdateResult>()");
    updateResults = resultSubject;
  }

  private final void beginUpdate() {
    // Loading is set first, so a second requestUpdate is rejected while this update runs.
    loadingState.e(new LoadingState(true, null, 2, null));
    l.a.c0.a subscription = this.updateSubscription;
    if (subscription != null) {
      // Status updates are added to the same updateSubscription as the update itself, so
      // endUpdate's dispose stops both.
      subscription.c(connectAndConfigureUpdates
          .O(new l.a.e0.g<ConnectAndConfigureUpdateStatus>() {
            @Override public final void f(ConnectAndConfigureUpdateStatus updateStatus) {
              LoadingState state = new LoadingState(true, updateStatus.getStatus());
              loadingState.e(state);
            }
          }));
    }
  }

  private final void endUpdate() {
    l.a.c0.a subscription = this.updateSubscription;
    if (subscription != null) {
      subscription.dispose();
    }
    // Loading is reset only after disposal, which lets requestUpdate start a new run.
    loadingState.e(new LoadingState(false, null, 2, null));
  }

  public final p_2<LoadingState> observeLoadingState() {
    p_2<LoadingState> observable =
        loadingState.m(timeoutMillis, TimeUnit.MILLISECONDS)
            .o()
            .H(l.a.b0.c.a.a());
    if (observable == null) {
      kotlin.f0.d.j.g();
    }
      return observable;
  }

  public final p_2<TmsUpdateResult> observeResults() {
    p_2<TmsUpdateResult> results = updateResults.H(l.a.b0.c.a.a());
    if (results == null) {
      kotlin.f0.d.j.g();
    }
    return results;
  }

  //region Interaction
  public final void requestUpdate() {
    // No current value counts as not loading.
    LoadingState current = loadingState.b0();
    boolean loading = current != null ? current.isLoading() : false;
    if (!loading) {
      // Any earlier run's subscription is disposed and replaced before a new update starts.
      l.a.c0.a subscription = this.updateSubscription;
      if (subscription != null) {
        subscription.dispose();
      }

      this.updateSubscription = new l.a.c0.a();
      subscription = this.updateSubscription;
      if (subscription != null) {
        TmsUpdateService service = this.tmsUpdateService;
        if (service == null) {
          kotlin.f0.d.j.j("tmsUpdateService");
        }

        // beginUpdate and endUpdate are attached to this performUpdate call, so each run sets and
        // clears the loading state.
        subscription.c(service.performUpdate().j(new l.a.e0.g<l.a.c0.b_2>() {
          @Override public final void f(l.a.c0.b_2 it) {
            TmsUpdateViewModel.this.beginUpdate();
          }
        }).h(new l.a.e0.a() {
          @Override public final void run() {
            TmsUpdateViewModel.this.endUpdate();
          }
        }).v(new l.a.e0.g<TmsUpdateResult>() {
             @Override public final void f(TmsUpdateResult result) {
                updateResults.e(result);
             }
          }, new l.a.e0.g<Throwable>() {
             // Errors are reported as UpdateFailedState, so the controller shows the failure
             // banner.
             @Override public final void f(Throwable it) {
                r.a.a.d(it);
                updateResults.e(UpdateFailedState.INSTANCE);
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
      kotlin.f0.d.j.c(updateStatus, "updateStatus");

      this.loading = loading;
      this.updateStatus = updateStatus;
    }

    /**
     * Only bit 2 of defaultsMask is read. Mask 2 or 3 gives UNKNOWN; mask 0 keeps the given
     * status.
     */
    public LoadingState(boolean loading, ConnectAndConfigureStatus updateStatus, int defaultsMask, kotlin.f0.d.g marker) {
      this(loading, (defaultsMask & 2) != 0 ? ConnectAndConfigureStatus.UNKNOWN : updateStatus);
    }

    public final ConnectAndConfigureStatus getUpdateStatus() {
      return this.updateStatus;
    }

    public final boolean isLoading() {
      return this.loading;
    }

    @Override
    public boolean equals(Object other) {
      boolean equal = true;
      if (this != other) {
        if (other instanceof LoadingState) {
          LoadingState state = (LoadingState) other;
          if (this.loading != state.loading || !kotlin.f0.d.j.a(this.updateStatus, state.updateStatus)) {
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
      // A loading value of true contributes 31 and false contributes 0. This matches equals, which
      // compares the same two fields.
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
