/*
 * Bitmap helpers for signature images and uploads. adjustForServer and adjustForTheme are mirror
 * images: in dark mode both call replaceColors with the same four colour resources but swap the
 * old and new pairs, so one undoes the other. Outside dark mode both return the receiver itself.
 * encodeToBase64 turns a bitmap into PNG text, and resize shrinks a bitmap to fit a box while
 * keeping its aspect ratio.
 */
package com.EvbeVan.iProcess.extensions;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.EvbeVan.iProcess.R;

import java.io.ByteArrayOutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapKt {

    /**
     * When in dark mode, convert a Bitmap (usually a signature) from the local signature colours
     * to the colours expected by the server.
     *
     * @param context the current context (activity or fragment host).
     */
    public static final Bitmap adjustForServer(final Bitmap $this$adjustForServer, Context context) {
        Bitmap replaceColors;
        Intrinsics.checkParameterIsNotNull($this$adjustForServer, "$this$adjustForServer");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Outside dark mode the same Bitmap instance is returned, with no copy made.
        if (ContextKt.isInDarkMode(context)) {
            int serverStrokeColor = ContextCompat.getColor(context, R.color.serverSignaturePen);
            int serverBackgroundColor = ContextCompat.getColor(context, R.color.serverSignatureBackground);
            int localStrokeColor = ContextCompat.getColor(context, R.color.signaturePen);
            int localBackgroundColor = ContextCompat.getColor(context, R.color.signatureBackground);
            // Maps local pen and background colours to the server ones; adjustForTheme passes the
            // same pairs the other way round.
            replaceColors = replaceColors($this$adjustForServer, localStrokeColor, serverStrokeColor, localBackgroundColor, serverBackgroundColor);
        } else {
            replaceColors = $this$adjustForServer;
        }
        return replaceColors;
    }

    /**
     * Given a Bitmap (usually a signature) adjust it to suit our theme (light/dark). In
     * practice this means adjusting the pen colour to suit the background of the view it will be
     * embedded in.
     *
     * @param context the current context (activity or fragment host).
     */
    public static final Bitmap adjustForTheme(final Bitmap $this$adjustForTheme, Context context) {
        Bitmap replaceColors;
        Intrinsics.checkParameterIsNotNull($this$adjustForTheme, "$this$adjustForTheme");
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (ContextKt.isInDarkMode(context)) {
            int serverStrokeColor = ContextCompat.getColor(context, R.color.serverSignaturePen);
            int serverBackgroundColor = ContextCompat.getColor(context, R.color.serverSignatureBackground);
            int localStrokeColor = ContextCompat.getColor(context, R.color.signaturePen);
            int localBackgroundColor = ContextCompat.getColor(context, R.color.signatureBackground);
            // Server colours become local colours, the reverse of the mapping in adjustForServer.
            replaceColors = replaceColors($this$adjustForTheme, serverStrokeColor, localStrokeColor, serverBackgroundColor, localBackgroundColor);
        } else {
            replaceColors = $this$adjustForTheme;
        }
        return replaceColors;
    }

    public static final String encodeToBase64(final Bitmap $this$encodeToBase64) {
        Intrinsics.checkParameterIsNotNull($this$encodeToBase64, "$this$encodeToBase64");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument of 100.
        $this$encodeToBase64.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Base64.DEFAULT wraps its output with line breaks, so the string is multi-line for larger
        // images.
        String encodeToString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        Intrinsics.checkExpressionValueIsNotNull(encodeToString, "android.util.Base64.enco\u2026roid.util.Base64.DEFAULT)");
        return encodeToString;
    }

    public static final Bitmap replaceColors(final Bitmap $this$replaceColors, int oldColor1, int newColor1, int oldColor2, int newColor2) {
        Intrinsics.checkParameterIsNotNull($this$replaceColors, "$this$replaceColors");
        int width = $this$replaceColors.getWidth();
        int height = $this$replaceColors.getHeight();
        // One int per pixel in ARGB form, read row by row with the bitmap width as the stride.
        int[] pixels = new int[(width * height)];
        $this$replaceColors.getPixels(pixels, 0, width, 0, 0, width, height);
        int i = 0;
        int length = pixels.length;
        // The loop variable i briefly holds the replacement colour: i2 keeps the next index, the
        // current slot is written at i2 - 1, and only then is i restored to i2.
        while (i < length) {
            int element = pixels[i];
            int i2 = i + 1;
            // The first pair is tested first, so if both old colours are equal the first new
            // colour wins. Only exact ARGB matches change; every other pixel is copied as it is.
            if (element == oldColor1) {
                i = newColor1;
            } else {
                i = element == oldColor2 ? newColor2 : element;
            }
            pixels[i2 - 1] = i;
            i = i2;
        }
        // The result is a new bitmap with the source's config, and the receiver is left unchanged.
        Bitmap result = Bitmap.createBitmap(width, height, $this$replaceColors.getConfig());
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        return result;
    }

    /**
     * Return a Bitmap which is scaled down to fit in
     * a rectangle defined by the max height and width.
     */
    public static final Bitmap resize(final Bitmap $this$resize, int maxWidth, int maxHeight) {
        Intrinsics.checkParameterIsNotNull($this$resize, "$this$resize");
        int i = maxWidth;
        int i2 = maxHeight;
        int width = 0;
        int height = 0;
        // Width over height, e.g. a 400x200 image gives 2.0.
        double scale = ((double) $this$resize.getWidth()) / ((double) $this$resize.getHeight());
        double maxScale = ((double) i) / ((double) i2);
        // When the box is relatively wider than the image, height is the limit. Example: a 400x200
        // image (2.0) in a 300x300 box (1.0) takes the else branch, giving width min(300, 400) =
        // 300 and height 300 / 2 = 150.
        if (maxScale > scale) {
            height = Math.min(i2, $this$resize.getHeight());
            width = (int) (((double) height) * scale);
        } else {
            // Taking the min with the bitmap's own size means the image is only ever shrunk, never
            // enlarged.
            width = Math.min(i, $this$resize.getWidth());
            height = (int) (((double) width) / scale);
        }
        // Passing true turns on filtering, which smooths the result when scaling.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap($this$resize, width, height, true);
        Intrinsics.checkExpressionValueIsNotNull(createScaledBitmap, "Bitmap.createScaledBitma\u2026idth, resultHeight, true)");
        return createScaledBitmap;
    }
}
