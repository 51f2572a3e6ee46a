package com.EvbeVan.iProcess.stubs.gateway;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the payment gateway: a small HTTP server on 127.0.0.1 that answers what the app
 * sends to its gateway host. api/query.php gives nm_response XML reports (QueryReports),
 * api/transact.php takes sales, auths, credits, captures, voids, refunds, updates, vault and
 * recurring changes and answers key=value text (TransactProcessor), api/device_license.php is a
 * licence server that always refuses (LicenseDesk). Query parameters and a form-encoded body are
 * both read, the body winning. Every reply is computed from the request and from what earlier
 * requests left in the merchant's records; nothing is kept on disk.
 *
 * From a test: GatewayServer.start(0, GatewayConfig.defaultMerchants()) takes a free port,
 * getBaseUrl() gives "http://127.0.0.1:PORT/", stop() ends it. For a person:
 * java ... GatewayServer [port] [merchants.properties].
 */
public final class GatewayServer {
    private static final int MAX_BODY = 4 * 1024 * 1024;

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<MerchantAccount> merchants;
    private final TransactProcessor transact;
    private final QueryReports reports;
    private final LicenseDesk licenses;

    private GatewayServer(HttpServer server, ExecutorService executor, List<MerchantAccount> merchants, Clock clock) {
        this.server = server;
        this.executor = executor;
        this.merchants = Collections.unmodifiableList(new ArrayList<>(merchants));
        this.transact = new TransactProcessor(clock);
        this.reports = new QueryReports(transact);
        this.licenses = new LicenseDesk(this.merchants);
    }

    public static GatewayServer start(int port, List<MerchantAccount> merchants) throws IOException {
        return start(port, Clock.systemUTC(), merchants);
    }

    public static GatewayServer start(int port, MerchantAccount... merchants) throws IOException {
        return start(port, Clock.systemUTC(), Arrays.asList(merchants));
    }

    /**
     * Starts on 127.0.0.1; port 0 takes any free port. The clock (read in UTC) dates actions,
     * vault stamps and subscription charges.
     */
    public static GatewayServer start(int port, Clock clock, List<MerchantAccount> merchants) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        GatewayServer gateway = new GatewayServer(http, executor, merchants, clock.withZone(java.time.ZoneOffset.UTC));
        http.createContext("/", gateway::handle);
        http.setExecutor(executor);
        http.start();
        return gateway;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base URL with trailing slash, as the app's Retrofit builders take it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public MerchantAccount merchant(String username) {
        for (MerchantAccount merchant : merchants) {
            if (merchant.username.equals(username)) {
                return merchant;
            }
        }
        return null;
    }

    /**
     * A card-present transaction that the PIN pad's gateway approved for this merchant, kept under
     * that gateway's reference so that the app's update and query calls find it; the terminal's
     * reference is its order id. The amount holds the tip.
     */
    public void recordTerminalTransaction(String username, String transactionId, String type, BigDecimal amount,
                                          BigDecimal tip, String maskedCard, String authCode, String orderId) {
        MerchantAccount merchant = merchant(username);
        synchronized (merchant) {
            GatewayRecords.Transaction transaction = new GatewayRecords.Transaction(transactionId, "cc");
            transaction.cardNumber = maskedCard;
            transaction.authCode = authCode;
            transaction.orderId = orderId;
            transaction.tip = tip;
            transaction.actions.add(new GatewayRecords.Action(type, amount,
                    transact.now(), true, "terminal", "SUCCESS", "100"));
            merchant.transactions.put(transactionId, transaction);
        }
    }

    /** The JSON bodies of the licence requests refused so far. */
    public List<String> licenceRequests() {
        return licenses.refused;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = readBody(exchange.getRequestBody());
            if (body == null) {
                send(exchange, 413, "text/plain", "Request body too large");
                return;
            }
            String text = new String(body, StandardCharsets.UTF_8);
            switch (path) {
                case "/api/query.php": {
                    Map<String, String> params = params(exchange, text);
                    send(exchange, 200, "text/xml; charset=UTF-8", reports.report(authenticate(params), params));
                    break;
                }
                case "/api/transact.php": {
                    if (!method.equals("POST")) {
                        send(exchange, 405, "text/plain", "POST only");
                        break;
                    }
                    Map<String, String> params = params(exchange, text);
                    send(exchange, 200, "text/html; charset=UTF-8", transact.process(authenticate(params), params));
                    break;
                }
                case "/api/device_license.php":
                    send(exchange, LicenseDesk.REFUSED, "application/json; charset=UTF-8", licenses.refuse(text));
                    break;
                default:
                    send(exchange, 404, "text/plain", "Not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", "Server error: " + e);
        } finally {
            exchange.close();
        }
    }

    /** The merchant named by security_key, or by username and password when no key is sent. */
    private MerchantAccount authenticate(Map<String, String> params) {
        String key = params.get("security_key");
        for (MerchantAccount merchant : merchants) {
            synchronized (merchant) {
                boolean accepted = key != null && !key.isEmpty()
                        ? merchant.acceptsKey(key)
                        : merchant.acceptsLogin(params.get("username"), params.get("password"));
                if (accepted) {
                    return merchant;
                }
            }
        }
        return null;
    }

    private static Map<String, String> params(HttpExchange exchange, String body) {
        Map<String, String> params = new LinkedHashMap<>();
        decodeInto(params, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            decodeInto(params, body);
        }
        return params;
    }

    private static void decodeInto(Map<String, String> params, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try {
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // A malformed escape is kept as sent.
                params.put(name, value);
            }
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
            if (out.size() > MAX_BODY) {
                return null;
            }
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: [port, default 8080] [merchants.properties, default GatewayConfig.defaultMerchants()]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        List<MerchantAccount> merchants = args.length > 1 ? GatewayConfig.load(Paths.get(args[1])) : GatewayConfig.defaultMerchants();
        GatewayServer gateway = start(port, merchants);
        Runtime.getRuntime().addShutdownHook(new Thread(gateway::stop));
        System.out.println("Payment gateway stand-in at " + gateway.getBaseUrl());
        for (MerchantAccount merchant : merchants) {
            System.out.println("  user " + merchant.username + (merchant.securityKey != null ? ", security key " + merchant.securityKey : ""));
        }
    }
}
