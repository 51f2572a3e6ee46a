/*
 * Screen for adding or editing an account. It shows the account fields and login credentials, and
 * the toolbar action sends them to AccountViewModel.tryParametrizedLogin. The Factory picks the
 * mode by filling Bundle arguments. onViewCreated reads them to configure the view model, disable
 * the username or hide the delete button, and subscribe to observeAccount to fill the fields. The
 * bound views and the two injected processors are shared state whose getters throw until binding
 * and injection have run. Save results drive the loading processor, the snack messages and, on
 * success, popping this screen.
 */
package com.EvbeVan.iProcess.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.extensions.NumberFormatsKt;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

import javax.inject.Inject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

@ToolbarConfig(title = R.string.account,
        navigationStyle = NavigationStyle.BACK,
        actionButton = ActionButton.SAVE,
        style = ToolbarStyle.NORMAL)
@ScreenLayout(layout = R.layout.controller_account)
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
public final class AccountController extends BaseController<AccountViewModel> {
    /**
     * Static entry point holding the Factory; create and createForAccount write the Bundle keys
     * that onViewCreated reads back.
     */
    public static final Factory Companion = new Factory(null);
    /**
     * Id of the account last emitted by observeAccount. It stays null until the first emission,
     * and while null onOptionSelected sends -1 as the id and always builds credentials.
     */
    private Long accountId;
    /**
     * The view fields below are set by AccountController_ViewBinding and reset to null by its
     * unbind, so they can only be used between those two calls.
     */
    @BindView(R.id.account_name)
    public TextView accountName;
    @BindView(R.id.account_username)
    public TextView accountUsername;
    @BindView(R.id.account_password)
    public TextView accountPassword;
    @BindView(R.id.acccount_business)
    public TextView accountBusiness;
    @BindView(R.id.account_address)
    public TextView accountAddress;
    @BindView(R.id.account_city)
    public TextView accountCity;
    @BindView(R.id.account_city_layout)
    public TextInputLayout accountCityLayout;
    @BindView(R.id.account_state)
    public TextView accountState;
    @BindView(R.id.account_state_layout)
    public TextInputLayout accountStateLayout;
    @BindView(R.id.account_zip)
    public TextView accountZip;
    @BindView(R.id.account_zip_layout)
    public TextInputLayout accountZipLayout;
    @BindView(R.id.account_country)
    public TextView accountCountry;
    @BindView(R.id.account_website)
    public TextView accountWebsite;
    @BindView(R.id.account_phone)
    public TextView accountPhone;
    @BindView(R.id.account_delete_account)
    public View deleteAccount;
    /**
     * Filled by injectAccountController in initBinding; every save pushes a LoadingData with true
     * as its first argument on start and false when it finishes.
     */
    @Inject
    public io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor;
    /**
     * Receives the snack messages for save outcomes and for request errors; also filled during
     * initBinding.
     */
    @Inject
    public io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snackProcessor;

    public static final class Factory {
        private Factory() {
        }

        /**
         * Public constructor used to build Companion; the marker argument is not used.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Add mode: the empty Bundle has no arg_editing, which getBoolean reads as false, and no
         * arg_account, which getLong reads as 0.
         */
        public final AccountController create() {
            return new AccountController(new Bundle());
        }

        /**
         * Only a Long switches to edit mode. createForAccount(42L) stores arg_account 42 and
         * arg_editing true, while an Integer 42, a null or any other object gives the same empty
         * Bundle as create().
         */
        public final AccountController createForAccount(Object obj) {
            Bundle bundle = new Bundle();
            if (obj instanceof Long) {
                bundle.putLong("arg_account", ((Long) obj).longValue());
                bundle.putBoolean("arg_editing", true);
            }
            return new AccountController(bundle);
        }
    }

    public AccountController(Bundle bundle) {
        super(bundle);
    }

    /**
     * Each getter returns its bound view or, when the field is null before binding or after
     * unbind, throws Kotlin's UninitializedPropertyAccessException naming the field; the getters
     * below follow the same pattern.
     */
    public final TextView getAccountAddress() {
        TextView textView = this.accountAddress;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountAddress");
        }
        return textView;
    }

    public final TextView getAccountBusiness() {
        TextView textView = this.accountBusiness;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountBusiness");
        }
        return textView;
    }

    public final TextView getAccountCity() {
        TextView textView = this.accountCity;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountCity");
        }
        return textView;
    }

    public final TextView getAccountCountry() {
        TextView textView = this.accountCountry;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountCountry");
        }
        return textView;
    }

    public final TextView getAccountName() {
        TextView textView = this.accountName;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountName");
        }
        return textView;
    }

    public final TextView getAccountPassword() {
        TextView textView = this.accountPassword;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountPassword");
        }
        return textView;
    }

    public final TextView getAccountPhone() {
        TextView textView = this.accountPhone;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountPhone");
        }
        return textView;
    }

    public final TextView getAccountState() {
        TextView textView = this.accountState;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountState");
        }
        return textView;
    }

    public final TextView getAccountUsername() {
        TextView textView = this.accountUsername;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountUsername");
        }
        return textView;
    }

    public final TextView getAccountWebsite() {
        TextView textView = this.accountWebsite;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountWebsite");
        }
        return textView;
    }

    public final TextView getAccountZip() {
        TextView textView = this.accountZip;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountZip");
        }
        return textView;
    }

    /**
     * Same check for the injected processors, so reaching them before initBinding has run throws
     * with the field name.
     */
    public final io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> getLoadingProcessor() {
        io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> processor = this.loadingProcessor;
        if (processor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingProcessor");
        }
        return processor;
    }

    public final io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> getSnackProcessor() {
        io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> processor = this.snackProcessor;
        if (processor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("snackProcessor");
        }
        return processor;
    }

    /**
     * Chooses address hints from the device's default locale. When isEuropeanCountry accepts it,
     * city, state and zip get the town, county and postal code labels; otherwise they get the
     * city, state and zip labels. Nothing changes while the controller has no Activity, since the
     * strings are loaded from it.
     */
    private final void updateHints() {
        Activity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity ?: return");
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            if (NumberFormatsKt.isEuropeanCountry(locale)) {
                TextInputLayout cityLayout = this.accountCityLayout;
                if (cityLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("accountCityLayout");
                }
                cityLayout.setHint(activity.getString(R.string.account_town));
                TextInputLayout stateLayout = this.accountStateLayout;
                if (stateLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("accountStateLayout");
                }
                stateLayout.setHint(activity.getString(R.string.account_county));
                TextInputLayout zipLayout = this.accountZipLayout;
                if (zipLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("accountZipLayout");
                }
                zipLayout.setHint(activity.getString(R.string.account_postal_code));
                // The early return keeps the hints below from overwriting the European ones just
                // set.
                return;
            }
            TextInputLayout cityLayout = this.accountCityLayout;
            if (cityLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("accountCityLayout");
            }
            cityLayout.setHint(activity.getString(R.string.account_city));
            TextInputLayout stateLayout = this.accountStateLayout;
            if (stateLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("accountStateLayout");
            }
            stateLayout.setHint(activity.getString(R.string.account_state));
            TextInputLayout zipLayout = this.accountZipLayout;
            if (zipLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("accountZipLayout");
            }
            zipLayout.setHint(activity.getString(R.string.account_zip));
        }
    }

    /**
     * itemId is not checked, so any option routed here starts a save. The form is read into an
     * Account whose id is the stored accountId or -1, and is submitted with optional credentials
     * through tryParametrizedLogin. The subscription is added to the view disposables.
     */
    @Override // com.EvbeVan.iProcess.BaseController
    public boolean onOptionSelected(int itemId) {
        Long storedId = this.accountId;
        long longValue = storedId != null ? storedId.longValue() : -1;
        TextView nameView = this.accountName;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountName");
        }
        String name = nameView.getText().toString();
        TextView businessView = this.accountBusiness;
        if (businessView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountBusiness");
        }
        String business = businessView.getText().toString();
        TextView addressView = this.accountAddress;
        if (addressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountAddress");
        }
        String address = addressView.getText().toString();
        TextView cityView = this.accountCity;
        if (cityView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountCity");
        }
        String city = cityView.getText().toString();
        TextView stateView = this.accountState;
        if (stateView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountState");
        }
        String state = stateView.getText().toString();
        TextView zipView = this.accountZip;
        if (zipView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountZip");
        }
        String zip = zipView.getText().toString();
        TextView countryView = this.accountCountry;
        if (countryView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountCountry");
        }
        String country = countryView.getText().toString();
        TextView websiteView = this.accountWebsite;
        if (websiteView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountWebsite");
        }
        String website = websiteView.getText().toString();
        TextView phoneView = this.accountPhone;
        if (phoneView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountPhone");
        }
        // Each value is the field text as typed, with no trimming or validation before the Account
        // is built.
        Account account = new Account(longValue, name, business, address, city, state, zip, country, website, phoneView.getText().toString(), null, null, 0, 7168, null);
        // Stays null when neither condition below holds, so a loaded account whose password field
        // is disabled is submitted without credentials.
        AccountCredentials accountCredentials = null;
        // Credentials are sent when no account id is known, or when the password field is enabled,
        // so a password changed on a loaded account is included in the update.
        if (this.accountId == null || getAccountPassword().isEnabled()) {
            TextView usernameView = this.accountUsername;
            if (usernameView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("accountUsername");
            }
            String username = usernameView.getText().toString();
            TextView passwordView = this.accountPassword;
            if (passwordView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("accountPassword");
            }
            accountCredentials = new AccountCredentials(username, passwordView.getText().toString());
        }
        // doOnSubscribe shows the loading state as soon as the request starts. doOnSuccess and
        // doOnError both hide it, so the indicator is cleared on either outcome before the filter
        // and the subscriber run.
        getViewDisposables().add(((AccountViewModel) getViewModel()).tryParametrizedLogin(account, accountCredentials).doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public final void accept(io.reactivex.disposables.Disposable disposable) {
                AccountController.this.getLoadingProcessor().onNext(new NavigationHub.LoadingData(true, null, 0, null, 0, null, null, null, 254, null));
            }
        }).doOnSuccess(new io.reactivex.functions.Consumer<AccountSubmitResult>() {
            @Override
            public final void accept(AccountSubmitResult accountSubmitResult) {
                NavigationHub.CustomSnack customSnack;
                AccountController.this.getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                // Ordinals map to messages: 0 (added) and 2 (updated) use type 2, while 1 (failed
                // login) and 3 (failed update) use type 1. A null result or any other ordinal
                // sends no snack.
                if (accountSubmitResult != null) {
                    int ordinal = accountSubmitResult.ordinal();
                    if (ordinal == 0) {
                        customSnack = new NavigationHub.CustomSnack("Account successfully added", 2);
                    } else if (ordinal == 1) {
                        customSnack = new NavigationHub.CustomSnack("Cannot login with provided username and password", 1);
                    } else if (ordinal == 2) {
                        customSnack = new NavigationHub.CustomSnack("Account successfully updated", 2);
                    } else if (ordinal == 3) {
                        customSnack = new NavigationHub.CustomSnack("Cannot update user. Check password and try again", 1);
                    } else {
                        customSnack = null;
                    }
                } else {
                    customSnack = null;
                }
                if (customSnack != null) {
                    AccountController.this.getSnackProcessor().onNext(customSnack);
                }
            }
        }).doOnError(new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                AccountController.this.getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
            }
        }).filter(SuccessPredicate.INSTANCE).subscribe(new io.reactivex.functions.Consumer<AccountSubmitResult>() {
            @Override
            public final void accept(AccountSubmitResult accountSubmitResult) {
                AccountController.this.getRouter().popCurrentController();
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            // Reached by request errors and by an exception thrown from SuccessPredicate; either
            // way the error is logged and the connection message is shown.
            @Override
            public final void accept(Throwable error) {
                timber.log.Timber.e(error, "Error during login");
                AccountController.this.getSnackProcessor().onNext(new NavigationHub.CustomSnack("Check your internet connection and try again", 1));
            }
        }));
        // Returns true at once for every itemId; the outcome is reported only through the loading
        // and snack processors.
        return true;
    }

    @Override // com.EvbeVan.iProcess.BaseController
    public void initBinding(AppComponent appComponent) {
        Intrinsics.checkParameterIsNotNull(appComponent, "component");
        appComponent.injectAccountController(this);
    }

    @Override // com.EvbeVan.iProcess.BaseController
    public void onViewCreated() {
        super.onViewCreated();
        // getBoolean defaults to false, so a Bundle built by create() gives add mode, and getLong
        // below then passes 0 to setAccountId.
        boolean editing = getArgs().getBoolean("arg_editing", false);
        // The view model receives the id and the mode before observeAccount is subscribed below.
        getViewModel().setAccountId(getArgs().getLong("arg_account"));
        getViewModel().setUpdateMode(editing);
        // Each emission overwrites every field, including anything the user has typed, and stores
        // the account id used by later saves.
        // Username and password are set to null when z() returns null.
        getViewDisposables().add(((AccountViewModel) getViewModel()).observeAccount().subscribe(new io.reactivex.functions.Consumer<Pair<? extends Account, ? extends AccountCredentials>>() {
            @Override
            public final void accept(Pair<? extends Account, ? extends AccountCredentials> pair) {
                Account account = pair.getFirst();
                AccountCredentials credentials = pair.getSecond();
                AccountController.this.accountId = account.getAccountId();
                AccountController.this.getAccountName().setText(account.getName());
                AccountController.this.getAccountPassword().setText(AccountController.this.getActivity() != null ? credentials.getPassword() : null);
                AccountController.this.getAccountUsername().setText(AccountController.this.getActivity() != null ? credentials.getUsername() : null);
                AccountController.this.getAccountBusiness().setText(account.getBusiness());
                AccountController.this.getAccountAddress().setText(account.getAddress());
                AccountController.this.getAccountCity().setText(account.getCity());
                AccountController.this.getAccountState().setText(account.getState());
                AccountController.this.getAccountZip().setText(account.getZip());
                AccountController.this.getAccountCountry().setText(account.getCountry());
                AccountController.this.getAccountWebsite().setText(account.getWebsite());
                AccountController.this.getAccountPhone().setText(account.getPhone());
            }
        }));
        // Editing disables the username field. Adding hides the delete button with View.GONE (8),
        // so it takes no space in the layout.
        if (editing) {
            TextView textView = this.accountUsername;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("accountUsername");
            }
            textView.setEnabled(false);
        } else {
            View deleteView = this.deleteAccount;
            if (deleteView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deleteAccount");
            }
            deleteView.setVisibility(8);
        }
        // Hints are set on each view creation, so every new view uses the current default locale.
        updateHints();
    }

    /**
     * Runs from the delete button's click listener set up in AccountController_ViewBinding; it
     * only passes this controller's router to logout on the view model.
     */
    @OnClick(R.id.account_delete_account)
    public final void deleteAccount() {
        AccountViewModel accountViewModel = (AccountViewModel) getViewModel();
        com.bluelinelabs.conductor.Router router = getRouter();
        Intrinsics.checkExpressionValueIsNotNull(router, "router");
        accountViewModel.logout(router);
    }

}
