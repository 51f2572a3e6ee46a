package emv.terminal;

import java.io.InputStream;

/**
 * Response handler that ignores the response stream.
 *
 */
class NullStreamReader extends TmsResponseHandler {
	@Override
	void parse(InputStream in) throws PayloadException {
		// Reads nothing, and the stream is neither consumed nor closed here.
		;
	}
}
