// Stand-in for the app-store server (http://www.appstore.example/appstore/ and its file hosts), for tests and the start:
// a JDK HttpServer on 127.0.0.1 that the JVM's http proxy setting points every http:// URL of the app at.
package com.fentavan.appmall.server;

import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.crypto.Md5Util;
import com.fentavan.appmall.utils.crypto.Sm4Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app-store server replacement. {@link #start()} serves the catalog {@code appstore-catalog.json}
 * (test resources) and sets {@code http.proxyHost}/{@code http.proxyPort}; every answer is computed
 * from the catalog and the request. Requests and answers are coded with the app's own classes
 * (AppUtils, Sm4Util, Md5Util), so start it in the same class loader as the app (inside the
 * Robolectric sandbox: in a test method or {@code @Before}).
 * <p>
 * Sign-in stand-in: {@code bindDevice} hands out a QR text that is a URL here; fetching it
 * ({@link #scan(String)}) signs the catalog's user in for that device. Billing stand-in: a priced
 * skin stays unpaid until a test calls {@link #markPaid(int)}; the pay page pays nothing.
 */
public class AppStoreServer {

    private static final int OK = 20000;
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final long startTime = System.currentTimeMillis();
    private final JsonObject catalog;
    private final String apiUrl;
    private final String filePrefix;
    /** served files by name, made at start (a test may publish a new build: publishFile) */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** QR ticket -> device id that asked for it */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** device id -> last QR text handed out */
    private final Map<String, String> qrTexts = new ConcurrentHashMap<>();
    /** device id -> signed-in user */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, Boolean> agreements = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> feedbacks = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> reported = new ConcurrentHashMap<>();
    /** pay order -> skin id */
    private final Map<String, Integer> orders = new ConcurrentHashMap<>();
    /** skin id -> coupon of its last pay order */
    private final Map<Integer, Integer> orderCoupons = new ConcurrentHashMap<>();
    private final Set<Integer> paidSkins = ConcurrentHashMap.newKeySet();
    private final Set<Integer> usedCoupons = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    private ExecutorService executor;
    /** how long every answer waits before it is sent, 0 = at once (setDelay) */
    private volatile long delay;
    /** answers at signature level 0, data as plain JSON (setPlain) */
    private volatile boolean plain;
    /** files sent chunked, with no length and no ranges (setNoLength) */
    private volatile boolean noLength;
    /** the md5 of a served file written in capitals (setMd5UpperCase) */
    private volatile boolean md5UpperCase;

    private AppStoreServer(JsonObject catalog) throws IOException {
        this.catalog = catalog;
        apiUrl = str(catalog, "apiUrl");
        filePrefix = "http://" + str(catalog, "downloadPrefix") + "/";
        makeFiles();
    }

    /**
     * Starts the server on a free port of 127.0.0.1 and points the JVM's http proxy setting at it.
     */
    public static AppStoreServer start() throws IOException {
        byte[] text;
        try (InputStream in = AppStoreServer.class.getResourceAsStream("/appstore-catalog.json")) {
            if (in == null) {
                throw new IOException("appstore-catalog.json not on the class path");
            }
            text = in.readAllBytes();
        }
        // Gson reads leniently, so the catalog's first-line comment is allowed
        AppStoreServer s = new AppStoreServer(new Gson().fromJson(new String(text, StandardCharsets.UTF_8), JsonObject.class));
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "appstore-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Stops the server and clears the proxy setting if it still points here. */
    public void stop() {
        if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** The billing stand-in's only way to pay: marks the skin paid (and uses the coupon of its last pay order). */
    public void markPaid(int skinID) {
        paidSkins.add(skinID);
        Integer coupon = orderCoupons.remove(skinID);
        if (coupon != null) {
            usedCoupons.add(coupon);
        }
    }

    /** Publishes a new build of a served file: later answers give its md5 and size, a detail fetched before keeps the old ones. */
    public void publishFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** A slow server: every later answer (API and files) waits that long before it is sent, 0 = at once. Only a test's own call sets it. */
    public void setDelay(long millis) {
        delay = millis;
    }

    /** Later answers carry their data as plain JSON, at signature level 0. Only a test's own call sets it. */
    public void setPlain(boolean plain) {
        this.plain = plain;
    }

    /** Later files are sent chunked, with no length and no ranges. Only a test's own call sets it. */
    public void setNoLength(boolean noLength) {
        this.noLength = noLength;
    }

    /** Later answers write a served file's md5 in capitals. Only a test's own call sets it. */
    public void setMd5UpperCase(boolean md5UpperCase) {
        this.md5UpperCase = md5UpperCase;
    }

    /** The last QR text (sign-in URL) handed out to that device, or null. */
    public String getQrText(String emmcid) {
        return qrTexts.get(emmcid);
    }

    /** What a phone's scan does: fetches the QR text's URL (through this server) and returns the page. */
    public String scan(String qrText) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(qrText).openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), getPort())));
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** What the device reported through init?action=otherInfo (city, carType), or an empty map. */
    public Map<String, String> getReported(String emmcid) {
        return reported.getOrDefault(emmcid, new HashMap<>());
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            long wait = delay;
            if (wait > 0) {
                Thread.sleep(wait);
            }
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = new HashMap<>();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1).replace("+", "%2B"), "UTF-8"));
                    }
                }
            }
            if (path.contains("/appfile/") && files.containsKey(name)) {
                serveFile(ex, name);
            } else if (path.equals("/assistant/qrcode")) {
                serveFile(ex, "assistant-qrcode.png");
            } else if (path.endsWith("/user/scan")) {
                String emmcid = query.get("ticket") == null ? null : tickets.remove(query.get("ticket"));
                if (emmcid == null) {
                    send(ex, 404, "text/html; charset=utf-8", page("This sign-in code has expired or was used."));
                } else {
                    JsonObject user = user(emmcid);
                    users.put(emmcid, user);
                    send(ex, 200, "text/html; charset=utf-8", page("Signed in as " + str(user, "nickname") + "."));
                }
            } else if (path.endsWith("/purchase/pay")) {
                Integer skinID = orders.get(String.valueOf(query.get("order")));
                send(ex, skinID == null ? 404 : 200, "text/html; charset=utf-8", page(skinID == null ? "No such order."
                        : "Order " + query.get("order") + " for theme " + skinID + ". This pay page is a stand-in: nothing is paid here."));
            } else if (path.endsWith("/user/userFeedback")) {
                api(ex, "userFeedback", query);
            } else if (query.containsKey("action")) {
                api(ex, query.get("action"), query);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String action, Map<String, String> q) throws IOException {
        // the app codes every level but 2 as Base64 (AppUtils.getApiParams)
        int level = plain ? 0 : "2".equals(q.get("signatureLevel")) ? 2 : 1;
        String emmcid = q.get("emmcid");
        String data = q.get("data");
        String ts = q.get("timeStamp");
        JsonObject answer;
        if (data == null || emmcid == null || ts == null || data.length() < 8 || emmcid.length() < 8
                || !Md5Util.md5String(data.substring(0, 8) + emmcid.substring(0, 8) + ts
                + emmcid.substring(emmcid.length() - 8) + data.substring(data.length() - 8)).equals(q.get("checksum"))) {
            answer = fail(level, 40001, "Checksum mismatch");
        } else {
            String text = AppUtils.convertData(data, "2".equals(q.get("signatureLevel")) ? 2 : 1);
            Map<String, String> p = new HashMap<>();
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    // values are URL-encoded (Base64Util.encode sent every '+' as %2B)
                    p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            answer = p.isEmpty() ? fail(level, 40002, "Data cannot be decoded") : act(action, emmcid, p, level);
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- actions

    private JsonObject act(String action, String emmcid, Map<String, String> p, int level) {
        JsonObject user = users.get(emmcid);
        switch (action) {
            case "queryAppPackageList": {
                int appType = num(p, "appType", 0);
                return ok(level, one("appList", page(items(arr("apps"), a -> num(a, "appType") == appType, this::appItem), p)));
            }
            case "queryAppPackageListByKeyword": {
                String keyword = p.getOrDefault("appKeyword", "").toLowerCase(Locale.ROOT);
                return ok(level, one("appList", page(items(arr("apps"),
                        a -> str(a, "name").toLowerCase(Locale.ROOT).contains(keyword), this::appItem), p)));
            }
            case "queryAppDetail": {
                JsonObject app = num(p, "appID", 0) > 0 ? find("apps", "appID", p.get("appID"))
                        : find("apps", "packageName", p.get("packageName"));
                JsonObject theme = app == null ? theme(p) : null;
                if (theme != null) {
                    JsonObject detail = skinDetail(theme);
                    if (owned(theme)) {
                        detail.addProperty("url", skinFile(theme));
                    }
                    return ok(level, detail);
                }
                return app == null ? fail(level, 40004, "No such app") : ok(level, appDetail(app));
            }
            case "queryAppDownloadUrl": {
                JsonObject app = find("apps", "appID", p.get("appID"));
                JsonObject theme = app == null ? theme(p) : null;
                if (theme != null) {
                    return skinDownload(level, theme);
                }
                return app == null ? fail(level, 40004, "No such app") : ok(level, fileInfo(appFile(app)));
            }
            case "querySkinPackageList": {
                int skinType = num(p, "skinType", 0);
                return ok(level, one("skinList", page(items(arr("skins"), s -> num(s, "skinType") == skinType, this::skinItem), p)));
            }
            case "querySkinPackageListByType": {
                int skinType = num(p, "skinType", 0);
                return ok(level, page(items(arr("skins"), s -> num(s, "skinType") == skinType, this::skinItem), p));
            }
            case "querySkinDetail": {
                JsonObject skin = find("skins", "skinID", p.get("skinID"));
                return skin == null ? fail(level, 40004, "No such theme") : ok(level, skinDetail(skin));
            }
            case "querySkinDownloadUrl": {
                JsonObject skin = find("skins", "skinID", p.get("skinID"));
                return skin == null ? fail(level, 40004, "No such theme") : skinDownload(level, skin);
            }
            case "queryPurchaseUrl":
                return purchase(level, user, p);
            case "bindDevice": {
                String ticket = UUID.randomUUID().toString().replace("-", "");
                tickets.put(ticket, emmcid);
                String qrText = apiUrl + "user/scan?ticket=" + ticket;
                qrTexts.put(emmcid, qrText);
                return ok(level, new JsonPrimitive(qrText));
            }
            case "getUserInfo":
                return ok(level, user);
            case "unbindDevice":
                users.remove(emmcid);
                return ok(level, null);
            case "getUserCoupon": {
                if (user == null) {
                    return fail(level, 40005, "Not signed in");
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : arr("coupons")) {
                    list.add(coupon(e.getAsJsonObject()));
                }
                return ok(level, one("couponList", list));
            }
            case "setUserAgreement":
                agreements.put(emmcid, "1".equals(p.get("agreed")));
                return ok(level, null);
            case "queryUserAgreement": {
                JsonObject agree = new JsonObject();
                agree.addProperty("agreed", agreements.getOrDefault(emmcid, false));
                return ok(level, agree);
            }
            case "userFeedback": {
                JsonObject item = new JsonObject();
                item.addProperty("title", p.getOrDefault("title", ""));
                item.addProperty("content", p.getOrDefault("content", ""));
                item.addProperty("skinName", p.getOrDefault("skinName", ""));
                item.addProperty("feedback", str(catalog, "feedbackReply"));
                JsonArray list = feedbacks.computeIfAbsent(emmcid, k -> new JsonArray());
                synchronized (list) {
                    list.add(item);
                }
                return ok(level, null);
            }
            case "getUserFeedback": {
                JsonArray list = feedbacks.getOrDefault(emmcid, new JsonArray());
                synchronized (list) {
                    return ok(level, list.deepCopy());
                }
            }
            case "getServerSideNotification":
                return ok(level, arr("notifications"));
            case "initAppStore": {
                JsonObject init = catalog.getAsJsonObject("init").deepCopy();
                init.addProperty("apiUrl", apiUrl);
                init.addProperty("downloadPrefix", str(catalog, "downloadPrefix"));
                init.addProperty("token", md5((emmcid + startTime).getBytes(StandardCharsets.UTF_8)));
                return ok(level, init);
            }
            case "otherInfo": {
                Map<String, String> info = reported.computeIfAbsent(emmcid, k -> new ConcurrentHashMap<>());
                for (String key : new String[]{"city", "carType"}) {
                    if (p.containsKey(key)) {
                        info.put(key, p.get(key));
                    }
                }
                return ok(level, null);
            }
            case "queryAppStoreUpdate": {
                JsonObject store = catalog.getAsJsonObject("store");
                if (!newer(str(store, "versionName"), p.get("apkVersion"))) {
                    return ok(level, null);
                }
                JsonObject update = new JsonObject();
                update.addProperty("newApkUrl", str(store, "file"));
                update.addProperty("newApkMd5", fileMd5(str(store, "file")));
                update.addProperty("newApkMessage", str(store, "message"));
                return ok(level, update);
            }
            case "queryAppStoreCover": {
                JsonObject c = catalog.getAsJsonObject("cover");
                JsonObject cover = new JsonObject();
                cover.addProperty("id", num(c, "id"));
                cover.addProperty("title", str(c, "title"));
                cover.addProperty("message", str(c, "message"));
                cover.addProperty("pic", str(c, "pic"));
                cover.addProperty("startTime", startTime);
                cover.addProperty("expireTime", startTime + num(c, "validDays") * DAY);
                return ok(level, cover);
            }
            case "queryServerNetworkState":
                return ok(level, one("state", new JsonPrimitive(str(catalog, "serverState"))));
            case "queryDynamicJarUrl": {
                JsonObject j = catalog.getAsJsonObject("dynamicJar");
                JsonObject jar = new JsonObject();
                jar.addProperty("url", filePrefix + str(j, "file"));
                jar.addProperty("version", num(j, "version"));
                return ok(level, jar);
            }
            default:
                return fail(level, 40400, "Unknown action " + action);
        }
    }

    /** A skin's file, for a skin that is free or paid; billing refuses the others. */
    private JsonObject skinDownload(int level, JsonObject skin) {
        return owned(skin) ? ok(level, fileInfo(skinFile(skin))) : fail(level, 40003, "This theme has not been bought yet");
    }

    /** A theme is an app of the store too, under its skin id or package name; screen wallpapers (type 5) are not. */
    private JsonObject theme(Map<String, String> p) {
        JsonObject skin = num(p, "appID", 0) > 0 ? find("skins", "skinID", p.get("appID"))
                : find("skins", "packageName", p.get("packageName"));
        return skin == null || num(skin, "skinType") == 5 ? null : skin;
    }

    /** The billing stand-in: a pay URL here and the price after the chosen (or best usable) coupon. */
    private JsonObject purchase(int level, JsonObject user, Map<String, String> p) {
        JsonObject skin = find("skins", "skinID", p.get("skinID"));
        if (skin == null) {
            return fail(level, 40004, "No such theme");
        }
        if (owned(skin)) {
            return fail(level, 40006, "This theme is already yours");
        }
        float price = price(skin)[0];
        int wanted = num(p, "couponID", 0);
        JsonObject chosen = null;
        String reason = null;
        List<JsonObject> usable = new ArrayList<>();
        if (user != null) {
            for (JsonElement e : arr("coupons")) {
                if (usable(e.getAsJsonObject(), skin)) {
                    usable.add(e.getAsJsonObject());
                }
            }
        }
        for (JsonObject c : usable) {
            if (num(c, "id") == wanted) {
                chosen = c;
            }
        }
        if (wanted > 0 && chosen == null) {
            reason = "Coupon " + wanted + " cannot be used for this theme";
        }
        boolean picked = chosen != null;
        for (JsonObject c : usable) {
            if (!picked && (chosen == null || apply(price, c) < apply(price, chosen))) {
                chosen = c;
            }
        }
        String order = UUID.randomUUID().toString().replace("-", "");
        orders.put(order, num(skin, "skinID"));
        if (chosen != null) {
            orderCoupons.put(num(skin, "skinID"), num(chosen, "id"));
        } else {
            orderCoupons.remove(num(skin, "skinID"));
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("url", apiUrl + "purchase/pay?order=" + order);
        pay.addProperty("price", chosen == null ? price : apply(price, chosen));
        pay.addProperty("errorReason", reason);
        pay.addProperty("useCouponID", chosen == null ? 0 : num(chosen, "id"));
        return ok(level, pay);
    }

    private boolean usable(JsonObject c, JsonObject skin) {
        if (c.get("used").getAsBoolean() || usedCoupons.contains(num(c, "id"))
                || System.currentTimeMillis() > expiry(c)) {
            return false;
        }
        switch (str(c, "param1")) {
            case "0":
                return true;
            case "1":   // main-screen themes
                return num(skin, "skinType") == 1;
            case "2":
                return str(c, "param2").equals(str(skin, "category"));
            case "3":
                return str(c, "param2").equals(String.valueOf(num(skin, "skinID")));
            default:
                return false;
        }
    }

    /** type 1: param3 is the fraction paid; type 2: param3 is taken off */
    private static float apply(float price, JsonObject c) {
        float v = Float.parseFloat(str(c, "param3"));
        float result = num(c, "type") == 1 ? price * v : Math.max(0f, price - v);
        return Math.round(result * 100) / 100f;
    }

    // ---------------------------------------------------------------- catalog views

    private JsonObject appItem(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("appID", num(a, "appID"));
        o.addProperty("appType", num(a, "appType"));
        o.addProperty("name", str(a, "name"));
        o.addProperty("packageName", str(a, "packageName"));
        o.addProperty("versionCode", num(a, "versionCode"));
        o.addProperty("forceWhiteList", num(a, "forceWhiteList"));
        o.addProperty("size", files.get(appFile(a)).length);
        o.addProperty("price", 0);
        o.add("pic", pics("app-" + num(a, "appID"), 2));
        return o;
    }

    private JsonObject appDetail(JsonObject a) {
        JsonObject o = appItem(a);
        details(o, a);
        o.addProperty("url", appFile(a));
        o.addProperty("md5", fileMd5(appFile(a)));
        o.addProperty("purchaseState", 2);
        return o;
    }

    private JsonObject skinItem(JsonObject s) {
        JsonObject o = new JsonObject();
        long uploaded = startTime - num(s, "uploadedDaysAgo") * DAY;
        o.addProperty("skinID", num(s, "skinID"));
        if (num(s, "skinType") != 5) {
            // a theme is an app of the store too: its detail carries the id under which the app caches it
            o.addProperty("appID", num(s, "skinID"));
        }
        o.addProperty("name", str(s, "name"));
        o.addProperty("packageName", str(s, "packageName"));
        o.addProperty("versionCode", num(s, "versionCode"));
        o.addProperty("price", price(s)[0]);
        o.addProperty("size", files.get(skinFile(s)).length);
        o.addProperty("uploadDateTime", uploaded);
        o.addProperty("lastUpdateTime", uploaded);
        o.add("pic", pics("skin-" + num(s, "skinID"), num(s, "images")));
        return o;
    }

    private JsonObject skinDetail(JsonObject s) {
        JsonObject o = skinItem(s);
        details(o, s);
        float[] price = price(s);
        o.addProperty("oriPrice", price[1]);
        o.addProperty("priceExpireTime", (long) price[2]);
        o.addProperty("category", str(s, "category"));
        o.addProperty("md5", fileMd5(skinFile(s)));
        o.addProperty("purchaseState", owned(s) ? 2 : 1);
        return o;
    }

    private void details(JsonObject o, JsonObject entry) {
        JsonObject author = catalog.getAsJsonObject("author");
        o.addProperty("versionName", str(entry, "versionName"));
        o.addProperty("message1", str(entry, "message1"));
        o.addProperty("functions", str(entry, "functions"));
        o.addProperty("downloadTime", num(entry, "downloadTime"));
        o.addProperty("author", str(author, "name"));
        o.addProperty("authorPic", str(author, "pic"));
    }

    /** {price now, original price, ms left of the discount (0 = none)} */
    private float[] price(JsonObject s) {
        float price = s.get("price").getAsFloat();
        float oriPrice = s.has("oriPrice") ? s.get("oriPrice").getAsFloat() : price;
        long left = s.has("discountHours") ? startTime + num(s, "discountHours") * HOUR - System.currentTimeMillis() : 0;
        if (s.has("discountHours") && left <= 0) {
            return new float[]{oriPrice, oriPrice, 0};
        }
        return new float[]{price, oriPrice, Math.max(left, 0)};
    }

    private boolean owned(JsonObject s) {
        return price(s)[0] <= 0 || paidSkins.contains(num(s, "skinID"));
    }

    private JsonObject coupon(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(c, "id"));
        o.addProperty("type", num(c, "type"));
        o.addProperty("param1", str(c, "param1"));
        o.addProperty("param2", str(c, "param2"));
        o.addProperty("param3", str(c, "param3"));
        o.addProperty("used", c.get("used").getAsBoolean() || usedCoupons.contains(num(c, "id")));
        o.addProperty("expireDateTime", expiry(c));
        return o;
    }

    private long expiry(JsonObject c) {
        return startTime + num(c, "expireInDays") * DAY;
    }

    private JsonObject user(String emmcid) {
        JsonObject u = catalog.getAsJsonObject("user");
        JsonObject o = new JsonObject();
        o.addProperty("openid", "o" + md5(emmcid.getBytes(StandardCharsets.UTF_8)).substring(0, 24));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("headimgurl", str(u, "headimgurl"));
        return o;
    }

    private JsonObject fileInfo(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("url", name);
        o.addProperty("md5", fileMd5(name));
        o.addProperty("size", files.get(name).length);
        return o;
    }

    private static String appFile(JsonObject a) {
        return str(a, "packageName") + "-" + num(a, "versionCode") + ".apk";
    }

    private static String skinFile(JsonObject s) {
        return num(s, "skinType") == 5 ? "wallpaper-" + num(s, "skinID") + ".zip" : str(s, "packageName") + ".apk";
    }

    private static JsonArray pics(String base, int count) {
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= count; i++) {
            pics.add(base + "-" + i + ".png");
        }
        return pics;
    }

    /** one page: startOffset is the page index, count the page size (catalog's pageSize if absent) */
    private JsonArray page(JsonArray all, Map<String, String> p) {
        int count = Math.max(1, num(p, "count", num(catalog, "pageSize")));
        int from = Math.max(0, num(p, "startOffset", 0)) * count;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private JsonArray items(JsonArray entries, Predicate<JsonObject> filter, Function<JsonObject, JsonObject> view) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(view.apply(e.getAsJsonObject()));
            }
        }
        return out;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : arr(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private JsonArray arr(String key) {
        return catalog.getAsJsonArray(key);
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** true when version a is newer than b (dotted numbers; a missing or unreadable b counts as 0) */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int part(String[] s, int i) {
        try {
            return i < s.length ? Integer.parseInt(s[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- answers

    private JsonObject ok(int level, JsonElement data) {
        return answer(true, OK, "success", level, data);
    }

    private JsonObject fail(int level, int code, String message) {
        return answer(false, code, message, level, null);
    }

    /** data is coded so that AppUtils.convertData(data, level) gives back its JSON; no data is "" */
    private JsonObject answer(boolean flag, int code, String message, int level, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("signatureLevel", level);
        String json = data == null ? null : gson.toJson(data);
        o.addProperty("data", json == null ? "" : level == 0 ? json : level == 2 ? Sm4Util.encrypt(json, Sm4Util.smKey.getBytes())
                // Base64Util.decode reads the bytes with the default charset
                : Base64.getEncoder().encodeToString(json.getBytes()));
        return o;
    }

    private static byte[] page(String text) {
        return ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = files.get(name);
        int from = 0;
        int to = bytes.length - 1;
        String range = noLength ? null : ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", noLength ? "none" : "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            if (r[0].trim().isEmpty()) {
                from = Math.max(0, bytes.length - Integer.parseInt(r[1].trim()));
            } else {
                from = Integer.parseInt(r[0].trim());
                if (r.length > 1 && !r[1].trim().isEmpty()) {
                    to = Math.min(to, Integer.parseInt(r[1].trim()));
                }
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".jar") ? "application/java-archive" : "application/zip";
        if (noLength) {
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, head ? -1 : 0);
            if (!head) {
                ex.getResponseBody().write(bytes);
            }
            return;
        }
        send(ex, range != null && range.startsWith("bytes=") ? 206 : 200, type, Arrays.copyOfRange(bytes, from, to + 1));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    // ---------------------------------------------------------------- files, made at start

    private void makeFiles() throws IOException {
        for (JsonElement e : arr("apps")) {
            JsonObject a = e.getAsJsonObject();
            int color = color(a);
            files.put("app-" + num(a, "appID") + "-1.png", png(48, 48, (x, y) -> color));
            files.put("app-" + num(a, "appID") + "-2.png", png(96, 54, (x, y) -> shade(color, 2)));
            files.put(appFile(a), apk(str(a, "packageName"), num(a, "versionCode")));
        }
        for (JsonElement e : arr("skins")) {
            JsonObject s = e.getAsJsonObject();
            int color = color(s);
            Map<String, byte[]> images = new LinkedHashMap<>();
            for (int i = 1; i <= num(s, "images"); i++) {
                int c = shade(color, i - 1);
                byte[] png = png(96, 54, (x, y) -> c);
                files.put("skin-" + num(s, "skinID") + "-" + i + ".png", png);
                images.put("wallpaper_" + i + ".png", png);
            }
            files.put(skinFile(s), num(s, "skinType") == 5 ? zip(images) : apk(str(s, "packageName"), num(s, "versionCode")));
        }
        JsonObject cover = catalog.getAsJsonObject("cover");
        files.put(str(cover, "pic"), png(128, 72, (x, y) -> color(cover)));
        JsonObject author = catalog.getAsJsonObject("author");
        files.put(str(author, "pic"), png(32, 32, (x, y) -> color(author)));
        JsonObject user = catalog.getAsJsonObject("user");
        String avatar = str(user, "headimgurl");
        files.put(avatar.substring(avatar.lastIndexOf('/') + 1), png(32, 32, (x, y) -> color(user)));
        for (String pic : str(catalog.getAsJsonObject("init"), "skinCategoryPics").split(",")) {
            files.put(pic, png(48, 48, (x, y) -> pic.hashCode() & 0xffffff));
        }
        JsonObject store = catalog.getAsJsonObject("store");
        files.put(str(store, "file"), apk("com.fentavan.appmall", str(store, "versionName").hashCode() & 0xffff));
        JsonObject jar = catalog.getAsJsonObject("dynamicJar");
        files.put(str(jar, "file"), zip(Map.of("META-INF/MANIFEST.MF",
                ("Manifest-Version: 1.0\nImplementation-Version: " + num(jar, "version") + "\n").getBytes(StandardCharsets.UTF_8))));
        try {
            BitMatrix qr = new QRCodeWriter().encode(str(catalog, "assistantUrl"), BarcodeFormat.QR_CODE, 160, 160);
            files.put("assistant-qrcode.png", png(160, 160, (x, y) -> qr.get(x, y) ? 0 : 0xffffff));
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    private static int color(JsonObject o) {
        return Integer.parseInt(str(o, "color").substring(1), 16);
    }

    /** the colour mixed a quarter more towards white per step */
    private static int shade(int rgb, int step) {
        int out = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int c = rgb >> shift & 0xff;
            out |= Math.min(255, c + (255 - c) * step / 4) << shift;
        }
        return out;
    }

    /** a stand-in package: a zip naming its package and version */
    private static byte[] apk(String packageName, int versionCode) throws IOException {
        return zip(Map.of("package.txt", ("package=" + packageName + "\nversionCode=" + versionCode + "\n")
                .getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** an RGB PNG, written by hand (no AWT) */
    private static byte[] png(int w, int h, IntBinaryOperator rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = rgb.applyAsInt(x, y);
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private String fileMd5(String name) {
        String md5 = md5(files.get(name));
        return md5UpperCase ? md5.toUpperCase(Locale.ROOT) : md5;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
