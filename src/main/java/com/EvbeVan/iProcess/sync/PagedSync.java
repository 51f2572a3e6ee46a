/*
 * Runs a paged download for a subclass. syncAll claims the running flag on a new thread and
 * optionally clears local data. Then, for each page function from getPageFunctions, it fetches
 * pages 0, 1, 2 and so on until processPage returns false. The inProgress processor holds the flag
 * shared by tryStart, isInProgress and observers, and startLock makes its check and set one atomic
 * step. An exception while fetching is logged and skips any remaining sources; the flag is still
 * reset and the Single reports true.
 */
package com.EvbeVan.iProcess.sync;

import com.EvbeVan.iProcess.di.ApiRequests;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Flowable;

public abstract class PagedSync<T> {

	private final ApiRequests apiService;

	public PagedSync(ApiRequests apiService) {
		this.apiService = apiService;
	}

	/**
	 * Holds no value until the first sync; isInProgress and tryStart both read that as not
	 * running.
	 */
	private BehaviorProcessor<Boolean> inProgress = BehaviorProcessor.create();

	private final Object startLock = new Object();

	// Checks the flag and marks a sync as running in one step
	private boolean tryStart() {
		synchronized (this.startLock) {
			if (Intrinsics.areEqual((Object) this.inProgress.getValue(), (Object) true)) {
				return false;
			}
			this.inProgress.offer(Boolean.valueOf(true));
			return true;
		}
	}

	public final ApiRequests getApiService() {
		return this.apiService;
	}

	public abstract Function1<Integer, T>[] getPageFunctions();

	public abstract boolean processPage(T item);

	public abstract void clearLocalData();

	public abstract void onPageSynced();

	public final boolean isInProgress() {
		Boolean value = this.inProgress.getValue();
		if (value == null) {
			value = Boolean.valueOf(false);
		}
		return value.booleanValue();
	}

	public final Flowable<Boolean> observeInProgress() {
		return this.inProgress;
	}

	public final Single<Boolean> syncAll(final boolean clearLocal) {
		Single<Boolean> single = Single.create(new SingleOnSubscribe<Boolean>() {
			@Override
			public final void subscribe(SingleEmitter<Boolean> emitter) {
				Boolean result;
				// A sync that is already running is not started again
				if (!PagedSync.this.tryStart()) {
					result = Boolean.valueOf(false);
				} else {
					if (clearLocal) {
						PagedSync.this.clearLocalData();
					}
					// An exception in one source skips the sources after it, but execution still
					// reaches the reset of the flag below.
					try {
						for (Function1<Integer, T> pageFunction : PagedSync.this.getPageFunctions()) {
							PagedSync.this.runSyncPages(new PageFetcher(pageFunction));
						}
					} catch (Exception e) {
						timber.log.Timber.e("Getting synchronization items error");
						timber.log.Timber.d(e);
					}
					PagedSync.this.inProgress.offer(Boolean.valueOf(false));
					result = Boolean.valueOf(true);
				}
				emitter.onSuccess(result);
			}
		}).onErrorReturnItem(Boolean.FALSE).subscribeOn(Schedulers.newThread());
		return single;
	}

	// Fetches consecutive pages until one of them brings no items
	private final void runSyncPages(Function1<? super Integer, ? extends T> pageFunction) {
		int currentPage = 0;
		while (true) {
			timber.log.Timber.v("Getting items from page #" + currentPage);
			// If page 0 is already empty, the source ends without onPageSynced being called.
			if (processPage(pageFunction.invoke(Integer.valueOf(currentPage)))) {
				onPageSynced();
				timber.log.Timber.v("Page #" + currentPage + " synced");
				currentPage++;
			} else {
				return;
			}
		}
	}
}
