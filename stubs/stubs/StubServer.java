// Stand-in, not the real thing. One small HTTP server on 127.0.0.1 that plays every server this app
// talks to: the game SDK API (SdkEndpoints), the wallet payment server (WalletEndpoints), and
// (PlainEndpoints) the stat and tv-open report hosts, the upgrade host, the Alipay authorization
// service, the message web page, the account coreInfo API and the content page. It knows only the apps, products and
// accounts a test gives it and the sessions, orders and processes it made itself. Billing stays
// unpaid: nothing it creates is ever paid unless a test calls markPaid or authorizes Alipay.
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.xiaomi.gamecenter.sdk.GameSdkManager;
import com.xiaomi.gamecenter.sdk.protocol.HmacUtil;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    /** System property holding the running server's stop token, shared by every class loader. */
    private static final String STOP_TOKEN = "stub.server.stopToken";
    private static final String STOP_PATH = "/stub-server/stop";
    private static StubServer instance;

    private final int port;
    private final HttpServer http;
    private final List<HttpServer> literalHosts = new ArrayList<>();
    private final ExecutorService pool;
    private final String stopToken;
    final PrivateKey rsaKey;
    final SecureRandom random = new SecureRandom();
    private Map<String, Route> routes;
    private PlainEndpoints plain;

    // ---- state; every access holds the server's lock ----
    final Map<String, App> apps = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, WalletToken> walletTokens = new HashMap<>();
    final Map<String, WalletToken> passportTokens = new HashMap<>();
    final Map<String, Process> processes = new HashMap<>();
    final List<String> reports = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    Upgrade upgrade;
    int threshold;
    private int seq = 1000;

    static final class App {
        final String id;
        String key;
        String market = "100"; // the market type the client sends itself (BasePayTask)
        final Map<String, Product> products = new LinkedHashMap<>();
        final JSONArray messages = new JSONArray(), customMessages = new JSONArray();
        JSONObject popup;
        final Map<String, Long> lastLogin = new HashMap<>();

        App(String id, String key) {
            this.id = id;
            this.key = key;
        }
    }

    static final class Product {
        final String name;
        final long price;

        Product(String name, long price) {
            this.name = name;
            this.price = price;
        }
    }

    static final class Account {
        final String name;
        final long uid;
        String nickname;
        boolean alipayAuthorized;
        long balance; // wallet balance in hundredths; gift cards are always 0

        Account(String name, long uid, String nickname) {
            this.name = name;
            this.uid = uid;
            this.nickname = nickname;
        }

        String agreementId() {
            return "agreement-" + uid;
        }
    }

    /** A sign-in session as the login token hands it to LocalSession. */
    static final class Session {
        final Account account;
        final String userId, sessionKey, accessToken, nonce, signature;
        final long expireTime;
        boolean expired;

        Session(Account account, String userId, String sessionKey, String nonce, long expireTime) {
            this.account = account;
            this.userId = userId;
            this.sessionKey = sessionKey;
            // The access token is just the uid as text and the signature is just the account name,
            // so neither is a real cryptographic value; anything that checks them can only compare
            // them against these fields.
            this.accessToken = String.valueOf(account.uid);
            this.nonce = nonce;
            this.signature = account.name;
            this.expireTime = expireTime;
        }

        boolean isExpired() {
            return expired || System.currentTimeMillis() > expireTime;
        }
    }

    static final class Order {
        final String id, cpOrderId, title;
        final App app;
        final Account account;
        final long fee; // hundredths
        ChargeStatus status = ChargeStatus.WAIT_BUYER_PAY;

        Order(String id, App app, Account account, String cpOrderId, String title, long fee) {
            this.id = id;
            this.app = app;
            this.account = account;
            this.cpOrderId = cpOrderId;
            this.title = title;
            this.fee = fee;
        }

        boolean paid() {
            // Only TRADE_SUCCESS and TRADE_SHIPPED count as paid; markPaid sets TRADE_SUCCESS, and
            // every order starts as WAIT_BUYER_PAY.
            return status == ChargeStatus.TRADE_SUCCESS || status == ChargeStatus.TRADE_SHIPPED;
        }
    }

    /** "serviceToken,security" pair of the wallet or the passport service. */
    static final class WalletToken {
        final Account account;
        final String security;
        boolean expired;

        WalletToken(Account account, String security) {
            this.account = account;
            this.security = security;
        }
    }

    /** A wallet payment process; bound to an order by OrderInfo. */
    static final class Process {
        final String id;
        final Account account;
        Order order;

        Process(String id, Account account) {
            this.id = id;
            this.account = account;
        }
    }

    static final class Upgrade {
        String packageName, versionName, message;
        int versionCode;
        boolean forced;
        byte[] apk;
    }

    /** A refused request: the code and text go into the answer's error fields. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Route {
        Reply serve(Request request) throws Exception;
    }

    static final class Request {
        final String method, path, query;
        final byte[] body;
        final Headers headers;

        Request(String method, String path, String query, byte[] body, Headers headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The parameters of the query (GET) or of the body (POST). */
        Map<String, String> params() {
            return split("POST".equals(method) ? bodyText() : query);
        }

        String cookie(String name) {
            String header = headers.getFirst("Cookie");
            if (header != null) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                        return part.substring(eq + 1).trim();
                    }
                }
            }
            return null;
        }

        /** Splits on '&' and the first '='; the client does not URL-encode, so nothing is decoded. */
        static Map<String, String> split(String text) {
            Map<String, String> map = new LinkedHashMap<>();
            if (text != null) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        map.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
            return map;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] data;

        Reply(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JSONObject json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- lifecycle

    private StubServer(int port, PrivateKey rsaKey) throws IOException {
        this.port = port;
        this.rsaKey = rsaKey;
        this.stopToken = hex(16);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        listenForLiteralHosts();
    }

    /**
     * The hosts the code writes out (AccountHelper's https account API, PageCountFetcher's content
     * page) reach this server through the hosts file and trust store the build hands the JVM
     * (pom.xml): plain http on port 80 and https on 443 with the build's stand-in certificate.
     */
    private void listenForLiteralHosts() {
        String keystore = System.getProperty("stub.tls.keystore");
        if (keystore == null) {
            return;
        }
        try {
            char[] password = System.getProperty("stub.tls.password", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            literalHosts.add(https);
            literalHosts.add(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0));
        } catch (IOException | java.security.GeneralSecurityException e) {
            System.err.println("stand-in server: the hosts the code writes out are not served: " + e);
        }
        for (HttpServer server : literalHosts) {
            server.setExecutor(pool);
            server.createContext("/", this::handle);
            server.start();
        }
    }

    /**
     * Starts the server on the port of system property "stub.port" (default 18080), signing with
     * the private key the string-table writer left in "stub.dir" (default "target"). Returns the
     * running one if there is one; a server that another class loader started is stopped first.
     */
    public static synchronized StubServer start() {
        if (instance != null) {
            return instance;
        }
        int port = Integer.getInteger("stub.port", 18080);
        try {
            String key = StringTableWriter.readPrivateKey(new File(System.getProperty("stub.dir", "target"))).trim();
            PrivateKey rsa = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
            try {
                instance = new StubServer(port, rsa);
            } catch (BindException e) {
                stopForeign(port);
                for (int attempt = 1; instance == null; attempt++) {
                    try {
                        instance = new StubServer(port, rsa);
                    } catch (BindException again) {
                        if (attempt == 50) {
                            throw again;
                        }
                        Thread.sleep(100);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server cannot start on port " + port, e);
        }
        System.setProperty(STOP_TOKEN, instance.stopToken);
        return instance;
    }

    /** Asks a server of another class loader (its token is in the system properties) to stop. */
    private static void stopForeign(int port) throws IOException {
        String token = System.getProperty(STOP_TOKEN);
        if (token == null) {
            throw new BindException("port " + port + " is taken");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
                port, STOP_PATH + "?token=" + token).openConnection();
        try {
            conn.getResponseCode();
        } catch (IOException e) {
            // gone already; the caller tries the port again
        } finally {
            conn.disconnect();
        }
    }

    public void stop() {
        synchronized (StubServer.class) {
            http.stop(0);
            for (HttpServer server : literalHosts) {
                server.stop(0);
            }
            pool.shutdownNow();
            if (instance == this) {
                instance = null;
            }
            if (stopToken.equals(System.getProperty(STOP_TOKEN))) {
                System.clearProperty(STOP_TOKEN);
            }
        }
    }

    public int port() {
        return port;
    }

    // ---------------------------------------------------------------- what tests set and read

    /** Forgets everything a test set up and everything the server made. */
    public synchronized void reset() {
        apps.clear();
        accounts.clear();
        sessions.clear();
        orders.clear();
        walletTokens.clear();
        passportTokens.clear();
        processes.clear();
        reports.clear();
        paths.clear();
        upgrade = null;
        threshold = 0;
    }

    /** A game the server knows: its app id (MiAppEntry.getAppId() text) and app key (a known id gets the new key). */
    public synchronized void addApp(String appId, String appKey) {
        App app = apps.get(appId);
        if (app != null) {
            app.key = appKey;
        } else {
            apps.put(appId, new App(appId, appKey));
        }
    }

    /** A product of a known game; price in hundredths per piece. */
    public synchronized void addProduct(String appId, String productCode, String name, long price) {
        app(appId).products.put(productCode, new Product(name, price));
    }

    /** A message of the game's message centre. */
    public synchronized void addMessage(String appId, String title, String content) {
        addTo(app(appId).messages, title, content);
    }

    /** A custom message of the game (the menu marks news when there is one). */
    public synchronized void addCustomMessage(String appId, String title, String content) {
        addTo(app(appId).customMessages, title, content);
    }

    private void addTo(JSONArray list, String title, String content) {
        try {
            list.put(new JSONObject().put(ProtocolKeys.msgIdKey, ++seq).put(ProtocolKeys.titleKey, title)
                    .put(ProtocolKeys.contentKey, content).put(ProtocolKeys.readKey, false));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The message the game shows after login; none by default. */
    public synchronized void setPopupMessage(String appId, int msgId, int msgType, String title, String content,
            String subtitle) {
        try {
            app(appId).popup = new JSONObject().put(ProtocolKeys.msgIdKey, msgId).put(ProtocolKeys.msgTypeKey, msgType)
                    .put(ProtocolKeys.titleKey, title).put(ProtocolKeys.contentKey, content)
                    .put(ProtocolKeys.subtitleKey, subtitle).put(ProtocolKeys.statusKey, 0)
                    .put(ProtocolKeys.readKey, false).put(ProtocolKeys.pinnedKey, false);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** An account of the sign-in service (the same name and uid again only updates the nickname). */
    public synchronized void addAccount(String accountName, long uid, String nickname) {
        Account account = accounts.get(accountName);
        if (account != null && account.uid == uid) {
            account.nickname = nickname;
        } else {
            accounts.put(accountName, new Account(accountName, uid, nickname));
        }
    }

    /**
     * The AccountManager auth token of the login (authTokenType = string 360082052): URL-encoded
     * {"serviceToken":{...}},<security>. Each call opens a new session of one day.
     */
    public synchronized String loginToken(String accountName) {
        Account account = account(accountName);
        Session s = new Session(account, hex(16), hex(16), hex(16), System.currentTimeMillis() + 24L * 3600 * 1000);
        sessions.put(s.userId, s);
        try {
            JSONObject token = new JSONObject().put(ProtocolKeys.lookupKey19, s.userId)
                    .put(ProtocolKeys.lookupKey20, s.sessionKey).put(ProtocolKeys.lookupKey21, s.accessToken)
                    .put(ProtocolKeys.lookupKey74, s.nonce).put(ProtocolKeys.lookupKey72, s.signature)
                    .put(ProtocolKeys.lookupKey22, s.expireTime);
            String text = new JSONObject().put("serviceToken", token).toString() + "," + security();
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token for PaymentUtils.AUTH_TOKEN_TYPE: "serviceToken,securityToken". */
    public synchronized String walletToken(String accountName) {
        return issue(walletTokens, account(accountName));
    }

    /** The token for "passportapi" (ExtendedAuthToken "authToken,security"). */
    public synchronized String passportToken(String accountName) {
        return issue(passportTokens, account(accountName));
    }

    private String issue(Map<String, WalletToken> tokens, Account account) {
        String serviceToken = hex(16);
        WalletToken token = new WalletToken(account, security());
        tokens.put(serviceToken, token);
        return serviceToken + "," + token.security;
    }

    /** Makes every session and token issued so far expired. */
    public synchronized void expireSessions() {
        for (Session s : sessions.values()) {
            s.expired = true;
        }
        for (WalletToken t : walletTokens.values()) {
            t.expired = true;
        }
        for (WalletToken t : passportTokens.values()) {
            t.expired = true;
        }
    }

    /** The test's own payment: the order becomes TRADE_SUCCESS. */
    public synchronized void markPaid(String orderId) {
        order(orderId).status = ChargeStatus.TRADE_SUCCESS;
    }

    /** The user's Alipay withholding agreement (none by default). */
    public synchronized void setAlipayAuthorized(String accountName, boolean authorized) {
        account(accountName).alipayAuthorized = authorized;
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    /** The order's status name (ChargeStatus). */
    public synchronized String orderStatus(String orderId) {
        return order(orderId).status.name();
    }

    /** "ac" (+ ":" + type when there is one) of each stat / tv-open report, e.g. "tvsdk:login", "tvopen". */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** The path of each request received, in order. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /**
     * An upgrade offer for the package: offered to a client whose version code is lower; the apk
     * is served at a download URL of this server.
     */
    public synchronized void setUpgrade(String packageName, int versionCode, String versionName, boolean forced,
            String message, byte[] apk) {
        Upgrade u = new Upgrade();
        u.packageName = packageName;
        u.versionCode = versionCode;
        u.versionName = versionName;
        u.forced = forced;
        u.message = message;
        u.apk = apk.clone();
        upgrade = u;
    }

    /** The count the content page answers (PageCountFetcher); 0 by default. */
    public synchronized void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    // ---------------------------------------------------------------- lookups and helpers

    App app(String appId) {
        App app = apps.get(appId);
        if (app == null) {
            throw new IllegalArgumentException("unknown app " + appId);
        }
        return app;
    }

    Account account(String name) {
        Account account = accounts.get(name);
        if (account == null) {
            throw new IllegalArgumentException("unknown account " + name);
        }
        return account;
    }

    private Order order(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("unknown order " + orderId);
        }
        return order;
    }

    Account accountByUid(String uid) {
        for (Account a : accounts.values()) {
            if (String.valueOf(a.uid).equals(uid)) {
                return a;
            }
        }
        return null;
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HmacUtil.toHex(b).toString();
    }

    /** A Base64 16-byte key, as the wallet's CryptoUtils takes it. */
    private String security() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }

    /** Route key of a path as the client sends it (RequestExecutor puts a '/' in front). */
    static String route(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("errcode", code).put("errorMsg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        boolean stopping = false;
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()),
                    exchange.getRequestHeaders());
            if (STOP_PATH.equals(request.path)) {
                stopping = ("token=" + stopToken).equals(request.query);
                reply = Reply.text(stopping ? 200 : 403, stopping ? "stopping" : "refused");
            } else {
                synchronized (this) {
                    paths.add(request.path);
                    reply = dispatch(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.data.length == 0 ? -1 : reply.data.length);
        exchange.getResponseBody().write(reply.data);
        exchange.close();
        if (stopping) {
            new Thread(this::stop).start();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private Reply dispatch(Request request) throws Exception {
        if (GameSdkManager.getInstance() == null) {
            // ProtocolKeys must not be touched before the app has loaded the string table
            return Reply.text(503, "the string table is not loaded yet");
        }
        if (routes == null) {
            // built at the first request, when the string table is ready
            Map<String, Route> map = new HashMap<>();
            new SdkEndpoints(this).register(map);
            new WalletEndpoints(this).register(map);
            plain = new PlainEndpoints(this);
            plain.register(map);
            routes = map;
        }
        Route route = routes.get(request.path);
        return route != null ? route.serve(request) : plain.serveOther(request);
    }

}
