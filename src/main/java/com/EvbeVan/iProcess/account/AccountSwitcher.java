/*
 * Manages which stored merchant account is active, keyed by a Long preference that every method
 * reads or writes. saveProfileAccount turns a profile response into an account row plus
 * credentials and makes it active. switchAccount removes an account and, when it was the active
 * one, wipes local data and falls back to the first remaining account; setActualAccount wipes and
 * switches directly. observeAccount follows the preference to the matching account row and mirrors
 * each row into a BehaviorSubject that other code can read. Each wipe of local data is paired with
 * releasing the sync manager.
 */
package com.EvbeVan.iProcess.account;

import android.graphics.Color;

import com.EvbeVan.iProcess.data.remote.BillingRepository;
import com.EvbeVan.iProcess.data.remote.obj.GateWay;
import com.EvbeVan.iProcess.data.remote.obj.Processors;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedFields;
import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.customers.CustomerTable;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclinedTransactionDatabase;
import com.EvbeVan.iProcess.m.e.transaction.TransactionTable;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Collections;
import java.util.Iterator;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class AccountSwitcher {

    private final CustomerSyncManager syncProcessor;
    private final Preference<Long> actualAccountId;
    private final TransactionDatabaseHelper databaseHelper;
    private final AccountTableBase accountNotifier;
    private final BillingRepository recurringSubscriptionsService;
    private final CredentialStore accountStore;

    /**
     * Replays the last account emitted by observeAccount to late subscribers; it starts empty and
     * only receives values while that Flowable is subscribed.
     */
    private final io.reactivex.subjects.BehaviorSubject<Account> accountSubject;

    public AccountSwitcher(CustomerSyncManager syncProcessor,
                           Preference<Long> actualAccountId,
                           TransactionDatabaseHelper databaseHelper,
                           AccountTableBase accountNotifier,
                           BillingRepository recurringSubscriptionsService,
                           CredentialStore accountStore) {
        this.syncProcessor = syncProcessor;
        this.actualAccountId = actualAccountId;
        this.databaseHelper = databaseHelper;
        this.accountNotifier = accountNotifier;
        this.recurringSubscriptionsService = recurringSubscriptionsService;
        this.accountStore = accountStore;

        io.reactivex.subjects.BehaviorSubject<Account> accountSubjectValue = io.reactivex.subjects.BehaviorSubject.create();
        this.accountSubject = accountSubjectValue;
    }

    /**
     * Runs the DAO delete helper on four local tables and pushes empty lists into both billing
     * processors, so the billing streams hold nothing from the previous account.
     */
    private final void resetAccountState() {
        ReactiveDao.deleteDefault(ActionDatabase.instance, databaseHelper, null, null, 6, null);
        ReactiveDao.deleteDefault(TransactionTable.INSTANCE, databaseHelper, null, null, 6, null);
        ReactiveDao.deleteDefault(CustomerTable.INSTANCE, databaseHelper, null, null, 6, null);
        ReactiveDao.deleteDefault(ChipDnaDeclinedTransactionDatabase.instance, databaseHelper, null, null, 6, null);
        recurringSubscriptionsService.getSubscriptionsProcessor().onNext(Collections.emptyList());
        recurringSubscriptionsService.getRecurringPlansProcessor().onNext(Collections.emptyList());
    }

    // Applies the default primary color (null) when bit 0x10 of the mask is set.
    public static boolean saveProfileAccount$default(AccountSwitcher switcher, ProfileResponse profileResponse,
                                                     String unencryptedUserName, String unencryptedPassword,
                                                     Account account, Integer primaryColor, int mask, Object marker) {
        return switcher.saveProfileAccount(profileResponse, unencryptedUserName, unencryptedPassword, account,
                (mask & 0x10) != 0 ? null : primaryColor);
    }

    /**
     * For an error response this returns false and sets the active id to -1 without touching
     * storage. Otherwise the account is matched by username: a stored id means an existing row and
     * -1 means a new one, and the passed account, or a fresh one, gets that id even if it carried
     * another.
     */
    public final boolean saveProfileAccount(ProfileResponse profileResponse, String unencryptedUserName, String unencryptedPassword, Account account, Integer primaryColor) {
        if (profileResponse.isError()) {
            actualAccountId.set(-1L);
            return false;
        }

        Long storedAccountId = accountStore.findAccountIdByUsername(unencryptedUserName);
        long accountId = storedAccountId != null ? storedAccountId : -1L;
        Account target = account != null ? account : new Account();
        target.setAccountId(accountId);

        ProfileMerchantDefinedFields merchantDefinedFields = profileResponse.getMerchantDefinedFields();
        // Missing merchant fields or processors are stored as empty strings rather than null.
        String merchantDefinedFieldsXml = merchantDefinedFields != null ? merchantDefinedFields.convertToXml() : null;
        target.setMerchantDefinedFields(merchantDefinedFieldsXml != null ? merchantDefinedFieldsXml : "");
        Processors processors = profileResponse.getProcessors();
        String processorsXml = processors != null ? processors.convertToXml() : null;
        target.setProcessors(processorsXml != null ? processorsXml : "");

        int color;
        // An explicit color wins. Otherwise the gateway's color is used, or a fixed number
        // formatted as six uppercase hex digits when the gateway or its color is missing, and it
        // is prefixed with # and parsed. Color.parseColor throws on text it cannot parse, which
        // leaves this method before anything is saved.
        if (primaryColor != null) {
            color = primaryColor;
        } else {
            GateWay gateway = profileResponse.getGateway();
            Object gatewayColor;
            if (gateway == null || (gatewayColor = gateway.getPrimaryColor()) == null) {
                gatewayColor = String.format("%06X", 57016);
            }
            // For gateway color FFFFFF the parsed opaque ARGB value is 0xFFFFFFFF, which reads as
            // -1 as an int and triggers the check below.
            color = Color.parseColor("#" + gatewayColor);
            // White falls back to a gray color
            if (color == -1) {
                color = Color.parseColor("#555555");
            }
        }
        target.setPrimaryColor(color);

        long savedId;
        // An existing row is fully rewritten only when the caller passed an account. Without one,
        // only the three profile-derived fields are updated, so the rest of the stored row stays.
        // A new row's id comes from the insert.
        if (target.getAccountId() != -1L) {
            if (account != null) {
                accountNotifier.update(databaseHelper, target);
            } else {
                accountNotifier.updateMerchantFields(databaseHelper, target.getAccountId(), target.getMerchantDefinedFields(), target.getProcessors(), target.getPrimaryColor());
            }
            savedId = target.getAccountId();

        } else {
            savedId = accountNotifier.insert(databaseHelper, target);
        }
        // Credentials are stored under the saved id on every success path, and the id becomes
        // active last, after the row exists.
        AccountCredentials credentials = new AccountCredentials(unencryptedUserName, unencryptedPassword);

        accountStore.saveCredentials(savedId, credentials);
        actualAccountId.set(savedId);
        return true;
    }

    public final io.reactivex.subjects.BehaviorSubject<Account> getAccountSubject() {
        return accountSubject;
    }

    /**
     * Deletes the account row and stores null credentials for it, then reports what happened to
     * the active selection. The work runs on each subscription, on the subscribing thread. While a
     * sync is running nothing is deleted and ERROR_SYNC_IN_PROGRESS is returned.
     */
    public final Single<LogoutResult> switchAccount(final long accountId) {
        Single result = Single.create(new SingleOnSubscribe() {
            @Override
            public final void subscribe(SingleEmitter emitter) {
                if (syncProcessor.isSyncing()) {
                    emitter.onSuccess(LogoutResult.ERROR_SYNC_IN_PROGRESS);
                    return;
                }

                accountNotifier.deleteById(databaseHelper, String.valueOf(accountId));
                Long currentAccountId = actualAccountId.get();
                // Only removing the active account wipes local tables and releases the sync.
                if (currentAccountId != null && accountId == currentAccountId) {
                    resetAccountState();
                    syncProcessor.release();
                }
                accountStore.saveCredentials(accountId, null);

                Long activeAccountId = actualAccountId.get();
                LogoutResult logoutResult;
                // The preference still holds the removed id here, so the else branch only runs for
                // the active account. The first row the DAO returns, read after the delete,
                // becomes the next account. Example: removing active id 5 with only row 7 left
                // emits SUCCESS_ACCOUNT_SWITCH and sets the id to 7.
                if (activeAccountId == null || accountId != activeAccountId) {
                    logoutResult = LogoutResult.SUCCESS_NO_ACTION;
                } else {
                    Iterator<Account> accounts = ReactiveDao.getAllSynchronouslyDefault(accountNotifier, databaseHelper, 0, 0, null, 14, null).iterator();
                    Account account = accounts.hasNext() ? accounts.next() : null;
                    Long nextAccountId = null;
                    if (account != null) {
                        nextAccountId = account.getAccountId();
                    }
                    if (nextAccountId != null) {
                        // The result is emitted before the preference changes to the next id.
                        emitter.onSuccess(LogoutResult.SUCCESS_ACCOUNT_SWITCH);
                        actualAccountId.set(nextAccountId);
                        return;
                    }
                    // With no rows left, the preference key is removed rather than set to -1.
                    actualAccountId.delete();
                    logoutResult = LogoutResult.SUCCESS_NO_ACCOUNT;
                }
                emitter.onSuccess(logoutResult);
            }
        });
        return result;
    }

    /**
     * Each distinct id from the preference is mapped through flatMap to the DAO's stream for that
     * row; LATEST keeps only the newest id when downstream lags. Emitted rows are also pushed into
     * accountSubject.
     */
    public final io.reactivex.Flowable<Account> observeAccount() {
        io.reactivex.Flowable accountFlowable = actualAccountId
                .asObservable()
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .distinctUntilChanged()
                .flatMap(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object accountId) {
                        return accountNotifier
                                .observeById(databaseHelper, String.valueOf(((Long) accountId).longValue()));
                    }
                }).doOnNext(new io.reactivex.functions.Consumer<Account>() {
                    @Override
                    public final void accept(Account account) {
                        getAccountSubject().onNext(account);
                    }
                });
        return accountFlowable;
    }

    /**
     * Clears the previous account's local data and sync state before storing the new id, which
     * saveProfileAccount does not do when it sets the id.
     */
    public final void setActualAccount(long accountId) {
        this.resetAccountState();
        this.syncProcessor.release();
        this.actualAccountId.set(accountId);
    }
}
