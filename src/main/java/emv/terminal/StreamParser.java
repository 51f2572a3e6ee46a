/*
 * TMS response handler whose parse accepts a stream and reads nothing from it.
 */
package emv.terminal;

import java.io.InputStream;

class StreamParser extends TmsResponseHandler
{
    @Override
    void parse (InputStream inputStream) throws PayloadException
    {
        // Intentionally does nothing.
    }
}
