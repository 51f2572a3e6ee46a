/*
 * Shows a full-screen dialog that cannot be cancelled. It holds a message, an optional action
 * button, and either a progress indicator or a list of options the user can pick from. Each setter
 * first saves its value in a field. It then updates a view only if that view already exists.
 * onCreateDialog inflates the layout and replays the saved values, so callers may configure the
 * fragment before or after show(). The shown flag makes repeated show() calls do nothing until the
 * dialog is dismissed.
 */
package com.EvbeVan.iProcess.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.EvbeVan.iProcess.R
import logging.log.ErrorLogger
import util.view.screen.DisplayUtils

class LoadingDialogFragment : DialogFragment() {
    /**
     * Set to true by show(). Cleared by both dismiss() and onDismiss(), so the dialog can be shown
     * again however it was closed.
     */
    private var shown: Boolean = false
    private var cache: HashMap<Any, Any>? = null
    private var messageView: TextView? = null
    private var actionButton: Button? = null
    private var selectionWrapper: View? = null
    private var progressView: View? = null
    var selectionContainer: ViewGroup? = null
        private set
    /**
     * These four fields keep the last values passed to the setters, so onCreateDialog can apply
     * them to freshly inflated views.
     */
    private var action: () -> Unit = {}
    private var actionTitle = ""
    private var options: List<String> = listOf()
    private var message: String = ""
    /**
     * Called with the tapped option's text and its index in the list passed to setOptions.
     */
    var selectionListener: (String, Int) -> Unit = { _, _ -> }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        shown = false
    }
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        ErrorLogger.log("creating dialog")
        val rootView = requireActivity().layoutInflater.inflate(R.layout.dialog_loading, null)

        messageView = rootView.findViewById(R.id.loading_text)
        actionButton = rootView.findViewById(R.id.loading_action)
        selectionWrapper = rootView.findViewById(R.id.loading_selection_container)
        selectionContainer = rootView.findViewById(R.id.loading_selection)
        progressView = rootView.findViewById(R.id.loading_progress)

        // Now apply all cached fields.
        setAction(actionTitle, action)
        setMessage(message)
        setOptions(options)

        dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE)
        dialog.setContentView(rootView)

        // The dialog is not cancelable, so the back button and taps outside it do not close it;
        // only dismiss() does.
        isCancelable = false
        dialog.window!!.setBackgroundDrawableResource(R.color.translucentBackground)
        // Fills the whole window, and the translucent background lets the screen behind show
        // through.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }
    override fun dismiss() {
        super.dismiss()
        shown = false
    }
    /**
     * A second show() while the dialog is already showing is ignored. For example, two
     * back-to-back calls add the fragment once.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if(!shown) {
            shown = true
            super.show(manager, tag)
        }
    }
    fun clearCache() {
        cache?.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
    /**
     * An empty title hides the button and swaps in the no-op listener, so an earlier action can no
     * longer fire.
     */
    fun setAction(actionTitle: String, action: (() -> Unit)) {
        this.action = action
        this.actionTitle = actionTitle
        if(actionTitle.isEmpty()) {
            actionButton?.visibility = View.GONE
            actionButton?.setOnClickListener(NoOpClickListener)
        } else {
            actionButton?.visibility = View.VISIBLE
            actionButton?.text = actionTitle
            actionButton?.setOnClickListener { action() }
        }
    }
    /**
     * A non-empty list hides the progress view and shows the options; an empty list does the
     * reverse. The option views are rebuilt on every call. Without a context, no views are added,
     * but the list is still saved for onCreateDialog to replay.
     */
    fun setOptions(value: List<String>) {
        options = value
        progressView?.visibility = if (value.isNotEmpty()) View.GONE else View.VISIBLE
        selectionWrapper?.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE

        selectionContainer?.removeAllViews()
        value.forEachIndexed { i, s ->
            context?.let {
                selectionContainer?.apply {
                    val optionView = LoadingItemView(it, null, 0)
                    val padV = DisplayUtils.dpToPx(8f)
                    val padH = DisplayUtils.dpToPx(16f)
                    optionView.setPadding(padH,padV,padH,padV)
                    optionView.setText(s)
                    // Calls the listener first, then clears the selected state on every child and
                    // marks only the tapped view as selected.
                    optionView.setOnClickListener {
                        selectionListener(s, i)
                        // Reset the selection state to make sure only one is selected at a time.
                        (0..(selectionContainer?.childCount?.minus(1) ?: -1)).forEach { s ->
                            selectionContainer?.getChildAt(s)?.isSelected = false
                        }
                        it.isSelected = true
                    }
                    addView(optionView)
                }
            }
        }
    }

    fun setMessage(value: String) {
        message = value
        messageView?.text = value
    }

    /**
     * Used as the button's listener when no action is set.
     */
    object NoOpClickListener: View.OnClickListener {
        override fun onClick(view: View?) {
            /* intentionally blank */
        }
    }
}
