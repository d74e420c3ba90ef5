/*
 * Stand-in for the app's servers (news.example, api.news.example, api.example over http and
 * app-config.example over https): one small program serving the app's routes (see route below:
 * every reply is {"code", "message", "data"}, code "200" on success) from the JSON files in
 * stubs/data, keeping users, sessions (cookie SESSION) and collections in memory while it runs.
 *
 * Start (from the repository root; the keystore is made by the build, or by stubs/tls.sh):
 *     bash stubs/tls.sh target/tls
 *     java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar \
 *         -Djdk.net.hosts.file=stubs/hosts stubs/server/NewsServer.java
 * It binds to the address news.example resolves to, port 80 (http) and 443 (https, certificate
 * for app-config.example from target/tls/server.jks, password changeit).
 *
 * System properties (all optional):
 *     stub.data      data directory (default stubs/data)
 *     stub.override  override directory (default none): a file there named like a data file
 *                    (articles.json, scores.json, categories.json, config.json, users.json)
 *                    replaces that data file; errors.json there maps a path to the reply served
 *                    for it instead, e.g. {"/input": {"code": "500", "message": "boom"}}.
 *                    Files are read on every request, so a running server follows changes.
 *     stub.tls.dir   directory of server.jks (default target/tls)
 *
 * The config reply for the app (config.json, package com.velvalor.administrator.news) has
 * rflag "0", so WelcomeActivity opens LoginActivity; an override config.json with
 * {"com.velvalor.administrator.news": {"uflag": "1", "data": {"rflag": "1",
 * "rurl": "http://news.example/game.html"}}} makes it open GameActivity with that page.
 *
 * Data files: articles.json {league: [{id, title, thumb, author, time, content}]} (leagues kx yc
 * zc xj yj dj og), scores.json {type: [{id, title, author, time, content}]}, categories.json
 * [{id, name, content}], config.json {package: reply}, users.json [{username, password,
 * nickname}] (accounts present at start). Files under stubs/data/www (thumbnails, game.html) are
 * served by path.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsServer {

    /** Reads the data files and writes the replies (null values kept, as the contract shows them). */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File dataDir = new File(System.getProperty("stub.data", "stubs/data"));
    private final String overrideDir = System.getProperty("stub.override");

    /** username -> {password, nickname, userId}; accounts made while running are added here. */
    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** session id -> username. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** username -> collected article ids, in the order collected. */
    private final Map<String, LinkedHashSet<String>> collections = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1000);

    public static void main(String[] args) throws Exception {
        new NewsServer().start();
    }

    @SuppressWarnings("unchecked")
    void start() throws Exception {
        for (Object o : (List<Object>) data("users.json")) {
            Map<String, Object> u = (Map<String, Object>) o;
            addUser((String) u.get("username"), (String) u.get("password"), (String) u.get("nickname"));
        }
        InetAddress address = InetAddress.getByName("news.example");
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            http.stop(0);
            https.stop(0);
        }));
        System.out.println("NewsServer listening on " + address.getHostAddress() + ":80 and :443");
    }

    private SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        File jks = new File(System.getProperty("stub.tls.dir", "target/tls"), "server.jks");
        try (InputStream in = new FileInputStream(jks)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            Map<String, Object> errors = (Map<String, Object>) data("errors.json");
            if (errors != null && errors.containsKey(path)) {
                send(ex, 200, GSON.toJson(errors.get(path)));
                return;
            }
            Object reply = route(ex, path, p);
            if (reply != null) {
                send(ex, 200, GSON.toJson(reply));
            } else if (!serveFile(ex, path)) {
                send(ex, 404, GSON.toJson(result("404", "not found", null)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, GSON.toJson(result("500", String.valueOf(e), null)));
        } finally {
            ex.close();
        }
    }

    /** The JSON reply for one of the app's routes, or null for any other path. */
    @SuppressWarnings("unchecked")
    private Object route(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String session = cookie(ex, "SESSION");
        String user = session == null ? null : sessions.get(session);
        switch (path) {
            case "/input": {
                List<Object> list = (List<Object>) ((Map<String, Object>) data("articles.json")).get(p.get("create"));
                return page(list == null ? new ArrayList<>() : entities(list), p);
            }
            case "/football/data": {
                List<Object> sorts = new ArrayList<>();
                for (Object o : (List<Object>) data("categories.json")) {
                    sorts.add(pick((Map<String, Object>) o, "id", "name"));
                }
                if (sorts.isEmpty()) {
                    return result("999", "暂无分类", sorts);
                }
                Map<String, Object> r = result("200", "成功", sorts);
                r.put("totalPage", 1);
                return r;
            }
            case "/loginSet": {
                Map<String, String> u = users.get(nz(p.get("username")));
                if (u == null || !u.get("password").equals(p.get("password"))) {
                    return result("400", "用户名或密码错误", null);
                }
                session = UUID.randomUUID().toString();
                sessions.put(session, p.get("username"));
                String host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "news.example" : host.replaceAll(":\\d+$", "");
                // Domain: the session reaches api.news.example too (collect, my collections).
                ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Domain=" + host + "; Path=/");
                return result("200", "登录成功", login(u));
            }
            case "/login": {
                String name = nz(p.get("username"));
                if (name.isEmpty() || nz(p.get("password")).isEmpty()) {
                    return result("400", "用户名和密码不能为空", null);
                }
                Map<String, String> u = addUser(name, p.get("password"), nz(p.get("nickname")));
                if (u == null) {
                    return result("400", "用户名已存在", null);
                }
                return result("200", "注册成功", login(u));
            }
            case "/articleRow": {
                Map<String, Object> a = article(p.get("id"));
                if (a == null) {
                    return result("404", "文章不存在", null);
                }
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("content", a.get("content"));
                detail.put("coin", user != null && collected(user).contains(p.get("id")) ? "1" : "0");
                return result("200", "成功", detail);
            }
            case "/footballCollect": {
                if (user == null) {
                    return result("401", "请先登录", null);
                }
                String id = p.get("createid");
                if (article(id) == null) {
                    return result("404", "文章不存在", null);
                }
                Map<String, Object> detail = new LinkedHashMap<>();
                LinkedHashSet<String> mine = collected(user);
                synchronized (mine) {
                    boolean added = mine.add(id);
                    if (!added) {
                        mine.remove(id);
                    }
                    detail.put("coin", added ? "1" : "0");
                    return result("200", added ? "收藏成功" : "已取消收藏", detail);
                }
            }
            case "/myCollection": {
                if (user == null) {
                    return result("401", "请先登录", null);
                }
                List<Object> list = new ArrayList<>();
                LinkedHashSet<String> mine = collected(user);
                synchronized (mine) {
                    for (String id : mine) {
                        list.add(article(id));
                    }
                }
                return page(entities(list), p);
            }
            case "/football": {
                List<Object> list = (List<Object>) ((Map<String, Object>) data("scores.json")).get(p.get("type"));
                List<Object> rows = new ArrayList<>();
                for (Object o : list == null ? new ArrayList<>() : list) {
                    rows.add(pick((Map<String, Object>) o, "id", "title", "author", "time"));
                }
                return page(rows, p);
            }
            case "/footballRows": {
                for (Object o : (List<Object>) data("categories.json")) {
                    Map<String, Object> c = (Map<String, Object>) o;
                    if (c.get("id").equals(p.get("type"))) {
                        return result("200", "成功", pick(c, "content"));
                    }
                }
                return result("404", "分类不存在", null);
            }
            default:
                // GET /v1/<package>: that package's config; an unknown package gets 404.
                return path.startsWith("/v1/") ? ((Map<String, Object>) data("config.json")).get(path.substring(4)) : null;
        }
    }

    private Map<String, String> addUser(String name, String password, String nickname) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("password", password);
        u.put("nickname", nickname);
        u.put("userId", String.valueOf(nextUserId.incrementAndGet()));
        return users.putIfAbsent(name, u) == null ? u : null;
    }

    private static Map<String, Object> login(Map<String, String> u) {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("userId", u.get("userId"));
        entity.put("nickname", u.get("nickname"));
        return entity;
    }

    private LinkedHashSet<String> collected(String user) {
        return collections.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    /** The article or score row with that id (score rows open the same detail screen). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> article(String id) throws IOException {
        for (String file : new String[]{"articles.json", "scores.json"}) {
            for (Object list : ((Map<String, Object>) data(file)).values()) {
                for (Object o : (List<Object>) list) {
                    if (((Map<String, Object>) o).get("id").equals(id)) {
                        return (Map<String, Object>) o;
                    }
                }
            }
        }
        return null;
    }

    /** NewEntity fields of each article. */
    @SuppressWarnings("unchecked")
    private static List<Object> entities(List<Object> articles) {
        List<Object> out = new ArrayList<>();
        for (Object o : articles) {
            out.add(pick((Map<String, Object>) o, "id", "title", "thumb", "author", "time"));
        }
        return out;
    }

    /** One page (1-based "page", "pageSize", default 10) with totalPage. */
    private static Map<String, Object> page(List<Object> all, Map<String, String> p) {
        int size = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : 10;
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        Map<String, Object> r = result("200", "成功", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        r.put("totalPage", (all.size() + size - 1) / size);
        return r;
    }

    private static Map<String, Object> result(String code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, from.get(k));
        }
        return out;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** A data file, from the override directory when it holds one; errors.json only there. */
    private Object data(String name) throws IOException {
        if (overrideDir != null && new File(overrideDir, name).isFile()) {
            return GSON.fromJson(new String(Files.readAllBytes(new File(overrideDir, name).toPath()), StandardCharsets.UTF_8), Object.class);
        }
        if ("errors.json".equals(name)) {
            return null;
        }
        return GSON.fromJson(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8), Object.class);
    }

    private boolean serveFile(HttpExchange ex, String path) throws IOException {
        File root = new File(dataDir, "www").getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(root.getPath())) {
            return false;
        }
        String type = file.getName().endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type);
        byte[] body = Files.readAllBytes(file.toPath());
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        return true;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    /** Query parameters and form-encoded body parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        decode(body.toString("UTF-8"), p);
        return p;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}
