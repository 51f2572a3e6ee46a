package elnofen.client;

import java.net.MalformedURLException;
import java.net.URL;

public class ServerConfig {

    private int timeout = 45 * 1000;
    private URL url = null;

    /**
     * Configuration for server
     * Url and timeout.
     *
     * @param url     httpx://[host]:[port] of the participating server.
     * @param timeout timeout is in milliseconds.
     */
    public ServerConfig(String url, int timeout) throws ClientException {

        // Any value under 30000 ms is rejected. The timeout is checked before the URL, so this
        // error wins when both are bad.
        if (timeout < 30000) {
            throw new ClientException("Timeout cannot be less than 30 seconds");
        }

        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            throw new ClientException("Specified URL is malformed", e);

        }

        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public URL getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url + " " + timeout;
    }
}
