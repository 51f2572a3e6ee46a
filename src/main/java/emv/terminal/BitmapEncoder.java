/*
 * Turns a stored one-byte-per-pixel monochrome image into an Android bitmap and then into a Base64
 * string of its PNG encoding. toBitmap expands the byte array into black and white pixels, and
 * encodePng compresses that bitmap through a Base64 stream into an in-memory buffer.
 */
package emv.terminal;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import android.util.Base64;
import android.util.Base64OutputStream;

class BitmapEncoder implements Serializable {

    /**
     * These hold this instance's own image. toBitmap reads pixels row by row and
     * needs at least width * height bytes.
     */
    private byte[] pixels;
    private int width;
    private int height;

    private ChannelMode mode;

    /**
     * Bytes are read in row-major order, so pixel (j, i) comes from index i * width + j; with
     * width 3, row 1 column 2 reads byte 5.
     */
    Bitmap toBitmap() {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int cp = 0;
        int color;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // a zero byte is a white pixel, anything else black
                color = pixels[cp++] == 0 ? Color.WHITE : Color.BLACK;
                b.setPixel(j, i, color);
            }
        }
        return b;
    }

    String encodePng() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Base64OutputStream base64 = new Base64OutputStream(baos, Base64.NO_WRAP);
        Bitmap bitmap = null;
        switch (this.mode) {
            case MONO:
                bitmap = toBitmap();
                break;
        }
        if (bitmap != null) {
            // PNG is lossless, so the quality argument of 0 does not reduce the image.
            bitmap.compress(Bitmap.CompressFormat.PNG,0, base64);
        }
        try {
            baos.close();
            base64.close();
        } catch (IOException io) {
            ErrorLogger.logError(io);
        }
        return baos.toString();
    }
}
