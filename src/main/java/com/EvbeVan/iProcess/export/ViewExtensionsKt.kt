/*
 * Builds a share chooser for a PNG snapshot of a view, and holds small view, keyboard, focus,
 * signature-pad and device-name helpers. The sharing path draws the view onto a bitmap on the
 * computation scheduler, saves it as a timestamped PNG in the app's external files directory, and
 * exposes it through a FileProvider URI. It then wraps that URI in a send intent and grants access
 * to every app that can resolve the chooser. shareWithMap first takes a map snapshot on the main
 * thread and paints it over the view image. The text-watcher helpers react to each edit by hiding
 * the keyboard or moving focus forward.
 */
@file:JvmName("ViewExtensionsKt")

package com.EvbeVan.iProcess.export

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.EvbeVan.iProcess.R
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.android.gms.maps.GoogleMap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.jaredrummler.android.device.DeviceName
import timber.log.Timber

@SuppressLint("MissingPermission")
fun View.shareWithMap(
    shareText: String = "",
    description: String = "",
    emails: Array<String> = arrayOf(""),
    mapClipView: View,
    map: GoogleMap?
): Single<Intent> {
    // With no map, or with the map's container not visible, the view is shared without a map
    // overlay.
    if (map == null || mapClipView.visibility != View.VISIBLE) return getShareIntent(
        shareText, description, emails
    )

    return map.getRxBitmap()
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
            getShareIntent(shareText, description, emails) {
                // The snapshot is drawn at the container's offset from this view, after the view
                // itself has been drawn. For example, a container at x=40 inside a view at x=10
                // lands at x=30 on the canvas.
                drawBitmap(
                    it, mapClipView.x - this@shareWithMap.x, mapClipView.y - this@shareWithMap.y, Paint()
                )
            }
        }
}

@SuppressLint("MissingPermission")
fun View.getShareIntent(
    shareText: String = "",
    description: String = "",
    emails: Array<String> = arrayOf(""),
    drawAfter: Canvas.() -> Any = {}
): Single<Intent> {
    // If the colour lookup throws, the image falls back to a white background.
    val backgroundColor = try {
        ContextCompat.getColor(context, R.color.background)
    } catch (e: Exception) {
        Color.WHITE
    }
    // The background is painted first so that transparent parts of the view do not come out
    // transparent in the PNG.
    return getBitmap2({
        drawColor(backgroundColor)
    }, drawAfter)
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .map {
            saveBitmap(context, it)
        }
        .map {
            // The authority is the package name plus ".files", and it must match a FileProvider
            // declared in the manifest, or the lookup throws and the Single fails.
            FileProvider.getUriForFile(
                context, context.applicationContext.packageName + ".files",
                File(it.absolutePath)
            )
        }
        .map {
            Intent().apply {
                this.action = Intent.ACTION_SEND
                this.putExtra(Intent.EXTRA_TEXT, description)
                this.putExtra(Intent.EXTRA_EMAIL, emails)
                putExtra(Intent.EXTRA_STREAM, it)
                type = "image/*"
                // This flag covers the target that receives the intent directly. The loop below
                // grants access to every app the chooser can resolve.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }.let { intent ->
                val chooser = Intent.createChooser(intent, shareText)
                val resInfoList = context.packageManager
                    .queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
                // Every app that can handle the chooser needs access to the shared file
                for (resolveInfo in resInfoList) {
                    context.grantUriPermission(
                        resolveInfo.activityInfo.packageName,
                        it,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
                // The chooser, not the inner send intent, is what callers start.
                chooser
            }
        }
}

/**
 * Each subscription installs its own listener through the pad's setter. LATEST keeps only the
 * newest empty or not-empty state when the consumer is slower than the events.
 */
fun SignaturePad.observeSignatureEmpty(): Flowable<Boolean> = Flowable.create<Boolean>(
    { emitter ->
        setOnSignedListener(SignatureListener(emitter))
    }, BackpressureStrategy.LATEST
)

fun View.getBitmap2(
    drawBefore: Canvas.() -> Any,
    drawAfter: Canvas.() -> Any
): Single<Bitmap> {
    // Drawing order is background, then the view, then the overlay, so the overlay ends up on top.
    // A view with zero width or height makes createBitmap throw, and Single.create passes that on
    // as an error.
    return Single.create {
        val returnedBitmap =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        drawBefore(canvas)
        draw(canvas)
        drawAfter(canvas)
        it.onSuccess(returnedBitmap)
    }
}

private fun saveBitmap(
    context: Context,
    bitmapImage: Bitmap,
    fileName: String = SimpleDateFormat("yyyyMMddHHmmss'.png'", Locale.getDefault()).format(
        Date(System.currentTimeMillis())
    )
): File {
    // Without an external files directory, the share chain fails here.
    val storageDir =
        context.getExternalFilesDir(null)?.absolutePath
            ?: throw IllegalStateException("Unable to access external storage")
    val directory = File(storageDir)

    if (!directory.exists()) {
        directory.mkdirs()
    }

    val file = File(directory, fileName)
    val fos: FileOutputStream
    try {
        fos = FileOutputStream(file)
        fos.use {
            // PNG is lossless, so the quality value of 90 is ignored. A false return means nothing
            // usable was written.
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, it)) {
                throw IOException("Unable to write image")
            }
            it.flush()
        }
    } catch (e: Exception) {
        // A write failure is logged and rethrown, which fails the chain.
        e.printStackTrace()
        throw e
    }

    return file
}

fun View.hideKeyboard() {
    Timber.v("Hiding keyboard")
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The root view's window token is used, so the keyboard closes whichever view in the window
    // holds focus.
    imm.hideSoftInputFromWindow(rootView.windowToken, 0)
}

fun View.showKeyboard() {
    Timber.v("Showing keyboard")
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // requestFocus comes first so that the keyboard has an input target when it opens.
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

fun EditText.hideKeyboardWhen(filter: (EditText, Int) -> Boolean) {
    addTextChangedListener(object : TextWatcher {
        // Holds the text length from before the current edit, and is refreshed in
        // beforeTextChanged on every change.
        private var previousLength = 0
        override fun afterTextChanged(editable: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            previousLength = s?.length ?: 0
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The filter gets the field, which already holds the new text, and the old length. For
            // example, typing a fourth character passes the field and 3.
            if (filter(this@hideKeyboardWhen, previousLength)) {
                this@hideKeyboardWhen.hideKeyboard()
                this@hideKeyboardWhen.clearFocus()
            }
        }
    })
}

fun screenWidthDp(context: Context) =
    with(context.resources.displayMetrics) { widthPixels / density }

fun EditText.focusNextWhenLength(length: Int) {
    // For example, with a length of 4, focus moves forward as soon as the fourth character makes
    // the text length exactly 4.
    focusNextWhen { it.length() == length }
}

fun EditText.focusNextWhen(filter: (editText: EditText) -> Boolean) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The filter is checked after every change, including deletions. A root view that is
            // not a ViewGroup, or no next focusable view, throws here, and that is only logged.
            if (filter(this@focusNextWhen)) try {
                FocusFinder.getInstance()
                    .findNextFocus(
                        this@focusNextWhen.rootView as ViewGroup,
                        this@focusNextWhen,
                        View.FOCUS_FORWARD
                    )
                    .requestFocus()
            } catch (e: Exception) {
                Timber.v("Cannot request focus")
            }
        }
    })
}

fun GoogleMap.getRxBitmap(): Single<Bitmap> {
    return Single.create {
        // The Single finishes only when the map calls the snapshot callback.
        snapshot(BitmapCallback(it))
    }

}

fun Activity.getDeviceName(nickName: String?): Single<String> {
    return Single.create {
        it.onSuccess(
            if (nickName.isNullOrBlank())
                try {
                    // init is called before the lookup on each call, and any throwable from either
                    // call yields an empty string instead of an error.
                    DeviceName.init(this@getDeviceName)
                    DeviceName.getDeviceName()
                } catch (e: Throwable) {
                    it.onSuccess("")
                    ""
                }
            else
                nickName
        )
    }
}
