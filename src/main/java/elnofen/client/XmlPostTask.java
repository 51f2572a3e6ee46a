/*
 * Sends an XML request body by HTTPS POST to the endpoint and parses the reply into a
 * CardResponse. buildConnection adds terminal, transaction and operation-token headers, plus
 * transfer-mode headers in polled mode; call then either reads the POST reply directly or, when
 * transferMode and pollingEnabled are both 1 and the message type expects a response, repeats GET
 * requests to a separate URL until a non-empty body arrives or the endpoint timeout passes. With
 * transfer mode 1 and such a message type, the shared state moves to TransactionRequestSent before
 * sending and TranasctionResponseReceived after parsing.
 */
package elnofen.client;

import android.util.Log;

import emv.terminal.ByteAccumulator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

class XmlPostTask
        extends ElnoFenTask {
    private ServerConfig endpoint;
    private Integer pollingEnabled = 0;
    private Integer transferMode = 0;
    private String requestBody;
    private String operationToken;
    private int timeoutMillis;
    private URL url;

    XmlPostTask(ServerConfig endpoint, String requestBody, TextCharset encoding, Integer transferMode, Integer pollingEnabled, ConnectionState state, RequestHeader terminalInfo, String operationToken, URL url, int timeoutMillis) {
        super(encoding, terminalInfo);
        this.endpoint = endpoint;
        this.requestBody = requestBody;
        this.transferMode = transferMode;
        this.state = state;
        this.operationToken = operationToken;
        this.pollingEnabled = pollingEnabled;
        this.timeoutMillis = timeoutMillis;
        this.url = url;
    }

    /**
     * Reads until read returns 0 or -1, closes the stream and decodes all bytes with the given
     * charset, so the stream must still be open when passed in.
     */
    private String readStream(InputStream stream, String charsetName) throws ClientException, IOException {
        byte[] buffer = new byte[1024];
        ByteAccumulator byteAccumulator = new ByteAccumulator();
        int bytesRead;
        do {
            bytesRead = stream.read(buffer, 0, buffer.length);
            if (bytesRead > 0) {
                byteAccumulator.appendAll(buffer, 0, bytesRead);
            }
        } while (bytesRead > 0);
        stream.close();
        String response = new String(byteAccumulator.toByteArray(), charsetName);
        return response;
    }

    /**
     * Opens the connection through the base task and sets headers; the terminal ID header prefers
     * the terminal ID over the API key, and each header is skipped when its value is null or
     * empty.
     */
    private HttpsURLConnection buildConnection(URL myUrl, int timeoutMillis, Boolean doOutput) throws ClientException {
        HttpsURLConnection connection = openSecureConnection(myUrl, timeoutMillis, doOutput);
        if (terminalInfo != null) {
            if (terminalInfo.terminalId != null && terminalInfo.terminalId.length() > 0) {
                connection.setRequestProperty("ElnoFenV2-TerminalID", terminalInfo.terminalId);
            }
            else if(terminalInfo.apiKey != null  && terminalInfo.apiKey.length() > 0) {
                connection.setRequestProperty("ElnoFenV2-TerminalID", terminalInfo.apiKey);
            }
            if (terminalInfo.reference != null && terminalInfo.reference.length() > 0) {
                connection.setRequestProperty("ElnoFenV2-TransactionGUID", terminalInfo.reference);
            }
        }
        if (operationToken != null && operationToken.length() > 0) {
            connection.setRequestProperty("ElnoFenV2-OperationToken", operationToken);
        }
        // Transfer mode 1 with polling enabled: the result is polled for
        if (transferMode == 1
                && pollingEnabled == 1) {
            connection.setRequestProperty("ElnoFenV2-TransferMode", "polled");
            connection.setRequestProperty("ElnoFenV2-TransferModePullIntervalTimeout", Integer.toString(this.timeoutMillis));
            connection.setReadTimeout(this.timeoutMillis);
        }
        return connection;
    }

    @Override
    public CardResponse call() throws ClientException, ServiceException, RequestException {

        // A null body is rejected before any connection is opened.
        if(requestBody == null) {
            throw new ServiceException();
        }
        //Setup the connection
        HttpsURLConnection connection = buildConnection(endpoint.getUrl(), endpoint.getTimeout(), true);
        try {
            connection.setRequestMethod("POST");
        } catch (ProtocolException protocolException) {
            throw new ClientException("Unable to specify communication protocol", protocolException);
        }

        // Maps the task's charset to the name used to encode the body and decode the reply; a
        // value not listed, including null, keeps UTF-8.
        String charsetName = "UTF-8";
        if (encoding != TextCharset.UTF_8) {
            if (encoding == TextCharset.UTF_16) {
                charsetName = "UTF-16";
            } else if (encoding == TextCharset.US_ASCII) {
                charsetName = "US-ASCII";
            }
        }

        // expectsResponse reads terminalInfo.messageType, so terminalInfo must be non-null
        // whenever transferMode is 1.
        if (this.transferMode == 1
                && ElnoFenXmlClient.expectsResponse(this.terminalInfo.messageType)) {
            state = ConnectionState.TransactionRequestSent;
        }
        String response = null;
        int responseCode = -1;
        // Polled mode: POST the request, then fetch the result with GET requests
        if (this.transferMode == 1
                && this.pollingEnabled == 1
                && ElnoFenXmlClient.expectsResponse(this.terminalInfo.messageType) == true) {
            try {
                // In polled mode the POST is only a handoff: any failure from writing through the
                // status check is logged and swallowed, and the GET loop below decides the
                // outcome.
                connection.setReadTimeout(timeoutMillis);
                InputStream responseStream = null;
                try {
                    OutputStream outputStream = connection.getOutputStream();
                    if(requestBody == null) {
                        throw new ServiceException();
                    }
                    outputStream.write(requestBody.getBytes(charsetName));
                    responseStream = connection.getInputStream();
                    //If we don't get a timeout or exception, process the result
                    responseCode = connection.getResponseCode();
                    if (responseCode != 200) {
                        throw new ClientException("Unexpected HTTP response: " + responseCode);
                    }
                } catch(Exception e) {
                    if(responseStream != null) {
                        Log.d("ElnoFenXML", "Exception on post: " + responseCode + ", " + responseStream.available() );
                    }
                    else {
                        Log.d("ElnoFenXML", "Exception on post: " + responseCode);
                    }
                }

                // Poll until a response body arrives or the endpoint timeout passes
                long deadline = System.currentTimeMillis() + this.endpoint.getTimeout();
                // A positive Content-Length on the POST reply means the result came back directly
                // and the loop is skipped; otherwise, including -1 for unknown length, the POST
                // connection is closed before polling.
                int lastResponseLength = connection.getContentLength();
                if (lastResponseLength < 1) {
                    if (responseStream != null) {
                        responseStream.close();
                    }
                    connection.disconnect();
                }
                // Zero lets the first GET go out at once; each attempt then sets nextCheckTime
                // timeoutMillis ahead, so with timeoutMillis 2000 and an endpoint timeout of 30000
                // at most about fifteen GETs fit before the deadline.
                long nextCheckTime = 0;

                Exception lastException = null;
                //The retry loop
                while(System.currentTimeMillis() < deadline
                        && lastResponseLength < 1) {
                    lastException = null;
                    if(System.currentTimeMillis() < nextCheckTime ) {
                        try {
                            // Sleeps off the rest of the interval; an interrupt restores the flag
                            // and aborts with ClientException.
                            Thread.sleep(nextCheckTime - System.currentTimeMillis());
                        } catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                            throw new ClientException("Interrupted while waiting for response", ex);
                        }
                    }
                    // A fresh connection to url is built on every pass, since the finally block
                    // disconnects each earlier one that brought no body.
                    try {
                        //Try again
                        connection = buildConnection(url, timeoutMillis, false);
                        //No request body is written on the GET
                        connection.setRequestMethod("GET");

                        responseCode = connection.getResponseCode();

                        responseStream = connection.getInputStream();
                            //Check the stream for what's there
                        if(responseStream != null) {
                            lastResponseLength = connection.getContentLength();
                        }
                        //An empty 200 response means the result is not ready yet
                        if(responseCode == 200 && responseStream != null && lastResponseLength <= 0) {
                            // continue still runs the finally block, which closes this connection
                            // and sets the next check time before the loop condition is retested.
                            continue;
                        }
                        // Reached with a body or with a non-200 status whose stream opened;
                        // without a body the check after the loop throws.
                        break;
                    } catch(Exception ex) {
                        // Errors, such as getInputStream throwing on an error status, are kept and
                        // retried after a short pause until the deadline; only the last attempt's
                        // exception is reported.
                        lastException = ex;
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ie) {
                            Log.d("ElnoFenXML", "Interrupted when waiting to resending GET");
                        }
                    } finally {
                        // Runs after every attempt, including break and continue: it schedules the
                        // next GET and releases the connection unless it delivered a body, which
                        // must stay open for readStream.
                        nextCheckTime = System.currentTimeMillis() + this.timeoutMillis;
                        if(lastResponseLength < 1) {
                            if (responseStream != null) {
                                responseStream.close();
                            }
                            connection.disconnect();
                        }
                    }
                }

                // Success needs a positive length and a last attempt without exception;
                // responseStream is then the stream of the POST reply or of the last GET.
                if(lastResponseLength >= 1 && lastException == null) {
                    response = readStream(responseStream, charsetName);
                    connection.disconnect();
                }
                else {
                    throw new ClientException("Unable to read HTTP response", lastException);
                }
            } catch (IOException ioe) {
                throw new ClientException("Unable to retrieve HTTP response code", ioe);
            }
        }
        else {
            try {
                OutputStream outputStream = connection.getOutputStream();
                if(requestBody == null) {
                    throw new ServiceException();
                }
                outputStream.write(requestBody.getBytes(charsetName));
            } catch (UnknownHostException unknownHost) {
                // An unknown host keeps its cause only in transfer mode 1.
                if (this.transferMode == 1) {
                    throw new ClientException("Unable to send request", unknownHost);
                } else {
                    throw new ClientException("Unable to connect to host");
                }
            } catch (IOException ioe) {
                throw new ClientException("Unable to send request", ioe);
            }

            try {
                responseCode = connection.getResponseCode();
                if (responseCode != 200) {
                    connection.disconnect();
                    throw new ClientException("Unexpected HTTP response: " + responseCode);
                }
            } catch (IOException ioe) {
                connection.disconnect();
                throw new ClientException("Unable to retrieve HTTP response code", ioe);
            }

            try {
                InputStream responseStream = connection.getInputStream();
                response = readStream(responseStream, charsetName);
            } catch (IOException ioe) {
                connection.disconnect();
                throw new ClientException("Unable to read HTTP response", ioe);
            }
            connection.disconnect();
        }
        // A missing or empty body is an error on either path, checked before parsing.
        if (response == null || response.length() == 0) {
            throw new ClientException("Unable to retrieve server response");
        }

        CardResponse cardResponse = null;
        // Parse failures propagate unchanged as RequestException.
        try {
            cardResponse = new CardResponse();
            cardResponse.parse(response);
        } catch (RequestException ce) {
            throw ce;
        }

        // State reaches TranasctionResponseReceived only after a successful parse.
        if (this.transferMode == 1
                && ElnoFenXmlClient.expectsResponse(this.terminalInfo.messageType)) {
            state = ConnectionState.TranasctionResponseReceived;
        }

        return cardResponse;
    }
}
