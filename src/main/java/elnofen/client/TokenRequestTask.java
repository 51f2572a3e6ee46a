/*
 * Fetches an operation GUID and token from the server with a header-only request. call opens an
 * HTTPS connection through the base class and puts the terminal and transaction identifiers in
 * request headers. It requires status 200, then reads two response headers into a TokenPair,
 * moving state to TokenRequestSent and then to TokenRequestComplete. Every failure surfaces as a
 * ClientException.
 */
package elnofen.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

class TokenRequestTask extends ElnoFenTask {

  private int readTimeout;
  private URL url;

  public TokenRequestTask(URL url, int readTimeout, RequestHeader terminalInfo,
      TextCharset encoding) {
    super(encoding, terminalInfo);

    this.url = url;
    this.readTimeout = readTimeout;

  }

  @Override
  public TokenPair call() throws ClientException {

    HttpsURLConnection conn = openSecureConnection(this.url, this.readTimeout, false);

    try {
      // HEAD requests headers only, which are all this exchange reads.
      conn.setRequestMethod("HEAD");
    } catch (ProtocolException e) {
      throw new ClientException("Unknown protocol", e);
    }

    if (this.terminalInfo != null) {
      // The terminal ID header takes terminalId when non-empty and falls back to apiKey otherwise;
      // when both are empty, the header is left out.
      if (this.terminalInfo.terminalId != null && this.terminalInfo.terminalId.length() > 0) {
        String t = this.terminalInfo.terminalId;
        conn.setRequestProperty("ElnoFenV2-TerminalID", t);
      } else if (this.terminalInfo.apiKey != null && this.terminalInfo.apiKey.length() > 0) {
        String t = this.terminalInfo.apiKey;
        conn.setRequestProperty("ElnoFenV2-TerminalID", t);
      }

      if (this.terminalInfo.reference != null && this.terminalInfo.reference.length() > 0) {
        String r = this.terminalInfo.reference;
        conn.setRequestProperty("ElnoFenV2-TransactionGUID", r);
      }
    }

    // This is set before the response is read, so a failure below leaves the state at
    // TokenRequestSent.
    this.state = ConnectionState.TokenRequestSent;

    // Send the HTTP request

    try {
      int response = conn.getResponseCode();
      conn.getInputStream().close();
      conn.disconnect();

      if (response != 200) {
        throw new ClientException("Unexpected HTTP response: " + response);
      }

    } catch (UnknownHostException e) {
      throw new ClientException("Unable to connect to host", e);
    } catch (IOException e) {
      // releaseAfterError closes any error stream and disconnects before the exception is wrapped.
      releaseAfterError(conn);
      throw new ClientException("Unable to retrieve HTTP response code", e);
    }

    // Retrieve the ElnoFen message keys from the HTTP headers

    String operationToken = conn.getHeaderField("ElnoFenV2-OperationToken");
    String operationGuid = conn.getHeaderField("ElnoFenV2-OperationGUID");

    // A missing or empty token or GUID fails the whole call, so a returned TokenPair never holds
    // an empty value.
    if (operationToken == null || operationToken.length() == 0 ||
        operationGuid == null || operationGuid.length() == 0) {
      throw new ClientException("Unable to retrieve server token");
    }

    // If all ok set the state

    this.state = ConnectionState.TokenRequestComplete;

    // Return the token and GUID pair to the caller

    return new TokenPair(operationGuid, operationToken);
  }

  /**
   * A close failure is ignored so that disconnect still runs.
   */
  private static void releaseAfterError(HttpsURLConnection conn) {
    try {
      InputStream err = conn.getErrorStream();
      if (err != null) {
        err.close();
      }
    } catch (IOException ignored) {
      // Nothing more can be done with the stream.
    }
    conn.disconnect();
  }

}
