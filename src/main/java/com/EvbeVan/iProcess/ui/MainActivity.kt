/*
 * Hosts the app's main screen stack and a separate drawer stack, turns navigation events into
 * screen changes, and keeps the toolbar, menu, search field, loading dialog and drawer matched to
 * whatever screen is on top. In onResume it subscribes to injected reactive sources: navigation
 * requests, loading state, card reader connection, device lists, the username and debounced search
 * text. Each event updates the container router or the surrounding chrome. Screens call back
 * through the ToolbarView methods to set their title, navigation icon, toolbar style and action
 * button, and a changed action button rebuilds the options menu. Injection has to run before
 * super.onCreate, and onViewReady seeds a root on each router only when none was restored.
 */
package com.EvbeVan.iProcess.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import butterknife.BindView
import butterknife.OnClick
import com.EvbeVan.iProcess.BaseController
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.RouterActivity
import com.EvbeVan.iProcess.di.NavigationHub
import com.EvbeVan.iProcess.di.SwipeCardListener
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService
import com.EvbeVan.iProcess.chipdna.ChipDnaDevices.observeDevices
import com.EvbeVan.iProcess.export.SlideTransition
import com.EvbeVan.iProcess.export.ToolbarView
import com.EvbeVan.iProcess.annotations.ScreenLayout
import com.EvbeVan.iProcess.export.getCurrentController
import com.EvbeVan.iProcess.export.hideKeyboard
import com.EvbeVan.iProcess.export.applicationComponent
import com.EvbeVan.iProcess.export.DeviceChecks.isDeviceRooted
import com.EvbeVan.iProcess.export.addAnnotationHandler
import com.EvbeVan.iProcess.export.configureToolbar
import com.EvbeVan.iProcess.export.replaceRootAfter
import com.EvbeVan.iProcess.export.navigateIfDifferent
import com.EvbeVan.iProcess.export.handler
import com.EvbeVan.iProcess.customers.Customer
import com.EvbeVan.iProcess.ui.account.AccountController
import com.EvbeVan.iProcess.ui.account.AccountListController
import com.EvbeVan.iProcess.ui.capture.CaptureController
import com.EvbeVan.iProcess.ui.cash.change.CashChangeOwedController
import com.EvbeVan.iProcess.ui.cash.manual.ManualCashDiscountController
import com.EvbeVan.iProcess.ui.cash.received.CashReceivedController
import com.EvbeVan.iProcess.ui.chipdna.ChipDnaTransactionController
import com.EvbeVan.iProcess.ui.credit.CreditController
import com.EvbeVan.iProcess.ui.customers.CreateCustomerController
import com.EvbeVan.iProcess.ui.customers.CustomerDetailController
import com.EvbeVan.iProcess.ui.customers.CustomersController
import com.EvbeVan.iProcess.ui.help.HelpController
import com.EvbeVan.iProcess.ui.help.tms.TMSUpdateController
import com.EvbeVan.iProcess.ui.history.HistoryListController
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController
import com.EvbeVan.iProcess.ui.login.LoginController
import com.EvbeVan.iProcess.ui.login.SecurityController
import com.EvbeVan.iProcess.ui.main.MainViewModel
import com.EvbeVan.iProcess.ui.main.NavigationAccountController
import com.EvbeVan.iProcess.ui.main.NavigationController
import com.EvbeVan.iProcess.ui.onboarding.OnboardingParentController
import com.EvbeVan.iProcess.ui.receipt.ReceiptController
import com.EvbeVan.iProcess.ui.recurringsubscriptions.AddSubscriptionController
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SelectRecurringPlanController
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailController
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionsController
import com.EvbeVan.iProcess.ui.refund.RefundController
import com.EvbeVan.iProcess.ui.sale.NewSaleController
import com.EvbeVan.iProcess.ui.settings.SettingsController
import com.EvbeVan.iProcess.ui.settings.SettingsDevicesController
import com.EvbeVan.iProcess.ui.settings.SettingsNickController
import com.EvbeVan.iProcess.ui.settings.SettingsPasscodeController
import com.EvbeVan.iProcess.ui.settings.SettingsTaxController
import com.EvbeVan.iProcess.ui.settings.appearance.SettingsAppearanceController
import com.EvbeVan.iProcess.ui.settings.cashdiscount.SettingsCashDiscountController
import com.EvbeVan.iProcess.ui.settings.currency.SettingsCurrencyController
import com.EvbeVan.iProcess.ui.settings.salepage.DefaultSalePageController
import com.EvbeVan.iProcess.ui.settings.signature.SettingsSignatureController
import com.EvbeVan.iProcess.ui.settings.surcharge.SettingsSurchargeController
import com.EvbeVan.iProcess.ui.summary.SaleSummaryParentController
import com.EvbeVan.iProcess.ui.tax.SelectTaxController
import com.EvbeVan.iProcess.ui.tip.CashTipController
import com.EvbeVan.iProcess.ui.tip.SaleNoSignatureController
import com.EvbeVan.iProcess.ui.tip.SaleSignatureController
import com.EvbeVan.iProcess.ui.transactionsurcharge.EditTransactionSurchargeController
import com.EvbeVan.iProcess.utils.enums.ActionButton
import com.EvbeVan.iProcess.utils.enums.NavigationStyle
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle
import com.EvbeVan.iProcess.widget.LoadingDialogFragment
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.f2prateek.rx.preferences2.Preference
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * The activity is also its own drawer listener: closing the drawer resets the drawer stack, and
 * opening it hides the keyboard.
 */
@ScreenLayout(layout = R.layout.activity_main)
class MainActivity : RouterActivity<MainViewModel>(), ToolbarView, DrawerLayout.DrawerListener {

    /**
     * This runs in the instance initializer, so vector resource support is on before onCreate
     * inflates any layout.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }
    /**
     * The card reader link is switched to the ENTERPRISE reader type on each resume and stopped on
     * each stop, and its connection state triggers a menu rebuild.
     */
    @Inject
    lateinit var cardReaderProcessor: SwipeCardListener
    /**
     * As a BehaviorProcessor this replays the latest loading request to each new subscriber, so
     * the subscription made in onResume starts from the current dialog state.
     */
    @Inject
    lateinit var loadingProcessor: io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData>
    @Inject
    lateinit var snackProcessor: io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack>
    /**
     * Each item names a target screen, a payload and a subtitle, and is handled by the first
     * subscription in onResume.
     */
    @Inject
    lateinit var navigationProcessor: Flowable<NavigationHub.NavigationData>

    /**
     * Passed to replaceRootAfter on top-level screen switches so the new root does not start with
     * the previous search text.
     */
    private val clearSearchAction = { -> search.setText("") }
    /**
     * Router for the drawer's navigation container; its root is NavigationController, and
     * moreClick pushes or pops the account screen on top of it.
     */
    private lateinit var navigationRouter: Router
    /**
     * Shorthand for the inherited containerRouter; every screen change in this activity goes
     * through it.
     */
    private val router: Router get() = containerRouter
    /**
     * Holds the subscription returned by SnackListenerKt.listenSnack in onCreate; it is disposed
     * and cleared in onDestroy.
     */
    private var disposables: Disposable? = null
    /**
     * Set from the device list stream; it stays false until the first list arrives, so the menu
     * starts with the disconnected icon.
     */
    private var deviceConnected: Boolean = false

    @BindView(R.id.container)
    lateinit var containter: ViewGroup
    @BindView(R.id.drawer_layout)
    lateinit var drawer: DrawerLayout
    @BindView(R.id.navigation_header_more)
    lateinit var headerMore: View
    @BindView(R.id.navigation_header_name)
    lateinit var headerName: TextView
    @BindView(R.id.navigation_container)
    lateinit var navigationContainer: ViewGroup
    @BindView(R.id.search)
    lateinit var search: EditText
    @BindView(R.id.search_wrapper)
    lateinit var searchWrapper: View
    @BindView(R.id.custom_snack)
    lateinit var snack: View
    @BindView(R.id.custom_snack_close)
    lateinit var snackClose: View
    @BindView(R.id.custom_snack_headline)
    lateinit var snackHead: TextView
    @BindView(R.id.custom_snack_text)
    lateinit var snackText: TextView
    @BindView(R.id.toolbar_subtitle)
    lateinit var subtitle: TextView
    @BindView(R.id.toolbar_title)
    lateinit var title: TextView
    @BindView(R.id.toolbar)
    lateinit var toolbar: MaterialToolbar

    /**
     * Transitions: horizontal for most pushed screens, fade for root swaps, login and lock
     * screens, vertical for plan selection, and inverseVerticalHandler for the account screen in
     * the drawer.
     */
    @Inject
    lateinit var horizontalHandler: HorizontalChangeHandler
    @Inject
    lateinit var fadeHandler: FadeChangeHandler
    @Inject
    lateinit var verticalHandler: VerticalChangeHandler
    @Inject
    lateinit var inverseVerticalHandler: SlideTransition
    @Inject
    lateinit var chipDnaService: ChipDnaTransactionService
    @Inject
    lateinit var viewModel: MainViewModel
    /**
     * Written to -1 in onResume when the device is found to be rooted.
     */
    @Inject
    lateinit var actualIdPreference: Preference<Long>

    /**
     * Decides which menu onCreateOptionsMenu inflates; it starts as NONE, so no items show until a
     * screen sets a button.
     */
    private var actionButton = ActionButton.NONE

    /**
     * One dialog instance, created on first use and reused for every show and dismiss.
     */
    private val loadingDialog: LoadingDialogFragment by lazy { LoadingDialogFragment() }

    /**
     * Hands back the injected instance instead of building one; as a lateinit read, it throws if
     * called before injectMainActivity in onCreate.
     */
    override fun createViewModel(): MainViewModel {
        return viewModel
    }

    override fun getContainer(): ViewGroup {
        return containter
    }

    public override fun onViewReady(savedInstanceState: Bundle?) {
        setSupportActionBar(toolbar)
        // Titles appear in the custom title and subtitle views, so the action bar's own title is
        // switched off.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The callback passed here sends the search field's current text to the top screen through
        // distributeSearch.
        this.router.addAnnotationHandler(this) { distributeSearch(search.text.toString()) }
        // Attaching with savedInstanceState lets Conductor restore the drawer stack after
        // recreation.
        navigationRouter = Conductor.attachRouter(this, navigationContainer, savedInstanceState)

        // Roots are set only when nothing was restored, so a rotation keeps the existing stacks
        // instead of resetting them.
        if (!navigationRouter.hasRootController()) {
            navigationRouter.setRoot(RouterTransaction.with(NavigationController()))
        }

        if (!this.router.hasRootController()) {
            // A fresh start opens NewSaleController with a fade.
            this.router.setRoot(RouterTransaction.with(NewSaleController()).handler(fadeHandler))
        } else {
            // A restored stack gets no new root, so the toolbar is configured here from the
            // controller already on top.
            val currentController = this.router.getCurrentController()
            configureToolbar(this, currentController)
        }
    }

    /**
     * Returns true only when it actually closed the start drawer, which lets onBackPressed consume
     * the back press instead of popping a screen.
     */
    private fun closeDrawerIfOpen(): Boolean {
        return if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            true
        } else {
            false
        }
    }

    /**
     * Before the toolbar's back or close icon pops a screen, a keyboard-aware top screen gets to
     * hide its keyboard.
     */
    private fun notifyCurrentControllerBack() {
        val controller = this.router.getCurrentController()
        if (controller is KeyboardAwareController<*>) {
            controller.hideKeyboardIfOpen()
        }
    }

    /**
     * Only BaseController screens receive search queries. Any other controller on top ignores
     * them, and so does a new root whose view is not made yet (a drawer jump from a pushed screen).
     */
    private fun distributeSearch(query: String) {
        val controller = this.router.getCurrentController()
        if (controller is BaseController<*> && controller.view != null) {
            controller.onQueryChanged(query)
        }
    }

    /**
     * When enable is true this shows or updates the shared loading dialog, and items plus
     * onItemClick feed the dialog's option list; when false it dismisses the dialog.
     */
    private fun setLoadingState(enable: Boolean,
                                resolvedText: String,
                                actionTitle: String,
                                action: () -> Unit,
                                items: List<String>,
                                onItemClick: (String, Int) -> Unit) {
        Timber.d("loading $enable with $resolvedText message")
        // Any exception from showing, updating or dismissing is logged and swallowed, so a loading
        // update cannot crash the activity.
        try {
            // Showing is skipped while the fragment is already added or is being removed, so
            // repeated loading updates reuse one visible dialog instead of adding it again.
            if (enable && !loadingDialog.isAdded && !loadingDialog.isRemoving) {
                loadingDialog.show(this.supportFragmentManager, "loading")
            }
            // Message, action and options are set on every enabled update, including when the
            // dialog is already visible, so later updates replace the earlier text.
            if (enable) {
                loadingDialog.setMessage(resolvedText)
                loadingDialog.setAction(actionTitle, action)
                loadingDialog.setOptions(items)
                loadingDialog.selectionListener = onItemClick
            } else {
                loadingDialog.dismiss()
            }
        } catch (e: Exception) {
            Timber.d("Loading dialog show / hide error - enable = $enable")
            e.printStackTrace()
        }

    }

    /**
     * Back style locks the drawer shut and shows an arrow; the arrow first runs the keyboard
     * check, then behaves like the system back button.
     */
    private fun showBackToolbar() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener {
            notifyCurrentControllerBack()
            onBackPressed()
        }
    }

    /**
     * Same behaviour as the back style, but with a close icon.
     */
    private fun showCloseToolbar() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationOnClickListener {
            notifyCurrentControllerBack()
            onBackPressed()
        }
    }

    /**
     * This is the only style that unlocks the drawer, and its icon opens the drawer.
     */
    private fun showDrawerToolbar() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        toolbar.setNavigationIcon(R.drawable.ic_menu)
        toolbar.setNavigationOnClickListener { drawer.openDrawer(GravityCompat.START) }
    }

    /**
     * Locks the drawer and removes the icon; the no-op listener replaces any click handler set by
     * an earlier style.
     */
    private fun showNoToolbar() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        toolbar.navigationIcon = null
        toolbar.setNavigationOnClickListener(NoOpViewClickListener)
    }

    /**
     * Sliding and state changes need no handling; only the open and close callbacks do work.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerStateChanged(newState: Int) {}

    /**
     * A value of -1 blanks the title: setTitleResource(-1) sets "", while any other id is looked
     * up as a string. The subtitle is hidden in both cases.
     */
    override fun setTitleResource(title: Int) {
        subtitle.visibility = View.GONE
        this.title.text = if (title == -1) "" else getString(title)
    }

    /**
     * The id becomes the search field's hint; the subtitle view is not touched.
     */
    override fun setSubtitleResource(searchTitleResId: Int) {
        search.setHint(searchTitleResId)
    }

    /**
     * invalidateOptionsMenu makes the system call onCreateOptionsMenu again, which inflates the
     * menu for the new button.
     */
    override fun setActionButton(actionButton: ActionButton) {
        this.actionButton = actionButton
        invalidateOptionsMenu()
    }

    /**
     * Rotates the header arrow and toggles the drawer stack. With only the root present (backstack
     * size 1) it pushes NavigationAccountController; otherwise it pops the top controller, for
     * example taking a size 2 stack back to the root.
     */
    @OnClick(R.id.navigation_header_more, R.id.navigation_header_more_text)
    fun moreClick() {
        if (navigationRouter.backstackSize == 1) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
            headerMore.startAnimation(animation)
            navigationRouter.pushController(RouterTransaction.with(NavigationAccountController()).handler(inverseVerticalHandler))
        } else {
            val animation = AnimationUtils.loadAnimation(this, R.anim.rotate_back)
            headerMore.startAnimation(animation)
            navigationRouter.popCurrentController()
        }
    }

    /**
     * Any value not listed falls into the empty else branch and leaves the toolbar as it is.
     */
    override fun setNavigationStyle(navigationStyle: NavigationStyle) {
        when (navigationStyle) {
            NavigationStyle.BACK -> showBackToolbar()
            NavigationStyle.NONE -> showNoToolbar()
            NavigationStyle.DRAWER -> showDrawerToolbar()
            NavigationStyle.CLOSE -> showCloseToolbar()
            else -> {
            }
        }
    }

    /**
     * HIDDEN hides both the toolbar and the search field, NORMAL shows only the toolbar, and
     * SEARCH shows both.
     */
    override fun setToolbarStyle(toolbarStyle: ToolbarStyle) {
        when (toolbarStyle) {
            ToolbarStyle.HIDDEN -> {
                toolbar.visibility = View.GONE
                searchWrapper.visibility = View.GONE
            }
            ToolbarStyle.NORMAL -> {
                toolbar.visibility = View.VISIBLE
                searchWrapper.visibility = View.GONE
            }
            ToolbarStyle.SEARCH -> {
                toolbar.visibility = View.VISIBLE
                searchWrapper.visibility = View.VISIBLE
            }
            // Asking for PARALLAX throws this exception instead of changing the toolbar.
            ToolbarStyle.PARALLAX -> throw UnsupportedOperationException("Parallax toolbar is not yet supported")
            else -> {
            }
        }
    }

    /**
     * An open drawer takes the back press; normal back handling runs only when the drawer is
     * closed.
     */
    public override fun onBackPressed() {
        if (!closeDrawerIfOpen()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, because lateinit fields such as viewModel throw
        // if they are read before they are set.
        applicationComponent.injectMainActivity(this)
        super.onCreate(savedInstanceState)
        // Started once per creation and disposed in onDestroy, unlike the subscriptions made in
        // onResume.
        disposables = SnackListenerKt.listenSnack(this)
        toolbar.setNavigationContentDescription("nav_icon")
        drawer.addDrawerListener(this)
        viewModel.onAttached()
        // opens the database
        viewModel.databaseHelper.readableDatabase
    }

    /**
     * NONE closes any open overflow menu and inflates nothing; each other listed value inflates
     * one menu resource. Returning true keeps the menu in use.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        when (actionButton) {
            ActionButton.NONE -> {
                closeOptionsMenu()
                return true
            }
            ActionButton.DEVICE_STATUS -> menuInflater.inflate(R.menu.main_menu, menu)
            ActionButton.SAVE -> menuInflater.inflate(R.menu.save, menu)
            ActionButton.ADD -> menuInflater.inflate(R.menu.add, menu)
            ActionButton.MORE -> menuInflater.inflate(R.menu.more, menu)
            ActionButton.SHARE -> menuInflater.inflate(R.menu.share, menu)
            else -> {
            }
        }
        return true
    }

    /**
     * Releases the snack subscription from onCreate; setting the field to null means a later check
     * finds nothing left to dispose.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables?.dispose()
        disposables = null
    }

    /**
     * Resets the drawer stack, so the next open starts at the navigation root even if the account
     * screen was pushed.
     */
    override fun onDrawerClosed(drawerView: View) {
        navigationRouter.popToRoot()
    }

    /**
     * Hides the keyboard as soon as the drawer is fully open.
     */
    override fun onDrawerOpened(drawerView: View) {
        drawerView.hideKeyboard()
    }

    /**
     * The top BaseController gets the first claim on the item; only if it declines does the
     * activity handle the card status item or pass the item to the superclass.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val controller = this.router.getCurrentController()
        if (controller is BaseController<*> && controller.onOptionSelected(item.itemId)) {
            return true
        }
        var handled = true
        if (item.itemId == R.id.menu_item_card_status) {
            val router = this.router
            val controller = SettingsDevicesController()
            // This takes the same route as a SETTINGS_DEVICES navigation event.
            router.navigateIfDifferent(controller, horizontalHandler, NavigationHub.Screen.SETTINGS_DEVICES)
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    /**
     * Runs after each invalidateOptionsMenu. findItem returns null when the inflated menu has no
     * card status item, and the ?. operator then skips the icon change.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_item_card_status)?.setIcon(
                if (deviceConnected) R.drawable.ic_device_connected else R.drawable.ic_device_disconnected
        )
        return true
    }

    /**
     * The reader type is set again on every resume because onStop stops the reader.
     */
    override fun onResume() {
        cardReaderProcessor.swapController(app.parser.ReaderBase.ReaderType.ENTERPRISE)
        // On a rooted device the preference is set to -1, a dialog with an empty OK handler is
        // shown, and viewModel.onResumeCheck is skipped; the subscriptions below start in either
        // case.
        if (isDeviceRooted()) {
            actualIdPreference.set(-1L)
            MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.login_rooted_title)
                    .setMessage(R.string.login_rooted_message)
                    .setPositiveButton(R.string.action_ok, NoOpDialogClickListener)
                    .show()
        } else {
            viewModel.onResumeCheck()
        }
        // All of these subscriptions go into compositeDisposable and are created again on every
        // resume. Search text is debounced by 500 ms on the main thread, so typing "abc" quickly
        // sends a single query, "abc", half a second after the last key.
        compositeDisposable.addAll(
                navigationProcessor.observeOn(mainThread()).subscribe { nav ->
                    Timber.d("Navigating to %s screen", nav.screen.name)
                    // Each event selects one screen. Most screens go through navigateIfDifferent
                    // with the screen enum, top-level sections use replaceRootAfter, and values
                    // not listed fall into the empty else branch and change nothing.
                    when (nav.screen) {
                        NavigationHub.Screen.MANAGE_ACCOUNT -> this.router.navigateIfDifferent(
                                AccountController.Companion.createForAccount(nav.payload),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.MANAGE_ACCOUNTS -> this.router.navigateIfDifferent(
                                AccountListController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.CREATE_ACCOUNT -> this.router.navigateIfDifferent(
                                AccountController.Companion.create(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SETTINGS_APP_PASS -> this.router.navigateIfDifferent(
                                SettingsPasscodeController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SETTINGS_DEVICES -> this.router.navigateIfDifferent(
                                SettingsDevicesController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SETTINGS_TAX -> this.router.navigateIfDifferent(
                                SettingsTaxController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SETTINGS_SURCHARGE -> this.router.navigateIfDifferent(
                                SettingsSurchargeController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SETTINGS_CASH_DISCOUNT -> this.router.navigateIfDifferent(
                                SettingsCashDiscountController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SETTINGS_NICK -> this.router.navigateIfDifferent(
                                SettingsNickController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SETTINGS_SIGNATURE -> this.router.navigateIfDifferent(
                                SettingsSignatureController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SETTINGS_CURRENCY -> this.router.navigateIfDifferent(
                                SettingsCurrencyController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SETTINGS_APPEARANCE -> this.router.navigateIfDifferent(
                                SettingsAppearanceController(),
                                horizontalHandler,
                                nav.screen
                        )
                        // Onboarding replaces the root with a fade and, unlike the top-level
                        // sections, leaves the search text as it is.
                        NavigationHub.Screen.ONBOARDING -> {
                            this.router.replaceRootAfter(OnboardingParentController(), fadeHandler)
                        }
                        // Login is pushed over the current stack rather than replacing it, so
                        // UNLOCK can later find it on top.
                        NavigationHub.Screen.LOGIN -> {
                            this.router.pushController(RouterTransaction.with(LoginController()).handler(fadeHandler))
                        }
                        NavigationHub.Screen.SALE -> {
                            // Sale data is emitted only when arriving from another screen type
                            // without a Customer payload. For example, coming from
                            // HistoryListController with no payload emits it, while coming from
                            // NewSaleController or with a Customer does not. The sale root then
                            // replaces the stack and the search text is cleared.
                            val topController = this.router.getCurrentController()
                            if (topController?.javaClass != NewSaleController::class.java
                                    && nav.payload !is Customer)
                                viewModel.emitSaleData()
                            this.router.replaceRootAfter(NewSaleController.FACTORY.create(nav.payload), fadeHandler, clearSearchAction)
                        }
                        NavigationHub.Screen.CREDIT -> {
                            // Follows the same rule as SALE, checked against CreditController.
                            val topController = this.router.getCurrentController()
                            if (topController?.javaClass != CreditController::class.java
                                    && nav.payload !is Customer)
                                viewModel.emitSaleData()
                            this.router.replaceRootAfter(CreditController.Companion.newInstance(nav.payload), fadeHandler, clearSearchAction)
                        }
                        NavigationHub.Screen.PASS_CODE -> {
                            // Skipped when SecurityController is already on top, so repeated
                            // events do not stack lock screens.
                            if (this.router.getCurrentController() !is SecurityController) {
                                this.router.navigateIfDifferent(SecurityController(), fadeHandler, nav.screen)
                            }
                        }
                        NavigationHub.Screen.UNLOCK -> {
                            // Looks at the last backstack entry. A SecurityController on top is
                            // popped; an OnboardingParentController or LoginController on top gets
                            // NewSaleController pushed over it; any other top screen, or an empty
                            // stack, leaves the router unchanged.
                            if (this.router.backstackSize > 0) {
                                val topController = this.router.backstack[this.router.backstackSize - 1].controller()
                                if (topController is SecurityController) {
                                    this.router.popCurrentController()
                                } else if (topController is OnboardingParentController || topController is LoginController) {
                                    this.router.pushController(RouterTransaction.with(NewSaleController()).handler(fadeHandler))
                                }
                            }

                        }
                        // Top-level sections replace the root with a fade and clear the search
                        // text through clearSearchAction.
                        NavigationHub.Screen.CUSTOMERS -> this.router.replaceRootAfter(CustomersController(), fadeHandler, clearSearchAction)
                        NavigationHub.Screen.SUBSCRIPTIONS -> this.router.replaceRootAfter(SubscriptionsController(), fadeHandler, clearSearchAction)
                        NavigationHub.Screen.SUBSCRIPTION_DETAIL -> this.router.navigateIfDifferent(
                                SubscriptionDetailController.newInstance(nav.payload), fadeHandler, nav.screen
                        )
                        // Plan selection slides in vertically, unlike the other pushed screens.
                        NavigationHub.Screen.ADD_SUBSCRIPTION_SELECT_PLAN -> this.router.navigateIfDifferent(
                                SelectRecurringPlanController(), verticalHandler, nav.screen
                        )
                        NavigationHub.Screen.ADD_SUBSCRIPTION_DETAILS -> this.router.navigateIfDifferent(
                                AddSubscriptionController.newInstance(nav.payload),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.HISTORY -> this.router.replaceRootAfter(HistoryListController(), fadeHandler, clearSearchAction)
                        NavigationHub.Screen.SETTINGS -> this.router.replaceRootAfter(SettingsController(), fadeHandler, clearSearchAction)
                        NavigationHub.Screen.HELP -> this.router.replaceRootAfter(HelpController(), fadeHandler, clearSearchAction)
                        NavigationHub.Screen.CUSTOMER_DETAIL -> this.router.navigateIfDifferent(
                                CustomerDetailController.newInstance(nav.payload),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.REFUND -> this.router.navigateIfDifferent(
                                RefundController.FACTORY.create(nav.payload),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.CAPTURE -> this.router.navigateIfDifferent(
                                CaptureController.newInstance(nav.payload),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.RECEIPT -> {
                            // The stack is popped to the root first, so screens pushed above the
                            // root are removed before the receipt opens.
                            this.router.popToRoot()
                            this.router.navigateIfDifferent(ReceiptController.createFrom(nav.payload), horizontalHandler, nav.screen)
                        }
                        NavigationHub.Screen.SUMMARY_MAIN -> this.router.navigateIfDifferent(
                                SaleSummaryParentController.companion.create(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.TAX -> this.router.navigateIfDifferent(
                                SelectTaxController.Companion.create(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.EDIT_TRANSACTION_SURCHARGE -> this.router.navigateIfDifferent(
                                EditTransactionSurchargeController.FACTORY.create(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SALE_SIGNATURE -> this.router.navigateIfDifferent(
                                SaleSignatureController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SALE_NO_SIGNATURE -> this.router.navigateIfDifferent(
                                SaleNoSignatureController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.CASH_TIP -> this.router.navigateIfDifferent(
                                CashTipController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.CASH_CHANGE_OWED -> this.router.navigateIfDifferent(
                                CashChangeOwedController.Companion.newInstance(nav.payload),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.CASH_RECEIVED -> this.router.navigateIfDifferent(
                                CashReceivedController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.SETTINGS_DEFAULT_SALE_PAGE -> this.router.navigateIfDifferent(
                                DefaultSalePageController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.CREATE_CUSTOMER -> this.router.navigateIfDifferent(
                                CreateCustomerController.newInstance(nav.payload),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.CHIP_DNA_TRANSACTION -> this.router.navigateIfDifferent(
                                ChipDnaTransactionController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.TMS_UPDATE -> this.router.navigateIfDifferent(
                                TMSUpdateController(),
                                horizontalHandler,
                                nav.screen
                        )
                        NavigationHub.Screen.MANUAL_CASH_DISCOUNT -> this.router.navigateIfDifferent(
                                ManualCashDiscountController(),
                                horizontalHandler,
                                nav.screen
                        )
                        else -> {
                        }
                    }
                    // Runs after every event, including events that changed nothing; an empty
                    // subtitle leaves the subtitle view untouched.
                    setSubtitle(nav.subtitle)
                    // Closing the drawer here also pops the drawer stack to its root through
                    // onDrawerClosed.
                    closeDrawerIfOpen()
                },
                cardReaderProcessor.connectionState.subscribe { invalidateOptionsMenu() },
                viewModel.observeMigratedUsername().observeOn(mainThread()).subscribe { s -> headerName.text = s },
                loadingProcessor.observeOn(mainThread()).subscribe { data ->
                    setLoadingState(
                            data.isLoading,
                            data.getText(this).toString(),
                            data.getActionButtonTitle(this).toString(),
                            data.actionButtonAction,
                            data.items,
                            data.onItemClick
                    )
                },
                RxTextView.afterTextChangeEvents(search)
                        .debounce(500, TimeUnit.MILLISECONDS, mainThread())
                        .map(SearchTextMapper)
                        .observeOn(mainThread())
                        .subscribe(::distributeSearch),
                viewModel.countDevices()
                        .flatMap {
                            // Each emission from countDevices starts another observeDevices
                            // stream, and flatMap merges them all. deviceConnected is true
                            // whenever the latest list has at least one device.
                            observeDevices(chipDnaService, true, true)
                        }
                        .observeOn(mainThread())
                        .subscribe { devices ->
                                deviceConnected = devices.isNotEmpty()
                                // This leads to onPrepareOptionsMenu, which picks the connected or
                                // disconnected icon.
                                invalidateOptionsMenu()
                        })
        super.onResume()
    }

    /**
     * Stops the card reader and disposes the view model on every stop; onResume sets the reader
     * type again.
     */
    override fun onStop() {
        super.onStop()
        cardReaderProcessor.stop()
        viewModel.dispose()
    }

    /**
     * Both setTitle overrides hide the subtitle, so a subtitle appears again only after a later
     * setSubtitle call with text.
     */
    override fun setTitle(title: Int) {
        subtitle.visibility = View.GONE
        this.title.setText(title)
    }

    override fun setTitle(title: CharSequence?) {
        subtitle.visibility = View.GONE
        this.title.text = title
    }

    /**
     * Non-empty text shows the subtitle view; an empty string changes nothing, so this cannot hide
     * a subtitle that is already showing.
     */
    fun setSubtitle(subtitle: String) {
        if (subtitle.isNotEmpty()) {
            this.subtitle.visibility = View.VISIBLE
            this.subtitle.text = subtitle
        }
    }
}
