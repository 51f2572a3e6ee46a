/*
 * Inflates a raw-deflate response stream into memory and saves it as an XML temp file in the app's
 * cache directory. tempFile points to that file until deleteTempFile removes it.
 */
package emv.terminal;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

class ResponseInflater extends TmsResponseHandler {
    File tempFile;
    private Context context;

    ResponseInflater(Context context) {
        this.context = context;
    }

    @Override
    void parse(InputStream input) throws PayloadException {
        try {
            byte[] buffer = new byte[1024];
            ByteAccumulator accumulator = new ByteAccumulator();
            // true selects raw deflate data with no zlib header or trailer.
            Inflater inflater = new Inflater(true);
            InflaterInputStream inflaterStream = new InflaterInputStream(input, inflater);

            try {
                // Reads 1024-byte chunks until read returns -1, appending each chunk.
                for (int read; (read = inflaterStream.read(buffer, 0, buffer.length)) > 0; accumulator.appendAll(buffer, 0, read)) {
                }
            } finally {
                // The streams are closed and the inflater ended even when reading fails; end still
                // runs if a close throws.
                try {
                    input.close();
                    inflaterStream.close();
                } finally {
                    inflater.end();
                }
            }
            // An empty inflated body is reported as emptyResponse and no file is written.
            if (accumulator.size() == 0) {
                throw new PayloadException(ErrorCode3.emptyResponse);
            } else {
                this.tempFile = File.createTempFile("response", ".xml", this.context.getCacheDir());
                FileOutputStream output = new FileOutputStream(this.tempFile);
                output.write(accumulator.toByteArray());
                output.flush();
                output.close();
            }
        } catch (IOException e) {
            // Any IOException while reading, creating the file or writing becomes
            // responseInflationFailed.
            throw new PayloadException(ErrorCode3.responseInflationFailed);
        }
    }

    void deleteTempFile() {
        if (this.tempFile != null && this.tempFile.exists()) {
            this.tempFile.delete();
        }

    }
}
