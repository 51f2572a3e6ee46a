/*
 * Base for Callable request tasks that share a character encoding, a request header and a
 * ConnectionState that subclasses advance. openSecureConnection opens an HTTPS connection and
 * applies timeouts, optional streaming output, and a text/xml content type matching the encoding.
 * It also installs one lazily created TLS socket factory that every task reuses, and any failure
 * becomes a ClientException.
 */
package elnofen.client;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

abstract class ElnoFenTask<V> implements Callable<V> {

  protected ConnectionState state = ConnectionState.None;
  protected TextCharset encoding;
  protected RequestHeader terminalInfo;

  /**
   * Shared by all instances; it is created on first use under the class lock.
   */
  private static TlsSocketFactory socketFactory = null; // HTTPS security socket

  ElnoFenTask(TextCharset encoding, RequestHeader terminalInfo) {
    this.encoding = encoding;
    this.terminalInfo = terminalInfo;

  }

  HttpsURLConnection openSecureConnection(URL serverURL, int timeout, Boolean isStreaming) throws
      ClientException {

    HttpsURLConnection conn;

    // Open SSL connection to application server

    try {
      URLConnection connection = serverURL.openConnection();
      if (!(connection instanceof HttpsURLConnection)) {
        throw new ClientException("Specified URL is not a HTTP/HTTPS URL");
      }
      conn = (HttpsURLConnection) connection;

      // specify the timeout value (in milliseconds)

      conn.setConnectTimeout(10000);
      // The connect timeout is fixed at 10 seconds; only the read timeout, in milliseconds, comes
      // from the caller.
      conn.setReadTimeout(timeout);

      // specify POST method

      if (isStreaming) {
        conn.setDoOutput(isStreaming);
      }

      // specify format of sent information

      if (encoding == TextCharset.UTF_8) {
        // Any other encoding, or null, leaves CONTENT-TYPE unset.
        conn.setRequestProperty("CONTENT-TYPE", "text/xml; charset=utf-8");
      } else if (encoding == TextCharset.UTF_16) {
        conn.setRequestProperty("CONTENT-TYPE", "text/xml; charset=utf-16");
      } else if (encoding == TextCharset.US_ASCII) {
        conn.setRequestProperty("CONTENT-TYPE", "text/xml; charset=us-ascii");
      }

      if (isStreaming) {
        // A chunk length of 0 selects the default chunk size, so the body is sent without a known
        // length.
        conn.setChunkedStreamingMode(0);
        conn.setRequestProperty("connection", "close");
      }

      try {
        synchronized (ElnoFenTask.class) {
          if (socketFactory == null) {
            socketFactory = new TlsSocketFactory();
          }
          conn.setSSLSocketFactory(socketFactory);
        }
      } catch (Exception e) {
        throw new ClientException("Error setting SSL Sockets", e);
      }

    } catch (MalformedURLException e) {
      throw new ClientException("Specified URL is malformed", e);
    } catch (IOException e) {
      throw new ClientException("Specified URL cannot be opened", e);
    }

    return conn;
  }

  ConnectionState getState() {
    return this.state;
  }
}
