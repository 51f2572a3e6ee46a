/*
 * Runs the screen shown after a payment is approved, for an action id carried in its arguments
 * bundle. On attach, if the location preference is on, it creates a fused location client and
 * checks both location permissions, asking through a dialog if they are missing. It then saves the
 * device's last known latitude and longitude against the action in the transaction database. The
 * send button publishes a navigation request for that action's receipt. The don't-send button and
 * back both reset the router to a fresh NewSaleController with the injected fade animation.
 * Dependencies are set through PaymentApprovedControllerInjector via initBinding.
 */
package com.EvbeVan.iProcess.ui.sale;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.m.e.transaction.TransactionDbKt;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import kotlin.jvm.internal.Intrinsics;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.sale_payment_approved)
@ToolbarConfig(style = ToolbarStyle.HIDDEN)
public final class PaymentApprovedController extends BaseController<SaleViewModel> {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Bundle key for the action id. Factory.create writes it, and it is read when saving the
     * location and when opening the receipt.
     */
    private static final String ACTION_ID = "arg_action_id";
    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's own
     * permission request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 221;
    public AccountSwitcher navigationHelper;
    public TransactionDatabaseHelper database;
    public com.bluelinelabs.conductor.changehandler.FadeChangeHandler fadeHandler;
    /**
     * Decides in onAttach whether location is recorded for the approved payment.
     */
    public com.f2prateek.rx.preferences2.Preference<Boolean> getLocationPreference;
    public io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> actionPublisher;
    public io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> screenPublisher;
    @BindView(R.id.sale_payment_success_send)
    public Button sendButton;
    public CustomerSyncManager navigator;
    /**
     * Set only in onAttach, when the preference is on and an activity exists. While it is null,
     * updateActionLocation does nothing.
     */
    private com.google.android.gms.location.FusedLocationProviderClient locationClient;

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rejects a null id. The id is stored in the args bundle, which later code reads back
         * through getArgs.
         */
        public final PaymentApprovedController create(String actionId) {
            Intrinsics.checkParameterIsNotNull(actionId, "actionId");
            Bundle bundle = new Bundle();
            bundle.putString(PaymentApprovedController.ACTION_ID, actionId);
            return new PaymentApprovedController(bundle);
        }
    }

    @Override
    public void initBinding(AppComponent appComponent) {
        Intrinsics.checkParameterIsNotNull(appComponent, "component");
        appComponent.injectPaymentApprovedController(this);
    }

    /**
     * Throws if injection has not set the database yet.
     */
    public final TransactionDatabaseHelper getDatabase() {
        TransactionDatabaseHelper transactionDatabaseHelper = this.database;
        if (transactionDatabaseHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
        }
        return transactionDatabaseHelper;
    }

    @SuppressLint({"MissingPermission"})
    private final void updateActionLocation() {
        com.google.android.gms.location.FusedLocationProviderClient client = this.locationClient;
        if (client != null) {
            // getLastLocation returns the last known fix instead of requesting a new one, so the
            // result may be null.
            com.google.android.gms.tasks.Task<Location> task = client.getLastLocation();
            if (task != null) {
                task.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                    @Override
                    public final void onSuccess(Location location) {
                        timber.log.Timber.v("Location obtained: " + location);
                        // A null location, or args without an action id, means nothing is written.
                        if (location != null) {
                            String string = PaymentApprovedController.this.getArgs().getString(PaymentApprovedController.ACTION_ID);
                            if (string != null) {
                                timber.log.Timber.d("updating action location " + location.getLatitude() + " ; " + location.getLongitude() + " for action " + string);
                                // Stores the coordinates on the action row whose key is the id
                                // from the args.
                                TransactionDbKt.updateActionLocation(PaymentApprovedController.this.getDatabase(), string, location.getLatitude(), location.getLongitude());
                            }
                        }
                    }
                });
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    private final void requestLocationPermission() {
        Activity activity = getActivity();
        if (activity == null) {
            // Throws if the controller is no longer attached to an activity.
            Intrinsics.throwNpe();
        }
        int fineLocation = androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        Activity activity2 = getActivity();
        if (activity2 == null) {
            Intrinsics.throwNpe();
        }
        int coarseLocation = androidx.core.content.ContextCompat.checkSelfPermission(activity2, "android.permission.ACCESS_COARSE_LOCATION");
        // 0 is PackageManager.PERMISSION_GRANTED, and both fine and coarse must be granted to take
        // the direct path.
        if (fineLocation == 0 && coarseLocation == 0) {
            updateActionLocation();
            return;
        }
        Activity dialogActivity = getActivity();
        // If the activity is gone by now, the dialog is skipped and no location is recorded.
        if (dialogActivity != null) {
            new com.google.android.material.dialog.MaterialAlertDialogBuilder(dialogActivity).setTitle(R.string.permission_location_needed_title).setMessage(R.string.permission_location_needed_message).setNegativeButton(R.string.action_cancel, NoOpClickListener.INSTANCE).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // The system prompt's answer arrives in onRequestPermissionsResult under the
                    // same request code.
                    PaymentApprovedController.this.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, PaymentApprovedController.REQUEST_LOCATION_PERMISSION);
                }
            }).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // grantResults follows the order of the requested array, so index 0 is fine location. An
        // empty array, as on a cancelled prompt, goes to the superclass instead.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0 && grantResults[0] == 0) {
            updateActionLocation();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onAttach(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Runs on every attach, so the permission check and dialog can appear again when the
        // screen reattaches.
        super.onAttach(view);
        com.f2prateek.rx.preferences2.Preference<Boolean> preference = this.getLocationPreference;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("getLocationPreference");
        }
        Object obj = preference.get();
        Intrinsics.checkExpressionValueIsNotNull(obj, "getLocationPreference.get()");
        if (((Boolean) obj).booleanValue()) {
            Activity activity = getActivity();
            if (activity != null) {
                // The client must exist before requestLocationPermission, because
                // updateActionLocation reads it.
                this.locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(activity);
            }
            requestLocationPermission();
        }
    }

    /**
     * The view binding class calls this through a debounced click listener. The receipt screen
     * opens wherever screenPublisher is subscribed.
     */
    @OnClick(R.id.sale_payment_success_send)
    public final void sendRecipe() {
        io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> publisher = this.screenPublisher;
        if (publisher == null) {
            // Throws if injection has not set the publisher.
            Intrinsics.throwUninitializedPropertyAccessException("screenPublisher");
        }
        // 4 and the trailing null leave the remaining argument at its default
        publisher.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.RECEIPT, getArgs().getString(ACTION_ID), null, 4, null));
    }

    /**
     * setRoot replaces the whole back stack, so the user cannot return to this approval screen.
     * The fade handler animates the push.
     */
    @OnClick(R.id.sale_payment_success_not_send)
    public final void dontSendRecipe() {
        Router router = getRouter();
        RouterTransaction transaction = RouterTransaction.with(new NewSaleController());
        com.bluelinelabs.conductor.changehandler.FadeChangeHandler fadeHandler = this.fadeHandler;
        if (fadeHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fadeHandler");
        }
        router.setRoot(transaction.pushChangeHandler(fadeHandler));
    }

    /**
     * Back does the same as declining a receipt. Returning true tells the router the press was
     * handled, so it does not pop this screen itself.
     */
    @Override
    public boolean handleBack() {
        Router router = getRouter();
        RouterTransaction transaction = RouterTransaction.with(new NewSaleController());
        com.bluelinelabs.conductor.changehandler.FadeChangeHandler fadeHandler = this.fadeHandler;
        if (fadeHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fadeHandler");
        }
        router.setRoot(transaction.pushChangeHandler(fadeHandler));
        return true;
    }

    /**
     * Factory.create is the way to build this with the action id present, since later code reads
     * that id from these args.
     */
    public PaymentApprovedController(Bundle bundle) {
        super(bundle);
        Intrinsics.checkParameterIsNotNull(bundle, "args");
    }
}
