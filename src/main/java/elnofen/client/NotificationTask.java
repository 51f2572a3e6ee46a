/*
 * Sends a POST whose body is "OK" to a given HTTPS URL, identified by terminal, transaction and
 * operation-token headers, and reports whether the server replies with exactly "OK". The
 * constructor stores the URL, timeout and token, and call, run as a task, moves the shared
 * connection state to ResponseNotificationSent before writing and to ResponseNotificationComplete
 * only on an "OK" reply. A write failure, a non-200 status or a read failure raises
 * ClientException.
 */
package elnofen.client;

import emv.terminal.ByteAccumulator;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class NotificationTask extends ElnoFenTask {
    private String operationToken;
    private URL url;
    private int timeoutMillis;

    NotificationTask(URL url, int timeoutMillis, TextCharset encoding, RequestHeader terminalInfo, ConnectionState state, String operationToken) {
        super(encoding, terminalInfo);
        this.state = state;
        this.operationToken = operationToken;
        this.url = url;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public Boolean call() throws ClientException {
        //Setup the connection, preparing for post
        HttpsURLConnection connection = openSecureConnection(url, timeoutMillis, true);
        try {
            connection.setRequestMethod("POST");
        } catch (ProtocolException protocolException) {
            throw new ClientException("Unable to specify communication protocol", protocolException);
        }
        // The terminal ID header carries the terminal ID when one is set, otherwise the API key;
        // with neither, the header is left out.
        if (terminalInfo.terminalId != null && terminalInfo.terminalId.length() > 0) {
            connection.setRequestProperty("ElnoFenV2-TerminalID", terminalInfo.terminalId);
        }
        else if(terminalInfo.apiKey != null  && terminalInfo.apiKey.length() > 0) {
            connection.setRequestProperty("ElnoFenV2-TerminalID", terminalInfo.apiKey);
        }
        if (terminalInfo.reference != null && terminalInfo.reference.length() > 0) {
            connection.setRequestProperty("ElnoFenV2-TransactionGUID", terminalInfo.reference);
        }

        if (operationToken != null && operationToken.length() > 0) {
            connection.setRequestProperty("ElnoFenV2-OperationToken", operationToken);
        }

        // State is advanced before the write, so a failed send still leaves it at
        // ResponseNotificationSent.
        state = ConnectionState.ResponseNotificationSent;
        try {
            connection.getOutputStream().write("OK".getBytes("UTF-8"));
        } catch (IOException unsupportedEncoding) {
            throw new ClientException("Unable to send HTTP request");
        }

        //Get the response
        String response = null;
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                connection.disconnect();
                throw new ClientException("Unexpected HTTP response: " + responseCode);
            }
            byte[] buffer = new byte[1024];
            ByteAccumulator byteAccumulator = new ByteAccumulator();
            InputStream responseStream = connection.getInputStream();
            int bytesRead;
            try {
            // Reads until read returns 0 or -1, appending only the bytes actually read in each
            // pass.
            do {
                bytesRead = responseStream.read(buffer, 0, buffer.length);
                if (bytesRead > 0) {
                    byteAccumulator.appendAll(buffer, 0, bytesRead);
                }
            } while (bytesRead > 0);
            } finally {
                responseStream.close();
            }
            // Decoded with the platform default charset, not the task's encoding.
            response = new String(byteAccumulator.toByteArray());
        } catch(IOException ioe) {
            connection.disconnect();
            throw new ClientException("Unable to read HTTP response", ioe);
        }

        // Any other body, including an empty one, returns false and leaves state at
        // ResponseNotificationSent.
        if(response.equals("OK")) {
            state = ConnectionState.ResponseNotificationComplete;
            return true;
        }
        return false;
    }
}
