/*
 * Backend stand-in: stands in for the app's server, which cannot be had. A small HTTP server
 * (the JDK's com.sun.net.httpserver) on a free port of 127.0.0.1, its state in memory, seeded from
 * data.json beside this file. Each path the app calls is one entry of the route map; a job adds
 * the paths it calls there.
 */
package com.solvoro.base.project.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {

    /** The seed file, relative to the project root (where Maven runs the tests). */
    static final String DATA_FILE = "stubs/server/com/solvoro/base/project/server/data.json";

    private static StandInServer shared;

    /** One handled request: method, path without the leading '/', query parameters, body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Call(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    /** A reply: HTTP status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    interface Route {
        Reply handle(Call call);
    }

    /** "METHOD path" → handler. */
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private HttpServer server;

    public StandInServer() {
        data = loadData();
        routes.put("GET workbench-operate/appPackage-request/get", this::appPackage);
        routes.put("GET workbench/business-component/scheduleAPP", this::scheduleApp);
        routes.put("GET workbench/login-page/workbench", this::loginPage);
    }

    /** Starts one server per JVM on first call and returns it. */
    public static synchronized StandInServer startShared() {
        if (shared == null) {
            shared = new StandInServer();
            shared.start();
        }
        return shared;
    }

    public static void main(String[] args) {
        System.out.println("[stand-in] listening on " + startShared().baseUrl());
    }

    public synchronized void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind", e);
        }
        server.createContext("/", this::serve);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** e.g. "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Paths received (without the leading '/'), oldest first. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void clearRequests() {
        requests.clear();
    }

    /** The live state, for tests that change a seeded value. */
    public JsonObject data() {
        return data;
    }

    public synchronized void setGrayOut(boolean grayOut) {
        data.getAsJsonObject("loginPage").addProperty("grayOut", grayOut ? "YES" : "NO");
    }

    // ---- paths ----

    private Reply appPackage(Call call) {
        String pkg = call.query.getOrDefault("appPackage", call.query.get("appPackageId"));
        for (JsonElement known : data.getAsJsonArray("appPackages")) {
            if (known.getAsString().equals(pkg)) {
                return ok(new JsonPrimitive(baseUrl()));
            }
        }
        return fail("10001", "unknown app package: " + pkg);
    }

    private Reply scheduleApp(Call call) {
        return ok(new JsonPrimitive(baseUrl() + data.get("todoH5Path").getAsString()));
    }

    private synchronized Reply loginPage(Call call) {
        JsonObject page = data.getAsJsonObject("loginPage");
        JsonObject actions = new JsonObject();
        for (String action : new String[]{"accountPwd", "accountVerify", "accountPwdAndVerify"}) {
            actions.addProperty(action, page.getAsJsonObject(action).toString());
        }
        JsonObject config = new JsonObject();
        config.addProperty("isOpenRegister", page.get("isOpenRegister").getAsString());
        config.addProperty("loginProtocol", "<p>登录即代表您已阅读并同意<a href=\"" + baseUrl()
                + page.get("userProtocolPath").getAsString() + "\">《用户协议》</a>和<a href=\""
                + baseUrl() + page.get("privacyPolicyPath").getAsString() + "\">《隐私政策》</a></p>");
        config.addProperty("loginActionMap", actions.toString());
        JsonObject result = new JsonObject();
        result.addProperty("grayOut", page.get("grayOut").getAsString());
        result.addProperty("loginConfigJson", config.toString());
        return ok(new JsonPrimitive(result.toString()));
    }

    /** Any h5/... path: a tiny page, so that a WebView load gets a 200. */
    private Reply h5Page(Call call) {
        String title = call.path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><p>" + title + "</p></body></html>");
    }

    // ---- plumbing ----

    static Reply ok(JsonElement payload) {
        return envelope(200, "true", "success", "0", payload);
    }

    static Reply fail(String errCode, String message) {
        return envelope(200, "false", message, errCode, JsonNull.INSTANCE);
    }

    static Reply envelope(int status, String success, String message, String errCode, JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("message", message);
        body.addProperty("errCode", errCode);
        body.add("data", payload);
        return new Reply(status, "application/json; charset=utf-8", body.toString());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Call call = new Call(ex.getRequestMethod(), path, parseQuery(ex.getRequestURI().getRawQuery()), body);
            requests.add(path);
            Route route = routes.get(call.method + " " + path);
            if (route == null && path.startsWith("h5/")) {
                route = this::h5Page;
            }
            Reply reply = route != null ? route.handle(call)
                    : envelope(404, "false", "no such path: " + call.method + " " + path, "404", JsonNull.INSTANCE);
            System.out.println("[stand-in] " + call.method + " " + ex.getRequestURI() + " -> " + reply.status);
            byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            System.out.println("[stand-in] " + ex.getRequestURI() + " failed: " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static JsonObject loadData() {
        Path file = Paths.get(DATA_FILE);
        try {
            if (Files.isRegularFile(file)) {
                return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
                if (in == null) {
                    throw new IllegalStateException("stand-in data file not found: " + DATA_FILE);
                }
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader).getAsJsonObject();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file cannot be read", e);
        }
    }
}
