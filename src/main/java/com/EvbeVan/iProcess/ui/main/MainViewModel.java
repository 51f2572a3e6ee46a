/*
 * Coordinates the main screen's startup and background work through RxJava streams kept in the
 * base class's disposables. onAttached runs the migration on an io thread and, only if it
 * succeeds, initialize, which marks migration finished, decrypts or creates the ChipDNA key,
 * starts the customer syncs, then subscribes to preference streams that fetch API keys, license
 * the device on nickname change, auto-select a lone card reader and push navigation screens.
 * Preferences are the shared state: actualIdPreference drives most streams, and writes to
 * passRequiredPreference or selectedDevice feed back into their subscribers.
 * observeMigratedUsername and refreshProfile read the current account through AccountSwitcher and
 * the credential store.
 */
package com.EvbeVan.iProcess.ui.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.remote.obj.GetApiKeyResponse;
import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.data.remote.request.DeviceLicenseRequest;
import com.EvbeVan.iProcess.data.remote.request.UpdateMobileTokenRequest;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.JsonApiRequests;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;
import com.EvbeVan.iProcess.chipdna.ChipDnaDevices;
import com.EvbeVan.iProcess.chipdna.ChipDnaInitializer;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.security.Bootstrap;
import com.EvbeVan.iProcess.security.KeyStoreCipher;
import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class MainViewModel extends BaseViewModel
{

    /**
     * Loads stored credentials by account id for the licensing, username and profile streams.
     */
    public CredentialStore accountStore;

    public AccountTableBase credentialsRepository;

    public ChipDnaTransactionService chipDnaService;

    /**
     * Current account id; a negative value leads to the login screen, and only values above zero
     * reach the API key stream.
     */
    public Preference<Long> actualIdPreference;

    /**
     * Receives each screen resolved by the combined preference stream in initialize.
     */
    public io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> navigation;

    public ApiRequests apiService;

    public JsonApiRequests jsonApiService;

    public Preference<String> nickPreference;

    /**
     * Holds the ChipDNA key only in encrypted form; initChipDnaKey decrypts it or stores a newly
     * generated one.
     */
    public Preference<String> chipDnaKeyPreference;

    public CustomerSyncManager synchronizationProcessor;

    public ApiKeyStore apiKeyStore;

    /**
     * Sent along with the nickname when the device is licensed.
     */
    public String deviceId;

    /**
     * Pin pad identifier of the chosen reader; while it is empty, the device stream in initialize
     * looks for a single reader to select.
     */
    public Preference<String> selectedDevice;


    public AccountSwitcher accountProvider;


    public PriceSettings saleDataFactory;

    public Preference<Boolean> passwordEnabledPreference;

    public TransactionDatabaseHelper databaseHelper;

    public Context applicationContext;

    public Preference<Boolean> passRequiredPreference;

    public Preference<Boolean> onboardingFinishedPreference;

    /**
     * Checked directly for the preference_chip_key entry to decide whether a stored ChipDNA key
     * exists.
     */
    public SharedPreferences preferences;

    /**
     * Replays its latest value to new subscribers, so observeMigratedUsername sees true even if it
     * subscribes after initialize has offered it.
     */
    private final BehaviorProcessor<Boolean> migrationFinishes = BehaviorProcessor.create();
    private final CompositeDisposable disposables2 = new CompositeDisposable();

    /**
     * Receives a fresh pricing config each time emitSaleData is called.
     */
    public BehaviorProcessor<SaleData> saleData;

    /**
     * Runs on an io thread after a successful migration; initChipDnaKey blocks until SDK setup
     * finishes, so syncs and subscriptions start only afterwards.
     */
    private void initialize() {
        // Offered first, so observeMigratedUsername can start before the blocking key setup.
        migrationFinishes.offer(true);
        initChipDnaKey();
        startSync();

        // Five subscriptions in order: API key fetch per positive id, mobile token update,
        // licensing per non-empty nickname, auto-selection of a lone reader while none is chosen,
        // and the combined navigation stream; all last until the base disposables are cleared.
        getDisposables().addAll(

                actualIdObservable()
                        .doOnNext(LogApiKeyFetch.INSTANCE)
                        .flatMapMaybe(id -> apiService.getApiKey("MainViewModel")
                                .filter(ApiKeyPresentFilter.INSTANCE)
                                .doOnSuccess(response -> {
                                    // The key is stored under the id that triggered the fetch.
                                    String apiKey = ((GetApiKeyResponse) response).getApiKey();
                                    apiKeyStore.saveApiKey(apiKey == null ? "" : apiKey, (Long) id);
                                }))
                        .subscribe(response -> {
                        }, IgnoreApiKeyFetchError.INSTANCE),

                actualIdObservable()
                        .filter(AlwaysFalseFilter.INSTANCE)
                        .doOnNext(LogMobileTokenUpdate.INSTANCE)
                        .flatMapSingle(id -> jsonApiService.updateMobileToken("", new UpdateMobileTokenRequest(null, null, null, 7, null), "MainViewModel"))
                        .subscribe(IgnoreSaleResult.INSTANCE, IgnoreApiKeyError.INSTANCE),

                nickPreference.asObservable()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.newThread())
                        .filter(new FunctionPredicate(IsNotEmptyPredicate.INSTANCE))
                        .flatMapSingle(nickname -> {
                            // Reads the id at the moment of each nickname change, and its stored
                            // username and password are sent with the nickname and deviceId.
                            long actualId = actualIdPreference.get();
                            AccountCredentials credentials = accountStore.loadCredentials(actualId);
                            return jsonApiService.licenseDevice(
                                    new DeviceLicenseRequest(credentials.getUsername(), credentials.getPassword(), null, null, deviceId, (String) nickname, 12, null), "MainViewModel");
                        })
                        .subscribe(IgnoreNicknameResponse.INSTANCE, IgnoreNicknameError.INSTANCE),

                selectedDevice.asObservable().toFlowable(BackpressureStrategy.LATEST)
                        .filter(EmptyStringFilter.INSTANCE)
                        .flatMap(it -> ChipDnaDevices.observeDevices$default(
                                chipDnaService,
                                false,
                                false, 3, null))
                        .filter(NonSingleDeviceFilter.INSTANCE)
                        .map(FirstDeviceMapper.INSTANCE)
                        .subscribe(chipDnaDevice -> selectedDevice.set(((ChipDnaDevice) chipDnaDevice).getPinPadIdentifier())),

                Observable.combineLatest(
                                actualIdPreference.asObservable(),
                                onboardingFinishedPreference.asObservable(),
                                passRequiredPreference.asObservable(),
                                passwordEnabledPreference.asObservable(),
                                ResolveNavigationState.INSTANCE
                        )
                        .map(NavigationStateMapper.INSTANCE)
                        .doOnNext(LogNavigation.INSTANCE)
                        .subscribe(new FunctionConsumer(new NavigationEmitter(navigation)))
        );
    }

    /**
     * Static entry point called from the lambda in onAttached; it only calls initialize on the
     * given instance.
     */
    public static void initializeInstance(MainViewModel instance) {
        instance.initialize();
    }

    /**
     * Makes sure a ChipDNA key exists and initializes the SDK with its plain form.
     */
    private void initChipDnaKey() {
        // If the entry exists, the stored ciphertext is decrypted; otherwise a key is generated
        // and only its encrypted form is saved.
        boolean chipKeyExists = preferences.contains("preference_chip_key");
        String key;

        if (chipKeyExists) {
            key = Bootstrap.INSTANCE.decrypt(applicationContext, chipDnaKeyPreference.get(), KeyStoreCipher.INSTANCE);
        } else {
            key = Bootstrap.INSTANCE.generateKey();
            chipDnaKeyPreference.set(Bootstrap.INSTANCE.encrypt(applicationContext, key, KeyStoreCipher.INSTANCE));
        }

        // Blocks the calling thread until initialization finishes; any error becomes false, so
        // startup goes on and only the logged status shows the failure.
        Boolean initStatus = ChipDnaInitializer.initialize(chipDnaService, key).onErrorReturnItem(false).blockingGet();
        Timber.d("initStatus = " + initStatus);
    }

    /**
     * Runs the migration on an io thread, then the given function if it succeeds; a migration
     * error is logged by LogMigrationError and the function is never called.
     */
    private void runOnBackground(Function0<Unit> function) {
        getDisposables().add(
                Single.just(Unit.INSTANCE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnSuccess((y) -> {
                            Bootstrap.INSTANCE.migrate(getApplicationContext());
                        })
                        .subscribe(new RunFunctionObserver<>(function), LogMigrationError.INSTANCE)
        );
    }

    /**
     * Each call builds a new stream, so each of its two subscribers in initialize gets its own
     * preference subscription; LATEST keeps only the newest pending id, and ids of zero or below
     * are dropped.
     */
    private Flowable<Long> actualIdObservable() {
        Flowable<Long> actualIdObservable = actualIdPreference.asObservable()
                .observeOn(Schedulers.newThread())
                .toFlowable(BackpressureStrategy.LATEST)
                .filter(PositiveIdFilter.INSTANCE);

        return actualIdObservable;
    }

    /**
     * Starts the customer sync and the customer id sync one after the other without waiting; their
     * results and errors are both discarded.
     */
    private void startSync() {
        Timber.d("Starting sync MainActivity");

        getDisposables().add(
                synchronizationProcessor.syncCustomers(false)
                        .subscribe(IgnoreSyncResultOne.INSTANCE, IgnoreDeviceListError.INSTANCE)
        );

        getDisposables().add(
                synchronizationProcessor.syncCustomerIds(false)
                        .subscribe(IgnoreSyncResultTwo.INSTANCE, IgnoreSyncError.INSTANCE)
        );
    }

    /**
     * Initialization is handed to the background chain, so migration and the blocking ChipDNA
     * setup do not run on the thread that calls onAttached.
     */
    @Override
    public void onAttached() {
        super.onAttached();

        runOnBackground(
                () -> {
                    initializeInstance(this);
                    return Unit.INSTANCE;
                }
        );
    }

    public final AccountSwitcher getAccountProvider() {
        AccountSwitcher accountSwitcher = accountProvider;
        return accountSwitcher;
    }

    public final CredentialStore getAccountStore() {
        CredentialStore credentialStore = accountStore;
        return credentialStore;
    }

    public final Preference<Long> getActualIdPreference() {
        Preference<Long> preference = actualIdPreference;
        return preference;
    }

    public final ApiKeyStore getApiKeyStore() {
        ApiKeyStore apiKey = apiKeyStore;
        return apiKey;
    }

    public final ApiRequests getApiService() {
        ApiRequests apiReq = apiService;
        return apiReq;
    }

    public final Context getApplicationContext() {
        Context appContext = applicationContext;
        return appContext;
    }

    public final ChipDnaTransactionService getChipDnaService() {
        ChipDnaTransactionService chipTransactionService = chipDnaService;
        return chipTransactionService;
    }

    public final TransactionDatabaseHelper getDatabaseHelper() {
        TransactionDatabaseHelper dbHelper = databaseHelper;
        return dbHelper;
    }

    public final String getDeviceId() {
        String deviceID = deviceId;
        return deviceID;
    }

    public final JsonApiRequests getJsonApiService() {
        JsonApiRequests jsonApiRequests = jsonApiService;
        return jsonApiRequests;
    }

    public final Preference<String> getSelectedDevice() {
        Preference<String> preference = selectedDevice;
        return preference;
    }

    /**
     * Emits the current account's username on each account change, starting only once
     * migrationFinishes has emitted true; any error, such as a failed credential load, ends the
     * stream with one empty string.
     */
    public final Flowable<String > observeMigratedUsername() {
        Flowable<String> emitUsername =
                migrationFinishes
                        .filter(PassThroughBoolean.INSTANCE)
                        .flatMap(it ->
                                accountProvider.observeAccount()
                        )
                        .map(account ->
                                accountStore.loadCredentials(((Account) account).getAccountId())
                        )
                        .map(CredentialsUsername.INSTANCE)
                        .onErrorReturnItem("");

        return emitUsername;
    }

    /**
     * Returns the Bluetooth state flow for the application context; the integers come straight
     * from bluetoothStateFlow.
     */
    public final Flowable<Integer> countDevices() {
        return RxUtilsKt.bluetoothStateFlow(applicationContext);
    }

    public final void dispose() {
        disposables2.clear();
    }

    /**
     * Pushes the current pricing config from saleDataFactory to saleData subscribers.
     */
    public final void emitSaleData() {
        saleData.offer(saleDataFactory.toPricingConfig());
    }

    /**
     * When this changes the value, the navigation stream recomputes and shows PASS_CODE if the id
     * is not negative, onboarding is finished and a password is enabled.
     */
    public final void setPassRequired() {
        passRequiredPreference.set(true);
    }

    /**
     * Called by MainActivity on every resume that passes the root check; asks for the passcode
     * again (when one is enabled) and refreshes the active account's profile from the gateway.
     */
    public final void onResumeCheck() {
        setPassRequired();
        refreshProfile();
    }

    /**
     * Takes the current account once, skips ids of zero or below, loads its credentials, fetches
     * the profile on a new thread and saves it with the username and password through
     * saveProfileAccount; the result and any error are dropped.
     */
    public final void refreshProfile() {
        getDisposables().add(
                accountProvider.getAccountSubject()
                        .firstOrError()
                        .filter(PositiveAccountIdFilter.INSTANCE)
                        .map(
                                account -> accountStore.loadCredentials(((Account) account).getAccountId())
                        )
                        .flatMapSingle(
                                credentials ->
                                        apiService.getProfile("MainViewModel")
                                                .subscribeOn(Schedulers.newThread())
                                                .doOnSuccess(response -> AccountSwitcher.saveProfileAccount$default(
                                                        accountProvider,
                                                        (ProfileResponse) response,
                                                        ((AccountCredentials) credentials).getUsername(),
                                                        ((AccountCredentials) credentials).getPassword(),
                                                        null, null, 16, null))
                        )
                        .subscribe(IgnoreProfileResponse.INSTANCE, IgnoreProfileError.INSTANCE)
        );
    }

}
