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

    /**
     * The one instance startShared hands out. The static synchronized method is the only writer,
     * so concurrent first calls still create and start a single server.
     */
    private static StandInServer shared;

    /** One handled request: method, path without the leading '/', query parameters, body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        /** The body's bytes (file uploads) and the "authorization" header (the session token). */
        public byte[] raw = new byte[0];
        public String token = "";

        /**
         * raw and token are left at their defaults here. serve fills both right after constructing
         * the call, before any route sees it.
         */
        Call(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    /** A reply: HTTP status, content type and body. */
    static final class Reply {
        /**
         * Failures usually keep 200 too: ok and fail both build an envelope with 200, so a client
         * tells them apart by "success" and "errCode". Other statuses come only from a missing
         * route (404), an outage flag (503), a missing upload or bridge page (404) and the 500 in
         * serve.
         */
        final int status;
        /** Raw bytes to send instead of body (served files). */
        byte[] bytes;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * A handler gets the parsed call and returns a reply. serve alone writes that reply to the
     * exchange, so no handler touches HTTP directly.
     */
    interface Route {
        Reply handle(Call call);
    }

    /** "METHOD path" → handler. */
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * serve appends every path here before routing, so unknown paths are recorded too. The
     * copy-on-write list lets requests() copy it from another thread while server threads add to
     * it, without a lock.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The whole mutable state: one Gson tree loaded once and changed in place. Each handler that
     * writes to it runs under this instance's lock (newsLike and newsUnlike through likeNews). The
     * public setters take the same lock, so their changes do not interleave with a request.
     */
    private final JsonObject data;
    /**
     * Null before start and after stop. baseUrl reads its port, so every handler that builds a
     * full address needs the server running.
     */
    private HttpServer server;

    /**
     * data must be loaded before the routes are registered, because accountRoutes reads data's
     * organisations to add one route per organisation. Keys are the method, a space and the path
     * without leading slashes or query. serve needs an exact match before it tries its prefix
     * fallbacks.
     */
    public StandInServer() {
        data = loadData();
        routes.put("GET workbench-operate/appPackage-request/get", this::appPackage);
        routes.put("GET workbench/app/app-page", this::appPage);
        routes.put("GET workbench/portal/card", this::portalCard);
        routes.put("GET workbench/todo-list/portal", this::todoList);
        routes.put("GET workbench/todo-list/personal", this::todoList);
        routes.put("POST workbench/todo-list/update", this::todoUpdate);
        routes.put("GET workbench/business-component/scheduleAPP", this::scheduleApp);
        routes.put("GET workbench/login-page/workbench", this::loginPage);
        routes.put("POST sign/forms", this::signForms);
        routes.put("POST device/bind", this::deviceBind);
        routes.put("POST device/bind/status", this::deviceBindStatus);
        routes.put("POST device/unbind", this::deviceUnbind);
        routes.put("POST sign/check", this::signCheck);
        routes.put("POST sign/update", this::signUpdate);
        routes.put("POST key-manager-center/KMC/querySM2Key", this::querySm2Key);
        routes.put("POST key-manager-center/KMC/querySM2KeyPublic", this::querySm2KeyPublic);
        routes.put("PUT workbench/user-info/updateBaseInfo", this::updateBaseInfo);
        routes.put("POST workbench/file/uploadFileToServer", this::uploadFile);
        routes.put("POST workbench/file/uploadAllFileToServer", this::uploadFile);
        // The key keeps the trailing slash, so only "h5/bridge/" reaches bridgePage. "h5/bridge"
        // without it falls to the h5Page fallback in serve.
        routes.put("GET h5/bridge/", this::bridgePage);
        routes.put("GET workbench/file/download", this::downloadFile);
        routes.put("POST workbench/user-info/update-phone/send-msg", this::phoneChangeSendCode);
        routes.put("POST workbench/user-info/update-phone", this::phoneChange);
        routes.put("GET workbench/user-info/app-hand-sign", this::handSign);
        routes.put("POST workbench/user-info/app-hand-sign", this::saveHandSign);
        routes.put("GET workbench/user-info/app-user-switch", this::switches);
        routes.put("POST workbench/user-info/app-user-switch", this::saveSwitch);
        routes.put("GET workbench/order-group/staff", this::orderGroups);
        routes.put("GET workbench/group/getServiceOrgan", this::serviceOrgan);
        routes.put("GET workbench/user-info/getAppDownloadUrl", this::appDownloadUrl);
        // These four version-file paths share one handler, so each answers the same appRelease
        // content.
        routes.put("GET h5/app/release/release.xml", this::releaseXml);
        routes.put("GET h5/app/SampleApp/SampleApp.xml", this::releaseXml);
        routes.put("GET h5/app/update/update.xml", this::releaseXml);
        routes.put("GET h5/app/sample_app/sample_app.xml", this::releaseXml);
        routes.put("GET h5/app/release/app-release.apk", this::releaseApk);
        routes.put("POST workbench/login/send-msgCode", this::loginSendCode);
        routes.put("POST workbench/login/msgCode", this::loginByCode);
        routes.put("POST workbench/login/password", this::loginByPassword);
        routes.put("POST workbench/login/password-sms", this::loginByPassword);
        routes.put("GET workbench/user-info/getOrganizationList", this::organisationList);
        routes.put("POST workbench/login/authId", this::loginAuthId);
        routes.put("POST workbench/register/check-phone", this::registerCheckPhone);
        routes.put("GET workbench/user-info/graphic-verify-code/get", this::imageCodeGet);
        routes.put("POST workbench/user-info/graphic-verify-code/check", this::imageCodeCheck);
        routes.put("POST workbench/register/send-msgCode", this::registerSendCode);
        routes.put("POST workbench/register/do", this::registerDo);
        routes.put("POST workbench/user-info/check-phone/exist", this::phoneExists);
        routes.put("POST workbench/sms-send/sendVerificationCode", this::resetSendCode);
        routes.put("POST workbench/sms-send/checkVerificationCode", this::resetCheckCode);
        routes.put("POST workbench/user-info/forgetPassword", this::forgetPassword);
        routes.put("POST workbench/login/password-check", this::passwordCheck);
        routes.put("POST workbench/login/checkIsUserName", this::checkIsUserName);
        routes.put("POST workbench/login/bind-phone/sendMsgCode", this::bindSendCode);
        routes.put("POST workbench/login/bind-phone", this::bindPhone);
        routes.put("GET workbench/addressBook/inner", this::addressInner);
        routes.put("GET workbench/addressBook/outer", this::addressOuter);
        routes.put("GET workbench/addressBook/addressChildNew", this::addressChildren);
        routes.put("GET workbench/addressBook/getStaffDetailInfo", this::addressStaffDetail);
        routes.put("GET workbench/addressBook/searchNew", this::addressSearch);
        routes.put("GET workbench/addressBook/searchOuter", this::addressSearch);
        routes.put("GET workbench/notes/app-groups", this::messageGroups);
        routes.put("GET workbench/notes/read-all", this::messagesReadAll);
        routes.put("GET workbench/notes/app", this::messagePage);
        routes.put("PUT workbench/notes/read", this::messageRead);
        routes.put("GET workbench/app-news/index-data", this::newsIndex);
        routes.put("GET workbench/app-news/page", this::newsPage);
        routes.put("GET workbench/app-news/list", this::newsSearch);
        routes.put("GET workbench/app-news/detail", this::newsDetail);
        routes.put("GET workbench/app-news/siteNewsDetail", this::newsCounts);
        routes.put("POST workbench/news/like", this::newsLike);
        routes.put("POST workbench/news/like/cancel", this::newsUnlike);
        routes.put("POST workbench/jump-flag/message", this::jumpFlagMessage);
        // The remaining routes, registered after data is set because they depend on its
        // organisations.
        accountRoutes();
    }

    /** Starts one server per JVM on first call and returns it. */
    public static synchronized StandInServer startShared() {
        // Later calls return the same instance, so all callers in one JVM share its state, its
        // request log and its port.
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
        // One context at "/" receives every path, and serve dispatches through the route map. No
        // executor is set, so the JDK runs each exchange on the thread that start() creates, one
        // request at a time.
        server.createContext("/", this::serve);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            // stop(0) closes without waiting for open exchanges. Clearing the field makes a second
            // stop a no-op, and a later start binds a new port.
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
        // A snapshot copy, so later requests do not change a list a caller already holds.
        return new ArrayList<>(requests);
    }

    public void clearRequests() {
        requests.clear();
    }

    /** The live state, for tests that change a seeded value. */
    public JsonObject data() {
        // The live tree itself, not a copy, so a change made through it takes effect on the next
        // request. Such a change does not take the instance lock.
        return data;
    }

    public synchronized void setGrayOut(boolean grayOut) {
        // Stored as the text "YES" or "NO", because loginPage copies grayOut with getAsString into
        // its reply.
        data.getAsJsonObject("loginPage").addProperty("grayOut", grayOut ? "YES" : "NO");
    }

    /** The version the update file offers (versionCode, e.g. "122") and whether it is forced ("true"/"false"). */
    public synchronized void setRelease(String version, String force) {
        // Both are stored as text, and releaseXml writes them into the XML elements after
        // escaping.
        data.getAsJsonObject("appRelease").addProperty("version", version);
        data.getAsJsonObject("appRelease").addProperty("force", force);
    }

    // ---- paths ----

    private Reply appPackage(Call call) {
        // getOrDefault evaluates its default first, so appPackage wins and appPackageId is used
        // only when appPackage is absent. With neither, pkg is null, no entry equals it, and the
        // failure names "null". On a match the data is this server's own base URL, so the app's
        // backend address points back here.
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

    /**
     * The reply is nested as text at each level. Each action object is serialised into actions,
     * actions into config, and config into result. result is then sent as a string primitive, so
     * the client parses JSON from strings three times to reach an action.
     */
    private synchronized Reply loginPage(Call call) {
        JsonObject page = data.getAsJsonObject("loginPage");
        JsonObject actions = new JsonObject();
        for (String action : new String[]{"accountPwd", "accountVerify", "accountPwdAndVerify"}) {
            actions.addProperty(action, page.getAsJsonObject(action).toString());
        }
        JsonObject config = new JsonObject();
        config.addProperty("isOpenRegister", page.get("isOpenRegister").getAsString());
        // Both protocol links point at paths on this server, so opening them reaches whichever
        // route matches the seeded paths, or the h5 fallback page.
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
        // "&" is escaped first so the ampersands that "&lt;" and "&gt;" add are not escaped again.
        // For example, "h5/a<b" becomes "h5/a&lt;b".
        String title = call.path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><p>" + title + "</p></body></html>");
    }

    /** GET h5/bridge/: the page (bridge.html beside the data file) that calls the app's JS bridge once loaded. */
    private Reply bridgePage(Call call) {
        try {
            // bridge.html is read on every request from a path relative to the working directory.
            // Unlike loadData there is no classpath fallback, so running from another directory
            // gives the 404 below.
            return new Reply(200, "text/html; charset=utf-8", new String(
                    Files.readAllBytes(Paths.get(DATA_FILE).resolveSibling("bridge.html")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new Reply(404, "text/plain", "no bridge page");
        }
    }

    // ---- handwritten approval forms: records, device binding, signature upload ----
    // State lives in data.signForms: records (type, id, status, record), boundDevices
    // (staffId → deviceNo), signatures (signId → upload).

    private JsonObject signState() {
        return data.getAsJsonObject("signForms");
    }

    private static JsonObject jsonBody(Call call) {
        try {
            // An empty, malformed or non-object body (an array, for instance) all give an empty
            // object. Handlers then read "" fields instead of failing with an exception.
            return JsonParser.parseString(call.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        // A missing key and a JSON null both read as "". A value that is an object throws from
        // getAsString, and serve answers that with 500.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Text fields of a multipart/form-data body (the boundary is its first line). */
    static Map<String, String> multipart(String body) {
        Map<String, String> fields = new HashMap<>();
        // The first line of a multipart body is "--" plus the boundary. Without it, or without any
        // line break, nothing is parsed and the map is empty.
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            return fields;
        }
        String boundary = "\r\n" + body.substring(0, eol);
        // A CRLF is prepended so the first delimiter also reads "\r\n--boundary", like all the
        // others. The boundary is regex-quoted because it may hold metacharacters. For example,
        // "--X\r\n...name=\"staffId\"\r\n\r\n42\r\n--X--\r\n" splits into "", a part whose value
        // is "42", and "--\r\n", which has no name and is skipped.
        for (String part : ("\r\n" + body).split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            // The name must appear before the blank line ending the headers, so a name="..."
            // inside a value is not taken. A file part is also kept, with its bytes read as UTF-8
            // text. signCheck only tests whether that text is empty.
            if (split >= 0 && name.find() && name.start() < split) {
                fields.put(name.group(1), part.substring(split + 4));
            }
        }
        return fields;
    }

    /** POST sign/forms {type}: the records of one form type still waiting for a signature. */
    private synchronized Reply signForms(Call call) {
        // A missing type reads as "" and matches only records whose type is missing or empty.
        // Matching records return their "record" element, in seed order.
        String type = str(jsonBody(call), "type");
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonElement e : signState().getAsJsonArray("records")) {
            JsonObject form = e.getAsJsonObject();
            if (type.equals(str(form, "type")) && "PENDING".equals(str(form, "status"))) {
                list.add(form.get("record"));
            }
        }
        return ok(list);
    }

    /** POST device/bind: one device per user; binding the same device again is fine. */
    private synchronized Reply deviceBind(Call call) {
        JsonObject req = jsonBody(call);
        String staffId = str(req, "staffId");
        String deviceNo = str(req, "deviceNo");
        // Both ids are required, because an empty staffId or deviceNo would otherwise be stored as
        // a binding.
        if (staffId.isEmpty() || deviceNo.isEmpty()) {
            return fail("1002", "缺少用户或设备信息");
        }
        JsonObject bound = signState().getAsJsonObject("boundDevices");
        // A user already bound to another device is refused and the old binding stays. Binding the
        // same device again only rewrites the same value.
        if (bound.has(staffId) && !deviceNo.equals(str(bound, staffId))) {
            return fail("1003", "该账号已绑定其他设备，请先解绑");
        }
        bound.addProperty(staffId, deviceNo);
        // envelope is used instead of ok to carry a custom message. The data echoes the bound
        // device number.
        return envelope(200, "true", "绑定成功", "0", new JsonPrimitive(deviceNo));
    }

    private boolean isBound(String staffId, String deviceNo) {
        // An empty deviceNo never counts as bound. Without that guard, an unknown staffId (stored
        // value "") with an empty deviceNo would compare equal.
        return !deviceNo.isEmpty() && deviceNo.equals(str(signState().getAsJsonObject("boundDevices"), staffId));
    }

    /** POST device/bind/status: errCode 1001 = this device is bound to the user. */
    private synchronized Reply deviceBindStatus(Call call) {
        JsonObject req = jsonBody(call);
        // Both answers are successes, and the state travels only in errCode: 1001 for bound, 0 for
        // not bound.
        return isBound(str(req, "staffId"), str(req, "deviceNo"))
                ? envelope(200, "true", "设备已绑定", "1001", new JsonPrimitive(str(req, "deviceNo")))
                : envelope(200, "true", "设备未绑定", "0", JsonNull.INSTANCE);
    }

    /** POST device/unbind: errCode 1001 = unbound now. */
    private synchronized Reply deviceUnbind(Call call) {
        JsonObject req = jsonBody(call);
        String staffId = str(req, "staffId");
        // A wrong device number gets the same reply as no binding at all, and the existing binding
        // stays.
        if (!isBound(staffId, str(req, "deviceNo"))) {
            return envelope(200, "true", "设备未绑定", "0", JsonNull.INSTANCE);
        }
        signState().getAsJsonObject("boundDevices").remove(staffId);
        return envelope(200, "true", "解绑成功", "1001", JsonNull.INSTANCE);
    }

    /**
     * POST sign/check (multipart: picFile + text fields): an unbound device gets errCode 1001
     * (bind first); the signature must have strokes and the record must still be pending.
     */
    private synchronized Reply signCheck(Call call) {
        Map<String, String> f = multipart(call.body);
        // Checks run in this order, so the caller sees the first problem: binding (1001), then
        // strokes and picture (1004), then a pending record (1005).
        if (!isBound(f.getOrDefault("staffId", ""), f.getOrDefault("deviceNo", ""))) {
            return fail("1001", "设备未绑定，请先绑定设备");
        }
        String marks = f.getOrDefault("markInfo", "");
        // An empty markInfo or the empty JSON list "[]" both count as no strokes.
        if (marks.isEmpty() || "[]".equals(marks) || f.getOrDefault("picFile", "").isEmpty()) {
            return fail("1004", "请先签名");
        }
        JsonObject form = null;
        for (JsonElement e : signState().getAsJsonArray("records")) {
            // f.get may be null when businessNo is missing. equals(null) is then false, form stays
            // null and the reply is 1005. With duplicate ids the last record wins.
            if (str(e.getAsJsonObject(), "id").equals(f.get("businessNo"))) {
                form = e.getAsJsonObject();
            }
        }
        if (form == null || !"PENDING".equals(str(form, "status"))) {
            return fail("1005", "审批单不存在或已处理");
        }
        JsonObject signatures = signState().getAsJsonObject("signatures");
        // signatures are never removed, so size + 1 always gives a new id. With two stored, the
        // next one is "sign-3".
        String signId = "sign-" + (signatures.size() + 1);
        JsonObject sign = new JsonObject();
        for (String key : new String[]{"businessNo", "businessType", "appType", "signNodeName", "staffId", "realName", "deviceNo", "markInfo"}) {
            // A field missing from the form is null here, and addProperty stores it as JSON null.
            sign.addProperty(key, f.get(key));
        }
        // No route serves h5/sign/... itself, so fetching this URL reaches the h5Page fallback,
        // which returns a small HTML page. The record stays pending until signUpdate, so it can be
        // signed again meanwhile.
        sign.addProperty("picUrl", baseUrl() + "h5/sign/" + signId + ".jpg");
        signatures.add(signId, sign);
        JsonObject result = new JsonObject();
        result.addProperty("signId", signId);
        result.addProperty("picUrl", str(sign, "picUrl"));
        return ok(result);
    }

    /** POST sign/update {signId, pass}: settles the signed record, which leaves the pending list. */
    private synchronized Reply signUpdate(Call call) {
        JsonObject req = jsonBody(call);
        // Gson's getAsJsonObject gives null for an absent key, so an unknown or empty signId ends
        // in 1006.
        JsonObject sign = signState().getAsJsonObject("signatures").getAsJsonObject(str(req, "signId"));
        if (sign == null) {
            return fail("1006", "签字记录不存在");
        }
        for (JsonElement e : signState().getAsJsonArray("records")) {
            if (str(e.getAsJsonObject(), "id").equals(str(sign, "businessNo"))) {
                // Only the text "true" approves. A JSON boolean true also reads as "true" through
                // str, and any other value rejects. The signature is kept, so a repeated call
                // settles the record again.
                e.getAsJsonObject().addProperty("status", "true".equals(str(req, "pass")) ? "APPROVED" : "REJECTED");
            }
        }
        return ok(JsonNull.INSTANCE);
    }

    // ---- key management centre: one SM2 key pair per identification, made on first request ----

    /** The key pair of an identification (data.kmc.keys), generated with BouncyCastle when new. */
    private JsonObject sm2Keys(String identification) {
        // Generated on the named curve sm2p256v1 and stored under data.kmc.keys, so the same
        // identification gets the same pair for the life of this instance. data must already hold
        // kmc.keys.
        JsonObject keys = data.getAsJsonObject("kmc").getAsJsonObject("keys");
        if (!keys.has(identification)) {
            org.bouncycastle.asn1.x9.X9ECParameters curve = org.bouncycastle.asn1.gm.GMNamedCurves.getByName("sm2p256v1");
            org.bouncycastle.crypto.generators.ECKeyPairGenerator generator = new org.bouncycastle.crypto.generators.ECKeyPairGenerator();
            generator.init(new org.bouncycastle.crypto.params.ECKeyGenerationParameters(new org.bouncycastle.crypto.params.ECDomainParameters(
                    curve.getCurve(), curve.getG(), curve.getN(), curve.getH()), new java.security.SecureRandom()));
            org.bouncycastle.crypto.AsymmetricCipherKeyPair pair = generator.generateKeyPair();
            JsonObject key = new JsonObject();
            key.addProperty("keyPublic", org.bouncycastle.util.encoders.Hex.toHexString(
                    ((org.bouncycastle.crypto.params.ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false)).toUpperCase());
            key.addProperty("keyPrivate", org.bouncycastle.util.encoders.Hex.toHexString(org.bouncycastle.util.BigIntegers.asUnsignedByteArray(
                    32, ((org.bouncycastle.crypto.params.ECPrivateKeyParameters) pair.getPrivate()).getD())).toUpperCase());
            keys.add(identification, key);
        }
        return keys.getAsJsonObject(identification);
    }

    /**
     * keyType and keyApplyType are echoed from the caller unchecked. The filter patterns come from
     * data.kmc and read "" when absent.
     */
    private JsonObject keyDto(String identification, String keyType, String keyApplyType, boolean withPrivate) {
        JsonObject kmc = data.getAsJsonObject("kmc");
        JsonObject dto = new JsonObject();
        dto.addProperty("keyIdentification", identification);
        dto.addProperty("keyType", keyType);
        dto.addProperty("keyApplyType", keyApplyType);
        dto.addProperty("keyPublic", str(sm2Keys(identification), "keyPublic"));
        // Only querySm2Key asks for the private half. The public lookup passes false, so it never
        // returns a private key.
        if (withPrivate) {
            dto.addProperty("keyPrivate", str(sm2Keys(identification), "keyPrivate"));
        }
        dto.addProperty("filterIncludePatterns", str(kmc, "filterIncludePatterns"));
        dto.addProperty("filterExcludePatterns", str(kmc, "filterExcludePatterns"));
        return dto;
    }

    /** POST key-manager-center/KMC/querySM2Key {keyIdentification, keyType, keyApplyType}: the caller's key pair. */
    private synchronized Reply querySm2Key(Call call) {
        JsonObject req = jsonBody(call);
        String identification = str(req, "keyIdentification");
        if (identification.isEmpty()) {
            return fail("1002", "缺少身份标识");
        }
        return ok(keyDto(identification, str(req, "keyType"), str(req, "keyApplyType"), true));
    }

    /** POST key-manager-center/KMC/querySM2KeyPublic, body "[id1, id2]": the public keys of those identifications. */
    private synchronized Reply querySm2KeyPublic(Call call) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        // The body is not parsed as JSON. Brackets and quotes are stripped, the rest is split on
        // commas and each piece trimmed, so "[\"a\", \"b\"]" gives "a" and "b". Each new id gets a
        // key pair created as a side effect.
        for (String id : call.body.replaceAll("[\\[\\]\"]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(keyDto(id.trim(), "SM2", "PUBLIC", false));
            }
        }
        return ok(list);
    }

    // ---- "Me" pages: profile, uploads, phone change, signature, switches, orders, about ----
    // The caller is the user whose "token" matches the authorization header. Uploaded files live in
    // memory and are served at workbench/file/download?id=N; a phone-change code is kept per user
    // (newPhone, code) until used.

    private final List<byte[]> uploads = new ArrayList<>();
    /**
     * Keyed by user id, and the value is {newPhone, code}. Each user has at most one pending code,
     * and a new request replaces the old one.
     */
    private final Map<String, String[]> phoneChangeCodes = new HashMap<>();

    /** A field of the user a session token belongs to ("switches.key" for a switch), "" if none. */
    public synchronized String userValue(String token, String key) {
        // For example, "switches.voiceFlag" reads voiceFlag from the user's switches. Reading this
        // way stores the default switches on a user who had none.
        JsonObject o = userByToken(token);
        if (o != null && key.startsWith("switches.")) {
            o = switchesOf(o);
            key = key.substring("switches.".length());
        }
        return o == null ? "" : str(o, key);
    }

    /** Sets a field of that user ("switches.key" for a switch), as an operator would. */
    public synchronized void setUserValue(String token, String key, String value) {
        // An unknown token changes nothing. Values are stored as text.
        JsonObject o = userByToken(token);
        if (o != null && key.startsWith("switches.")) {
            o = switchesOf(o);
            key = key.substring("switches.".length());
        }
        if (o != null) {
            o.addProperty(key, value);
        }
    }

    /** The user a session token (seeded "token" or one a log-in issued) belongs to, or null. */
    private synchronized JsonObject userByToken(String token) {
        // Seeded tokens are checked first and an empty token is skipped there. The sessions map
        // then resolves tokens issued by a log-in. An unknown token maps to "" and finds no user
        // unless some user's id is "".
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (!token.isEmpty() && token.equals(str(e.getAsJsonObject(), "token"))) {
                return e.getAsJsonObject();
            }
        }
        return userById(sessions.getOrDefault(token, ""));
    }

    /** The code last sent to newPhone for a phone change (the SMS the stand-in "sends"), or null. */
    public synchronized String phoneChangeCode(String newPhone) {
        // If two users have codes pending for the same new phone, which one is returned depends on
        // HashMap order.
        for (String[] sent : phoneChangeCodes.values()) {
            if (sent[0].equals(newPhone)) {
                return sent[1];
            }
        }
        return null;
    }

    private JsonObject organisation(String id) {
        for (JsonElement e : data.getAsJsonArray("organisations")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        // An unknown id gives an empty object, so callers read "" fields instead of handling null.
        return new JsonObject();
    }

    /**
     * One Reply shared by every handler. serve only reads it.
     */
    private static final Reply NOT_LOGGED_IN = fail("401", "登录已失效，请重新登录");

    /** PUT workbench/user-info/updateBaseInfo {sex: MALE|FEMALE} or {avatarImage: url of an upload}. */
    private synchronized Reply updateBaseInfo(Call call) {
        JsonObject user = userByToken(call.token);
        JsonObject req = jsonBody(call);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        // sex is applied before avatarImage is checked. A request with a valid sex and an invalid
        // avatar therefore stores the sex but still replies with a failure.
        if (req.has("sex")) {
            String sex = str(req, "sex");
            if (!sex.equals("MALE") && !sex.equals("FEMALE")) {
                return fail("400", "性别不正确");
            }
            user.addProperty("sex", sex);
        }
        if (req.has("avatarImage")) {
            String url = str(req, "avatarImage");
            // Only addresses this server's uploadFile issued are accepted. The base URL includes
            // the port, so an address from a run on another port is refused.
            if (!url.startsWith(baseUrl() + "workbench/file/download?id=")) {
                return fail("400", "头像地址无效");
            }
            user.addProperty("pic", url);
        }
        return envelope(200, "true", "修改成功", "0", JsonNull.INSTANCE);
    }

    /** POST workbench/file/uploadFileToServer, multipart part "file": stored; data {url, name}. */
    private synchronized Reply uploadFile(Call call) {
        if (userByToken(call.token) == null) {
            return NOT_LOGGED_IN;
        }
        // ISO-8859-1 maps each byte to one char and back. String offsets then equal byte offsets,
        // and getBytes below restores the exact file bytes, which UTF-8 decoding would damage.
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        // Matches the header of the part named "file" with a filename, the rest of that line, any
        // further header lines and the blank line. part.end() is therefore the first byte of the
        // content. The header must read name="file" followed directly by filename, in that order.
        java.util.regex.Matcher part = java.util.regex.Pattern.compile(
                "name=\"file\"; filename=\"([^\"]*)\"[^\\r]*\r\n(?:[^\r]+\r\n)*\r\n").matcher(body);
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0 || !part.find()) {
            return fail("400", "请选择上传的文件");
        }
        // The content ends at the next CRLF plus boundary line after it. If none is found,
        // everything to the end of the body is taken.
        int end = body.indexOf("\r\n" + body.substring(0, eol), part.end());
        byte[] file = body.substring(part.end(), end < 0 ? body.length() : end).getBytes(StandardCharsets.ISO_8859_1);
        if (file.length == 0) {
            return fail("400", "文件为空");
        }
        // The id is the list position. Nothing is ever removed, so ids stay valid and are not
        // reused: the first upload is id 0, the next id 1.
        uploads.add(file);
        JsonObject reply = new JsonObject();
        reply.addProperty("url", baseUrl() + "workbench/file/download?id=" + (uploads.size() - 1));
        reply.addProperty("name", part.group(1));
        // As elsewhere, data is the reply object serialised into a string, not a JSON object.
        return ok(new JsonPrimitive(reply.toString()));
    }

    /** GET workbench/file/download?id=N: the uploaded bytes. */
    private synchronized Reply downloadFile(Call call) {
        int id;
        try {
            // A missing or non-numeric id becomes -1 and so ends in the 404 below.
            id = Integer.parseInt(call.query.getOrDefault("id", ""));
        } catch (NumberFormatException e) {
            id = -1;
        }
        if (id < 0 || id >= uploads.size()) {
            return new Reply(404, "text/plain", "no such file");
        }
        Reply reply = new Reply(200, "application/octet-stream", "");
        reply.bytes = uploads.get(id);
        return reply;
    }

    /** POST workbench/user-info/update-phone/send-msg {phone (current), newPhone}: issues a code. */
    private synchronized Reply phoneChangeSendCode(Call call) {
        JsonObject user = userByToken(call.token);
        JsonObject req = jsonBody(call);
        String newPhone = str(req, "newPhone");
        // The order of checks decides the error: session, then current phone, then new-phone
        // format, then whether any user already has the new phone (the caller's own included).
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        if (!str(req, "phone").equals(str(user, "phone"))) {
            return fail("400", "原手机号不正确");
        }
        // Eleven digits, the second one 3 to 9: "13812345678" passes, "12812345678" fails.
        if (!newPhone.matches("1[3-9]\\d{9}")) {
            return fail("400", "请输入正确的手机号");
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (newPhone.equals(str(e.getAsJsonObject(), "phone"))) {
                return fail("400", "该手机号已被使用");
            }
        }
        // Six digits, zero-padded: 42 becomes "000042". The code is printed to standard output in
        // place of an SMS.
        String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
        phoneChangeCodes.put(str(user, "id"), new String[]{newPhone, code});
        System.out.println("[stand-in] SMS to " + newPhone + ": " + code);
        return envelope(200, "true", "验证码已发送", "0", JsonNull.INSTANCE);
    }

    /** POST workbench/user-info/update-phone {msgCode, phone, newPhone}: the code sent to newPhone. */
    private synchronized Reply phoneChange(Call call) {
        JsonObject user = userByToken(call.token);
        JsonObject req = jsonBody(call);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        String[] sent = phoneChangeCodes.get(str(user, "id"));
        // The code is good only for the same newPhone it was sent to. A wrong attempt keeps it, so
        // the user can retry.
        if (sent == null || !sent[0].equals(str(req, "newPhone")) || !sent[1].equals(str(req, "msgCode"))) {
            return fail("400", "验证码错误");
        }
        // The code is removed before the phone changes, so it cannot be used a second time.
        phoneChangeCodes.remove(str(user, "id"));
        user.addProperty("phone", sent[0]);
        return envelope(200, "true", "手机号修改成功", "0", JsonNull.INSTANCE);
    }

    /** GET workbench/user-info/app-hand-sign: the saved signature URL ("" when none). */
    private synchronized Reply handSign(Call call) {
        JsonObject user = userByToken(call.token);
        // "" means no signature is saved yet.
        return user == null ? NOT_LOGGED_IN : ok(new JsonPrimitive(str(user, "signUrl")));
    }

    /** POST workbench/user-info/app-hand-sign {authId, userName, signUrl}: saves the signature. */
    private synchronized Reply saveHandSign(Call call) {
        JsonObject user = userByToken(call.token);
        JsonObject req = jsonBody(call);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        if (str(req, "signUrl").isEmpty()) {
            return fail("400", "请先签名");
        }
        // Any non-empty text is stored. authId and userName in the body are not used.
        user.addProperty("signUrl", str(req, "signUrl"));
        return envelope(200, "true", "签名保存成功", "0", JsonNull.INSTANCE);
    }

    /** GET workbench/user-info/app-user-switch: the user's notification switches (YES|NO). */
    private synchronized Reply switches(Call call) {
        JsonObject user = userByToken(call.token);
        return user == null ? NOT_LOGGED_IN : ok(switchesOf(user));
    }

    /** A user's switches; a user without any gets all notices on and the night quiet hours off. */
    private static JsonObject switchesOf(JsonObject user) {
        if (!user.has("switches")) {
            // The defaults are stored on the user at the first read. Later reads, saveSwitch and
            // setUserValue then all change this same object. The quiet hours default to
            // 22:00–07:00, switched off.
            user.add("switches", JsonParser.parseString("{\"noticePushSwitch\":\"YES\",\"noticeShortMessageSwitch\":\"YES\","
                    + "\"nightAntiHarassSwitch\":\"NO\",\"nightAntiStartTime\":\"22:00\",\"nightAntiEndTime\":\"07:00\","
                    + "\"voiceFlag\":\"YES\",\"messageFlag\":\"YES\",\"scheduleFlag\":\"YES\"}"));
        }
        return user.getAsJsonObject("switches");
    }

    /** POST workbench/user-info/app-user-switch {switchKey, switchValue YES|NO}. */
    private synchronized Reply saveSwitch(Call call) {
        JsonObject user = userByToken(call.token);
        JsonObject req = jsonBody(call);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        String key = str(req, "switchKey");
        // The three request keys map to their field names. Any other key is used as is, so
        // "voiceFlag" can also be set directly.
        key = key.equals("NOTICE_PUSH_MESSAGE") ? "noticePushSwitch" : key.equals("NOTICE_SHORT_MESSAGE")
                ? "noticeShortMessageSwitch" : key.equals("NIGHT_ANTI_HARASS") ? "nightAntiHarassSwitch" : key;
        String value = str(req, "switchValue");
        JsonObject switches = switchesOf(user);
        // Only keys already present in the switches can be set, and only to "YES" or "NO".
        if (!switches.has(key) || !(value.equals("YES") || value.equals("NO"))) {
            return fail("400", "设置项不正确");
        }
        switches.addProperty(key, value);
        return envelope(200, "true", "设置成功", "0", JsonNull.INSTANCE);
    }

    /** GET workbench/order-group/staff: the order groups of the user's organisation, full URLs. */
    private synchronized Reply orderGroups(Call call) {
        JsonObject user = userByToken(call.token);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        com.google.gson.JsonArray groups = new com.google.gson.JsonArray();
        // Groups are keyed by the user's orgId, and an organisation without an entry gives an
        // empty list. Each group is deep-copied so prefixing its url does not change the seed.
        JsonElement seeded = data.getAsJsonObject("orderGroups").get(str(user, "orgId"));
        for (JsonElement e : seeded == null ? new com.google.gson.JsonArray() : seeded.getAsJsonArray()) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            group.addProperty("url", baseUrl() + str(group, "url"));
            groups.add(group);
        }
        JsonObject staff = new JsonObject();
        staff.add("orderGroups", groups);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(staff);
        // A one-element list whose item holds orderGroups.
        return ok(list);
    }

    /** GET workbench/group/getServiceOrgan: the user's organisation as the about page shows it. */
    private synchronized Reply serviceOrgan(Call call) {
        JsonObject user = userByToken(call.token);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        JsonObject org = organisation(str(user, "orgId"));
        JsonObject about = new JsonObject();
        about.addProperty("organizationId", str(org, "id"));
        about.addProperty("organizationName", str(org, "name"));
        about.addProperty("recordNum", str(org, "recordNum"));
        // basicInfo is sent as serialised text, or "" when the organisation has none.
        about.addProperty("basicMsgJson", org.has("basicInfo") ? org.get("basicInfo").toString() : "");
        return ok(about);
    }

    /** GET workbench/user-info/getAppDownloadUrl: where the user's organisation's app is downloaded. */
    private synchronized Reply appDownloadUrl(Call call) {
        JsonObject user = userByToken(call.token);
        // For example, appPackage "x" gives base + "h5/download/x". No route serves that path
        // itself, so the h5Page fallback answers.
        return user == null ? NOT_LOGGED_IN
                : ok(new JsonPrimitive(baseUrl() + "h5/download/" + str(organisation(str(user, "orgId")), "appPackage")));
    }

    // ---- log-in, register, forgotten password, bind phone, organisation choice ----

    /** Codes issued, by "purpose:phone" (SMS) and "image:phone"; the SMS gateway is a host, so they are logged. */
    private final Map<String, String> loginCodes = new HashMap<>();
    /** Phones that passed the image code, allowed to ask for an SMS code (register, reset). */
    private final java.util.Set<String> imageVerified = new java.util.HashSet<>();
    /** token / jwtToken -> user id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** The last request body per path, for tests. */
    private final Map<String, JsonObject> loginBodies = new HashMap<>();
    /**
     * One unseeded Random draws the codes, session tokens and QR ids, so they differ from run to
     * run. smsCode and imageCode read the issued codes back.
     */
    private final java.util.Random loginRandom = new java.util.Random();

    /** The last SMS code "sent" to a phone for a purpose (login, register, reset, bind). */
    public synchronized String smsCode(String purpose, String phone) {
        // The key is "purpose:phone": smsCode("login", p) reads "login:" + p. It returns null once
        // the code has been used, since the handlers remove used codes.
        return loginCodes.get(purpose + ":" + phone);
    }

    public synchronized String imageCode(String phone) {
        return loginCodes.get("image:" + phone);
    }

    /** A field of the last request body sent to the path, or null. */
    public synchronized String lastBody(String path, String key) {
        JsonObject body = loginBodies.get(path);
        // Recorded by loginBody even for refused attempts, so this shows exactly what the app last
        // sent.
        return body == null || !body.has(key) ? null : field(body, key);
    }

    /** A field of the user with this user name or phone, or null when there is no such user. */
    public synchronized String userField(String nameOrPhone, String key) {
        JsonObject user = user(nameOrPhone);
        return user == null ? null : field(user, key);
    }

    /** The seeded or registered user with this user name or phone, or null. */
    private JsonObject user(String nameOrPhone) {
        // The first user in seed or registration order whose username or phone equals the value.
        // Null or "" never matches.
        if (nameOrPhone == null || nameOrPhone.isEmpty()) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (nameOrPhone.equals(field(u, "username")) || nameOrPhone.equals(field(u, "phone"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userById(String id) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            // Ids are compared as text. Every user needs an id, since get("id") is dereferenced
            // without a check.
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject loginBody(Call call) {
        // Unlike jsonBody, an empty body gives an empty object but malformed JSON throws, which
        // serve answers with 500. The body is stored before any check, so lastBody sees it either
        // way.
        JsonObject body = call.body.isEmpty() ? new JsonObject() : JsonParser.parseString(call.body).getAsJsonObject();
        loginBodies.put(call.path, body);
        return body;
    }

    private static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private List<String> orgIdsOf(JsonObject user) {
        List<String> ids = new ArrayList<>();
        // An orgIds list takes precedence over the single orgId. A registered user, whose orgId is
        // "", belongs to no organisation.
        if (user.has("orgIds")) {
            user.getAsJsonArray("orgIds").forEach(e -> ids.add(e.getAsString()));
        } else if (!field(user, "orgId").isEmpty()) {
            ids.add(field(user, "orgId"));
        }
        return ids;
    }

    private String orgName(String orgId) {
        for (JsonElement e : data.getAsJsonArray("organisations")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(orgId)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private String issueCode(String purpose, String phone, int digits) {
        // With 6 digits, nextInt(1000000) is formatted with "%06d", so 4071 becomes "004071". A
        // new code replaces any earlier one for the same purpose and phone.
        String code = String.format("%0" + digits + "d", loginRandom.nextInt((int) Math.pow(10, digits)));
        loginCodes.put(purpose + ":" + phone, code);
        System.out.println("[stand-in] " + purpose + " code for " + phone + ": " + code);
        return code;
    }

    private boolean codeMatches(String purpose, String phone, String code) {
        // An empty code never matches, even when no code was issued and the lookup gives null.
        return !code.isEmpty() && code.equals(loginCodes.get(purpose + ":" + phone));
    }

    /** What a log-in answers: the user, the current organisation, fresh tokens, and selectOrg. */
    private JsonObject session(JsonObject user, String orgId) {
        // Each log-in mints a new token and jwtToken, both mapped to the user id. Earlier ones are
        // never removed and stay valid.
        String token = "tok-" + user.get("id").getAsString() + "-" + Long.toHexString(loginRandom.nextLong());
        String jwt = "jwt-" + Long.toHexString(loginRandom.nextLong());
        sessions.put(token, user.get("id").getAsString());
        sessions.put(jwt, user.get("id").getAsString());
        JsonObject d = new JsonObject();
        // selectOrg is "YES" only when no organisation was given and the user has more than one,
        // so the app must then choose one through loginAuthId.
        d.addProperty("selectOrg", orgId == null && orgIdsOf(user).size() > 1 ? "YES" : "NO");
        String current = orgId != null ? orgId : field(user, "orgId");
        d.addProperty("authId", user.get("id").getAsString());
        // For example, user "u1" in organisation "o2" gets "staff-u1-o2". With no current
        // organisation it is "", and both organisation names come out "".
        d.addProperty("currentStaffId", current.isEmpty() ? "" : "staff-" + user.get("id").getAsString() + "-" + current);
        d.addProperty("phone", field(user, "phone"));
        d.addProperty("realName", field(user, "realName"));
        d.addProperty("username", field(user, "username"));
        d.addProperty("sex", field(user, "sex"));
        d.addProperty("currentOrgRootId", current);
        d.addProperty("currentOrgName", orgName(current));
        d.addProperty("rootOrgName", orgName(current));
        d.addProperty("smart", field(user, "smart"));
        d.addProperty("avatarImage", field(user, "pic"));
        d.addProperty("areaId", "area-1");
        d.addProperty("token", token);
        d.addProperty("jwtToken", jwt);
        return d;
    }

    private synchronized Reply loginSendCode(Call call) {
        String phone = field(loginBody(call), "phone");
        if (user(phone) == null || phone.isEmpty()) {
            return fail("10002", "该手机号未注册");
        }
        issueCode("login", phone, 6);
        return envelope(200, "true", "验证码已发送", "0", JsonNull.INSTANCE);
    }

    private synchronized Reply loginByCode(Call call) {
        JsonObject b = loginBody(call);
        String phone = field(b, "phone");
        JsonObject user = user(phone);
        // The code is removed only on success, so a wrong attempt can be retried with the same
        // code.
        if (user == null || !codeMatches("login", phone, field(b, "msgCode"))) {
            return fail("30008", "验证码错误或已失效");
        }
        loginCodes.remove("login:" + phone);
        return ok(session(user, null));
    }

    private synchronized Reply loginByPassword(Call call) {
        JsonObject b = loginBody(call);
        JsonObject user = user(field(b, "userName"));
        // Matched by user name or phone. The password is compared case-insensitively with the
        // stored password_sm3 text, because the app sends a hash in hex.
        if (user == null || !field(user, "password_sm3").equalsIgnoreCase(field(b, "password"))) {
            return fail("100001", "账号或密码错误");
        }
        if (call.path.endsWith("password-sms")) {
            // The password-sms variant also needs the login code sent to the phone stored on the
            // user, not to a phone given in the body.
            if (!codeMatches("login", field(user, "phone"), field(b, "msgCode"))) {
                return fail("30008", "验证码错误或已失效");
            }
            loginCodes.remove("login:" + field(user, "phone"));
        }
        return ok(session(user, null));
    }

    private synchronized Reply organisationList(Call call) {
        // Unlike most handlers, the token comes from the "token" query parameter, not the
        // authorization header.
        JsonObject user = userByToken(call.query.getOrDefault("token", ""));
        if (user == null) {
            return fail("401", "登录已失效");
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String id : orgIdsOf(user)) {
            JsonObject o = new JsonObject();
            o.addProperty("organizationId", id);
            o.addProperty("name", orgName(id));
            list.add(o);
        }
        // The list is sent as serialised text inside a string primitive.
        return ok(new JsonPrimitive(list.toString()));
    }

    private synchronized Reply loginAuthId(Call call) {
        JsonObject b = loginBody(call);
        JsonObject user = userById(field(b, "authId"));
        // Without currentOrgId (the re-auth after org-change) the user's current organisation is meant.
        String orgId = field(b, "currentOrgId").isEmpty() && user != null ? field(user, "orgId") : field(b, "currentOrgId");
        if (user == null || !orgIdsOf(user).contains(orgId)) {
            return fail("10003", "您不属于该机构");
        }
        // The user's current organisation is saved, so later calls through userByToken see the
        // chosen one.
        user.addProperty("orgId", orgId);
        return ok(session(user, orgId));
    }

    private synchronized Reply registerCheckPhone(Call call) {
        // Both answers are successes. Only the data tells them apart: "true" when registered,
        // "false" when free.
        return user(field(loginBody(call), "phone")) != null
                ? envelope(200, "true", "该手机号已注册", "0", new JsonPrimitive("true")) : ok(new JsonPrimitive("false"));
    }

    private synchronized Reply phoneExists(Call call) {
        // The reverse of registerCheckPhone: a known phone is a success and an unknown one fails
        // with 10002.
        return user(field(loginBody(call), "phone")) != null ? ok(new JsonPrimitive("true")) : fail("10002", "该手机号未注册");
    }

    /** A new image code for the phone, drawn into a PNG handed over as a data URL. */
    private synchronized Reply imageCodeGet(Call call) {
        String phone = call.query.getOrDefault("phone", "");
        // Four digits, 1000 to 9999. A new image code clears the phone's verified state, so it
        // must pass the new code before an SMS can be sent again.
        String code = Integer.toString(1000 + loginRandom.nextInt(9000));
        loginCodes.put("image:" + phone, code);
        imageVerified.remove(phone);
        System.out.println("[stand-in] image code for " + phone + ": " + code);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 96, 40);
        g.setColor(java.awt.Color.BLUE);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
        g.drawString(code, 16, 30);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject d = new JsonObject();
        // The PNG travels base64-encoded as a data URL inside the serialised string data.
        d.addProperty("graphicVerifyCodeImageUrl", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        return ok(new JsonPrimitive(d.toString()));
    }

    private synchronized Reply imageCodeCheck(Call call) {
        JsonObject b = loginBody(call);
        String phone = field(b, "phone");
        if (!codeMatches("image", phone, field(b, "graphicVerifyCode"))) {
            return fail("10004", "图形验证码错误");
        }
        // Passing consumes the image code and marks the phone verified. That mark is what
        // registerSendCode and resetSendCode require.
        loginCodes.remove("image:" + phone);
        imageVerified.add(phone);
        return ok(new JsonPrimitive("true"));
    }

    private synchronized Reply registerSendCode(Call call) {
        String phone = field(loginBody(call), "phone");
        if (user(phone) != null) {
            return fail("10005", "该手机号已注册");
        }
        if (!imageVerified.contains(phone)) {
            return fail("10004", "请先输入图形验证码");
        }
        issueCode("register", phone, 6);
        return envelope(200, "true", "验证码已发送", "0", JsonNull.INSTANCE);
    }

    private synchronized Reply registerDo(Call call) {
        JsonObject b = loginBody(call);
        String phone = field(b, "phone");
        // Both the phone and the user name must be free, and either conflict gives the same error.
        if (user(phone) != null || user(field(b, "userName")) != null) {
            return fail("10005", "该手机号已注册");
        }
        if (!codeMatches("register", phone, field(b, "msgCode"))) {
            return fail("10006", "短信验证码错误");
        }
        loginCodes.remove("register:" + phone);
        // Verification is spent, so another registration from this phone needs a new image code.
        imageVerified.remove(phone);
        JsonObject user = new JsonObject();
        // The id joins the next position and the phone: with 3 users, phone p gets "user-4-" + p.
        // realName starts as the phone and orgId as "", so the user belongs nowhere until an
        // application passes.
        user.addProperty("id", "user-" + (data.getAsJsonArray("users").size() + 1) + "-" + phone);
        user.addProperty("phone", phone);
        user.addProperty("username", field(b, "userName"));
        user.addProperty("realName", phone);
        user.addProperty("orgId", "");
        user.addProperty("password_sm3", field(b, "password"));
        data.getAsJsonArray("users").add(user);
        return envelope(200, "true", "注册成功", "0", JsonNull.INSTANCE);
    }

    private synchronized Reply resetSendCode(Call call) {
        // These reset paths name the phone field phoneNo, not phone.
        String phone = field(loginBody(call), "phoneNo");
        if (user(phone) == null) {
            return fail("10002", "该手机号未注册");
        }
        if (!imageVerified.contains(phone)) {
            return fail("10004", "请先输入图形验证码");
        }
        issueCode("reset", phone, 6);
        return envelope(200, "true", "验证码已发送", "0", JsonNull.INSTANCE);
    }

    private synchronized Reply resetCheckCode(Call call) {
        JsonObject b = loginBody(call);
        // The check does not consume the code, so forgetPassword can verify the same code again
        // right after.
        return codeMatches("reset", field(b, "phoneNo"), field(b, "verifyCode"))
                ? ok(new JsonPrimitive("true")) : fail("10006", "短信验证码错误");
    }

    private synchronized Reply forgetPassword(Call call) {
        JsonObject b = loginBody(call);
        String phone = field(b, "phoneNo");
        JsonObject user = user(phone);
        if (user == null || !codeMatches("reset", phone, field(b, "msgCode"))) {
            return fail("10006", "短信验证码错误");
        }
        loginCodes.remove("reset:" + phone);
        imageVerified.remove(phone);
        // The new hash is stored as sent. Sessions already issued stay valid.
        user.addProperty("password_sm3", field(b, "newPassword"));
        return envelope(200, "true", "密码修改成功", "0", JsonNull.INSTANCE);
    }

    private synchronized Reply passwordCheck(Call call) {
        JsonObject b = loginBody(call);
        JsonObject user = user(field(b, "userName"));
        if (user == null || !field(user, "password_sm3").equalsIgnoreCase(field(b, "password"))) {
            return fail("100001", "账号或密码错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("phone", field(user, "phone"));
        d.addProperty("authId", user.get("id").getAsString());
        // Sent as serialised text holding the phone and the user id.
        return ok(new JsonPrimitive(d.toString()));
    }

    /** Success when the value is no user's phone, i.e. the account still needs a phone bound. */
    private synchronized Reply checkIsUserName(Call call) {
        String phone = field(loginBody(call), "userName");
        // Success when the value is empty or belongs to no user.
        return phone.isEmpty() || user(phone) == null ? ok(new JsonPrimitive("true")) : fail("10007", "该账号已绑定手机号");
    }

    private synchronized Reply bindSendCode(Call call) {
        String phone = field(loginBody(call), "phone");
        // Only a phone that no user has yet can be bound.
        if (user(phone) != null) {
            return fail("10005", "该手机号已被其他账号绑定");
        }
        issueCode("bind", phone, 6);
        return envelope(200, "true", "验证码已发送", "0", JsonNull.INSTANCE);
    }

    private synchronized Reply bindPhone(Call call) {
        JsonObject b = loginBody(call);
        String phone = field(b, "phone");
        JsonObject user = userById(field(b, "authId"));
        // Every failure here, whether unknown authId, phone taken meanwhile or wrong code, answers
        // with the same 10006.
        if (user == null || user(phone) != null || !codeMatches("bind", phone, field(b, "msgCode"))) {
            return fail("10006", "短信验证码错误");
        }
        loginCodes.remove("bind:" + phone);
        user.addProperty("phone", phone);
        return envelope(200, "true", "绑定成功", "0", JsonNull.INSTANCE);
    }

    // ---- workbench portal: tabs, the portal's cards and their data, to-dos ----
    // "portal" in data.json holds the tabs and each organisation's portal page; a card's data is
    // its "data" (a text starting with "@" is an address on this server). "todos" holds each
    // user's to-dos with their state (status 0 open, 1 done; personal ones are the user's own).

    /** While set, the page config fails (503), as a server that is down would. */
    public volatile boolean portalDown;

    /** The state of a to-do ("0" open, "1" done), "" if there is none. */
    public synchronized String todoStatus(String id) {
        for (JsonElement e : data.getAsJsonArray("todos")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "status");
            }
        }
        // "" covers both an unknown id and a to-do without a status.
        return "";
    }

    /** Sets a to-do's state, as another client (the web to-do list) would. */
    public synchronized void setTodoStatus(String id, String status) {
        for (JsonElement e : data.getAsJsonArray("todos")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                e.getAsJsonObject().addProperty("status", status);
            }
        }
    }

    /** Opens every to-do again, as seeded. */
    public synchronized void reopenTodos() {
        for (JsonElement e : data.getAsJsonArray("todos")) {
            e.getAsJsonObject().addProperty("status", "0");
        }
    }

    /** GET workbench/app/app-page: the tabs, and the portal page of the caller's organisation. */
    private synchronized Reply appPage(Call call) {
        // The outage check comes first, so 503 is answered even without a session.
        if (portalDown) {
            return new Reply(503, "text/plain", "unavailable");
        }
        JsonObject portal = data.getAsJsonObject("portal");
        com.google.gson.JsonArray config = new com.google.gson.JsonArray();
        for (JsonElement e : portal.getAsJsonArray("tabs")) {
            JsonObject tab = e.getAsJsonObject().deepCopy();
            // The tab is a copy. Its pageAttributeConfig object is moved out and serialised into
            // pageAttributeConfigJson, or "" when absent.
            tab.addProperty("pageAttributeConfigJson", tab.has("pageAttributeConfig") ? tab.remove("pageAttributeConfig").toString() : "");
            config.add(tab);
        }
        com.google.gson.JsonArray pages = new com.google.gson.JsonArray();
        // Without a session or a page for the organisation, pages is empty but the tabs are still
        // sent.
        JsonObject page = portalPage(userByToken(call.token));
        if (page != null) {
            com.google.gson.JsonArray cards = new com.google.gson.JsonArray();
            for (JsonElement e : page.getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                // Card data is left out here, because the app fetches it per card through
                // portalCard.
                card.remove("data");
                card.addProperty("workbenchPageId", str(page, "workbenchPageId"));
                if (card.has("content")) {
                    // content is resolved by addresses and then sent as serialised text in
                    // contentJson.
                    card.addProperty("contentJson", addresses(card.remove("content")).toString());
                }
                cards.add(card);
            }
            JsonObject portalPage = new JsonObject();
            portalPage.addProperty("appPageType", "PORTAL");
            portalPage.addProperty("pageName", str(page, "pageName"));
            portalPage.add("workbenchPageLayoutRespList", cards);
            pages.add(portalPage);
        }
        JsonObject result = new JsonObject();
        result.add("config", config);
        result.add("pages", pages);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(result);
        return ok(list);
    }

    /** GET workbench/portal/card ?layoutId&workbenchPageId: the data of that card of the caller's portal. */
    private synchronized Reply portalCard(Call call) {
        JsonObject page = portalPage(userByToken(call.token));
        if (page == null) {
            return NOT_LOGGED_IN;
        }
        for (JsonElement e : page.getAsJsonArray("cards")) {
            // A missing layoutId reads as "" and matches only a card whose workbenchLayoutId is
            // missing or empty. The workbenchPageId parameter is not used.
            if (str(e.getAsJsonObject(), "workbenchLayoutId").equals(call.query.getOrDefault("layoutId", ""))) {
                return ok(addresses(e.getAsJsonObject().get("data")));
            }
        }
        return fail("404", "卡片不存在");
    }

    /** GET workbench/todo-list/portal (all open to-dos) or .../personal (open personal ones): {total, list}. */
    private synchronized Reply todoList(Call call) {
        JsonObject user = userByToken(call.token);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        // Only the caller's open to-dos (status "0") are listed. A to-do must carry a boolean
        // "personal" for the personal path, which reads it directly. total is the full count, with
        // no paging.
        boolean personalOnly = call.path.endsWith("personal");
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonElement e : data.getAsJsonArray("todos")) {
            JsonObject todo = e.getAsJsonObject();
            if (str(todo, "userId").equals(str(user, "id")) && str(todo, "status").equals("0")
                    && (!personalOnly || todo.get("personal").getAsBoolean())) {
                list.add(addresses(todo));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", list.size());
        result.add("list", list);
        return ok(result);
    }

    /** POST workbench/todo-list/update {id, status}: sets the state of one of the caller's to-dos. */
    private synchronized Reply todoUpdate(Call call) {
        JsonObject user = userByToken(call.token);
        JsonObject req = jsonBody(call);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        for (JsonElement e : data.getAsJsonArray("todos")) {
            JsonObject todo = e.getAsJsonObject();
            // Only the caller's own to-do can change. Any status text is stored, and "1" drops the
            // to-do from both lists.
            if (str(todo, "id").equals(str(req, "id")) && str(todo, "userId").equals(str(user, "id"))) {
                todo.addProperty("status", str(req, "status"));
                return envelope(200, "true", "操作成功", "0", JsonNull.INSTANCE);
            }
        }
        return fail("404", "待办不存在");
    }

    /** The caller's current organisation's portal page, or null (no session or no page). */
    private JsonObject portalPage(JsonObject user) {
        JsonObject pages = data.getAsJsonObject("portal").getAsJsonObject("pages");
        // Pages are keyed by the user's current orgId.
        return user == null || !pages.has(str(user, "orgId")) ? null : pages.getAsJsonObject(str(user, "orgId"));
    }

    /** A copy in which each text "@path" is the full address of path on this server. */
    private JsonElement addresses(JsonElement value) {
        return JsonParser.parseString(value.toString().replace("\"@", "\"" + baseUrl()));
    }

    // ---- address book: data.json "addressBook", per organisation id: departments
    // (parentId: the organisation or a department), staff (deptId), outer (connected organisations) ----

    /** The address book of an organisation, or null. */
    private JsonObject book(String orgId) {
        JsonObject books = data.getAsJsonObject("addressBook");
        // book expects data.addressBook to exist. An organisation without a book gives null.
        return books.has(orgId) ? books.getAsJsonObject(orgId) : null;
    }

    /** Set by tests: the address book paths answer 503, as a failing server would. */
    public volatile boolean addressBookDown;

    private boolean addressBookDown() {
        return addressBookDown;
    }

    /** The organisations a user may browse: their own, then those connected to it. */
    private List<String> visibleOrgs(JsonObject user) {
        // The caller's own organisation is always first. addressOuter's skip(1) and
        // addressSearch's subList depend on that order.
        List<String> orgs = new ArrayList<>();
        orgs.add(str(user, "orgId"));
        JsonObject own = book(str(user, "orgId"));
        if (own != null && own.has("outer")) {
            own.getAsJsonArray("outer").forEach(e -> orgs.add(e.getAsString()));
        }
        return orgs;
    }

    /** Which visible organisation holds node id (the organisation itself or one of its departments/staff). */
    private String orgOfNode(JsonObject user, String id) {
        for (String orgId : visibleOrgs(user)) {
            JsonObject b = book(orgId);
            // An id equal to an organisation id resolves to that organisation. Otherwise its
            // departments and staff are searched, in visible order. Nodes of organisations the
            // caller cannot see give null.
            if (orgId.equals(id) || b != null && (find(b, "depts", id) != null || find(b, "staff", id) != null)) {
                return orgId;
            }
        }
        return null;
    }

    private static JsonObject find(JsonObject book, String list, String id) {
        // The list must exist in the book, since getAsJsonArray is iterated directly.
        for (JsonElement e : book.getAsJsonArray(list)) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Staff in a node's subtree. */
    private static int countStaff(JsonObject book, String nodeId) {
        // Direct staff plus, recursively, each child department's staff. Example: org O has D1
        // (parent O) with 2 staff, and D2 (parent D1) with 1, so O counts 0 + (2 + 1) = 3.
        // parentId chains must not loop, or this recurses without end.
        int n = 0;
        for (JsonElement e : book.getAsJsonArray("staff")) {
            n += nodeId.equals(str(e.getAsJsonObject(), "deptId")) ? 1 : 0;
        }
        for (JsonElement e : book.getAsJsonArray("depts")) {
            if (nodeId.equals(str(e.getAsJsonObject(), "parentId"))) {
                n += countStaff(book, str(e.getAsJsonObject(), "id"));
            }
        }
        return n;
    }

    /** The node, its parent, ..., the organisation, as {treeId, treeName}. */
    private com.google.gson.JsonArray parents(String orgId, JsonObject book, String nodeId) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        String id = nodeId;
        // The walk climbs parentIds until an id is not a department. That last step takes the
        // organisation's name. For a chain D2 → D1 → O the list is [D2, D1, O].
        while (id != null) {
            JsonObject dept = find(book, "depts", id);
            JsonObject step = new JsonObject();
            step.addProperty("treeId", id);
            step.addProperty("treeName", dept != null ? str(dept, "name") : orgName(orgId));
            list.add(step);
            id = dept != null ? str(dept, "parentId") : null;
        }
        return list;
    }

    /** "组织,部门,科室" for a node. */
    private String fullPath(String orgId, JsonObject book, String nodeId) {
        List<String> names = new ArrayList<>();
        // Adding each name at the front reverses the order to organisation first: "O,D1,D2".
        parents(orgId, book, nodeId).forEach(e -> names.add(0, str(e.getAsJsonObject(), "treeName")));
        return String.join(",", names);
    }

    /** A staff member's card: only the fields they have. */
    private JsonObject staffInfo(String orgId, JsonObject book, JsonObject staff) {
        JsonObject info = new JsonObject();
        // Only non-empty fields are copied, so the card shows just what the staff member has.
        for (String key : new String[]{"realName", "sex", "phone", "staffEmail", "jobNo", "dutyName", "dutiesLevel", "leaderName", "avatarImage"}) {
            if (!str(staff, key).isEmpty()) {
                info.addProperty(key, str(staff, key));
            }
        }
        JsonObject dept = find(book, "depts", str(staff, "deptId"));
        if (dept != null) {
            info.addProperty("deptName", str(dept, "name"));
            info.addProperty("deptPath", fullPath(orgId, book, str(dept, "id")));
        }
        info.addProperty("orgName", orgName(orgId));
        return info;
    }

    private JsonObject staffNode(String orgId, JsonObject book, JsonObject staff, String treeType) {
        JsonObject node = new JsonObject();
        node.addProperty("id", str(staff, "id"));
        node.addProperty("rootId", orgId);
        node.addProperty("orgId", orgId);
        node.addProperty("deptId", str(staff, "deptId"));
        node.addProperty("treeName", str(staff, "realName"));
        node.addProperty("treeType", treeType);
        node.addProperty("phone", str(staff, "phone"));
        node.addProperty("avatarImage", str(staff, "avatarImage"));
        // A staff member's path is that of their department. For an unknown deptId it is a single
        // step named after the organisation.
        node.addProperty("deptFullPath", fullPath(orgId, book, str(staff, "deptId")));
        node.add("extraInfo", staffInfo(orgId, book, staff));
        return node;
    }

    private JsonObject deptNode(String orgId, JsonObject book, JsonObject dept) {
        JsonObject node = new JsonObject();
        node.addProperty("id", str(dept, "id"));
        node.addProperty("rootId", orgId);
        node.addProperty("orgId", orgId);
        node.addProperty("treeName", str(dept, "name"));
        node.addProperty("treeType", "DEPT");
        node.addProperty("deptFullPath", fullPath(orgId, book, str(dept, "id")));
        node.add("parentList", parents(orgId, book, str(dept, "id")));
        return node;
    }

    private JsonObject orgNode(String orgId) {
        JsonObject b = book(orgId);
        JsonObject node = new JsonObject();
        node.addProperty("id", orgId);
        node.addProperty("rootId", orgId);
        node.addProperty("mappingId", orgId);
        node.addProperty("shortName", orgName(orgId));
        node.addProperty("treeName", orgName(orgId));
        node.addProperty("orgType", b == null ? "" : str(b, "orgType"));
        node.addProperty("orgTypeName", b == null ? "" : str(b, "orgTypeName"));
        node.addProperty("isAttachMentOrg", false);
        return node;
    }

    /** GET workbench/addressBook/inner: the caller's organisation as the top of the tree. */
    private synchronized Reply addressInner(Call call) {
        JsonObject user = userByToken(call.token);
        // The user is looked up first, but the outage flag is tested first, so 503 comes even
        // without a session. The other address-book handlers follow the same order.
        if (addressBookDown()) {
            return new Reply(503, "text/plain", "unavailable");
        }
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(orgNode(str(user, "orgId")));
        return ok(list);
    }

    /** GET workbench/addressBook/outer: the organisations connected to the caller's. */
    private synchronized Reply addressOuter(Call call) {
        JsonObject user = userByToken(call.token);
        if (addressBookDown()) {
            return new Reply(503, "text/plain", "unavailable");
        }
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        // skip(1) drops the caller's own organisation, leaving only the connected ones.
        visibleOrgs(user).stream().skip(1).forEach(orgId -> list.add(orgNode(orgId)));
        return ok(list);
    }

    /** GET workbench/addressBook/addressChildNew?treeId: a node's departments, then its staff. */
    private synchronized Reply addressChildren(Call call) {
        JsonObject user = userByToken(call.token);
        if (addressBookDown()) {
            return new Reply(503, "text/plain", "unavailable");
        }
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        String treeId = call.query.getOrDefault("treeId", "");
        // The organisation holding treeId is found first. Its departments are then listed before
        // its staff, each in seed order. A staff id as treeId gives an empty list.
        String orgId = orgOfNode(user, treeId);
        if (orgId == null || book(orgId) == null) {
            return fail("10002", "没有该部门");
        }
        JsonObject b = book(orgId);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonElement e : b.getAsJsonArray("depts")) {
            if (treeId.equals(str(e.getAsJsonObject(), "parentId"))) {
                list.add(deptNode(orgId, b, e.getAsJsonObject()));
            }
        }
        for (JsonElement e : b.getAsJsonArray("staff")) {
            if (treeId.equals(str(e.getAsJsonObject(), "deptId"))) {
                list.add(staffNode(orgId, b, e.getAsJsonObject(), "STAFF"));
            }
        }
        return ok(list);
    }

    /** GET workbench/addressBook/tree-count/{id}: staff in the node's subtree. */
    private synchronized Reply addressTreeCount(Call call) {
        JsonObject user = userByToken(call.token);
        if (addressBookDown()) {
            return new Reply(503, "text/plain", "unavailable");
        }
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        // The id is whatever follows the prefix that serve routed by:
        // "workbench/addressBook/tree-count/d1" gives "d1".
        String id = call.path.substring("workbench/addressBook/tree-count/".length());
        String orgId = orgOfNode(user, id);
        return orgId == null || book(orgId) == null ? fail("10002", "没有该部门") : ok(new JsonPrimitive(countStaff(book(orgId), id)));
    }

    /** GET workbench/addressBook/getStaffDetailInfo?id: {id, extraInfo} of a staff member. */
    private synchronized Reply addressStaffDetail(Call call) {
        JsonObject user = userByToken(call.token);
        if (addressBookDown()) {
            return new Reply(503, "text/plain", "unavailable");
        }
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        String id = call.query.getOrDefault("id", "");
        String orgId = orgOfNode(user, id);
        // Only staff of a visible organisation are found. A department id gives null, and so the
        // 10003 failure.
        JsonObject staff = orgId == null || book(orgId) == null ? null : find(book(orgId), "staff", id);
        if (staff == null) {
            return fail("10003", "人员不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("id", id);
        detail.add("extraInfo", staffInfo(orgId, book(orgId), staff));
        return ok(detail);
    }

    /** GET workbench/addressBook/searchNew|searchOuter?search: staff by name or phone, departments by name. */
    private synchronized Reply addressSearch(Call call) {
        JsonObject user = userByToken(call.token);
        if (addressBookDown()) {
            return new Reply(503, "text/plain", "unavailable");
        }
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        String search = call.query.getOrDefault("search", "").trim();
        List<String> orgs = visibleOrgs(user);
        // searchOuter covers only the connected organisations, searchNew only the caller's own. An
        // empty search returns no hits.
        orgs = call.path.endsWith("searchOuter") ? orgs.subList(1, orgs.size()) : orgs.subList(0, 1);
        com.google.gson.JsonArray staffHits = new com.google.gson.JsonArray();
        com.google.gson.JsonArray deptHits = new com.google.gson.JsonArray();
        for (String orgId : orgs) {
            JsonObject b = book(orgId);
            if (b == null || search.isEmpty()) {
                continue;
            }
            for (JsonElement e : b.getAsJsonArray("staff")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "realName").contains(search) || !str(s, "phone").isEmpty() && str(s, "phone").contains(search)) {
                    staffHits.add(staffNode(orgId, b, s, "STAFF"));
                }
            }
            for (JsonElement e : b.getAsJsonArray("depts")) {
                if (str(e.getAsJsonObject(), "name").contains(search)) {
                    deptHits.add(deptNode(orgId, b, e.getAsJsonObject()));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("STAFF", staffHits);
        result.add("DEPT", deptHits);
        return ok(result);
    }

    // ---- news: data.json "news": programs, items of each program (clickNum counts the
    // detail views, likedBy holds the ids of the users who like it), thirdParties (type -> path) ----

    private JsonObject newsItem(String id) {
        for (JsonElement e : data.getAsJsonObject("news").getAsJsonArray("items")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An item as the app reads it, for the caller: counts as text, isLike YES|NO, full addresses. */
    private JsonObject newsView(JsonObject item, JsonObject user) {
        // The view is a copy with addresses resolved. likedBy is taken out of it, so an item must
        // carry that array. Without a session isLike is always "NO".
        JsonObject view = addresses(item).getAsJsonObject();
        com.google.gson.JsonArray likedBy = view.remove("likedBy").getAsJsonArray();
        view.addProperty("clickNum", str(item, "clickNum"));
        view.addProperty("likeCount", String.valueOf(likedBy.size()));
        view.addProperty("isLike", user != null && likedBy.contains(new JsonPrimitive(str(user, "id"))) ? "YES" : "NO");
        if (!view.has("isOutlink")) {
            view.addProperty("isOutlink", "NO");
        }
        return view;
    }

    /** GET workbench/app-news/index-data: the programs (the news tab's tabs). */
    private synchronized Reply newsIndex(Call call) {
        JsonObject result = new JsonObject();
        result.add("siteProgramList", data.getAsJsonObject("news").get("programs").deepCopy());
        return ok(result);
    }

    /** GET workbench/app-news/page ?bannerId&pageSize&pageNum: a page of a program's news, pinned first, then newest; past the end empty. */
    private synchronized Reply newsPage(Call call) {
        JsonObject user = userByToken(call.token);
        int size;
        int num;
        try {
            // Both values are clamped to at least 1, and non-numeric ones give 400. With 25 items
            // and pageSize 10, page 3 returns items 20–24 and page 4 returns an empty list, total
            // 25 in each case.
            size = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageSize", "10")));
            num = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageNum", "1")));
        } catch (NumberFormatException e) {
            return fail("400", "分页参数不正确");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("news").getAsJsonArray("items")) {
            if (str(e.getAsJsonObject(), "siteProgramId").equals(call.query.getOrDefault("bannerId", ""))) {
                all.add(e.getAsJsonObject());
            }
        }
        // Pinned first (isTop descending, so every item needs a numeric isTop), then newsTime
        // descending as text. Times must therefore sort correctly as strings.
        all.sort(java.util.Comparator.comparing((JsonObject o) -> -o.get("isTop").getAsInt())
                .thenComparing(o -> str(o, "newsTime"), java.util.Comparator.reverseOrder()));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            list.add(newsView(all.get(i), user));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", all.size());
        return ok(result);
    }

    /** GET workbench/app-news/list ?title: id and title of the news whose title contains the text. */
    private synchronized Reply newsSearch(Call call) {
        String title = call.query.getOrDefault("title", "").trim();
        if (title.isEmpty()) {
            return fail("400", "请输入搜索内容");
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonElement e : data.getAsJsonObject("news").getAsJsonArray("items")) {
            if (str(e.getAsJsonObject(), "newsTitle").contains(title)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("id", str(e.getAsJsonObject(), "id"));
                hit.addProperty("newsTitle", str(e.getAsJsonObject(), "newsTitle"));
                list.add(hit);
            }
        }
        return ok(list);
    }

    /** GET workbench/app-news/detail ?id: the article; each call counts one view. */
    private synchronized Reply newsDetail(Call call) {
        JsonObject item = newsItem(call.query.getOrDefault("id", ""));
        if (item == null) {
            return fail("404", "资讯不存在");
        }
        // The count rises before the view is built, so the reply already shows the new number.
        item.addProperty("clickNum", item.get("clickNum").getAsInt() + 1);
        return ok(newsView(item, userByToken(call.token)));
    }

    /** GET workbench/app-news/siteNewsDetail ?id: the counts and the caller's like, no view counted. */
    private synchronized Reply newsCounts(Call call) {
        JsonObject item = newsItem(call.query.getOrDefault("id", ""));
        if (item == null) {
            return fail("404", "资讯不存在");
        }
        JsonObject view = newsView(item, userByToken(call.token));
        JsonObject result = new JsonObject();
        // The counts come from newsView, so likeCount and isLike are worked out exactly as in the
        // full article.
        for (String key : new String[]{"id", "likeCount", "clickNum", "isLike"}) {
            result.add(key, view.get(key));
        }
        return ok(result);
    }

    /** POST workbench/news/like {targetType NEWS, targetId, siteProgramId}: a second like is refused. */
    private Reply newsLike(Call call) {
        return likeNews(call, true);
    }

    /** POST workbench/news/like/cancel: taking back a like that was not given is refused. */
    private Reply newsUnlike(Call call) {
        return likeNews(call, false);
    }

    private synchronized Reply likeNews(Call call, boolean like) {
        JsonObject user = userByToken(call.token);
        JsonObject req = jsonBody(call);
        JsonObject item = newsItem(str(req, "targetId"));
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        // The item's siteProgramId must equal the one sent, so a like for the right id under
        // another program is refused.
        if (!"NEWS".equals(str(req, "targetType")) || item == null || !str(item, "siteProgramId").equals(str(req, "siteProgramId"))) {
            return fail("404", "资讯不存在");
        }
        com.google.gson.JsonArray likedBy = item.getAsJsonArray("likedBy");
        JsonPrimitive me = new JsonPrimitive(str(user, "id"));
        // Liking twice, or cancelling a like that is not there, fails without changing the list.
        if (likedBy.contains(me) == like) {
            return fail("400", like ? "您已点过赞" : "您还未点赞");
        }
        if (like) {
            likedBy.add(me);
        } else {
            likedBy.remove(me);
        }
        return envelope(200, "true", like ? "点赞成功" : "已取消点赞", "0", JsonNull.INSTANCE);
    }

    /** POST workbench/jump-flag/message {resources, type, targetKey}: the caller's page address of each resource in that third-party system. */
    private synchronized Reply jumpFlagMessage(Call call) {
        JsonObject user = userByToken(call.token);
        JsonObject req = jsonBody(call);
        JsonObject parties = data.getAsJsonObject("news").getAsJsonObject("thirdParties");
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        if (!parties.has(str(req, "type")) || !req.has("resources") || !req.get("resources").isJsonArray()) {
            return fail("400", "未配置的第三方系统");
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonElement resource : req.getAsJsonArray("resources")) {
            JsonObject page = new JsonObject();
            // For example, type "oa" mapped to "h5/oa/", resource "r1", targetKey "k" and user
            // "u1" give base + "h5/oa/r1?targetKey=k&user=u1". The values are not URL-encoded.
            page.addProperty("url", baseUrl() + str(parties, str(req, "type")) + resource.getAsString()
                    + "?targetKey=" + str(req, "targetKey") + "&user=" + str(user, "id"));
            list.add(page);
        }
        return ok(list);
    }

    // ---- plumbing ----

    /** GET h5/app/.../*.xml: the app's version file, from data.json's appRelease. */
    private synchronized Reply releaseXml(Call call) {
        JsonObject release = data.getAsJsonObject("appRelease");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
        for (String key : new String[] {"version", "versionName", "force", "updatelog", "description"}) {
            // Escaping "&" first and then "<" is enough for element text, and it keeps an existing
            // "&lt;" from being escaped once more.
            String value = str(release, key).replace("&", "&amp;").replace("<", "&lt;");
            xml.append("  <").append(key).append('>').append(value).append("</").append(key).append(">\n");
        }
        // The download url always points at releaseApk on this server, whichever version-file path
        // was asked for.
        xml.append("  <url>").append(baseUrl()).append("h5/app/release/app-release.apk</url>\n</update>\n");
        return new Reply(200, "text/xml; charset=utf-8", xml.toString());
    }

    /** GET h5/app/release/app-release.apk: the package (packageSize bytes). */
    private synchronized Reply releaseApk(Call call) {
        byte[] bytes = new byte[data.getAsJsonObject("appRelease").get("packageSize").getAsInt()];
        for (int i = 0; i < bytes.length; i++) {
            // The bytes repeat 0 to 255, since (byte) i wraps: i = 256 gives 0 again. The content
            // is fixed, so a download can be compared byte by byte.
            bytes[i] = (byte) i;
        }
        Reply reply = new Reply(200, "application/vnd.android.package-archive", "");
        reply.bytes = bytes;
        return reply;
    }

    static Reply ok(JsonElement payload) {
        return envelope(200, "true", "success", "0", payload);
    }

    static Reply fail(String errCode, String message) {
        return envelope(200, "false", message, errCode, JsonNull.INSTANCE);
    }

    /**
     * success and errCode are sent as text, not as a boolean or number. "data" is always present,
     * holding JSON null when there is no payload.
     */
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
            // getPath is already decoded. Leading slashes are stripped so keys carry none. The raw
            // query goes to parseQuery, which decodes each part itself.
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            Call call = new Call(ex.getRequestMethod(), path, parseQuery(ex.getRequestURI().getRawQuery()), body);
            call.raw = raw;
            // String.valueOf turns a missing header into the text "null", so token is never Java
            // null. userByToken can then call equals on it.
            call.token = String.valueOf(ex.getRequestHeaders().getFirst("authorization"));
            // Logged before routing, so requests() also lists paths that end in a 404.
            requests.add(path);
            Route route = routes.get(call.method + " " + path);
            // The prefix fallbacks apply only after an exact lookup fails. The h5/ fallback
            // ignores the method, so a POST to an h5 path also gets the page.
            if (route == null && path.startsWith("workbench/addressBook/tree-count/")) {
                route = this::addressTreeCount;
            }
            if (route == null && path.startsWith("h5/")) {
                route = this::h5Page;
            }
            Reply reply = route != null ? route.handle(call)
                    : envelope(404, "false", "no such path: " + call.method + " " + path, "404", JsonNull.INSTANCE);
            System.out.println("[stand-in] " + call.method + " " + ex.getRequestURI() + " -> " + reply.status);
            byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            // The length is always set. For an empty body it is 0, which makes HttpServer use
            // chunked encoding; -1 is what means no body.
            ex.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            System.out.println("[stand-in] " + ex.getRequestURI() + " failed: " + e);
            // A handler's RuntimeException reaches here before any headers were sent, so a bare
            // 500 without a body can still go out. An IOException leaves serve instead.
            ex.sendResponseHeaders(500, -1);
        } finally {
            // The exchange is closed on every path, including the 500, so the connection is
            // released.
            ex.close();
        }
    }

    // ---- messages: data.json "messages"; items belong to one user (userId) and carry
    // that user's read state ----

    /** A user's messages (of one group when groupType is not null), newest first. */
    private List<JsonObject> messagesOf(JsonObject user, String groupType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("messages").getAsJsonArray("items")) {
            JsonObject m = e.getAsJsonObject();
            // A null groupType takes every group. "" matches only messages whose groupType is
            // missing or empty.
            if (str(m, "userId").equals(str(user, "id")) && (groupType == null || groupType.equals(str(m, "groupType")))) {
                list.add(m);
            }
        }
        // publishTime is compared as text, newest first. The list holds the stored objects, so
        // callers that change them change the state.
        list.sort((a, b) -> str(b, "publishTime").compareTo(str(a, "publishTime")));
        return list;
    }

    /** GET workbench/notes/app-groups[?queryGovMessage=YES]: each group with the caller's unread count and newest message. */
    private synchronized Reply messageGroups(Call call) {
        JsonObject user = userByToken(call.token);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        com.google.gson.JsonArray groups = new com.google.gson.JsonArray();
        for (JsonElement e : data.getAsJsonObject("messages").getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            boolean gov = group.has("fromGov") && group.get("fromGov").getAsBoolean();
            // Government groups appear only with queryGovMessage=YES. fromGov is then written as a
            // boolean even when the seed lacks it.
            if (gov && !"YES".equals(call.query.get("queryGovMessage"))) {
                continue;
            }
            List<JsonObject> list = messagesOf(user, str(group, "groupingType"));
            group.addProperty("fromGov", gov);
            // Every message must carry a boolean "read", because it is read directly here.
            group.addProperty("unreadQuantity", list.stream().filter(m -> !m.get("read").getAsBoolean()).count());
            group.addProperty("latestMsg", list.isEmpty() ? "" : str(list.get(0), "title"));
            group.addProperty("latestDateCreated", list.isEmpty() ? "" : str(list.get(0), "publishTime"));
            groups.add(group);
        }
        return ok(groups);
    }

    /** GET workbench/notes/read-all: marks all the caller's messages read. */
    private synchronized Reply messagesReadAll(Call call) {
        JsonObject user = userByToken(call.token);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        for (JsonObject m : messagesOf(user, null)) {
            m.addProperty("read", true);
        }
        return envelope(200, "true", "已全部标为已读", "0", JsonNull.INSTANCE);
    }

    /** GET workbench/notes/app?groupType&pageSize&pageNum: one page (1-based) of the caller's messages of a group; none past the last. */
    private synchronized Reply messagePage(Call call) {
        JsonObject user = userByToken(call.token);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        // A missing groupType reads as "" and so matches only messages without a group. It does
        // not list them all.
        List<JsonObject> list = messagesOf(user, call.query.getOrDefault("groupType", ""));
        int size;
        int num;
        try {
            size = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageSize", "10")));
            num = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageNum", "1")));
        } catch (NumberFormatException e) {
            return fail("400", "分页参数不正确");
        }
        com.google.gson.JsonArray page = new com.google.gson.JsonArray();
        // Paging matches newsPage: pageSize 10, pageNum 2 takes list positions 10–19, and pages
        // past the end are empty.
        for (int i = (num - 1) * size; i < Math.min(list.size(), num * size); i++) {
            JsonObject m = list.get(i).deepCopy();
            // Each item is a copy: read becomes messageStatus 1 or 0, userId is dropped, and a
            // relative appLink gets the base URL.
            m.addProperty("messageStatus", m.remove("read").getAsBoolean() ? 1 : 0);
            m.remove("userId");
            if (!str(m, "appLink").isEmpty()) {
                m.addProperty("appLink", baseUrl() + str(m, "appLink"));
            }
            page.add(m);
        }
        return ok(page);
    }

    /** PUT workbench/notes/read {id}: marks one of the caller's messages read. */
    private synchronized Reply messageRead(Call call) {
        JsonObject user = userByToken(call.token);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        String id = str(jsonBody(call), "id");
        for (JsonObject m : messagesOf(user, null)) {
            if (str(m, "id").equals(id)) {
                m.addProperty("read", true);
                return envelope(200, "true", "操作成功", "0", JsonNull.INSTANCE);
            }
        }
        return fail("404", "消息不存在");
    }

    /** How many of the messages of the user a session token belongs to are unread. */
    public synchronized int unreadMessages(String token) {
        JsonObject user = userByToken(token);
        // No session counts as 0 unread.
        return user == null ? 0 : (int) messagesOf(user, null).stream().filter(m -> !m.get("read").getAsBoolean()).count();
    }

    /** Puts the messages back as data.json seeds them (the state is shared by all tests). */
    public synchronized void resetMessages() {
        // The seed is read again from disk, and only the messages subtree is replaced. Every other
        // piece of state is kept.
        data.add("messages", loadData().get("messages"));
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        // Pairs split on "&". A key without "=" gets "", a repeated key keeps the last value, and
        // URLDecoder turns "+" into a space. For example, "a=1&b&a=2" gives {a: "2", b: ""}.
        // qrFields also uses this for form bodies.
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
            // The file relative to the working directory is preferred. Otherwise data.json is read
            // from the classpath beside this class. Each call parses a new tree, so resetMessages
            // gets the seed, not the live state.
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

    // ---- account and organisation: password change, join requests, scan log-in ----

    /** Registers the account and organisation paths (one per organisation for the department lists). */
    private void accountRoutes() {
        routes.put("POST workbench/user-info/updatePassword", this::updatePassword);
        routes.put("GET workbench/apply-join-org/apply-result", this::applyResult);
        routes.put("GET workbench/apply-join-org/apply-org-list", this::applyOrgList);
        routes.put("POST workbench/apply-join-org/add-apply", this::addApply);
        routes.put("GET workbench/apply-join-org/apply-page", this::applyPage);
        routes.put("POST workbench/apply-join-org/apply-check", this::applyCheck);
        // One dept-list route per organisation known at construction. Each lambda captures its
        // orgId, and an organisation added later has no route, so serve answers 404.
        for (JsonElement e : data.getAsJsonArray("organisations")) {
            String orgId = str(e.getAsJsonObject(), "id");
            routes.put("GET workbench/apply-join-org/apply-dept-list/" + orgId, call -> applyDeptList(orgId));
        }
        routes.put("POST workbench/mobileTerminal/doBingUserByQr", call -> qrScan(call, false));
        routes.put("POST workbench/mobileTerminal/doConfirmLoginByQr", call -> qrConfirm(call, false));
        routes.put("POST workbench/mobileTerminal/doCancelLoginByQr", call -> qrCancel(call, false));
        routes.put("POST workbench/login/qrCode-scan", call -> qrScan(call, true));
        routes.put("POST workbench/login/qrCode-confirm", call -> qrConfirm(call, true));
        routes.put("POST workbench/login/qrCode-cancel", call -> qrCancel(call, true));
        routes.put("POST workbench/user-info/org-change", this::orgChange);
        routes.put("POST workbench/mobileTerminal/mobileAuthIdWithOrgId", this::orgAuth);
    }

    /** The user the session token (seeded "token" or one a log-in issued) belongs to, or null. */
    private JsonObject caller(Call call) {
        return userByToken(call.token);
    }

    /** POST workbench/user-info/updatePassword {oldPassword, newPassword}: both as the app sends them (SM3 of MD5). */
    private synchronized Reply updatePassword(Call call) {
        JsonObject b = loginBody(call);
        JsonObject user = caller(call);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        // The old hash is compared case-insensitively, as at log-in. Sessions already issued stay
        // valid after the change.
        if (!field(user, "password_sm3").equalsIgnoreCase(field(b, "oldPassword"))) {
            return fail("10007", "原密码错误");
        }
        user.addProperty("password_sm3", field(b, "newPassword"));
        return envelope(200, "true", "密码修改成功，请重新登录", "0", JsonNull.INSTANCE);
    }

    private com.google.gson.JsonArray applications() {
        // The list is created on first use, so the seed need not contain it.
        if (!data.has("applications")) {
            data.add("applications", new com.google.gson.JsonArray());
        }
        return data.getAsJsonArray("applications");
    }

    /** The user's latest application, or null. */
    private JsonObject latestApplication(String authId) {
        JsonObject latest = null;
        // Applications are only appended, so the last match is the newest.
        for (JsonElement e : applications()) {
            if (authId.equals(str(e.getAsJsonObject(), "authId"))) {
                latest = e.getAsJsonObject();
            }
        }
        return latest;
    }

    /** GET apply-result ?authId: "" (none), NEW_APPLY (waiting) or CHECK with PASS (and the session) or REFUSE. */
    private synchronized Reply applyResult(Call call) {
        String authId = call.query.getOrDefault("authId", "");
        JsonObject user = userById(authId);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        JsonObject apply = latestApplication(authId);
        JsonObject d = new JsonObject();
        d.addProperty("applyStatus", apply == null ? "" : str(apply, "applyStatus"));
        if (apply != null) {
            d.addProperty("organizationName", orgName(str(apply, "organizationId")));
            d.addProperty("checkResult", str(apply, "checkResult"));
            d.addProperty("refuseReason", str(apply, "refuseReason"));
            // Every poll of a passed application issues a new session for that organisation.
            if ("PASS".equals(str(apply, "checkResult"))) {
                d.addProperty("tokenJson", session(user, str(apply, "organizationId")).toString());
            }
        }
        return ok(d);
    }

    /** GET apply-org-list ?authId&appPackageId: the organisations of the app the user is not in yet. */
    private synchronized Reply applyOrgList(Call call) {
        JsonObject user = userById(call.query.getOrDefault("authId", ""));
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonElement e : data.getAsJsonArray("organisations")) {
            JsonObject o = e.getAsJsonObject();
            // Lists every organisation the user is not yet a member of. appPackageId is not used.
            if (!orgIdsOf(user).contains(str(o, "id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("organizationId", str(o, "id"));
                item.addProperty("organizationName", str(o, "name"));
                list.add(item);
            }
        }
        return ok(list);
    }

    /** GET apply-dept-list/{orgId}: the organisation's departments as a tree. */
    private synchronized Reply applyDeptList(String orgId) {
        return ok(deptTree(orgId, orgId));
    }

    private com.google.gson.JsonArray deptTree(String orgId, String parentId) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        JsonObject book = book(orgId);
        // Without a book or departments the tree is empty. Otherwise, starting at parentId =
        // orgId, each department carries its own children recursively.
        if (book == null || !book.has("depts")) {
            return list;
        }
        for (JsonElement e : book.getAsJsonArray("depts")) {
            JsonObject dept = e.getAsJsonObject();
            if (parentId.equals(str(dept, "parentId"))) {
                JsonObject node = new JsonObject();
                node.addProperty("sysDeptId", str(dept, "id"));
                node.addProperty("deptName", str(dept, "name"));
                node.addProperty("organizationId", orgId);
                node.addProperty("parentId", parentId);
                node.add("children", deptTree(orgId, str(dept, "id")));
                list.add(node);
            }
        }
        return list;
    }

    private String deptName(String orgId, String deptId) {
        JsonObject book = book(orgId);
        JsonObject dept = book == null ? null : find(book, "depts", deptId);
        return dept == null ? "" : str(dept, "name");
    }

    /** POST add-apply {authId, organizationId, deptId, realName, phone}: a new application, waiting for an admin. */
    private synchronized Reply addApply(Call call) {
        JsonObject b = loginBody(call);
        JsonObject user = userById(field(b, "authId"));
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        String orgId = field(b, "organizationId");
        if (orgName(orgId).isEmpty()) {
            return fail("10008", "单位不存在");
        }
        JsonObject last = latestApplication(field(b, "authId"));
        // Only one application may wait at a time. Once checked, the user may apply again.
        if (last != null && "NEW_APPLY".equals(str(last, "applyStatus"))) {
            return fail("10009", "您已提交申请，请等待审核");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("staffApplyId", "apply-" + (applications().size() + 1));
        apply.addProperty("authId", field(b, "authId"));
        apply.addProperty("organizationId", orgId);
        apply.addProperty("organizationName", orgName(orgId));
        apply.addProperty("deptId", field(b, "deptId"));
        apply.addProperty("deptName", deptName(orgId, field(b, "deptId")));
        apply.addProperty("realName", field(b, "realName"));
        apply.addProperty("phone", field(b, "phone"));
        apply.addProperty("applyStatus", "NEW_APPLY");
        apply.addProperty("checkResult", "");
        apply.addProperty("refuseReason", "");
        // The JVM's local date, in ISO form (year-month-day).
        apply.addProperty("dateCreated", java.time.LocalDate.now().toString());
        applications().add(apply);
        return envelope(200, "true", "申请已提交，请等待审核", "0", JsonNull.INSTANCE);
    }

    /** An admin (seeded "admin": true) of their current organisation, or null. */
    private JsonObject admin(Call call) {
        JsonObject user = caller(call);
        // Only a user flagged admin qualifies. They review applications to their current orgId.
        return user != null && user.has("admin") && user.get("admin").getAsBoolean() ? user : null;
    }

    /** GET apply-page ?pageSize&pageNo: the applications to the admin's organisation, newest first. */
    private synchronized Reply applyPage(Call call) {
        JsonObject admin = admin(call);
        if (admin == null) {
            return fail("403", "无审核权限");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : applications()) {
            if (str(admin, "orgId").equals(str(e.getAsJsonObject(), "organizationId"))) {
                // Inserting at the front reverses the order, so the newest comes first.
                mine.add(0, e.getAsJsonObject());
            }
        }
        int size = Integer.parseInt(call.query.getOrDefault("pageSize", "10"));
        // Non-numeric page values throw, and serve answers 500. pageSize 10 with pageNo 2 starts
        // at position 10.
        int from = (Integer.parseInt(call.query.getOrDefault("pageNo", "1")) - 1) * size;
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            list.add(mine.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("size", list.size());
        d.addProperty("total", mine.size());
        return ok(d);
    }

    /** POST apply-check {staffApplyId, checkResult PASS|REFUSE, refuseReason}: PASS makes the applicant a member. */
    private synchronized Reply applyCheck(Call call) {
        JsonObject b = loginBody(call);
        JsonObject admin = admin(call);
        if (admin == null) {
            return fail("403", "无审核权限");
        }
        for (JsonElement e : applications()) {
            JsonObject apply = e.getAsJsonObject();
            // Only an application with this id in the admin's own organisation is handled. Any
            // other is skipped, and none found gives 10011.
            if (!field(b, "staffApplyId").equals(str(apply, "staffApplyId"))
                    || !str(admin, "orgId").equals(str(apply, "organizationId"))) {
                continue;
            }
            if (!"NEW_APPLY".equals(str(apply, "applyStatus"))) {
                return fail("10010", "该申请已审核");
            }
            // Any checkResult other than "PASS" counts as a refusal.
            String result = "PASS".equals(field(b, "checkResult")) ? "PASS" : "REFUSE";
            apply.addProperty("applyStatus", "CHECK");
            apply.addProperty("checkResult", result);
            apply.addProperty("refuseReason", field(b, "refuseReason"));
            if ("PASS".equals(result)) {
                JsonObject user = userById(str(apply, "authId"));
                com.google.gson.JsonArray orgIds = new com.google.gson.JsonArray();
                // The membership is rebuilt from orgIdsOf, so a user who had only orgId gets a
                // list holding that organisation and the new one. A registered user with orgId ""
                // gets just the new one. The new organisation also becomes current.
                orgIdsOf(user).forEach(orgIds::add);
                orgIds.add(str(apply, "organizationId"));
                user.add("orgIds", orgIds);
                user.addProperty("orgId", str(apply, "organizationId"));
            }
            return envelope(200, "true", "PASS".equals(result) ? "已通过" : "已驳回", "0", JsonNull.INSTANCE);
        }
        return fail("10011", "申请不存在");
    }

    /** State of a log-in QR code: NEW, SCANNED, CONFIRMED, CANCELLED or EXPIRED (the PC page shows it). */
    public synchronized String qrState(String id) {
        JsonObject ticket = qrTicket(id);
        // Null for an id no ticket has.
        return ticket == null ? null : str(ticket, "state");
    }

    /** A new log-in QR code, as the PC/web log-in page asks for one; the JSON the phone scans. */
    public synchronized String issueQrCode(String project) {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", "qr-" + Long.toHexString(loginRandom.nextLong()));
        ticket.addProperty("state", "NEW");
        qrTickets().add(ticket);
        JsonObject params = new JsonObject();
        params.addProperty("id", str(ticket, "id"));
        params.addProperty("project", project);
        JsonObject qr = new JsonObject();
        qr.addProperty("type", "LOGIN");
        // The params travel as serialised text:
        // {"type":"LOGIN","paramsJson":"{\"id\":\"qr-…\",\"project\":\"…\"}"}.
        qr.addProperty("paramsJson", params.toString());
        return qr.toString();
    }

    private com.google.gson.JsonArray qrTickets() {
        if (!data.has("qrTickets")) {
            data.add("qrTickets", new com.google.gson.JsonArray());
        }
        return data.getAsJsonArray("qrTickets");
    }

    private JsonObject qrTicket(String id) {
        for (JsonElement e : qrTickets()) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The scan-log-in replies: "data" SM4-encrypted under the app's symmetric key (the app's response
     * decoder undoes it); the error code as "errCode" (web) or "code" (mobile terminal).
     */
    private static Reply qrReply(boolean ok, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", ok ? "true" : "false");
        body.addProperty("message", message);
        body.addProperty("errCode", code);
        // The code is set under both names, so the web and the mobile client each find it. data is
        // the encryption of the empty object "{}" in every reply, success or failure.
        body.addProperty("code", code);
        body.addProperty("data", com.solvoro.sm9library.sm.SMController.encryptSM4String(
                com.solvoro.sm9library.sm.SMController.getSymmetryEncrypt("YOUR_SYMMETRY_KEY"), "{}"));
        return new Reply(200, "application/json; charset=utf-8", body.toString());
    }

    /** The request's fields: a JSON body (web) or a form (mobile terminal). */
    private static Map<String, String> qrFields(Call call, boolean web) {
        if (!web) {
            // The mobile terminal posts a form, parsed like a query string. The web sends JSON,
            // whose values are turned to text, with nulls as "".
            return parseQuery(call.body);
        }
        Map<String, String> fields = new HashMap<>();
        jsonBody(call).entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
        return fields;
    }

    /** Who scans: the session's user, else the one named by authId / staffId. */
    private String qrUser(Call call, Map<String, String> f) {
        // The session's user comes first. Without one, staffId and then authId from the fields is
        // taken, and with neither the result is "".
        JsonObject user = caller(call);
        if (user != null) {
            return str(user, "id");
        }
        String staff = f.getOrDefault("staffId", "");
        return !staff.isEmpty() ? staff : f.getOrDefault("authId", "");
    }

    private Reply qrProblem(JsonObject ticket) {
        // An unknown id and an expired ticket give the same 30010.
        if (ticket == null || "EXPIRED".equals(str(ticket, "state"))) {
            return qrReply(false, "30010", "二维码已过期");
        }
        if ("CANCELLED".equals(str(ticket, "state"))) {
            return qrReply(false, "30012", "登录已取消，二维码已失效");
        }
        return null;
    }

    private synchronized Reply qrScan(Call call, boolean web) {
        Map<String, String> f = qrFields(call, web);
        // The ticket id field is "id" on the web and "qrCodeId" on the mobile terminal. A scan
        // moves NEW to SCANNED and records who scanned, so a second scan gets 30011.
        JsonObject ticket = qrTicket(f.getOrDefault(web ? "id" : "qrCodeId", ""));
        Reply problem = qrProblem(ticket);
        if (problem != null) {
            return problem;
        }
        if (!"NEW".equals(str(ticket, "state"))) {
            return qrReply(false, "30011", "二维码已被扫描");
        }
        ticket.addProperty("state", "SCANNED");
        ticket.addProperty("user", qrUser(call, f));
        return qrReply(true, "0", "扫码成功");
    }

    private synchronized Reply qrConfirm(Call call, boolean web) {
        Map<String, String> f = qrFields(call, web);
        JsonObject ticket = qrTicket(f.getOrDefault(web ? "id" : "qrCodeId", ""));
        Reply problem = qrProblem(ticket);
        if (problem != null) {
            return problem;
        }
        // Confirming needs a scanned ticket and the same user who scanned it. Anything else is
        // answered like a second scan.
        if (!"SCANNED".equals(str(ticket, "state")) || !str(ticket, "user").equals(qrUser(call, f))) {
            return qrReply(false, "30011", "二维码已被扫描");
        }
        ticket.addProperty("state", "CONFIRMED");
        return qrReply(true, "0", "登录成功");
    }

    private synchronized Reply qrCancel(Call call, boolean web) {
        Map<String, String> f = qrFields(call, web);
        JsonObject ticket = qrTicket(f.getOrDefault(web ? "id" : "qrCodeId", ""));
        Reply problem = qrProblem(ticket);
        if (problem != null) {
            return problem;
        }
        // Any ticket that is neither unknown, expired nor already cancelled becomes CANCELLED,
        // even a confirmed one.
        ticket.addProperty("state", "CANCELLED");
        return qrReply(true, "0", "已取消登录");
    }

    /** POST workbench/user-info/org-change {orgId}: the caller's current organisation, if a member. */
    private synchronized Reply orgChange(Call call) {
        JsonObject user = caller(call);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        String orgId = str(jsonBody(call), "orgId");
        // Only a member organisation can be chosen. The session tokens stay the same and now act
        // in the new organisation.
        if (!orgIdsOf(user).contains(orgId)) {
            return fail("10003", "您不属于该机构");
        }
        user.addProperty("orgId", orgId);
        return envelope(200, "true", "切换成功", "0", JsonNull.INSTANCE);
    }

    /** POST mobileAuthIdWithOrgId {authId, currentOrgId}: the gateway authorisation for that organisation. */
    private synchronized Reply orgAuth(Call call) {
        JsonObject b = jsonBody(call);
        JsonObject user = userById(str(b, "authId"));
        // No session is needed: authId and currentOrgId come from the JSON body.
        if (user == null || !orgIdsOf(user).contains(str(b, "currentOrgId"))) {
            return fail("10003", "您不属于该机构");
        }
        JsonObject d = new JsonObject();
        d.addProperty("gatewayRelayServiceConfAuth", "gw-" + str(b, "currentOrgId"));
        // The DTOs are built as JSON text by concatenation, so the ids are inserted unescaped.
        d.addProperty("loginBusinessUserDTO", "{\"authId\":\"" + str(user, "id") + "\"}");
        d.addProperty("loginBusinessOrganDTOList", "[{\"orgId\":\"" + str(b, "currentOrgId") + "\"}]");
        return ok(d);
    }
}
