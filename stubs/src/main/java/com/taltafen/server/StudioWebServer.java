/*
 * Stand-in for the maker's web server (Url.TALTAFEN_WEBSITE, "https://studio.example/apps/..."), which cannot be had
 * here. A small HTTP server on this machine (loopback, a free port) that answers the endpoints the code calls from
 * the data it holds for this project: ads settings, app infos with their version code, messages, push notifications,
 * status, auto-promotion and similar-apps lists, users (created or updated from the request), the remove-ads-for-free
 * state of each device (kept from its requests), a read-only query on its tables, and the default web view, icon and
 * full-screen image of each app. start() points Url at it through the system property Url.WEBSITE_PROPERTY.
 */
package com.taltafen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import dorrovio.libgdx.core.app.Url;

public final class StudioWebServer {
    public static final String GAME = "com.taltafen.checkers.dames";

    private static HttpServer server;
    private static String baseUrl;

    /** Each app's infos (the "apps" table): version code, update message, store name... */
    private static final Map<String, Map<String, String>> APPS = new ConcurrentHashMap<String, Map<String, String>>();
    /** Each app's ads settings. */
    private static final Map<String, Map<String, String>> ADS = new ConcurrentHashMap<String, Map<String, String>>();
    /** Each app's status. */
    private static final Map<String, String> STATUS = new ConcurrentHashMap<String, String>();
    /** The "messages" table, oldest first. */
    private static final List<Map<String, String>> MESSAGES = new ArrayList<Map<String, String>>();
    /** Push notifications, oldest first. */
    private static final List<Map<String, String>> NOTIFICATIONS = new ArrayList<Map<String, String>>();
    /** Apps promoted inside an app ("package" is the app that shows them). */
    private static final List<Map<String, String>> PROMOTIONS = new ArrayList<Map<String, String>>();
    /** The "users" table, by package and device id. */
    private static final Map<String, Map<String, String>> USERS = new LinkedHashMap<String, Map<String, String>>();
    /** Remove-ads-for-free state by package and device id: "2" granted, "0" not. */
    private static final Map<String, String> REMOVE_ADS = new ConcurrentHashMap<String, String>();
    private static final Map<String, Integer> HITS = new ConcurrentHashMap<String, Integer>();

    static {
        app(GAME, "Checkers", "101", "1", "Checkers against the computer, a friend or online.");
        app("com.taltafen.chess", "Chess", "57", "2", "Chess with three levels and online games.");
        app("com.taltafen.reversi", "Reversi", "23", "1", "Reversi on boards of every size.");
        row(MESSAGES, "id", "1", "package", GAME, "title", "Welcome", "message", "Thanks for playing Checkers!", "date", "2018-03-01");
        row(MESSAGES, "id", "2", "package", GAME, "title", "New rules", "message", "The giveaway rules are here.", "date", "2018-06-15");
        row(MESSAGES, "id", "3", "package", GAME, "title", "Online", "message", "Play online with your friends.", "date", "2018-09-20");
        row(NOTIFICATIONS, "id", "1", "package", GAME, "ticker", "Checkers", "title", "Checkers",
                "message", "A new board size is waiting for you.", "subText", "New", "onTopScreen", "0",
                "url", "https://play.google.com/store/apps/details?id=" + GAME,
                "bigStyle", "{\"bigStyle\":\"bigTextStyle\",\"bigTextTitle\":\"New boards\",\"bigTextDescription\":\"Play on 8x8, 10x10 and 12x12 boards.\"}",
                "actionButtons", "[{\"icon\":\"0\",\"name\":\"Play\",\"url\":\"https://play.google.com/store/apps/details?id=" + GAME + "\"}]",
                "progress", "{\"progressTime\":\"1\",\"textWhenFinish\":\"Your boards are ready.\",\"cancelable\":\"false\"}");
        row(PROMOTIONS, "package", GAME, "associatedPackage", "com.taltafen.chess", "priority", "1", "displayOnly", "0",
                "message", "From the makers of Checkers: Chess!");
        row(PROMOTIONS, "package", GAME, "associatedPackage", "com.taltafen.reversi", "priority", "0", "displayOnly", "0",
                "message", "Reversi: not promoted for now.");
    }

    private static void app(String pkg, String name, String versionCode, String priority, String description) {
        Map<String, String> app = new ConcurrentHashMap<String, String>();
        app.put("package", pkg);
        app.put("name", name);
        app.put("versionCode", versionCode);
        app.put("mandatory", "0");
        app.put("rescuePackage", "");
        app.put("message", "");
        app.put("removeAdsForUpdate", "0");
        app.put("priority", priority);
        app.put("description", description);
        APPS.put(pkg, app);
        Map<String, String> ads = new ConcurrentHashMap<String, String>();
        String[] values = {"package", pkg, "adPosition", "1", "interstitialFrequence", "3", "removeAdsForFree", "0",
                "notificationFrequence", "0", "pushNotifications", "0", "adType", "1", "similarApp", "1",
                "autoPromotion", "0", "adTimer", "0", "scoreMinToDisplayAds", "0", "maxDisplaysSimilarApp", "3",
                "maxClosedSimilarApp", "5", "maxDisplaysAutoPromotion", "3", "maxClosedAutoPromotion", "5",
                "interstitialExit", "0"};
        for (int i = 0; i < values.length; i += 2) ads.put(values[i], values[i + 1]);
        ADS.put(pkg, ads);
        STATUS.put(pkg, "1");
    }

    private static void row(List<Map<String, String>> table, String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        table.add(row);
    }

    /**
     * Starts the server once per JVM on a free loopback port, points Url at it (system property
     * Url.WEBSITE_PROPERTY) and gives back its base address, e.g. "http://127.0.0.1:40123/".
     */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/apps/", StudioWebServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "studio-web-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            baseUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        }
        System.setProperty(Url.WEBSITE_PROPERTY, baseUrl);
        return baseUrl;
    }

    /** Runs the server alone: optional port (default: a free one); prints its base address. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** The live ads settings of an app (changes are served at once). */
    public static Map<String, String> ads(String pkg) {
        return ADS.get(pkg);
    }

    /** The live infos of an app (changes are served at once). */
    public static Map<String, String> appInfos(String pkg) {
        return APPS.get(pkg);
    }

    /** The user the server keeps for this app and device, or null. */
    public static synchronized Map<String, String> user(String pkg, String deviceId) {
        Map<String, String> user = USERS.get(pkg + "/" + deviceId);
        return user == null ? null : new LinkedHashMap<String, String>(user);
    }

    /** The remove-ads-for-free state kept for this app and device: "2" granted, "0" not. */
    public static String removeAdsState(String pkg, String deviceId) {
        String state = REMOVE_ADS.get(pkg + "/" + deviceId);
        return state == null ? "0" : state;
    }

    /** How many requests the endpoint (path after "/apps/") has answered. */
    public static int hits(String endpoint) {
        Integer hits = HITS.get(endpoint);
        return hits == null ? 0 : hits;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/apps/".length());
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String pkg = q.get("package");
        String device = pkg + "/" + q.get("id");
        int status = 200;
        byte[] body;
        synchronized (StudioWebServer.class) {
            HITS.merge(path, 1, Integer::sum);
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            if (path.equals("tools/ads/checkAdsPositions.php")) {
                if (ADS.containsKey(pkg)) rows.add(ADS.get(pkg));
            } else if (path.equals("tools/ads/checkStatus.php")) {
                if (STATUS.containsKey(pkg)) rows.add(pairs("package", pkg, "status", STATUS.get(pkg)));
            } else if (path.equals("tools/ads/checkOrUpdateRemoveAdsForFree.php")) {
                if (APPS.containsKey(pkg) && q.get("id") != null) {
                    if ("send".equals(q.get("type"))) REMOVE_ADS.put(device, "2");
                    else if ("resetScreen".equals(q.get("type"))) REMOVE_ADS.put(device, "0");
                    rows.add(pairs("package", pkg, "ads", removeAdsState(pkg, q.get("id"))));
                }
            } else if (path.equals("tools/infos/getAppInfos.php")) {
                if (APPS.containsKey(pkg)) rows.add(APPS.get(pkg));
            } else if (path.equals("tools/infos/getMessages.php")) {
                List<Map<String, String>> messages = where(MESSAGES, "package", pkg);
                int count = isInt(q.get("nbMessages")) ? Integer.parseInt(q.get("nbMessages")) : messages.size();
                for (int i = messages.size() - 1; i >= 0 && rows.size() < count; i--) rows.add(messages.get(i));
            } else if (path.equals("tools/notifications/getLastPushNotification.php")) {
                int last = isInt(q.get("idPushNotification")) ? Integer.parseInt(q.get("idPushNotification")) : 0;
                List<Map<String, String>> notifications = where(NOTIFICATIONS, "package", pkg);
                if (!notifications.isEmpty()) {
                    Map<String, String> newest = notifications.get(notifications.size() - 1);
                    if (Integer.parseInt(newest.get("id")) > last) rows.add(newest);
                }
            } else if (path.equals("tools/promotions/checkAutoPromotion.php")) {
                rows.addAll(where(PROMOTIONS, "package", pkg));
            } else if (path.equals("tools/promotions/checkSimilarApps.php")) {
                if (APPS.containsKey(pkg)) {
                    for (Map<String, String> app : APPS.values()) {
                        if (!app.get("package").equals(pkg)) {
                            rows.add(pairs("associatedPackage", app.get("package"), "priority", app.get("priority"),
                                    "displayOnly", "0", "message", app.get("description")));
                        }
                    }
                }
            } else if (path.equals("tools/users/createOrUpdate.php")) {
                if (APPS.containsKey(pkg) && q.get("id") != null) {
                    Map<String, String> user = USERS.get(device);
                    boolean created = user == null;
                    if (created) {
                        user = new LinkedHashMap<String, String>();
                        user.put("userId", String.valueOf(USERS.size() + 1));
                        USERS.put(device, user);
                    }
                    user.putAll(q);
                    rows.add(pairs("id", user.get("userId"), created ? "userCreated" : "userUpdated", "1"));
                }
            } else if (path.equals("tools/query/runQuery.php")) {
                rows = select(q.get("fieldsToSelect"), q.get("table"), q.get("conditionsAndLimit"));
                if (rows == null) status = 400;
            } else if (path.startsWith("tools/promotions/") && APPS.containsKey(file(path))) {
                Map<String, String> app = APPS.get(file(path));
                if (path.startsWith("tools/promotions/webviews/") && path.endsWith(".html")) {
                    body = ("<html><body><h1>" + app.get("name") + "</h1><p>" + app.get("description") + "</p><a href=\""
                            + Url.GOOGLE_MARKET_ID_HTTP(app.get("package")) + "\">Get it</a></body></html>")
                            .getBytes(StandardCharsets.UTF_8);
                    respond(exchange, status, "text/html; charset=utf-8", body);
                    return;
                }
                boolean icon = path.startsWith("tools/promotions/icons/");
                if ((icon || path.startsWith("tools/promotions/fullscreens/")) && path.endsWith(".png")) {
                    respond(exchange, status, "image/png", image(app, icon ? 96 : 720, icon ? 96 : 1280));
                    return;
                }
                status = 404;
            } else {
                status = 404;
            }
            body = (status == 200 ? json(rows) : status == 400 ? "Bad request" : "Not found").getBytes(StandardCharsets.UTF_8);
        }
        respond(exchange, status, "application/json; charset=utf-8", body);
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The app package named by a promotion file's path, e.g. "icons/com.a.b.png" gives "com.a.b". */
    private static String file(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /** The app's picture: its name's first letter on a colour of its own. */
    private static byte[] image(Map<String, String> app, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(app.get("package").hashCode() & 0xffffff));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.setFont(g.getFont().deriveFont(width / 2f));
        g.drawString(app.get("name").substring(0, 1), width / 4, height / 2 + width / 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static final Pattern QUERY = Pattern.compile("(?i)\\s*(?:WHERE\\s+(.+?))?\\s*(?:LIMIT\\s+(\\d+))?\\s*");
    private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*=\\s*'([^']*)'\\s*");

    /**
     * The rows of a table with the fields asked ("*" for all), read-only: the conditions understood are
     * "WHERE field='value' [AND ...]" and "LIMIT n"; anything else gives null (a bad request).
     */
    private static List<Map<String, String>> select(String fields, String table, String conditionsAndLimit) {
        List<Map<String, String>> source;
        if ("apps".equals(table)) source = new ArrayList<Map<String, String>>(APPS.values());
        else if ("users".equals(table)) source = new ArrayList<Map<String, String>>(USERS.values());
        else if ("messages".equals(table)) source = MESSAGES;
        else return null;
        Matcher m = QUERY.matcher(conditionsAndLimit == null ? "" : conditionsAndLimit);
        if (fields == null || fields.isEmpty() || !m.matches()) return null;
        if (m.group(1) != null) {
            for (String condition : m.group(1).split("(?i)\\s+AND\\s+")) {
                Matcher c = CONDITION.matcher(condition);
                if (!c.matches()) return null;
                source = where(source, c.group(1), c.group(2));
            }
        }
        int limit = m.group(2) != null ? Integer.parseInt(m.group(2)) : Integer.MAX_VALUE;
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : source) {
            if (rows.size() >= limit) break;
            Map<String, String> selected = new LinkedHashMap<String, String>();
            for (String field : fields.split(",")) {
                field = field.trim();
                if (field.equals("*")) selected.putAll(row);
                else if (row.containsKey(field)) selected.put(field, row.get(field));
            }
            rows.add(selected);
        }
        return rows;
    }

    private static List<Map<String, String>> where(List<Map<String, String>> table, String key, String value) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table) {
            if (value != null && value.equals(row.get(key))) rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> pairs(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static boolean isInt(String text) {
        return text != null && text.matches("-?\\d{1,9}");
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String json(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (sb.length() > 1) sb.append(',');
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, String> e : row.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
