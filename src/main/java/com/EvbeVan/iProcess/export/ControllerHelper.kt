@file:JvmName("ControllerHelper")

package com.EvbeVan.iProcess.export

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.EvbeVan.iProcess.MainApplication
import com.EvbeVan.iProcess.di.AppComponent
import com.EvbeVan.iProcess.di.NavigationHub
import com.EvbeVan.iProcess.annotations.KeyboardPolicy
import com.EvbeVan.iProcess.annotations.ScreenLayout
import com.EvbeVan.iProcess.annotations.ToolbarConfig
import com.EvbeVan.iProcess.utils.enums.KeyboardControl
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import timber.log.Timber

/**
 * Allows a screen to designate any view to use when attaching keyboard to instead of
 * the entire screen's [View].
 *
 * @param toolbar the toolbar to configure when a change starts, if any
 * @param onComplete called after every completed change
 */
fun Router.addAnnotationHandler(
    toolbar: ToolbarView?,
    onComplete: () -> Unit = {}
) {
    // onChangeStarted only applies the toolbar configuration of the incoming "to" controller.
    // Keyboard handling and onComplete happen in onChangeCompleted.
    addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {
        override fun onChangeStarted(
            to: Controller?,
            from: Controller?,
            isPush: Boolean,
            containerView: ViewGroup,
            handler: ControllerChangeHandler
        ) {
            configureToolbar(toolbar, to)
        }

        override fun onChangeCompleted(
            to: Controller?,
            from: Controller?,
            isPush: Boolean,
            containerView: ViewGroup,
            handler: ControllerChangeHandler
        ) {
            // onComplete still runs when "to" is null or carries no KeyboardPolicy.
            if (to != null) {
                val annotation = findScreenAnnotation(to.javaClass)
                if (annotation != null) {
                    // View to use for keyboard to attach to
                    var targetView: View = containerView

                    // Optional - if a specific view was set for keyboard to attach to then it is
                    if (annotation.target > 0) {
                        // A target of zero or less, or an id not found inside containerView,
                        // leaves the keyboard attached to containerView.
                        containerView.findViewById<View>(annotation.target)?.let {
                            targetView = it
                        }
                    }
                    // Choose from show, hide, or do-nothing
                    when (annotation.value) {
                        // Any other value leaves the keyboard in its current state.
                        KeyboardControl.ATTACH_HIDE -> targetView.hideKeyboard()
                        KeyboardControl.ATTACH_SHOW -> targetView.showKeyboard()
                        else -> { }
                    }
                }
            }
            onComplete()
        }

    })
}

/**
 * Retrieves the [AppComponent] for the [android.view.View]'s context.
 */
val View.applicationComponent: AppComponent
    get() = (context.applicationContext as MainApplication).appComponent

/**
 * Retrieves the [AppComponent] for the activity's context.
 */
val AppCompatActivity.applicationComponent: AppComponent
    get() = (applicationContext as MainApplication).appComponent

/**
 * Convenience method to shorten getting the current controller
 */
fun Router.getCurrentController(): Controller? {
    return if (backstackSize == 0) {
        getRootController()
    } else backstack[backstackSize - 1].controller()
}

/**
 * Attempts to find the [KeyboardPolicy] annotation
 * on a class or any of its ancestors.
 *
 * @param c the class we want to find the annotation of
 */
fun <T> findScreenAnnotation(c: Class<T>): KeyboardPolicy? {
    var clazz: Class<in T>? = c
    var annotation: KeyboardPolicy? = null
    // Walks up the superclass chain until a class carries the annotation, so the nearest annotated
    // class wins over its ancestors. The loop ends after Object, whose superclass is null.
    while (clazz != null && annotation == null) {
        annotation = clazz.getAnnotation(KeyboardPolicy::class.java)
        clazz = clazz.superclass
    }
    return annotation
}

/**
 * Convenience method to get the layout of the [ScreenLayout] annotation
 * on a class or any of its ancestors.
 */
fun <T> getLayoutId(c: Class<T>): Int {
    var clazz: Class<in T>? = c
    var lr: ScreenLayout? = null
    while (clazz != null && lr == null) {
        lr = clazz.getAnnotation(ScreenLayout::class.java)
        clazz = clazz.superclass
    }
    // Fails fast so a class without a layout never produces an id of zero.
    if (lr == null) {
        throw IllegalArgumentException(
            "Your class or any ancestor have to be annotated with @${ScreenLayout::class.simpleName}"
        )
    }
    return lr.layout
}

/**
 * Convenience method to shorten getting the root controller
 */
fun Router.getRootController(): Controller? {
    return if (hasRootController()) backstack[0].controller() else null
}

/**
 * Convenience method to find the [ToolbarConfig] annotation for [ToolbarView] to use
 */
fun <T> findToolbarConfig(c: Class<T>): ToolbarConfig? {
    var clazz: Class<in T>? = c
    var annotation: ToolbarConfig? = null
    while (clazz != null && annotation == null) {
        annotation = clazz.getAnnotation(ToolbarConfig::class.java)
        clazz = clazz.superclass
    }
    return annotation
}

/**
 * Adds transition handling to backstack transactions
 *
 * @param handler the change handler to use for push and pop
 */
fun RouterTransaction.handler(handler: ControllerChangeHandler): RouterTransaction =
    this.apply {
        pushChangeHandler(handler)
        popChangeHandler(handler)
    }

/**
 * Pushes onto backstack only if the controller class is actually different
 * from the one being passed in
 *
 * @param controller the controller to check for
 * @param handler which change handler to use for transition
 * @param screen the screen whose name tags the transaction
 */
fun Router.navigateIfDifferent(
    controller: Controller,
    handler: ControllerChangeHandler,
    screen: NavigationHub.Screen
) {
    // If currently on the same page, don't navigate
    val current = getCurrentController()
    // No push happens when there is no current controller. Classes are compared rather than
    // instances, so a new instance of the current class is never pushed, even with different
    // state.
    if (current != null && controller::class != current::class) {
        val transaction = RouterTransaction.with(controller)
            .tag(screen.name)
            .handler(handler)

        pushController(transaction)
    }
}

/**
 * Replaces the backstack root with the controller provided once
 * the supplied action has run.
 *
 * @param controller the controller to set as the root
 * @param handler which change handler to use for transition
 */
fun Router.replaceRootAfter(
    controller: Controller,
    handler: ControllerChangeHandler,
    beforeAction: () -> Unit = {}
) {
    // beforeAction runs before the transaction is built and before the root changes.
    beforeAction()
    val transaction = RouterTransaction.with(controller)
    // Unlike replaceRootWithHandler, the root is replaced even when it already has the same class.
    setOrReplaceRoot(transaction.handler(handler))
}

/**
 * If a root exists, then it is replaced if it is not the class of the transaction being passed in.
 *
 * @param transaction the replacement root
 */
fun Router.replaceRootIfNotSame(transaction: RouterTransaction) {
    // Without a root the transaction becomes the root through setRoot. Otherwise
    // replaceTopController runs only if the root is null or of a different class, so a same-class root is kept as is.
    if (!hasRootController()) {
        setRoot(transaction)
    } else {
        val current = getRootController()
        if (current == null ||
            (current::class != transaction.controller()::class)) {

            Timber.d("setting or replacing root with : %s", transaction.controller()::class.simpleName)
            replaceTopController(transaction)
        }
    }
}

/**
 * If a root exists, then it is replaced if it is not the class of the controller being passed in.
 *
 * @param controller the controller to set as the root
 * @param handler which change handler to use for transition
 */
fun Router.replaceRootWithHandler(controller: Controller, handler: ControllerChangeHandler) {
    val transaction = RouterTransaction.with(controller).handler(handler)
    replaceRootIfNotSame(transaction)
}

/**
 * If root not set then it is set, else root controller is replaced by the transaction's controller.
 *
 * @param transaction the new root
 */
fun Router.setOrReplaceRoot(transaction: RouterTransaction) {
    if (!hasRootController()) {
        setRoot(transaction)
    } else {
        Timber.d("setting or replacing root with : %s", transaction.controller()::class.simpleName)
        // Unlike replaceRootIfNotSame, popToRoot() runs before replaceTopController here.
        popToRoot()
        replaceTopController(transaction)
    }
}

/**
 * Configures the [ToolbarView] using the annotations from the controller.
 *
 * @param toolbar to use
 * @param controller to get annotations from
 */
fun configureToolbar(toolbar: ToolbarView?, controller: Controller?) {
    // With a null toolbar or controller, or no ToolbarConfig anywhere in the class hierarchy, the
    // toolbar keeps the previous screen's settings.
    if (toolbar != null && controller != null) {
        findToolbarConfig(controller.javaClass)?.let { config ->
            // Apply the compatible properties
            toolbar.setToolbarStyle(config.style)
            // For styles other than SEARCH, searchSubtitle is left unchanged and may still hold an
            // earlier screen's value.
            if (config.style == ToolbarStyle.SEARCH) {
                toolbar.setSubtitleResource(config.searchTitle)
            }
            toolbar.setNavigationStyle(config.navigationStyle)
            toolbar.setTitleResource(config.title)
            toolbar.setActionButton(config.actionButton)
        }
    }
}
