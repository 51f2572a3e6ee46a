package com.EvbeVan.iProcess.account;

import android.graphics.Color;

import com.EvbeVan.iProcess.data.remote.BillingRepository;
import com.EvbeVan.iProcess.data.remote.obj.GateWay;
import com.EvbeVan.iProcess.data.remote.obj.Processors;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedFields;
import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.local.database.ReactiveDao;
import com.EvbeVan.iProcess.local.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.local.database.accounts.Account;
import com.EvbeVan.iProcess.local.database.accounts.AccountCredentials;
import com.EvbeVan.iProcess.local.database.accounts.AccountTableBase;
import com.EvbeVan.iProcess.local.database.accounts.CredentialStore;
import com.EvbeVan.iProcess.local.database.actions.ActionDatabase;
import com.EvbeVan.iProcess.local.database.customers.CustomerTable;
import com.EvbeVan.iProcess.local.database.declined.ChipDnaDeclinedTransactionDatabase;
import com.EvbeVan.iProcess.local.database.transactions.TransactionTable;

import i.d.a.a.e_2;

import java.util.Collections;
import java.util.Iterator;

import l.a.v;
import l.a.w;
import l.a.y;

public final class AccountSwitcher {

    private final CustomerSyncManager syncProcessor;
    private final e_2<Long> actualAccountId;
    private final TransactionDatabaseHelper databaseHelper;
    private final AccountTableBase accountNotifier;
    private final BillingRepository recurringSubscriptionsService;
    private final CredentialStore accountStore;

    private final l.a.l0.a<Account> accountSubject;

    public AccountSwitcher(CustomerSyncManager syncProcessor,
                           e_2<Long> actualAccountId,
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

        l.a.l0.a<Account> accountSubjectValue = l.a.l0.a.Z();
        this.accountSubject = accountSubjectValue;
    }

    /**
     * Empties the action, transaction, customer and declined-transaction tables and both
     * subscription lists, so the next account starts with none of the previous account's rows.
     */
    private final void resetAccountState() {
        ReactiveDao.delete$default(ActionDatabase.instance, databaseHelper, null, null, 6, null);
        ReactiveDao.delete$default(TransactionTable.INSTANCE, databaseHelper, null, null, 6, null);
        ReactiveDao.delete$default(CustomerTable.INSTANCE, databaseHelper, null, null, 6, null);
        ReactiveDao.delete$default(ChipDnaDeclinedTransactionDatabase.instance, databaseHelper, null, null, 6, null);
        recurringSubscriptionsService.getSubscriptionsProcessor().e(Collections.emptyList());
        recurringSubscriptionsService.getRecurringPlansProcessor().e(Collections.emptyList());
    }

    // Applies the default primary color (null) when bit 0x10 of the mask is set.
    public static boolean saveProfileAccount$default(AccountSwitcher switcher, ProfileResponse profileResponse,
                                                     String unencryptedUserName, String unencryptedPassword,
                                                     Account account, Integer primaryColor, int mask, Object marker) {
        return switcher.saveProfileAccount(profileResponse, unencryptedUserName, unencryptedPassword, account,
                (mask & 0x10) != 0 ? null : primaryColor);
    }

    /**
     * On an error response the active id becomes -1, false is returned and nothing is stored.
     * Otherwise the account found by username is updated, or a new row is inserted. Credentials
     * are then saved under that id, which becomes the active one.
     */
    public final boolean saveProfileAccount(ProfileResponse profileResponse, String unencryptedUserName, String unencryptedPassword, Account account, Integer primaryColor) {
        if (profileResponse.isError()) {
            actualAccountId.set(-1L);
            return false;
        }

        Long storedAccountId = accountStore.findAccountIdByUsername(unencryptedUserName);
        // -1 means no stored account for this username and selects insert instead of update below.
        long accountId = storedAccountId != null ? storedAccountId : -1L;
        // A passed-in account is modified in place, so the caller sees the new id, fields and
        // color.
        Account target = account != null ? account : new Account();
        target.setAccountId(accountId);

        ProfileMerchantDefinedFields merchantDefinedFields = profileResponse.getMerchantDefinedFields();
        String merchantDefinedFieldsXml = merchantDefinedFields != null ? merchantDefinedFields.convertToXml() : null;
        // Missing fields are stored as empty strings, never null.
        target.setMerchantDefinedFields(merchantDefinedFieldsXml != null ? merchantDefinedFieldsXml : "");
        Processors processors = profileResponse.getProcessors();
        String processorsXml = processors != null ? processors.convertToXml() : null;
        target.setProcessors(processorsXml != null ? processorsXml : "");

        int color;
        // An explicit primaryColor is used as given and skips the white-to-gray substitution.
        if (primaryColor != null) {
            color = primaryColor;
        } else {
            GateWay gateway = profileResponse.getGateway();
            Object gatewayColor;
            if (gateway == null || (gatewayColor = gateway.getPrimaryColor()) == null) {
                gatewayColor = 57016;
            }
            // Color.parseColor throws IllegalArgumentException when "#" plus the gateway value is
            // not a color it accepts.
            color = Color.parseColor("#" + gatewayColor);
            // White falls back to a gray color
            if (color == -1) {
                color = Color.parseColor("#555555");
            }
        }
        target.setPrimaryColor(color);

        long savedId;
        // A caller-supplied account gets a full update. An account found only by username gets
        // just merchant fields, processors and color written, so its other stored columns stay as
        // they are.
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
        AccountCredentials credentials = new AccountCredentials(unencryptedUserName, unencryptedPassword);

        // Credentials are saved only after the row exists, so they are keyed by the final id,
        // including a freshly inserted one.
        accountStore.saveCredentials(savedId, credentials);
        actualAccountId.set(savedId);
        return true;
    }

    public final l.a.l0.a<Account> getAccountSubject() {
        return accountSubject;
    }

    /**
     * Work runs each time the result is subscribed. During a sync nothing is touched. Otherwise
     * the row and its credentials are removed. Only when it was the active account is local data
     * reset and the first remaining account made active.
     */
    public final v<LogoutResult> switchAccount(final long accountId) {
        v result = v.e(new y() {
            @Override
            public final void a(w emitter) {
                if (syncProcessor.isSyncing()) {
                    emitter.d(LogoutResult.ERROR_SYNC_IN_PROGRESS);
                    return;
                }

                accountNotifier.deleteById(databaseHelper, String.valueOf(accountId));
                Long currentAccountId = actualAccountId.get();
                // Local tables hold only the active account's data, so removing any other account
                // leaves them intact.
                if (currentAccountId != null && accountId == currentAccountId) {
                    resetAccountState();
                    syncProcessor.release();
                }
                accountStore.saveCredentials(accountId, null);

                Long activeAccountId = actualAccountId.get();
                LogoutResult logoutResult;
                if (activeAccountId == null || accountId != activeAccountId) {
                    logoutResult = LogoutResult.SUCCESS_NO_ACTION;
                } else {
                    // The deleted row is already gone, so the first remaining account is chosen as
                    // the replacement.
                    Iterator<Account> accounts = ReactiveDao.query$default(accountNotifier, databaseHelper, 0, 0, null, 14, null).iterator();
                    Account account = accounts.hasNext() ? accounts.next() : null;
                    Long nextAccountId = null;
                    if (account != null) {
                        nextAccountId = account.getAccountId();
                    }
                    if (nextAccountId != null) {
                        // The result is emitted before the active id changes to the replacement
                        // account.
                        emitter.d(LogoutResult.SUCCESS_ACCOUNT_SWITCH);
                        actualAccountId.set(nextAccountId);
                        return;
                    }
                    actualAccountId.b();
                    logoutResult = LogoutResult.SUCCESS_NO_ACCOUNT;
                }
                emitter.d(logoutResult);
            }
        });
        return result;
    }

    /**
     * Follows the active account id and looks up the row for each id. Every account loaded this
     * way is also handed to accountSubject.
     */
    public final l.a.h<Account> observeAccount() {
        l.a.h accountFlowable = actualAccountId
                .a()
                .W(l.a.a.LATEST)
                .t()
                .F(new l.a.e0.j() {
                    @Override
                    public Object apply(Object accountId) {
                        return accountNotifier
                                .observeById(databaseHelper, String.valueOf(((Long) accountId).longValue()));
                    }
                }).z(new l.a.e0.g<Account>() {
                    @Override
                    public final void f(Account account) {
                        getAccountSubject().e(account);
                    }
                });
        return accountFlowable;
    }

    /**
     * Data is cleared and sync released before the new id is set, so anything reacting to the id
     * change finds no rows left from the old account.
     */
    public final void setActualAccount(long accountId) {
        this.resetAccountState();
        this.syncProcessor.release();
        this.actualAccountId.set(accountId);
    }
}
