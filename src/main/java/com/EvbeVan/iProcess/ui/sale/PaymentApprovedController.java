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
import com.EvbeVan.iProcess.core.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.core.annotations.LayoutRes;
import com.EvbeVan.iProcess.core.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.Navigation;
import com.EvbeVan.iProcess.di.account.AccountSwitcher;
import com.EvbeVan.iProcess.model.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.model.database.transaction.TransactionDbKt;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import app.nav.h;
import app.nav.i_2;

import kotlin.f0.d.j;

/**
 * Screen shown after a payment. It offers a receipt for the action id and, when the preference
 * allows, records the device location on that action.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@LayoutRes(layout = R.layout.sale_payment_approved)
@ToolbarConfig(style = ToolbarStyle.HIDDEN)
public final class PaymentApprovedController extends BaseController<SaleViewModel> {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Bundle key for the action id. Both the location update and the receipt navigation read it.
     */
    private static final String ACTION_ID = "arg_action_id";
    /**
     * Must match the code checked in o0. Any value works as long as both places use the same one.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 221;
    public AccountSwitcher navigationHelper;
    public TransactionDatabaseHelper database;
    public i.b.a.j.b_2 fadeHandler;
    public i.d.a.a.e_2<Boolean> getLocationPreference;
    public l.a.j0.a<Navigation.LoadingData> actionPublisher;
    public l.a.j0.c_2<Navigation.NavigationData> screenPublisher;
    @BindView
    public Button sendButton;
    public CustomerSyncManager navigator;
    private com.google.android.gms.location.b_2 locationClient;

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.f0.d.g marker) {
            this();
        }

        /**
         * The id is stored in the bundle under ACTION_ID. The controller gets it only this way.
         */
        public final PaymentApprovedController create(String actionId) {
            j.c(actionId, "actionId");
            Bundle bundle = new Bundle();
            bundle.putString(PaymentApprovedController.ACTION_ID, actionId);
            return new PaymentApprovedController(bundle);
        }
    }

    @Override
    public void initBinding(AppComponent appComponent) {
        j.c(appComponent, "component");
        appComponent.injectPaymentApprovedController(this);
    }

    public final TransactionDatabaseHelper getDatabase() {
        TransactionDatabaseHelper transactionDatabaseHelper = this.database;
        if (transactionDatabaseHelper == null) {
            j.j("database");
        }
        return transactionDatabaseHelper;
    }

    @SuppressLint({"MissingPermission"})
    private final void updateActionLocation() {
        com.google.android.gms.location.b_2 client = this.locationClient;
        if (client != null) {
            i.g.a.a.f.d task = client.h();
            if (task != null) {
                task.c(new i.g.a.a.f.b_2<Location>() {
                    @Override
                    public final void d(Location location) {
                        r.a.a.j("Location obtained: " + location);
                        // A null location or a missing action id skips the write, and nothing
                        // retries it.
                        if (location != null) {
                            String string = PaymentApprovedController.this.B().getString(PaymentApprovedController.ACTION_ID);
                            if (string != null) {
                                r.a.a.a("updating action location " + location.getLatitude() + " ; " + location.getLongitude() + " for action " + string);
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
        Activity activity = z();
        if (activity == null) {
            j.g();
        }
        int fineLocation = androidx.core.content.a.a(activity, "android.permission.ACCESS_FINE_LOCATION");
        Activity activity2 = z();
        if (activity2 == null) {
            j.g();
        }
        int coarseLocation = androidx.core.content.a.a(activity2, "android.permission.ACCESS_COARSE_LOCATION");
        if (fineLocation == 0 && coarseLocation == 0) {
            updateActionLocation();
            return;
        }
        // If the activity is gone by now, no dialog appears and no location is recorded.
        Activity dialogActivity = z();
        if (dialogActivity != null) {
            // Cancel changes nothing. OK requests both permissions under
            // REQUEST_LOCATION_PERMISSION.
            new i.g.a.b.p.b_2(dialogActivity).G(R.string.permission_location_needed_title).y(R.string.permission_location_needed_message).A(R.string.action_cancel, NoOpClickListener.INSTANCE).E(R.string.action_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    PaymentApprovedController.this.z0(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, PaymentApprovedController.REQUEST_LOCATION_PERMISSION);
                }
            }).q();
        }
    }

    @Override
    public void o0(int requestCode, String[] permissions, int[] grantResults) {
        j.c(permissions, "permissions");
        j.c(grantResults, "grantResults");
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0 && grantResults[0] == 0) {
            updateActionLocation();
        } else {
            super.o0(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void b0(View view) {
        j.c(view, "view");
        super.b0(view);
        i.d.a.a.e_2<Boolean> preference = this.getLocationPreference;
        if (preference == null) {
            j.j("getLocationPreference");
        }
        Object obj = preference.get();
        j.b(obj, "getLocationPreference.get()");
        if (((Boolean) obj).booleanValue()) {
            Activity activity = z();
            // Without an activity the client stays null, and the later update does nothing.
            if (activity != null) {
                this.locationClient = com.google.android.gms.location.d.a(activity);
            }
            requestLocationPermission();
        }
    }

    @OnClick
    public final void sendRecipe() {
        l.a.j0.c_2<Navigation.NavigationData> publisher = this.screenPublisher;
        if (publisher == null) {
            j.j("screenPublisher");
        }
        // 4 and the trailing null leave the remaining argument at its default
        publisher.e(new Navigation.NavigationData(Navigation.Screen.RECEIPT, B().getString(ACTION_ID), null, 4, null));
    }

    @OnClick
    public final void dontSendRecipe() {
        h router = O();
        i_2 transaction = i_2.k(new NewSaleController());
        i.b.a.j.b_2 fadeHandler = this.fadeHandler;
        if (fadeHandler == null) {
            j.j("fadeHandler");
        }
        router.d0(transaction.g(fadeHandler));
    }

    @Override
    public boolean Q() {
        h router = O();
        i_2 transaction = i_2.k(new NewSaleController());
        i.b.a.j.b_2 fadeHandler = this.fadeHandler;
        if (fadeHandler == null) {
            j.j("fadeHandler");
        }
        router.d0(transaction.g(fadeHandler));
        return true;
    }

    /**
     * Expects a bundle holding ACTION_ID, as built by FACTORY.create.
     */
    public PaymentApprovedController(Bundle bundle) {
        super(bundle);
        j.c(bundle, "args");
    }
}
