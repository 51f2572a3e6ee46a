/*
 * Connects AccountController to its layout. The constructor looks up each view by id, stores it in
 * the controller's public fields and wires the delete button to deleteAccount; unbind undoes all
 * of this. Lookups fail fast: findRequiredView throws when a view is missing, and
 * findRequiredViewAsType also throws when the view's type does not match. The controller's getters
 * depend on this pairing, since they throw once unbind has cleared the fields.
 */
package com.EvbeVan.iProcess.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.google.android.material.textfield.TextInputLayout;

public final class AccountController_ViewBinding implements Unbinder {
    /**
     * A null target marks the bindings as already released.
     */
    private AccountController target;
    /**
     * Kept so that unbind can remove the listener set on this view.
     */
    private View deleteAccountView;

    public AccountController_ViewBinding(final AccountController target, View source) {
        this.target = target;

        target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountName'", TextView.class);
        target.accountUsername = Utils.findRequiredViewAsType(source, R.id.account_username, "field 'accountUsername'", TextView.class);
        target.accountPassword = Utils.findRequiredViewAsType(source, R.id.account_password, "field 'accountPassword'", TextView.class);
        target.accountBusiness = Utils.findRequiredViewAsType(source, R.id.acccount_business, "field 'accountBusiness'", TextView.class);
        target.accountAddress = Utils.findRequiredViewAsType(source, R.id.account_address, "field 'accountAddress'", TextView.class);
        target.accountCity = Utils.findRequiredViewAsType(source, R.id.account_city, "field 'accountCity'", TextView.class);
        target.accountCityLayout = Utils.findRequiredViewAsType(source, R.id.account_city_layout, "field 'accountCityLayout'", TextInputLayout.class);
        target.accountState = Utils.findRequiredViewAsType(source, R.id.account_state, "field 'accountState'", TextView.class);
        target.accountStateLayout = Utils.findRequiredViewAsType(source, R.id.account_state_layout, "field 'accountStateLayout'", TextInputLayout.class);
        target.accountZip = Utils.findRequiredViewAsType(source, R.id.account_zip, "field 'accountZip'", TextView.class);
        target.accountZipLayout = Utils.findRequiredViewAsType(source, R.id.account_zip_layout, "field 'accountZipLayout'", TextInputLayout.class);
        target.accountCountry = Utils.findRequiredViewAsType(source, R.id.account_country, "field 'accountCountry'", TextView.class);
        target.accountWebsite = Utils.findRequiredViewAsType(source, R.id.account_website, "field 'accountWebsite'", TextView.class);
        target.accountPhone = Utils.findRequiredViewAsType(source, R.id.account_phone, "field 'accountPhone'", TextView.class);
        
        // One expression stores the same view in the controller field and in deleteAccountView.
        deleteAccountView = target.deleteAccount = Utils.findRequiredView(
                source, R.id.account_delete_account, "field 'deleteAccount' and method 'deleteAccount'");
        
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a quick
        // double tap runs deleteAccount once.
        deleteAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deleteAccount();
            }
        });
    }

  @Override
  public void unbind() {
    AccountController target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes the controller's getters throw from now on; the injected processors
    // are not touched here.
    target.accountName = null;
    target.accountUsername = null;
    target.accountPassword = null;
    target.accountBusiness = null;
    target.accountAddress = null;
    target.accountCity = null;
    target.accountCityLayout = null;
    target.accountState = null;
    target.accountStateLayout = null;
    target.accountZip = null;
    target.accountZipLayout = null;
    target.accountCountry = null;
    target.accountWebsite = null;
    target.accountPhone = null;
    target.deleteAccount = null;

    // Removing the listener drops the anonymous listener's reference to the controller.
    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;
  }
}
