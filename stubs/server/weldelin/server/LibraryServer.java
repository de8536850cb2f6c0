// Stand-in for the library's web API (https://<host>.example/api/wl/<endpoint>): in-memory state seeded from library-data.json.
package weldelin.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

public final class LibraryServer {
    public interface Endpoint { Object answer(Req r) throws Exception; }

    /** Thrown by session(): the request is answered with HTTP 401. */
    public static final class Denied extends RuntimeException {}

    /** One request: host ("library", "books", "shop", ...), endpoint, path arguments, form/query fields, uploaded files. */
    public static final class Req {
        public String host, endpoint;
        public String[] args;
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public HttpExchange ex;
        /** The raw request body (e.g. a JSON body). */
        public String body = "";
        public String h(String name) { String v = ex.getRequestHeaders().getFirst(name); return v == null ? "-" : v; }
        public String f(String key) { return form.getOrDefault(key, ""); }
        public int i(String key, int def) { try { return Integer.parseInt(f(key).trim()); } catch (NumberFormatException e) { return def; } }
    }

    static final String[] LOGIN_FIELDS = {"id_user", "username", "nama", "level", "tgl_berakhir", "url_foto", "token"};
    static final String[] PROFILE_FIELDS = {"email", "jk", "no_hp", "pendidikan", "pekerjaan", "alamat"};

    public final HttpServer http;
    /** The whole data file; tables are arrays of objects (users, books, categories, news, loans, ...). */
    public final JSONObject db;
    /** The fields checkAppVersion sends (fitur_donasi, google_signin, ...), and app: kode, versi_minimal. */
    public final JSONObject settings, app;
    /** Routes: "endpoint" for every host, "host/endpoint" for one host (tried first). */
    public final Map<String, Endpoint> routes = new HashMap<>();
    /** "host/endpoint" of every request received, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    LibraryServer() throws Exception {
        db = new JSONObject(Files.readString(Path.of("stubs/server/library-data.json")));
        settings = db.getJSONObject("settings");
        app = db.getJSONObject("app");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        routes.put("checkAppVersion", this::checkAppVersion);
        routes.put("checkLoginCredentials", this::checkLoginCredentials);
        routes.put("autoLogin", this::autoLogin);
        routes.put("executeLogin", this::executeLogin);
        routes.put("mitra", this::mitra);
        routes.put("shop/mitra", this::mitraPoints);
        SignInEndpoints.register(this);
        BrowseEndpoints.register(this);
        BookEndpoints.register(this);
        ReaderEndpoints.register(this);
        ProfileEndpoints.register(this);
        DonationEndpoints.register(this);
    }

    public static LibraryServer start() {
        try {
            LibraryServer s = new LibraryServer();
            s.http.start();
            System.setProperty("library.server", "http://127.0.0.1:" + s.http.getAddress().getPort());
            return s;
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    public void stop() { http.stop(0); System.clearProperty("library.server"); }

    // ---- endpoints: start and sign-in (notes A §1.1-1.4, §1.12) ----

    Object checkAppVersion(Req r) throws Exception {
        if (!r.f("kode").equals(app.getString("kode"))) return err(400, "Aplikasi tidak terdaftar");
        if (r.i("versi", 0) < app.getInt("versi_minimal")) return err(400, "Versi aplikasi sudah tidak didukung, silakan perbarui aplikasi");
        JSONObject out = new JSONObject(settings.toString());
        return out.put("code", 200);
    }

    Object checkLoginCredentials(Req r) throws Exception {
        JSONObject u = find("users", "id_user", r.f("id_user"));
        if (u == null || !u.getString("token").equals(r.h("KEY"))) return err(401, "Sesi login tidak berlaku, silakan masuk kembali");
        u.put("token", newToken());
        String complete = "1";
        for (String k : PROFILE_FIELDS) if (u.optString(k).isEmpty()) complete = "0";
        return ok().put("data", new JSONObject().put("url_foto", u.getString("url_foto")).put("token", u.getString("token")).put("profile_complete", complete));
    }

    Object autoLogin(Req r) throws Exception {
        JSONObject u = r.args.length == 0 ? null : find("users", "login_link", r.args[0]);
        return u == null ? err(401, "Tautan login tidak berlaku") : login(u);
    }

    Object executeLogin(Req r) throws Exception {
        JSONObject u = find("users", "username", r.f("user"));
        if (u == null) u = find("users", "email", r.f("user"));
        return u == null || !u.getString("password").equals(r.f("pass")) ? err(400, "Username atau password salah") : login(u);
    }

    Object mitra(Req r) throws Exception { return ok().put("data", partner(r)); }

    Object mitraPoints(Req r) throws Exception {
        JSONArray out = new JSONArray(), poin = partner(r).getJSONArray("poin");
        for (int i = 0; i < poin.length(); i++) out.put(new JSONObject().put("poin", poin.getInt(i)));
        return out;
    }

    // ---- helpers for endpoints ----

    /** A new session token for u, answered with the login fields (autoLogin, executeLogin, sosmedLoginCheck). */
    public JSONObject login(JSONObject u) throws Exception {
        u.put("token", newToken());
        JSONObject d = new JSONObject();
        for (String k : LOGIN_FIELDS) d.put(k, u.get(k));
        return ok().put("data", d);
    }

    /** The partner library named by the CLIENTID header, else the app's own (kode_mitra = app kode). */
    public JSONObject partner(Req r) throws Exception {
        JSONObject p = find("partners", "id_mitra", r.h("CLIENTID"));
        return p != null ? p : find("partners", "kode_mitra", app.getString("kode"));
    }

    /** The signed-in user (headers USERID + KEY); else HTTP 401. */
    public JSONObject session(Req r) throws Exception {
        JSONObject u = find("users", "id_user", r.h("USERID"));
        if (u == null || !u.getString("token").equals(r.h("KEY"))) throw new Denied();
        return u;
    }

    public static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    public static JSONObject ok() throws Exception { return new JSONObject().put("code", 200); }

    public static JSONObject err(int code, String msg) throws Exception { return new JSONObject().put("code", code).put("msg", msg); }

    public JSONArray table(String name) throws Exception { return db.getJSONArray(name); }

    /** Rows of a table whose key equals value (all rows when key is null). */
    public List<JSONObject> where(String table, String key, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++)
            if (key == null || String.valueOf(t.getJSONObject(i).opt(key)).equals(value)) out.add(t.getJSONObject(i));
        return out;
    }

    public JSONObject find(String table, String key, String value) throws Exception {
        List<JSONObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A book by its id: the app's own collection (books), else a partner library's (partner_books, same fields). */
    public JSONObject book(String id) throws Exception {
        JSONObject b = find("books", "id_konten", id);
        return b != null ? b : find("partner_books", "id_konten", id);
    }

    /** Puts the page (form page, limit) of rows into out: data, show = total_show = rows on the page, total = total_rows = all rows, count = pages. */
    public static JSONObject page(JSONObject out, List<JSONObject> rows, Req r) throws Exception {
        int limit = Math.max(1, r.i("limit", 10)), n = rows.size(), from = Math.min(n, (Math.max(1, r.i("page", 1)) - 1) * limit), to = Math.min(n, from + limit);
        JSONArray data = new JSONArray();
        for (JSONObject o : rows.subList(from, to)) data.put(o);
        return out.put("data", data).put("show", to - from).put("total_show", to - from).put("total", n).put("total_rows", n).put("count", (n + limit - 1) / limit);
    }

    // ---- HTTP ----

    synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req r = parse(ex);
            calls.add(r.host + "/" + r.endpoint);
            Endpoint e = routes.getOrDefault(r.host + "/" + r.endpoint, routes.get(r.endpoint));
            if (e == null) status = 404;
            out = e == null ? err(404, "Unknown endpoint " + r.endpoint) : e.answer(r);
        } catch (Denied d) {
            status = 401;
            out = "";
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = e.toString();
        }
        byte[] b = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        r.host = host.endsWith(".example") ? host.substring(0, host.indexOf('.')) : "library";
        String[] p = ex.getRequestURI().getPath().replaceFirst("^/api/wl/", "").split("/");
        r.endpoint = p[0];
        r.args = Arrays.copyOfRange(p, 1, p.length);
        urlencoded(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        r.body = new String(body, UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(r, body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else urlencoded(r, new String(body, ISO_8859_1));
        return r;
    }

    static void urlencoded(Req r, String s) {
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            r.form.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** multipart/form-data: text parts go to form; file parts to files (and their file name to form). */
    static void multipart(Req r, byte[] body, String boundary) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.endsWith("\r\n")) continue;
            String head = part.substring(0, h), name = attr(head, "name"), file = attr(head, "filename");
            byte[] v = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (file != null) r.files.put(name, v);
            r.form.put(name, file != null ? file : new String(v, UTF_8));
        }
    }

    static String attr(String head, String a) {
        Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
