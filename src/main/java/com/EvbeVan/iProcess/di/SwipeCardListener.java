/*
 * Bridges a card reader's callbacks to RxJava streams. Swiped CardRecord values go out through a
 * PublishProcessor, and connection state goes out through a BehaviorSubject seeded with false.
 * swapController creates the ReaderController for a reader type and stop() cancels and shuts down
 * its device. Every callback reads the device through the controller field, so callbacks act only
 * on the reader the current controller owns. currentDevice records the type that controller was
 * built for.
 */
package com.EvbeVan.iProcess.di;

import android.content.Context;
import app.parser.CardInfo;
import app.parser.CardRecord;
import app.parser.ReaderBase;
import app.card.parser.ReaderController;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class SwipeCardListener implements ReaderController.Listener {
    /**
     * A hot stream with no replay: subscribers receive only cards swiped after they subscribe.
     */
    private final PublishProcessor<CardRecord> swipedCardsSubject;
    /**
     * Holds the latest connection flag, so a new subscriber immediately gets the current value.
     */
    private final BehaviorSubject<Boolean> connectionSubject;
    /**
     * Null until the first swapController call; every method that uses it checks for null first.
     */
    private ReaderController controller;

    private final Context context;
    /**
     * Set by swapController and cleared by stop(). stop() leaves controller in place, so a null
     * here forces the next swapController to rebuild even for the same type.
     */
    private ReaderBase.ReaderType currentDevice = null;

    public SwipeCardListener(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        PublishProcessor<CardRecord> publishProcessor = PublishProcessor.create();
        Intrinsics.checkExpressionValueIsNotNull(publishProcessor, "PublishProcessor.create<PGEncryptedSwipedCard>()");
        swipedCardsSubject = publishProcessor;
        BehaviorSubject<Boolean> behaviorSubject = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(behaviorSubject, "BehaviorSubject.create<Boolean>()");
        connectionSubject = behaviorSubject;
        // Seeding false means getConnectionState emits false first, until a matching device
        // connects.
        connectionSubject.onNext(false);
        Timber.d("Creating Payment Module");
    }

    @Override
    public void onCardSwiped(CardInfo info, ReaderBase readerBase) {
        Intrinsics.checkParameterIsNotNull(readerBase, "device");
        Timber.v("swiped card");
        // A result that is not a CardRecord is logged and dropped, so subscribers see nothing for
        // that swipe.
        if (info != null && info instanceof CardRecord) {
            CardRecord cr = (CardRecord) info;
            swipedCardsSubject.onNext(cr);
        } else {
            Timber.d("Card swiped, but couldn't be read or is not PGEncryptedSwipedCard");
        }

        Timber.d("swipe requested");
        // A swipe is requested again after every swipe, read or not, so the reader keeps waiting
        // for the next card.
        ReaderController current = controller;
        if (current != null) {
            ReaderBase reader = current.getDevice();
            if (reader != null) {
                reader.requestSwipe();
            }
        }
    }

    @Override
    public void onDeviceDisconnected(ReaderBase readerBase) {
        Intrinsics.checkParameterIsNotNull(readerBase, "device");
        Timber.v("device disconnected");
        ReaderBase.ReaderType model = readerBase.getReaderType();
        // Compares reader types, not instances. When both the event's type and the current type
        // are null, they also compare equal and the branch runs.
        ReaderBase.ReaderType currentModel = controller != null && controller.getDevice() != null ? controller.getDevice().getReaderType() : null;
        if (model == currentModel) {
            ReaderController current = controller;
            if (current != null) {
                ReaderBase reader = current.getDevice();
                if (reader != null) {
                    reader.cancelSwipe();
                }
            }
            // Only a disconnect matching the current controller's type sets the state to false;
            // disconnects of other types leave it unchanged.
            connectionSubject.onNext(false);
        }
    }

    @Override
    public void onDeviceReady(ReaderBase readerBase) {
        Intrinsics.checkParameterIsNotNull(readerBase, "device");
        Timber.v("device ready");
    }

    @Override
    public void onDeviceUnready(ReaderBase readerBase, ReaderBase.UnreadyReason reason) {
        Intrinsics.checkParameterIsNotNull(readerBase, "device");
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        Timber.v("device unready");
    }

    @Override
    public void onDeviceConnected(ReaderBase readerBase) {
        Intrinsics.checkParameterIsNotNull(readerBase, "device");
        // Used for the ordinal slot when the reader type is null, so the log format always gets
        // five arguments.
        Object empty = "";
        Object[] args = new Object[5];
        args[0] = readerBase.getDefaultMessage();
        ReaderBase.ReaderType type = readerBase.getReaderType();
        String name = "";
        // A null type falls back to an empty name instead of throwing.
        if (type == null || (name = type.name()) == null) {
            name = "";
        }
        args[1] = name;
        ReaderBase.ReaderType typeForOrdinal = readerBase.getReaderType();
        if (typeForOrdinal != null) {
            empty = Integer.valueOf(typeForOrdinal.ordinal());
        }
        args[2] = empty;
        args[3] = readerBase.isReady();
        args[4] = readerBase.isActivated();
        Timber.v("device connected Def msg = %s; name = %s; ordinal = %s; ready = %s; activated = %s", args);

        // areEqual copes with a null controller or device. Only a connect from the current
        // controller's own device marks the connection true and starts a swipe.
        if (Intrinsics.areEqual((Object) readerBase, (Object) (controller != null ? controller.getDevice() : null))) {
            connectionSubject.onNext(true);
            Timber.d("swipe requested");
            ReaderController current = controller;
            if (current != null) {
                ReaderBase reader = current.getDevice();
                if (reader != null) {
                    reader.requestSwipe();
                }
            }
        }
    }

    @Override
    public void onDeviceEvent(ReaderBase readerBase) {
        Intrinsics.checkParameterIsNotNull(readerBase, "device");
    }

    @Override
    public void onDeviceDeactivated(ReaderBase readerBase) {
        Intrinsics.checkParameterIsNotNull(readerBase, "device");
        Timber.v("device deactivated");
    }

    public final Flowable<CardRecord> getSwipedCards() {
        return swipedCardsSubject;
    }

    public final Flowable<Boolean> getConnectionState() {
        // LATEST keeps only the newest flag for a slow consumer and drops the ones in between.
        Flowable<Boolean> flowable = connectionSubject.toFlowable(BackpressureStrategy.LATEST);
        Intrinsics.checkExpressionValueIsNotNull(flowable, "connectionProcessor.toFl…kpressureStrategy.LATEST)");
        return flowable;
    }

    /**
     * Cancels the pending swipe before shutting the device down. The controller reference is kept,
     * so later callbacks still read its device.
     */
    public final void stop() {
        Timber.v("device stopping");
        ReaderController current = controller;
        if (current != null) {
            ReaderBase reader = current.getDevice();
            if (reader != null) {
                reader.cancelSwipe();
            }
        }
        ReaderController currentAgain = controller;
        if (currentAgain != null) {
            ReaderBase reader = currentAgain.getDevice();
            if (reader != null) {
                reader.shutdown();
            }
        }
        currentDevice = null;
    }

    /**
     * Example: if currentDevice is type A and its device is ready, calling with A does nothing.
     * Calling with A while not ready, or with any other type, replaces the controller.
     */
    public final void swapController(ReaderBase.ReaderType device) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        Timber.d("Trying to swap controller last: " + currentDevice + "; new: " + device);
        // keep the current controller while the same reader type is already ready
        if (!(currentDevice == device && controller != null && controller.getDevice() != null && controller.getDevice().isReady())) {
            Timber.d("Swaping controller");
            // The old device is cancelled and shut down before the new controller is built.
            stop();
            // The new controller receives this listener, so its reader callbacks land in the
            // methods above.
            this.controller = new ReaderController(this, this.context, device);
            this.currentDevice = device;
        }
    }
}
