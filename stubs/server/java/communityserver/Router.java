// Stands in for the community server: the HTTP side of the local stand-in (routes, sign-in, the
// REST API v3 endpoints the app calls, uploads, web pages and the oEmbed endpoint).
package communityserver;

import static communityserver.Store.*;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;

/** Routes requests to small handlers grouped by area; every JSON answer of the API carries the security prefix. */
final class Router implements HttpHandler {
    static final String PREFIX = "throw 'allowIllegalResourceCall is false.';\n";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String COOKIE = "JSESSIONID";
    private final Store st;
    private final Tls tls;
    private final List<Route> routes = new ArrayList<>();

    Router(Store store, Tls tls) {
        st = store;
        this.tls = tls;
        session();
        people();
        places();
        contents();
        comments();
        social();
        messaging();
        plugins();
        inbox();
    }

    // ---- plumbing ----

    interface H {
        Res handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final H handler;

        Route(String method, Pattern pattern, boolean auth, H handler) {
            this.method = method; this.pattern = pattern; this.auth = auth; this.handler = handler;
        }
    }

    /** A failed request: answered with the status and an error body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static <T> T need(T value, int status, String message) {
        check(value != null, status, message);
        return value;
    }

    static void check(boolean ok, int status, String message) {
        if (!ok) {
            throw new Fail(status, message);
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String type;
        byte[] data;
    }

    static final class Req {
        final String method;
        final String path;
        final String rawQuery;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, String> headers;
        final byte[] body;
        Matcher m;
        String me;

        Req(String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery == null ? "" : rawQuery;
            this.headers = headers;
            this.body = body == null ? new byte[0] : body;
            parse(this.rawQuery, query);
        }

        /** The request of an exchange, with its header names in lower case. */
        static Req of(HttpExchange ex) throws IOException {
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join("; ", v)));
            return new Req(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                    headers, Tls.readAll(ex.getRequestBody()));
        }

        String g(int group) { return m.group(group); }

        String q(String key) {
            List<String> values = all(key);
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }

        int qi(String key, int def) {
            try {
                return q(key) == null ? def : Integer.parseInt(q(key).trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "Bad number for " + key);
            }
        }

        List<String> all(String key) { return query.getOrDefault(key, Collections.emptyList()); }
        String header(String name) { return headers.get(name.toLowerCase()); }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            text = text.startsWith(PREFIX.trim()) ? text.substring(PREFIX.trim().length()).trim() : text;
            try {
                return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new Fail(400, "The body is not JSON");
            }
        }

        JsonObject object() {
            JsonElement e = json();
            check(e.isJsonObject(), 400, "A JSON object is expected");
            return e.getAsJsonObject();
        }

        Map<String, List<String>> form() {
            Map<String, List<String>> form = new LinkedHashMap<>();
            parse(new String(body, StandardCharsets.UTF_8), form);
            return form;
        }

        String field(String key) {
            List<String> values = form().get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String type = header("Content-Type") == null ? "" : header("Content-Type");
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!type.toLowerCase().startsWith("multipart/") || !bm.find()) {
                return parts;
            }
            byte[] delimiter = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) - 2;
            while (pos >= -2) {
                int start = pos + delimiter.length;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int end = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
                if (start + 1 >= body.length || body[start] == '-' || end < 0) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    } else if (line.toLowerCase().startsWith("content-type:")) {
                        part.type = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                part.data = Arrays.copyOfRange(body, headerEnd + 4, end);
                parts.add(part);
                pos = end;
            }
            return parts;
        }

        private static String attribute(String line, String name) {
            Matcher am = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(line);
            return am.find() ? am.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
                for (int k = 0; k < what.length; k++) {
                    if (data[i + k] != what[k]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status; this.type = type; this.body = body;
        }

        Res with(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static void parse(String text, Map<String, List<String>> into) {
        for (String piece : text.split("&")) {
            int eq = piece.indexOf('=');
            if (!piece.isEmpty()) {
                into.computeIfAbsent(decode(eq < 0 ? piece : piece.substring(0, eq)), k -> new ArrayList<>())
                        .add(eq < 0 ? "" : decode(piece.substring(eq + 1)));
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a route; "v3/" and "ext/" are under /api/core/, "mobile/" under /api/core/mobile/v1/; {id} is @me or digits. */
    private void add(String method, String path, boolean auth, H handler) {
        String full = path.startsWith("v3/") || path.startsWith("ext/") ? "/api/core/" + path
                : path.startsWith("mobile/") ? "/api/core/mobile/v1/" + path.substring(7) : path;
        String regex = full.replace(".", "\\.").replace("{id}", "(@me|\\d+)").replace("{s}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile(regex + "/?"), auth, handler));
    }

    private void on(String method, String path, H handler) {
        add(method, path, true, handler);
    }

    private void open(String method, String path, H handler) {
        add(method, path, false, handler);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = Req.of(ex);
            if (r.path.equals("/1/oembed")) {
                res = oembed(r);
            } else {
                synchronized (st) {
                    res = dispatch(r);
                }
            }
        } catch (Exception | StackOverflowError e) {
            e.printStackTrace();
            res = error(500, "Internal error: " + e);
        }
        res.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (res.type != null) {
            ex.getResponseHeaders().set("Content-Type", res.type);
        }
        byte[] body = res.body == null ? new byte[0] : res.body;
        ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    Res dispatch(Req r) throws Exception {
        try {
            boolean known = false;
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(r.path);
                known |= matcher.matches();
                if (matcher.matches() && route.method.equals(r.method)) {
                    r.m = matcher;
                    if (route.auth && (r.me = user(r)) == null) {
                        return error(401, "The access token is missing, invalid or expired");
                    }
                    return route.handler.handle(r);
                }
            }
            if (known) {
                return error(405, "Method " + r.method + " is not allowed here");
            }
            return r.method.equals("GET") && !r.path.startsWith("/api/") ? webPage(r) : error(404, "No such resource: " + r.path);
        } catch (Fail f) {
            return error(f.status, f.getMessage());
        }
    }

    /** The person of a bearer token, or of Basic user:password credentials. */
    private String user(Req r) {
        String value = r.header("Authorization") == null ? "" : r.header("Authorization").trim();
        if (value.regionMatches(true, 0, "Bearer ", 0, 7)) {
            Store.Session session = st.tokens.get(value.substring(7).trim());
            return session == null || session.expires < System.currentTimeMillis() ? null : session.person;
        } else if (value.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(value.substring(6).trim()), StandardCharsets.UTF_8);
                JsonObject p = st.personByLogin(pair.substring(0, Math.max(0, pair.indexOf(':'))));
                return p != null && s(p, "password") != null && pair.endsWith(":" + s(p, "password")) ? id(p) : null;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    static Res json(int status, JsonElement e) {
        return new Res(status, "application/json;charset=utf-8", (PREFIX + GSON.toJson(e)).getBytes(StandardCharsets.UTF_8));
    }

    /** The answer without the security prefix. */
    static Res unprefixed(Res res) {
        return new Res(res.status, res.type, Arrays.copyOfRange(res.body, PREFIX.getBytes(StandardCharsets.UTF_8).length, res.body.length));
    }

    static Res ok(JsonElement e) { return json(200, e); }
    static Res created(JsonElement e) { return json(201, e); }
    static Res none() { return new Res(204, null, null); }
    static Res none(Runnable action) {
        action.run();
        return none();
    }
    static Res error(int status, String message) { return json(status, o("error", o("status", status, "message", message))); }

    static Res html(int status, String title, String head, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.esc(title) + "</title>" + head
                + "</head><body>" + body + "</body></html>";
        return new Res(status, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Res image(Store.Blob blob, String placeholderKey) {
        return blob != null ? new Res(200, blob.type, blob.bytes) : new Res(200, "image/png", Store.placeholderPng(placeholderKey));
    }

    // ---- paging and filters ----

    private String nextLink(Req r, String key, long value, int count) {
        StringBuilder sb = new StringBuilder(st.base).append(r.path).append('?');
        for (String piece : r.rawQuery.split("&")) {
            String name = decode(piece.contains("=") ? piece.substring(0, piece.indexOf('=')) : piece);
            if (!piece.isEmpty() && !name.equals("startIndex") && !name.equals("before") && !name.equals("count")) {
                sb.append(piece).append('&');
            }
        }
        return sb.append("count=").append(count).append('&').append(key).append('=').append(value).toString();
    }

    /** A page by startIndex/count; links.next only when more items remain. */
    private <T> JsonObject page(Req r, List<T> items, Function<T, JsonElement> view) {
        int start = Math.max(0, r.qi("startIndex", 0));
        int count = Math.max(1, Math.min(100, r.qi("count", 25)));
        List<JsonElement> list = items.subList(Math.min(start, items.size()), Math.min(start + count, items.size()))
                .stream().map(view).collect(Collectors.toList());
        JsonObject links = new JsonObject();
        if (start + count < items.size()) {
            links.addProperty("next", nextLink(r, "startIndex", start + count, count));
        }
        return o("startIndex", start, "itemsPerPage", count, "list", list, "links", links.size() == 0 ? null : links);
    }

    /** A page of newest-first items older than "before" (epoch ms); the next link carries the last item's time. */
    private <T> JsonObject pageBefore(Req r, List<T> newestFirst, ToLongFunction<T> time, Function<T, JsonElement> view) {
        if (r.q("before") == null && r.q("startIndex") != null) {
            return page(r, newestFirst, view);
        }
        long before;
        try {
            before = r.q("before") == null ? Long.MAX_VALUE : Long.parseLong(r.q("before").trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Bad number for before");
        }
        int count = Math.max(1, Math.min(100, r.qi("count", 25)));
        List<T> older = newestFirst.stream().filter(x -> time.applyAsLong(x) < before).collect(Collectors.toList());
        List<T> slice = older.subList(0, Math.min(count, older.size()));
        String next = older.size() > slice.size() ? nextLink(r, "before", time.applyAsLong(slice.get(slice.size() - 1)), count) : null;
        return o("startIndex", 0, "itemsPerPage", count, "list", slice.stream().map(view).collect(Collectors.toList()),
                "links", next == null ? null : o("next", next));
    }

    /** The request's filters as name and argument text, e.g. type(a,b) gives {"type", "a,b"}. */
    private static List<String[]> filters(Req r) {
        List<String[]> out = new ArrayList<>();
        for (String value : r.all("filter")) {
            for (String f : value.trim().split("&filter=")) {
                int open = f.indexOf('(');
                out.add(open > 0 && f.endsWith(")") ? new String[] {f.substring(0, open).trim(), f.substring(open + 1, f.length() - 1)}
                        : new String[] {f.trim(), ""});
            }
        }
        return out;
    }

    private static String filter(Req r, String name) {
        return filters(r).stream().filter(f -> f[0].equals(name)).map(f -> f[1]).findFirst().orElse(null);
    }

    private static Set<String> args(String text) {
        Set<String> set = new LinkedHashSet<>();
        for (String v : text == null ? new String[0] : text.split(",")) {
            if (!v.trim().isEmpty()) {
                set.add(v.trim());
            }
        }
        return set;
    }

    /** Whether every search term (a trailing * marks a prefix; * alone matches all) occurs in the texts. */
    static boolean matches(String query, String... texts) {
        if (query == null) {
            return true;
        }
        String q = (query.contains("%") ? decode(query) : query).replace('+', ' ');
        String hay = Store.text(Arrays.stream(texts).map(t -> t == null ? "" : t).collect(Collectors.joining(" "))).toLowerCase();
        return Arrays.stream(q.toLowerCase().split("[\\s,]+")).map(t -> t.replace("*", "").replace("\"", "").trim())
                .allMatch(t -> t.isEmpty() || hay.contains(t));
    }

    /** entityDescriptor(code,id[,code,id]) against a record's type and id. */
    private static boolean described(String args, String type, String id) {
        String[] v = args.split(",");
        for (int i = 0; i + 1 < v.length; i += 2) {
            if (v[i].trim().equals(String.valueOf(Store.code(type))) && v[i + 1].trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject me(Req r) { return st.people.get(r.me); }

    private JsonObject person(Req r, String ref) {
        return need("@me".equals(ref) ? me(r) : st.people.get(ref), 404, "No such person: " + ref);
    }

    private JsonObject place(Req r, String id) {
        JsonObject pl = st.places.get(id);
        check(pl != null && st.canSeePlace(pl, r.me), 404, "No such place: " + id);
        return pl;
    }

    private JsonObject content(Req r, String id) {
        JsonObject c = st.contents.get(id);
        check(c != null && st.canSee(c, r.me), 404, "No such content: " + id);
        return c;
    }

    private JsonObject typed(Req r, String id, String type) {
        JsonObject c = content(r, id);
        check(type.equals(s(c, "type")), 404, "No such " + type + ": " + id);
        return c;
    }

    private JsonObject commentRec(Req r, String id) {
        JsonObject cm = need(st.comments.get(id), 404, "No such comment: " + id);
        content(r, s(cm, "targetId"));
        return cm;
    }

    private JsonObject pv(JsonObject p, Req r) { return st.person(p, r.me); }

    private JsonObject people(Req r, java.util.stream.Stream<JsonObject> people) {
        return page(r, people.filter(Objects::nonNull).collect(Collectors.toList()), p -> pv(p, r));
    }

    /** The text of a {"content": {"text": ...}} body (or a plain "content" string). */
    private static String bodyText(JsonObject in) {
        return in.has("content") && in.get("content").isJsonObject() ? s(in.getAsJsonObject("content"), "text") : s(in, "content");
    }

    // ---- session: add-on check, version, OAuth, web sign-in, instance settings, terms, push ----

    private void session() {
        open("GET", "/api/addons/{s}/session-grant-allowed", r -> {
            long status = st.community.has("addonStatus") ? n(st.community, "addonStatus") : 200;
            return status == 404 ? error(404, "The add-on is not installed") : ok(o("status", status));
        });
        open("GET", "/api/version", r -> ok(o("jiveVersion", s(st.community, "version"), "instanceURL", st.base,
                "jiveCoreVersions", new Object[] {o("version", 3, "revision", 3000, "uri", "/api/core/v3")},
                "ssoEnabled", b(st.community, "sso") ? new Object[] {"saml"} : null, "secondFactorEnabled", b(st.community, "secondFactor"))));
        open("POST", "/oauth2/token", this::token);
        open("POST", "/oauth2/revoke", r -> {
            String token = r.field("token");
            if (token != null) {
                st.refreshTokens.remove(token);
                st.tokens.entrySet().removeIf(e -> e.getKey().equals(token) || token.equals(e.getValue().refresh));
            }
            return new Res(200, "text/plain;charset=utf-8", null);
        });
        open("GET", "/login.jspa", r -> loginPage(r.q("redirect"), null));
        open("POST", "/cs_login", r -> {
            JsonObject p = st.personByLogin(r.field("username"));
            String redirect = r.field("redirect");
            if (p == null || s(p, "password") == null || !s(p, "password").equals(r.field("password"))) {
                return loginPage(redirect, "The user name or password is not right.");
            }
            String sid = st.randomToken();
            st.webSessions.put(sid, id(p));
            String target = redirect != null && redirect.startsWith("/") && !redirect.startsWith("//") ? redirect
                    : "/mobile/mobile-auth-success.jspa";
            return new Res(302, null, null).with("Location", st.base + target).with("Set-Cookie", COOKIE + "=" + sid + "; Path=/; Secure; HttpOnly");
        });
        open("GET", "/mobile/mobile-auth-success.jspa", r -> {
            JsonObject p = st.people.get(webSession(r));
            if (p == null) {
                String back = r.path + (r.rawQuery.isEmpty() ? "" : "?" + r.rawQuery);
                return new Res(302, null, null).with("Location", st.base + "/login.jspa?redirect=" + encode(back));
            }
            return html(200, "Signed in", "", "<h1>Signed in</h1><p>You are signed in to " + Store.esc(s(st.community, "name"))
                    + " as " + Store.esc(st.name(p)) + ".</p>");
        });
        on("GET", "v3/metadata/properties", r -> ok(st.properties));
        on("GET", "v3/metadata/objects", r -> {
            Set<String> names = new TreeSet<>(ids(st.community, "objectTypes"));
            st.contents.values().forEach(c -> names.add(s(c, "type")));
            st.places.values().forEach(pl -> names.add(s(pl, "type")));
            names.add("person");
            JsonObject types = new JsonObject();
            names.forEach(t -> types.addProperty(t, st.api + "metadata/objects/" + t));
            return ok(types);
        });
        on("GET", "v3/videos/uploadConfig", r -> property("feature.module.video.enabled")
                ? ok(o("maxFileSize", 1073741824L, "allowedExtensions", new Object[] {"mp4", "mov", "3gp"}, "uploadUrl", st.api + "contents"))
                : error(404, "The video module is not enabled"));
        on("GET", "v3/people/@me/termsAndConditions", r -> {
            JsonObject terms = m(st.community, "terms");
            String url = s(terms, "url");
            return ok(o("acceptanceRequired", terms.has("text") && !b(me(r), "termsAccepted"), "text", s(terms, "text"),
                    "url", url == null ? null : url.startsWith("/") ? st.base + url : url));
        });
        on("POST", "v3/people/@me/acceptTermsAndConditions", r -> none(() -> me(r).addProperty("termsAccepted", true)));
        on("POST", "mobile/pushNotification/register", r -> {
            String token = r.field("deviceToken");
            check(token != null && !token.isEmpty() && !"null".equals(token), 400, "deviceToken is required");
            st.devices.put(token, o("deviceID", r.field("deviceID"), "deviceToken", token, "deviceType", r.field("deviceType"),
                    "activated", !"false".equals(r.field("activated")), "person", r.me,
                    "types", r.form().getOrDefault("supportedTypes[]", Collections.emptyList())));
            return none();
        });
        on("POST", "mobile/pushNotification/unregister", r -> none(() -> st.devices.values()
                .removeIf(d -> s(d, "deviceToken").equals(r.field("deviceToken")) && r.me.equals(s(d, "person")))));
        on("GET", "mobile/pushNotification/info", r -> {
            JsonObject device = st.devices.get(r.q("deviceToken"));
            boolean mine = device != null && r.me.equals(s(device, "person"));
            return ok(j(new Object[] {o("deviceToken", r.q("deviceToken"), "deviceAPILevel", "1",
                    "pushPreference", mine && b(device, "activated") ? "on" : "off",
                    "supportedPushTypes", mine && a(device, "types").size() > 0 ? a(device, "types") : a(st.community, "pushTypes"))}));
        });
    }

    private boolean property(String name) {
        for (JsonElement e : st.properties) {
            if (name.equals(s(e.getAsJsonObject(), "name"))) {
                return "true".equalsIgnoreCase(s(e.getAsJsonObject(), "value"));
            }
        }
        return false;
    }

    private String webSession(Req r) {
        Matcher cm = Pattern.compile("(?:^|;\\s*)" + COOKIE + "=([^;\\s]+)").matcher(r.header("Cookie") == null ? "" : r.header("Cookie"));
        return cm.find() ? st.webSessions.get(cm.group(1)) : null;
    }

    /** POST /oauth2/token: password, refresh_token and session grants, with Basic client credentials present. */
    private Res token(Req r) {
        String auth = r.header("Authorization") == null ? "" : r.header("Authorization").trim();
        // The Basic value is only checked for being there: the client id and secret are never
        // decoded or compared, so any non-empty value gets through, unlike an OAuth 2.0
        // authorization server, which authenticates the client and answers invalid_client when
        // that fails.
        if (!auth.regionMatches(true, 0, "Basic ", 0, 6) || auth.length() <= 6) {
            return json(401, o("error", "invalid_client", "error_description", "Client authentication is required"));
        }
        String grant = r.field("grant_type");
        String refresh = "refresh_token".equals(grant) ? r.field("refresh_token") : null;
        String person;
        if ("password".equals(grant)) {
            JsonObject p = st.personByLogin(r.field("username"));
            person = p != null && s(p, "password") != null && s(p, "password").equals(r.field("password")) ? id(p) : null;
        } else if ("refresh_token".equals(grant)) {
            person = refresh == null ? null : st.refreshTokens.get(refresh);
        } else if ("session".equals(grant)) {
            person = webSession(r);
        } else {
            return json(400, o("error", "unsupported_grant_type", "error_description", "Unsupported grant type: " + grant));
        }
        if (person == null) {
            return json(400, o("error", "invalid_grant", "error_description", "The credentials are not valid"));
        }
        long life = st.community.has("tokenLifetimeSeconds") ? n(st.community, "tokenLifetimeSeconds") : 21600;
        String asked = r.field("accessTokenLifetime");
        life = asked != null && asked.trim().matches("\\d{1,9}") ? Math.max(60, Long.parseLong(asked.trim())) : life;
        refresh = refresh == null ? st.randomToken() : refresh;
        st.refreshTokens.put(refresh, person);
        String access = st.randomToken();
        st.tokens.put(access, new Store.Session(person, refresh, System.currentTimeMillis() + life * 1000));
        return ok(o("access_token", access, "refresh_token", refresh, "token_type", "Bearer", "expires_in", life,
                "dataExportMode", s(st.community, "dataExportMode")));
    }

    private Res loginPage(String redirect, String problem) {
        String form = "<h1>Sign in to " + Store.esc(s(st.community, "name")) + "</h1>"
                + (problem == null ? "" : "<p class=\"error\">" + Store.esc(problem) + "</p>")
                + "<form method=\"post\" action=\"/cs_login\"><input type=\"hidden\" name=\"redirect\" value=\""
                + Store.esc(redirect == null ? "/mobile/mobile-auth-success.jspa" : redirect) + "\">"
                + "<label>User name <input name=\"username\" id=\"username\" autocomplete=\"username\"></label>"
                + "<label>Password <input type=\"password\" name=\"password\" id=\"password\"></label>"
                + "<button type=\"submit\" id=\"login-submit\">Sign in</button></form>";
        return html(problem == null ? 200 : 401, "Sign in", "", form);
    }

    // ---- people ----

    private void people() {
        on("GET", "v3/people/{id}", r -> {
            JsonObject p = person(r, r.g(1));
            st.touch(r.me, "people/" + id(p), st.now());
            return ok(pv(p, r));
        });
        on("GET", "v3/(people|search/people)", r -> {
            String search = filter(r, "search");
            String sort = r.q("sort") == null ? "" : r.q("sort");
            Comparator<JsonObject> by = sort.startsWith("lastName") ? Comparator.comparing(p -> s(p, "familyName"))
                    : sort.startsWith("dateJoined") ? Comparator.comparingLong(p -> n(p, "published")) : Comparator.comparing(p -> s(p, "givenName"));
            return ok(people(r, st.people.values().stream().filter(p -> matches(search, st.name(p), s(p, "username"), s(p, "email"),
                    s(p, "title"), s(p, "department"), s(p, "location"), s(p, "company")))
                    .sorted(sort.endsWith("Desc") && !sort.startsWith("relevance") ? by.reversed() : by)));
        });
        on("GET", "v3/people/{id}/@followers", r -> {
            String id = id(person(r, r.g(1)));
            return ok(people(r, st.people.values().stream().filter(p -> has(p, "following", id))));
        });
        on("GET", "v3/people/{id}/@following", r -> ok(people(r, ids(person(r, r.g(1)), "following").stream().map(st.people::get)
                .filter(p -> p != null && matches(filter(r, "search"), st.name(p))))));
        on("GET", "v3/people/{id}/@manager", r -> ok(pv(need(st.people.get(s(person(r, r.g(1)), "managerId")), 404,
                "This person has no manager"), r)));
        on("GET", "v3/people/{id}/@reports", r -> {
            String id = id(person(r, r.g(1)));
            return ok(people(r, st.people.values().stream().filter(p -> id.equals(s(p, "managerId")))));
        });
        on("GET", "v3/people/{id}/@colleagues", r -> {
            JsonObject who = person(r, r.g(1));
            String manager = need(s(who, "managerId"), 404, "This person has no manager");
            return ok(people(r, st.people.values().stream().filter(p -> manager.equals(s(p, "managerId")) && p != who)));
        });
        on("GET", "v3/people/{id}/streams", r -> {
            check(id(person(r, r.g(1))).equals(r.me), 403, "Only your own streams can be listed");
            return ok(page(r, st.streamsOf(r.me), x -> st.stream(x, r.me)));
        });
        on("GET", "v3/people/{id}/blog", r -> {
            JsonObject p = person(r, r.g(1));
            JsonObject blog = id(p).equals(r.me) ? st.blogOf(null, r.me)
                    : st.places.values().stream().filter(pl -> b(pl, "personal") && id(p).equals(s(pl, "creatorId"))).findFirst().orElse(null);
            return ok(st.place(need(blog, 404, "This person has no blog"), r.me));
        });
        on("PUT", "v3/people/@me/@following/{id}", r -> {
            String other = id(person(r, r.g(1)));
            check(!other.equals(r.me), 400, "You cannot follow yourself");
            mark(me(r), "following", other, true);
            return none();
        });
        on("DELETE", "v3/people/@me/@following/{id}", r -> none(() -> mark(me(r), "following", id(person(r, r.g(1))), false)));
        open("GET", "v3/people/{id}/avatar", r -> {
            JsonObject p = need(st.people.get(r.g(1)), 404, "No such person");
            return image(st.blobs.get(s(p, "avatarId")), "person" + id(p));
        });
        on("PUT", "v3/people/{id}/avatar", r -> {
            JsonObject p = person(r, r.g(1));
            check(id(p).equals(r.me), 403, "Only your own avatar can be changed");
            Part part = r.parts().stream().filter(x -> x.filename != null || "avatar".equals(x.name)).findFirst()
                    .orElseThrow(() -> new Fail(400, "An avatar part is required"));
            String blob = st.newId();
            st.blobs.put(blob, new Store.Blob(part.type, part.filename, part.data));
            p.addProperty("avatarId", blob);
            p.addProperty("updated", st.now());
            return none();
        });
        on("GET", "v3/activities/recent/people", r -> {
            Map<String, Long> seen = st.recent.getOrDefault(r.me, Collections.emptyMap());
            return ok(people(r, st.people.values().stream().filter(p -> !id(p).equals(r.me) && matches(filter(r, "search"), st.name(p)))
                    .sorted(Comparator.comparingLong((JsonObject p) -> seen.getOrDefault("people/" + id(p), 0L)).reversed()
                            .thenComparing(p -> -n(p, "updated")))));
        });
        on("GET", "v3/people/@me/@news", r -> ok(o("id", "news-" + r.me, "type", "news", "owner", pv(me(r), r),
                "newsStreams", st.streamsOf(r.me).stream().map(stream -> o("id", id(stream), "type", "newsStream", "stream", st.stream(stream, r.me),
                        "activities", st.feed(r.me, c -> st.inStream(stream, c)).stream().limit(25).map(c -> st.activity(c, r.me))
                                .collect(Collectors.toList()))).collect(Collectors.toList()))));
    }

    // ---- places, pages, tiles, announcements, membership ----

    private long placeActivity(JsonObject pl) {
        return st.contents.values().stream().filter(c -> id(pl).equals(s(c, "placeId"))).mapToLong(st::lastActivity)
                .reduce(n(pl, "updated"), Math::max);
    }

    private List<JsonObject> placesMatching(Req r) {
        Set<String> types = args(filter(r, "type"));
        String search = filter(r, "search");
        String relation = filter(r, "relationship");
        String descriptor = filter(r, "entityDescriptor");
        String sort = r.q("sort") == null ? "latestActivityDesc" : r.q("sort");
        return st.places.values().stream().filter(pl -> st.canSeePlace(pl, r.me))
                .filter(pl -> types.isEmpty() || types.contains(s(pl, "type")))
                .filter(pl -> matches(search, s(pl, "name"), s(pl, "description"), s(pl, "slug")))
                .filter(pl -> descriptor == null || described(descriptor, s(pl, "type"), id(pl)))
                .filter(pl -> relation == null || ("following".equals(relation) ? st.followsPlace(r.me, id(pl))
                        : "owner".equals(relation) ? st.isOwner(pl, r.me) : st.isMember(pl, r.me)))
                .sorted(sort.startsWith("title") ? Comparator.comparing(pl -> s(pl, "name").toLowerCase())
                        : Comparator.comparingLong(this::placeActivity).reversed()).collect(Collectors.toList());
    }

    private JsonObject placesByUse(Req r, Map<String, Long> use) {
        return page(r, placesMatching(r).stream().filter(pl -> use.containsKey(id(pl)))
                .sorted(Comparator.comparingLong((JsonObject pl) -> use.get(id(pl))).reversed()).collect(Collectors.toList()),
                pl -> st.place(pl, r.me));
    }

    private void places() {
        on("GET", "v3/places/root", r -> ok(st.place(place(r, s(st.community, "rootPlaceId")), r.me)));
        on("GET", "v3/places/{id}", r -> {
            JsonObject pl = place(r, r.g(1));
            st.touch(r.me, "places/" + id(pl), st.now());
            return ok(st.place(pl, r.me));
        });
        on("GET", "v3/places/{id}/settings", r -> {
            String id = id(place(r, r.g(1)));
            return ok(o("place", st.api + "places/" + id, "activityTab", true,
                    "overviewTab", st.pages.values().stream().anyMatch(pg -> id.equals(s(pg, "placeId"))),
                    "headerSettings", o("bgColor", "#1f3a5f", "textColor", "#ffffff", "bgType", "color", "bgRepeat", "no-repeat",
                            "bgPosition", "center", "staticResourcesEnabled", "false")));
        });
        on("GET", "v3/(places|search/places)", r -> ok(page(r, placesMatching(r), pl -> st.place(pl, r.me))));
        on("GET", "v3/activities/recent/places", r -> {
            Map<String, Long> seen = new HashMap<>();
            st.recent.getOrDefault(r.me, Collections.emptyMap()).entrySet().stream().filter(e -> e.getKey().startsWith("places/"))
                    .forEach(e -> seen.put(e.getKey().substring(7), e.getValue()));
            return ok(placesByUse(r, seen));
        });
        on("GET", "v3/activities/frequent/places", r -> {
            Map<String, Long> uses = new HashMap<>();
            st.contents.values().stream().filter(c -> r.me.equals(s(c, "authorId")) && s(c, "placeId") != null)
                    .forEach(c -> uses.merge(s(c, "placeId"), 1L, Long::sum));
            st.recent.getOrDefault(r.me, Collections.emptyMap()).keySet().stream().filter(k -> k.startsWith("places/"))
                    .forEach(k -> uses.merge(k.substring(7), 1L, Long::sum));
            return ok(placesByUse(r, uses));
        });
        on("GET", "v3/places/{id}/activities", r -> {
            String id = id(place(r, r.g(1)));
            return ok(activities(r, st.feed(r.me, c -> id.equals(s(c, "placeId")))));
        });
        on("GET", "v3/places/{id}/contents", r -> {
            JsonObject pl = place(r, r.g(1));
            Set<String> in = new HashSet<>(Collections.singleton(id(pl)));
            st.places.values().stream().filter(x -> !"false".equals(r.q("includeBlogs")) && "blog".equals(s(x, "type"))
                    && id(pl).equals(s(x, "parentId"))).forEach(x -> in.add(id(x)));
            return ok(page(r, contentsMatching(r, c -> in.contains(s(c, "placeId"))), c -> st.content(c, r.me)));
        });
        on("POST", "v3/places/{id}/contents", r -> created(st.content(createContent(r, place(r, r.g(1))), r.me)));
        on("GET", "v3/places/{id}/followers", r -> {
            String id = id(place(r, r.g(1)));
            return ok(people(r, st.people.values().stream().filter(p -> st.followsPlace(id(p), id) && matches(filter(r, "search"), st.name(p)))));
        });
        on("GET", "v3/places/{id}/pages", r -> {
            String id = id(place(r, r.g(1)));
            return ok(page(r, st.pages.values().stream().filter(pg -> id.equals(s(pg, "placeId"))).collect(Collectors.toList()),
                    pg -> st.page(pg, r.me)));
        });
        on("GET", "v3/pages/{id}", r -> {
            JsonObject pg = need(st.pages.get(r.g(1)), 404, "No such page");
            place(r, s(pg, "placeId"));
            return ok(st.page(pg, r.me));
        });
        on("GET", "v3/tiles/{id}", r -> {
            JsonObject tile = need(st.tiles.get(r.g(1)), 404, "No such tile");
            place(r, s(st.pages.get(s(tile, "pageId")), "placeId"));
            return ok(st.tile(tile, r.me));
        });
        on("GET", "v3/announcements", r -> ok(announcements(r, null)));
        on("GET", "v3/places/{id}/announcements", r -> ok(announcements(r, id(place(r, r.g(1))))));
        open("GET", "v3/places/{id}/avatar", r -> image(null, "place" + id(need(st.places.get(r.g(1)), 404, "No such place"))));
        on("GET", "v3/members/places/{id}", r -> {
            JsonObject pl = place(r, r.g(1));
            Set<String> states = args(r.q("state"));
            JsonObject who = filter(r, "person") == null ? null : need(st.personRef(filter(r, "person")), 404, "No such person");
            List<Map.Entry<String, JsonElement>> list = m(pl, "members").entrySet().stream()
                    .filter(e -> (states.isEmpty() || states.contains(e.getValue().getAsString())) && (who == null || id(who).equals(e.getKey())))
                    .collect(Collectors.toList());
            return ok(page(r, list, e -> o("id", id(pl) + "-" + e.getKey(), "type", "member", "state", e.getValue().getAsString(),
                    "person", pv(st.people.get(e.getKey()), r), "group", st.api + "places/" + id(pl),
                    "resources", o("self", st.link("members/" + id(pl) + "-" + e.getKey(), "GET")))));
        });
        on("POST", "v3/members/places/{id}", r -> {
            JsonObject pl = place(r, r.g(1));
            JsonObject who = need(st.personRef(s(r.object(), "person")), 400, "The person is unknown");
            check(id(who).equals(r.me) || st.isOwner(pl, r.me), 403, "Only owners can add other people");
            check("group".equals(s(pl, "type")) && !"SECRET".equals(s(pl, "groupType")), 403, "This place does not take membership requests");
            String now = st.memberState(pl, id(who));
            m(pl, "members").addProperty(id(who), "member".equals(now) || "owner".equals(now) ? now
                    : "OPEN".equals(s(pl, "groupType")) || st.isOwner(pl, r.me) ? "member" : "pending");
            return created(st.place(pl, r.me));
        });
    }

    private JsonObject announcements(Req r, String placeId) {
        long now = System.currentTimeMillis();
        return page(r, st.announcements.values().stream()
                .filter(an -> placeId == null ? s(an, "placeId") == null : placeId.equals(s(an, "placeId")))
                .filter(an -> !"true".equals(r.q("activeOnly")) || !an.has("endDate") || n(an, "endDate") > now)
                .filter(an -> s(an, "placeId") == null || st.opensTo(st.places.get(s(an, "placeId")), r.me))
                .sorted(Comparator.comparingLong((JsonObject an) -> n(an, "published")).reversed()).collect(Collectors.toList()),
                an -> st.announcement(an, r.me));
    }

    // ---- contents, activities, streams, search, uploads, batch ----

    private JsonObject activities(Req r, List<JsonObject> feed) {
        Set<String> types = args(filter(r, "type"));
        return pageBefore(r, feed.stream().filter(c -> types.isEmpty() || types.contains(s(c, "type"))).collect(Collectors.toList()),
                st::lastActivity, c -> st.activity(c, r.me));
    }

    /** Contents by the request's filters (type, author, search, status, place, entityDescriptor) and sort. */
    private List<JsonObject> contentsMatching(Req r, Predicate<JsonObject> scope) {
        Set<String> types = args(filter(r, "type"));
        String search = filter(r, "search");
        String descriptor = filter(r, "entityDescriptor");
        String author = filter(r, "author");
        String placeRef = filter(r, "place");
        String status = "draft".equals(filter(r, "status")) ? "draft" : "published";
        String authorId = author == null ? null : author.contains("@me") ? r.me : Store.lastSegment(author);
        String sort = r.q("sort") == null ? "latestActivityDesc" : r.q("sort");
        Comparator<JsonObject> by = sort.startsWith("title") ? Comparator.comparing(c -> String.valueOf(s(c, "subject")).toLowerCase())
                : sort.startsWith("dateCreated") ? Comparator.comparingLong(c -> n(c, "published"))
                : sort.startsWith("updated") ? Comparator.comparingLong(c -> n(c, "updated")) : Comparator.comparingLong(st::lastActivity);
        return st.contents.values().stream()
                .filter(c -> descriptor != null ? described(descriptor, s(c, "type"), id(c))
                        : !"dm".equals(s(c, "type")) && !"share".equals(s(c, "type")) && status.equals(s(c, "status")))
                .filter(c -> st.canSee(c, r.me) && scope.test(c) && (types.isEmpty() || types.contains(s(c, "type"))))
                .filter(c -> (authorId == null || authorId.equals(s(c, "authorId")))
                        && (placeRef == null || String.valueOf(Store.lastSegment(placeRef)).equals(s(c, "placeId"))))
                .filter(c -> matches(search, s(c, "subject"), s(c, "body"), String.join(" ", ids(c, "tags"))))
                .sorted(sort.endsWith("Desc") ? by.reversed() : by).collect(Collectors.toList());
    }

    private JsonObject contentPage(Req r, List<JsonObject> list) { return page(r, list, c -> st.content(c, r.me)); }

    private void contents() {
        on("GET", "v3/contents", r -> {
            if (!args(filter(r, "type")).contains("favorite")) {
                return ok(contentPage(r, contentsMatching(r, c -> true)));
            }
            List<JsonObject> marked = ids(me(r), "bookmarks").stream().map(st.contents::get).filter(c -> c != null && st.canSee(c, r.me))
                    .collect(Collectors.toList());
            Collections.reverse(marked);
            return ok(page(r, marked, c -> {
                JsonObject v = st.content(c, r.me);
                return o("id", id(c), "contentID", id(c), "type", "favorite", "subject", v.get("subject"), "favoriteObject", v,
                        "author", pv(me(r), r), "published", v.get("published"), "updated", v.get("updated"), "resources", v.get("resources"));
            }));
        });
        // the app reads the answer to an upload (a multipart post) as it comes, without the REST calls' prefix-dropping converter
        on("POST", "v3/contents", r -> {
            Res res = created(st.content(createContent(r, null), r.me));
            return r.parts().isEmpty() ? res : unprefixed(res);
        });
        on("GET", "v3/contents/trending", r -> {
            List<JsonObject> list = contentsMatching(r, c -> true);
            list.sort(Comparator.comparingInt(st::score).reversed());
            return ok(contentPage(r, list));
        });
        on("GET", "v3/contents/recent", r -> {
            List<JsonObject> list = contentsMatching(r, c -> true);
            list.sort(Comparator.comparingLong((JsonObject c) -> n(c, "published")).reversed());
            return ok(contentPage(r, list));
        });
        on("GET", "v3/search/contents", r -> ok(contentPage(r, contentsMatching(r, c -> true))));
        on("GET", "v3/search/tags", r -> {
            Set<String> tags = new TreeSet<>();
            st.contents.values().stream().filter(c -> st.canSee(c, r.me)).forEach(c -> tags.addAll(ids(c, "tags")));
            return ok(page(r, tags.stream().filter(t -> matches(filter(r, "search"), t)).collect(Collectors.toList()),
                    t -> o("id", t, "name", t, "type", "tag")));
        });
        on("GET", "v3/contents/{id}", r -> {
            JsonObject c = content(r, r.g(1));
            c.addProperty("views", n(c, "views") + 1);
            st.touch(r.me, "contents/" + id(c), st.now());
            return ok(st.content(c, r.me));
        });
        on("PUT", "v3/contents/{id}", r -> ok(st.content(updateContent(r, content(r, r.g(1)), r.object()), r.me)));
        on("DELETE", "v3/contents/{id}", r -> {
            JsonObject c = content(r, r.g(1));
            check(st.canEdit(c, r.me), 403, "You cannot delete this content");
            remove(id(c));
            return none();
        });
        open("GET", "v3/contents/{id}/data", r -> image(need(st.blobs.get(s(st.contents.get(r.g(1)), "binaryId")), 404,
                "This content has no file"), ""));
        open("GET", "v3/contents/{id}/previewImage", r -> {
            List<String> images = ids(need(st.contents.get(r.g(1)), 404, "No such content"), "images");
            return image(images.isEmpty() ? null : st.blobs.get(images.get(0)), "content" + r.g(1));
        });
        on("GET", "v3/contents/{id}/followers", r -> ok(people(r, ids(content(r, r.g(1)), "followers").stream().map(st.people::get))));
        on("GET", "v3/urls/contents/{id}", r -> {
            List<String> urls = st.externalUrls(content(r, r.g(1)));
            return ok(o("startIndex", 0, "itemsPerPage", urls.size(), "list", urls.stream().map(u -> o("url", u)).collect(Collectors.toList())));
        });
        on("GET", "v3/activities/discovery", r -> {
            Set<String> types = args(filter(r, "type"));
            List<JsonObject> list = st.feed(r.me, c -> types.isEmpty() || types.contains(s(c, "type")));
            list.sort(Comparator.comparingInt(st::score).reversed());
            return ok(page(r, list, c -> st.activity(c, r.me)));
        });
        on("GET", "v3/streams/(\\d+|connections|communications)", r -> ok(st.stream(stream(r), r.me)));
        on("GET", "v3/streams/(\\d+|connections|communications)/activities", r -> {
            JsonObject stream = stream(r);
            return ok(activities(r, st.feed(r.me, c -> st.inStream(stream, c))));
        });
        on("GET", "v3/activities/recent/content", r -> {
            Map<String, Long> seen = st.recent.getOrDefault(r.me, Collections.emptyMap());
            ToLongFunction<JsonObject> when = c -> seen.getOrDefault("contents/" + id(c), 0L);
            List<JsonObject> list = contentsMatching(r, c -> seen.containsKey("contents/" + id(c)));
            list.sort(Comparator.comparingLong(when).reversed());
            return ok(pageBefore(r, list, when, c -> st.content(c, r.me)));
        });
        on("GET", "ext/photo-album-plugin/v3/photos/{id}/photos", r -> {
            JsonObject c = content(r, r.g(1));
            return ok(page(r, ids(c, "images"), image -> o("id", image, "type", "photo", "ref", st.api + "images/" + image,
                    "binaryURL", st.api + "images/" + image, "published", Store.fmt(n(c, "published")))));
        });
        H video = r -> {
            JsonObject c = content(r, r.g(3));
            check(r.g(1).equals(s(c, "externalID")), 404, "No such embedded video");
            return ok(o("playerBaseURL", s(c, "playerBaseURL"), "externalID", s(c, "externalID"), "authtoken", s(c, "authtoken"), "type", "video"));
        };
        on("GET", "v3/videos/embedded/{s}/contentType/{s}/contentID/{id}", video);
        on("GET", "ext/video/v3/videos/embedded/{s}/contentType/{s}/contentID/{id}", video);
        on("POST", "v3/executeBatch", this::batch);
        on("POST", "v3/images", r -> {
            Part part = r.parts().stream().filter(x -> x.filename != null || "image".equals(x.name)).findFirst()
                    .orElseThrow(() -> new Fail(400, "An image part is required"));
            String id = st.newId();
            st.blobs.put(id, new Store.Blob(part.type, part.filename, part.data));
            String ref = st.api + "images/" + id;
            return created(o("id", id, "ref", ref, "type", "image", "name", part.filename, "contentType", part.type, "size", part.data.length))
                    .with("Location", ref);
        });
        // an image that the data file gives a content has no upload: a placeholder stands in for it
        open("GET", "v3/images/{id}", r -> st.contents.values().stream().anyMatch(c -> ids(c, "images").contains(r.g(1)))
                ? image(st.blobs.get(r.g(1)), "image" + r.g(1)) : image(need(st.blobs.get(r.g(1)), 404, "No such image"), ""));
    }

    /** A stream by id, or by a well-known source: the signed-in user's stream of that source. */
    private JsonObject stream(Req r) {
        String id = r.g(1);
        JsonObject stream = id.matches("\\d+") ? st.streams.get(id)
                : st.streamsOf(r.me).stream().filter(x -> id.equals(s(x, "source"))).findFirst().orElse(null);
        check(stream != null && r.me.equals(s(stream, "ownerId")), 404, "No such stream");
        return stream;
    }

    private static String normType(String type) {
        String t = type == null ? "" : type.trim().toLowerCase().replaceFirst("^jive:", "");
        Map<String, String> aliases = new HashMap<>();
        String[] pairs = {"status", "update", "blog", "post", "blogpost", "post", "thread", "discussion", "question", "discussion",
                "direct message", "dm", "image", "photo"};
        for (int i = 0; i < pairs.length; i += 2) {
            aliases.put(pairs[i], pairs[i + 1]);
        }
        t = aliases.getOrDefault(t, t);
        return Arrays.asList("document", "discussion", "post", "idea", "poll", "event", "update", "file", "photo", "video", "dm", "task")
                .contains(t) ? t : null;
    }

    /** Creates content from a JSON body or a multipart body with a "json" part and file parts. */
    private JsonObject createContent(Req r, JsonObject forcedPlace) {
        List<Part> parts = r.parts();
        if (parts.isEmpty()) {
            return create(r, r.object(), parts, forcedPlace);
        }
        Part json = parts.stream().filter(x -> "json".equals(x.name)).findFirst().orElseThrow(() -> new Fail(400, "A json part is required"));
        try {
            return create(r, JsonParser.parseString(new String(json.data, StandardCharsets.UTF_8)).getAsJsonObject(), parts, forcedPlace);
        } catch (IllegalStateException | com.google.gson.JsonParseException e) {
            throw new Fail(400, "The json part is not a JSON object");
        }
    }

    private JsonObject create(Req r, JsonObject in, List<Part> parts, JsonObject forcedPlace) {
        String type = need(normType(s(in, "type")), 400, "Unsupported content type: " + s(in, "type"));
        String parent = s(in, "parent");
        JsonObject pl = forcedPlace != null || parent == null || parent.isEmpty() || parent.contains("people/") ? forcedPlace
                : place(r, Store.lastSegment(parent));
        pl = "post".equals(type) && (pl == null || !"blog".equals(s(pl, "type"))) ? st.blogOf(pl, r.me) : pl;
        check(pl == null || st.canContribute(pl, r.me), 403, "You cannot post in " + s(pl, "name"));
        String subject = s(in, "subject");
        check(subject != null && !subject.trim().isEmpty() || Arrays.asList("update", "dm", "photo").contains(type), 400, "A subject is required");
        long now = st.now();
        JsonObject c = o("id", st.newId(), "type", type, "subject", subject, "body", bodyText(in) == null ? "" : bodyText(in), "authorId", r.me,
                "placeId", pl == null ? null : id(pl), "published", now, "updated", now,
                "status", status(in), "visibility", s(in, "visibility"),
                "question", "question".equalsIgnoreCase(s(in, "type")) || b(in, "question"),
                "embedSource", s(in, "embedSource"), "videoType", s(in, "videoType"), "banner", in.get("banner"));
        for (String key : new String[] {"tags", "options", "location", "street", "city", "country", "maxAttendees", "startDate", "endDate"}) {
            JsonElement v = in.get(key);
            if (v != null && !v.isJsonNull()) {
                boolean date = key.endsWith("Date") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString();
                c.add(key, date ? j(st.parseDate(v.getAsString())) : v);
            }
        }
        check(!"poll".equals(type) || ids(c, "options").size() >= 2, 400, "A poll needs at least two options");
        if ("poll".equals(type) && !c.has("endDate")) {
            c.addProperty("startDate", now);
            c.addProperty("endDate", now + 7L * 86400000L);
        }
        if ("idea".equals(type)) {
            Store.objects(st.community, "ideaStages").stream().filter(x -> b(x, "votingEnabled")).findFirst()
                    .ifPresent(x -> c.add("stage", x.get("name")));
        }
        for (String key : new String[] {"users", "participants"}) {
            for (JsonElement e : in.has(key) && in.get(key).isJsonArray() ? in.getAsJsonArray(key) : new JsonArray()) {
                JsonObject who = need(st.personRef(e.isJsonObject() ? s(e.getAsJsonObject(), "id") : e.getAsString()), 400, "Unknown person: " + e);
                mark(c, key, id(who), true);
            }
        }
        for (Part part : parts) {
            if (!"json".equals(part.name)) {
                String blob = st.newId();
                st.blobs.put(blob, new Store.Blob(part.type, part.filename, part.data));
                if (s(c, "binaryId") == null && Arrays.asList("photo", "file", "video").contains(type)) {
                    c.addProperty("binaryId", blob);
                } else {
                    mark(c, "images", blob, true);
                }
            }
        }
        check(!"dm".equals(type) || !ids(c, "participants").isEmpty(), 400, "A direct message needs participants");
        st.contents.put(id(c), c);
        st.touch(r.me, "contents/" + id(c), now);
        if (pl != null) {
            st.touch(r.me, "places/" + id(pl), now);
        }
        if ("published".equals(s(c, "status"))) {
            ids(c, "participants").forEach(who -> notify(who, "jive:created", r.me, id(c), null));
            mentions(s(c, "body"), r.me, id(c), null);
        }
        return c;
    }

    /** A posted content's status: the app saves a draft as "incomplete", and anything else publishes. */
    private static String status(JsonObject in) {
        return "incomplete".equals(s(in, "status")) || "draft".equals(s(in, "status")) ? "draft" : "published";
    }

    private JsonObject updateContent(Req r, JsonObject c, JsonObject in) {
        check(st.canEdit(c, r.me), 403, "You cannot edit this content");
        for (String key : new String[] {"subject", "tags", "visibility", "question", "banner"}) {
            if (in.has(key) && !in.get(key).isJsonNull()) {
                c.add(key, in.get(key));
            }
        }
        if (bodyText(in) != null) {
            c.addProperty("body", bodyText(in));
        }
        c.addProperty("status", status(in));
        String parent = s(in, "parent");
        if (parent != null && !parent.contains("people/") && !Store.lastSegment(parent).equals(s(c, "placeId"))) {
            JsonObject pl = place(r, Store.lastSegment(parent));
            check(st.canContribute(pl, r.me), 403, "You cannot post in " + s(pl, "name"));
            c.addProperty("placeId", id(pl));
        }
        c.addProperty("updated", st.now());
        return c;
    }

    private void remove(String contentId) {
        st.contents.remove(contentId);
        st.comments.values().removeIf(cm -> contentId.equals(s(cm, "targetId")));
        st.inbox.values().removeIf(e -> contentId.equals(s(e, "contentId")) || contentId.equals(s(e, "shareId")));
        st.contents.values().removeIf(sh -> "share".equals(s(sh, "type")) && contentId.equals(s(sh, "sharedId")));
    }

    /** POST executeBatch: each {key, request: {method, endpoint}} is answered as {id, status, href, data}. */
    private Res batch(Req r) throws Exception {
        JsonElement in = r.json();
        check(in.isJsonArray(), 400, "A JSON array of requests is expected");
        JsonArray out = new JsonArray();
        for (JsonElement e : in.getAsJsonArray()) {
            JsonObject request = m(e.getAsJsonObject(), "request");
            String endpoint = s(request, "endpoint") == null ? "" : s(request, "endpoint");
            String relative = endpoint.startsWith(st.base) ? endpoint.substring(st.base.length()) : endpoint;
            relative = relative.startsWith("/api/") ? relative : "/api/core/v3" + (relative.startsWith("/") ? "" : "/") + relative;
            int q = relative.indexOf('?');
            Res res = dispatch(new Req(s(request, "method") == null ? "GET" : s(request, "method").toUpperCase(),
                    decode((q < 0 ? relative : relative.substring(0, q)).replace("+", "%2B")), q < 0 ? "" : relative.substring(q + 1),
                    r.headers, null));
            String text = res.body == null ? "" : new String(res.body, StandardCharsets.UTF_8).replaceFirst("^" + Pattern.quote(PREFIX), "");
            out.add(o("id", s(e.getAsJsonObject(), "key"), "status", res.status, "href", endpoint,
                    "data", text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text)));
        }
        return ok(out);
    }

    // ---- comments and messages ----

    /** Comments in thread order (each followed by its replies) unless hierarchical=false asks for time order. */
    private JsonObject thread(Req r, String targetId) {
        List<JsonObject> all = st.repliesOf(targetId);
        List<JsonObject> ordered = new ArrayList<>();
        addThread(all, null, ordered);
        return page(r, "false".equals(r.q("hierarchical")) ? all : ordered, cm -> st.comment(cm, r.me));
    }

    private void addThread(List<JsonObject> all, String parent, List<JsonObject> into) {
        for (JsonObject cm : all) {
            if (Objects.equals(parent, s(cm, "parentId"))) {
                into.add(cm);
                addThread(all, id(cm), into);
            }
        }
    }

    private Res addComment(Req r, JsonObject target, JsonObject parent, String kind) {
        String text = bodyText(r.object());
        check(text != null && (!Store.text(text).isEmpty() || text.contains("<img")), 400, "A comment needs text");
        long now = st.now();
        JsonObject cm = o("id", st.newId(), "kind", kind, "targetId", id(target), "parentId", parent == null ? null : id(parent),
                "authorId", r.me, "body", text, "published", now, "updated", now);
        st.comments.put(id(cm), cm);
        st.touch(r.me, "contents/" + id(target), now);
        Set<String> told = new LinkedHashSet<>();
        if (parent != null) {
            told.add(s(parent, "authorId"));
        }
        told.add(s(target, "authorId"));
        told.addAll(ids(target, "participants"));
        told.forEach(who -> notify(who, parent == null && who.equals(s(target, "authorId")) ? "jive:commented" : "jive:replied",
                r.me, id(target), id(cm)));
        mentions(text, r.me, id(target), id(cm));
        return created(st.comment(cm, r.me));
    }

    private void comments() {
        on("GET", "v3/contents/{id}/comments", r -> ok(thread(r, id(content(r, r.g(1))))));
        on("POST", "v3/contents/{id}/comments", r -> {
            JsonObject c = content(r, r.g(1));
            return addComment(r, c, null, "discussion".equals(s(c, "type")) ? "message" : "comment");
        });
        on("GET", "v3/messages/contents/{id}", r -> ok(thread(r, id(content(r, r.g(1))))));
        on("POST", "v3/messages/contents/{id}", r -> addComment(r, content(r, r.g(1)), null, "message"));
        on("GET", "v3/(dms|shares)/{id}/comments", r -> ok(thread(r, id(content(r, r.g(2))))));
        on("POST", "v3/(dms|shares)/{id}/comments", r -> addComment(r, content(r, r.g(2)), null, "comment"));
        on("GET", "v3/(comments|messages)/{id}", r -> ok(st.comment(commentRec(r, r.g(2)), r.me)));
        on("POST", "v3/(comments|messages)/{id}/(comments|messages)", r -> {
            JsonObject parent = commentRec(r, r.g(2));
            return addComment(r, st.contents.get(s(parent, "targetId")), parent, s(parent, "kind"));
        });
        on("PUT", "v3/(comments|messages)/{id}", r -> {
            JsonObject cm = commentRec(r, r.g(2));
            check(r.me.equals(s(cm, "authorId")), 403, "You can only edit your own comments");
            cm.addProperty("body", need(bodyText(r.object()), 400, "A comment needs text"));
            cm.addProperty("updated", st.now());
            return ok(st.comment(cm, r.me));
        });
        on("DELETE", "v3/(comments|messages)/{id}", r -> {
            JsonObject cm = commentRec(r, r.g(2));
            check(r.me.equals(s(cm, "authorId")) || st.canEdit(st.contents.get(s(cm, "targetId")), r.me), 403, "You cannot delete this comment");
            Set<String> gone = new HashSet<>(Collections.singleton(id(cm)));
            while (st.comments.values().stream().filter(x -> gone.contains(s(x, "parentId"))).map(Store::id).anyMatch(gone::add)) {
                // collects the replies below the comment, level by level
            }
            st.comments.keySet().removeAll(gone);
            st.inbox.values().removeIf(e -> gone.contains(s(e, "commentId")));
            return none();
        });
    }

    // ---- likes, helpful marks, following ----

    private JsonObject likable(Req r) { return "contents".equals(r.g(1)) ? content(r, r.g(2)) : commentRec(r, r.g(2)); }

    private void social() {
        String path = "v3/(contents|comments|messages)/{id}/(likes|helpful)";
        on("GET", path, r -> ok(people(r, ids(likable(r), r.g(3)).stream().map(st.people::get))));
        on("POST", path, r -> {
            JsonObject target = likable(r);
            boolean like = "likes".equals(r.g(3));
            check(!like || !r.me.equals(s(target, "authorId")), 403, "You cannot like your own content");
            if (mark(target, r.g(3), r.me, true) && like) {
                boolean content = "contents".equals(r.g(1));
                notify(s(target, "authorId"), "jive:liked", r.me, content ? id(target) : s(target, "targetId"), content ? null : id(target));
            }
            return none();
        });
        on("DELETE", path, r -> none(() -> mark(likable(r), r.g(3), r.me, false)));
        on("GET", "v3/(people|places|contents)/{id}/followingIn", r -> ok(followingIn(r, followed(r))));
        on("POST", "v3/(people|places|contents)/{id}/followingIn", r -> {
            String[] target = followed(r);
            check(!"places".equals(target[0]) || st.opensTo(st.places.get(target[1]), r.me), 403, "Only members follow this group");
            JsonElement in = r.json();
            Set<String> chosen = new HashSet<>();
            for (JsonElement e : in.isJsonArray() ? in.getAsJsonArray() : new JsonArray()) {
                chosen.add(Store.lastSegment(e.isJsonObject() ? s(e.getAsJsonObject(), "id") : e.getAsString()));
            }
            for (JsonObject stream : st.streamsOf(r.me)) {
                boolean connections = "people".equals(target[0]) && "connections".equals(s(stream, "source"));
                mark(connections ? me(r) : stream, connections ? "following" : target[0], target[1], chosen.contains(id(stream)));
            }
            return ok(followingIn(r, target));
        });
    }

    /** {kind, id} of the person, place or content whose followingIn is asked for. */
    private String[] followed(Req r) {
        String kind = r.g(1);
        String id = id("people".equals(kind) ? person(r, r.g(2)) : "places".equals(kind) ? place(r, r.g(2)) : content(r, r.g(2)));
        check(!("people".equals(kind) && id.equals(r.me)), 400, "You cannot follow yourself");
        return new String[] {kind, id};
    }

    private JsonObject followingIn(Req r, String[] target) {
        return page(r, st.streamsOf(r.me).stream().filter(stream -> "people".equals(target[0]) && "connections".equals(s(stream, "source"))
                ? has(me(r), "following", target[1]) : has(stream, target[0], target[1])).collect(Collectors.toList()), x -> st.stream(x, r.me));
    }

    // ---- direct messages, collaborations, shares ----

    private JsonObject shareView(JsonObject sh, Req r) {
        JsonObject v = st.content(sh, r.me);
        JsonObject shared = st.contents.get(s(sh, "sharedId"));
        v.add("sharedContent", shared == null || !st.canSee(shared, r.me) ? null : st.content(shared, r.me));
        v.add("places", j(ids(sh, "places").stream().map(st.places::get).filter(Objects::nonNull).map(x -> st.place(x, r.me))
                .collect(Collectors.toList())));
        v.addProperty("entityType", "share");
        if (!v.has("subject") && shared != null) {
            v.add("subject", j(s(shared, "subject")));
        }
        return v;
    }

    private void messaging() {
        on("POST", "v3/dms", r -> {
            JsonObject in = r.object();
            in.addProperty("type", "dm");
            in.remove("parent");
            return created(st.content(create(r, in, Collections.emptyList(), null), r.me));
        });
        on("GET", "v3/dms/{id}", r -> {
            JsonObject c = typed(r, r.g(1), "dm");
            st.touch(r.me, "contents/" + id(c), st.now());
            return ok(st.content(c, r.me));
        });
        on("GET", "v3/collaborations/{id}", r -> {
            JsonObject c = content(r, r.g(1));
            JsonArray people = st.content(c, r.me).getAsJsonArray("participants");
            // more than two people make a group conversation, which lists and adds participants
            return ok(o("subject", s(c, "subject"), "collaborationType", people.size() > 2 ? "GROUP" : "INDIVIDUAL", "participants", people));
        });
        on("POST", "v3/collaborations/{id}/participants", r -> {
            JsonObject c = content(r, r.g(1));
            for (JsonElement e : a(r.object(), "participants")) {
                JsonObject who = need(st.personRef(e.isJsonObject() ? s(e.getAsJsonObject(), "id") : e.getAsString()), 400, "Unknown person: " + e);
                if (mark(c, "participants", id(who), true)) {
                    notify(id(who), "jive:created", r.me, id(c), null);
                }
            }
            return none();
        });
        on("POST", "v3/shares", r -> {
            JsonObject in = r.object();
            JsonObject shared = content(r, Store.lastSegment(s(in, "shared")));
            long now = st.now();
            JsonObject sh = o("id", st.newId(), "type", "share", "sharedId", id(shared), "subject", s(shared, "subject"), "authorId", r.me,
                    "published", now, "updated", now, "status", "published", "body", bodyText(in) == null ? "" : bodyText(in));
            a(in, "participants").forEach(e -> Optional.ofNullable(st.personRef(e.getAsString()))
                    .ifPresent(p -> mark(sh, "participants", id(p), true)));
            a(in, "places").forEach(e -> Optional.ofNullable(st.places.get(Store.lastSegment(e.getAsString())))
                    .filter(pl -> st.canSeePlace(pl, r.me)).ifPresent(pl -> mark(sh, "places", id(pl), true)));
            check(!ids(sh, "participants").isEmpty() || !ids(sh, "places").isEmpty(), 400, "Share with at least one person or place");
            st.contents.put(id(sh), sh);
            ids(sh, "participants").forEach(who -> notify(who, "jive:created", r.me, id(sh), null));
            return created(shareView(sh, r));
        });
        on("GET", "v3/shares/{id}", r -> ok(shareView(typed(r, r.g(1), "share"), r)));
    }

    // ---- polls, ideas, events ----

    private void plugins() {
        on("GET", "v3/votes/{id}", r -> {
            JsonObject poll = typed(r, r.g(1), "poll");
            Map<String, Integer> counts = new LinkedHashMap<>();
            ids(poll, "options").forEach(opt -> counts.put(opt, 0));
            m(poll, "pollVotes").entrySet().forEach(e -> e.getValue().getAsJsonArray().forEach(v -> counts.merge(v.getAsString(), 1, Integer::sum)));
            return ok(o("list", counts.entrySet().stream().map(e -> o("option", e.getKey(), "count", e.getValue())).collect(Collectors.toList())));
        });
        on("POST", "v3/votes/{id}", r -> {
            JsonObject poll = typed(r, r.g(1), "poll");
            JsonElement in = r.json();
            check(in.isJsonArray() && in.getAsJsonArray().size() > 0, 400, "Vote with a list of options");
            check(!poll.has("endDate") || n(poll, "endDate") > System.currentTimeMillis(), 403, "The poll is closed");
            in.getAsJsonArray().forEach(v -> check(has(poll, "options", v.getAsString()), 400, "No such option: " + v.getAsString()));
            m(poll, "pollVotes").add(r.me, in);
            return none();
        });
        on("GET", "ext/idea-type-plugin/v1/stages", r -> ok(page(r, Store.objects(st.community, "ideaStages"), x -> x)));
        on("GET", "ext/idea-type-plugin/v1/ideaVotes/{id}", r -> ok(page(r, new ArrayList<>(m(typed(r, r.g(1), "idea"), "ideaVotes").entrySet()),
                e -> o("promote", e.getValue().getAsBoolean(), "voter", pv(st.people.get(e.getKey()), r)))));
        on("POST", "ext/idea-type-plugin/v1/ideaVotes/{id}", r -> {
            JsonObject idea = typed(r, r.g(1), "idea");
            JsonObject in = r.object();
            check(in.has("promote"), 400, "promote is required");
            m(idea, "ideaVotes").addProperty(r.me, b(in, "promote"));
            return none();
        });
        on("POST", "ext/event-type-plugin/v3/rsvp/{id}", r -> {
            JsonObject event = typed(r, r.g(1), "event");
            JsonElement in = r.json();
            int value = in.isJsonPrimitive() && in.getAsJsonPrimitive().isNumber() ? in.getAsInt() : -1;
            check(value >= 0 && value <= 3, 400, "RSVP with 1 (yes), 2 (no), 3 (maybe) or 0");
            m(event, "rsvp").addProperty(r.me, value);
            return none();
        });
        on("GET", "ext/event-type-plugin/v3/rsvp/{id}/attendees/(yes|no|maybe)", r -> ok(people(r,
                st.attendeeList(typed(r, r.g(1), "event"), Arrays.asList("", "yes", "no", "maybe").indexOf(r.g(2))).stream())));
        on("GET", "ext/event-type-plugin/v3/rsvp/{id}/invitees", r -> ok(people(r, st.attendeeList(typed(r, r.g(1), "event"), 0).stream())));
    }

    // ---- inbox ----

    private void notify(String owner, String verb, String actor, String contentId, String commentId) {
        if (owner != null && !owner.equals(actor) && st.people.containsKey(owner) && contentId != null) {
            JsonObject e = o("id", st.newId(), "ownerId", owner, "verb", verb, "actorId", actor, "contentId", contentId,
                    "commentId", commentId, "published", st.now(), "read", false);
            st.inbox.put(id(e), e);
        }
    }

    /** Inbox entries for people named as @user or linked as /people/user in posted text. */
    private void mentions(String html, String actor, String contentId, String commentId) {
        Matcher mt = Pattern.compile("(?:/people/|@)([A-Za-z0-9][A-Za-z0-9._-]*[A-Za-z0-9])").matcher(html == null ? "" : html);
        Set<String> told = new HashSet<>();
        while (mt.find()) {
            JsonObject p = st.personByLogin(mt.group(1));
            if (p != null && told.add(id(p))) {
                notify(id(p), "jive:mentioned", actor, contentId, commentId);
            }
        }
    }

    private List<JsonObject> inboxOf(Req r) {
        Set<String> types = args(filter(r, "type"));
        boolean unread = filters(r).stream().anyMatch(f -> f[0].equals("unread"));
        return st.inbox.values().stream().filter(e -> r.me.equals(s(e, "ownerId")) && (!unread || !b(e, "read"))).filter(e -> {
            JsonObject c = st.contents.get(s(e, "shareId") != null ? s(e, "shareId") : s(e, "contentId"));
            String verb = s(e, "verb");
            return c != null && st.canSee(c, r.me) && (types.isEmpty() || types.contains(s(c, "type"))
                    || ("jive:liked".equals(verb) && types.contains("acclaim")) || ("jive:mentioned".equals(verb) && types.contains("mention")));
        }).sorted(Comparator.comparingLong((JsonObject e) -> n(e, "published")).reversed()).collect(Collectors.toList());
    }

    private void inbox() {
        on("GET", "v3/inbox", r -> ok(pageBefore(r, inboxOf(r), e -> n(e, "published"), e -> st.inboxEntry(e, r.me))));
        on("GET", "v3/inbox/counts", r -> ok(o("unread", inboxOf(r).stream().filter(e -> !b(e, "read")).count())));
        on("POST", "v3/inbox/allRead", r -> none(() -> st.inbox.values().stream().filter(e -> r.me.equals(s(e, "ownerId")))
                .forEach(e -> e.addProperty("read", true))));
        on("POST", "v3/(contents|dms|shares|announcements)/{id}/read", r -> {
            st.inbox.values().stream().filter(e -> r.me.equals(s(e, "ownerId"))
                    && (r.g(2).equals(s(e, "contentId")) || r.g(2).equals(s(e, "shareId"))))
                    .forEach(e -> e.addProperty("read", true));
            return none();
        });
    }

    // ---- web pages and oEmbed ----

    /**
     * The public web page of a person, place or content (as the html refs name them), with title and og: tags; a
     * mobile browser asking for a person or place is first redirected with the app's link in nativeURL.
     */
    private Res webPage(Req r) {
        String name = s(st.community, "name");
        JsonObject terms = m(st.community, "terms");
        if (r.path.equals("/")) {
            String list = st.places.values().stream().filter(pl -> st.canSeePlace(pl, "")).map(pl -> "<li><a href=\"" + st.webPath(pl) + "\">"
                    + Store.esc(s(pl, "name")) + "</a></li>").collect(Collectors.joining());
            return html(200, name, meta("og:site_name", name), "<h1>" + Store.esc(name) + "</h1><ul>" + list + "</ul>");
        } else if (r.path.equals(s(terms, "url"))) {
            return html(200, "Terms and conditions", "", s(terms, "text"));
        }
        List<JsonObject> all = new ArrayList<>(st.people.values());
        all.addAll(st.places.values());
        all.addAll(st.contents.values());
        JsonObject rec = all.stream().filter(x -> r.path.equals(st.webPath(x))).findFirst().orElse(null);
        boolean person = rec != null && st.people.get(id(rec)) == rec;
        boolean place = rec != null && st.places.get(id(rec)) == rec;
        if (rec == null || (place && !st.canSeePlace(rec, "")) || (!place && !person && !st.canSee(rec, ""))) {
            return html(404, "Not found", "", "<h1>Not found</h1><p>There is no page at " + Store.esc(r.path) + ".</p>");
        }
        String agent = r.header("User-Agent") == null ? "" : r.header("User-Agent");
        if ((person || place) && agent.contains("Mobile") && r.q("nativeURL") == null && s(st.community, "appScheme") != null) {
            // a mobile browser is sent on to the same page with the app's own link to the person or place
            String nativeUrl = s(st.community, "appScheme") + "://" + (person ? "people/" : "places/") + id(rec) + "?instanceUrl=" + encode(st.base);
            return new Res(302, null, null).with("Location", st.base + r.path + "?nativeURL=" + encode(nativeUrl));
        }
        String title = person ? st.name(rec) : place ? s(rec, "name") : st.title(rec);
        String text = person ? s(rec, "title") + ", " + s(rec, "department")
                : place ? s(rec, "description") : Store.cut(Store.text(s(rec, "body")), 300);
        String author = person || place ? null : st.name(st.people.get(s(rec, "authorId")));
        String image = person ? st.api + "people/" + id(rec) + "/avatar" : place ? st.api + "places/" + id(rec) + "/avatar"
                : ids(rec, "images").isEmpty() ? st.api + "people/" + s(rec, "authorId") + "/avatar" : st.api + st.path(rec) + "/previewImage";
        String head = "<meta name=\"description\" content=\"" + Store.esc(text) + "\">" + meta("og:title", title) + meta("og:description", text)
                + meta("og:image", image) + meta("og:site_name", name) + meta("og:url", st.base + r.path)
                + (author == null ? "" : "<meta name=\"author\" content=\"" + Store.esc(author) + "\">");
        String body = "<h1>" + Store.esc(title) + "</h1>" + (author == null ? "" : "<p class=\"author\">" + Store.esc(author) + "</p>")
                + (s(rec, "body") != null ? s(rec, "body") : "<p>" + Store.esc(text) + "</p>");
        return html(200, title + " | " + name, head, body);
    }

    private static String meta(String property, String content) {
        return "<meta property=\"" + property + "\" content=\"" + Store.esc(content) + "\">";
    }

    /**
     * oEmbed for a link: read from the page itself when it is on this machine, else Embedly's error
     * for a page it can't fetch (no outside network). Answered as plain JSON, since the app reads it
     * without the prefix-dropping converter.
     */
    private Res oembed(Req r) {
        URI uri;
        try {
            uri = new URI(r.q("url").trim());
        } catch (Exception e) {
            uri = null;
        }
        if (uri == null || uri.getHost() == null || uri.getScheme() == null) {
            return oembedJson(400, o("error_code", 400, "error_message", "A valid url parameter is required", "type", "error"));
        }
        String host = uri.getHost();
        JsonObject out = o("type", "link", "version", "1.0", "url", r.q("url"), "provider_name", host,
                "provider_url", uri.getScheme() + "://" + host + (uri.getPort() < 0 ? "" : ":" + uri.getPort()));
        String page = "127.0.0.1".equals(host) || "localhost".equalsIgnoreCase(host) ? fetch(uri) : null;
        if (page == null) {
            return oembedJson(404, o("error_code", 404, "error_message", "HTTP 404: Not Found", "type", "error", "url", r.q("url")));
        }
        Map<String, String> metas = new HashMap<>();
        Matcher tag = Pattern.compile("(?is)<meta\\s[^>]*>").matcher(page);
        while (tag.find()) {
            Matcher key = Pattern.compile("(?i)(?:property|name)\\s*=\\s*\"([^\"]*)\"").matcher(tag.group());
            Matcher value = Pattern.compile("(?i)content\\s*=\\s*\"([^\"]*)\"").matcher(tag.group());
            if (key.find() && value.find()) {
                metas.putIfAbsent(key.group(1).toLowerCase(), Store.text(value.group(1)));
            }
        }
        Matcher title = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(page);
        out.addProperty("title", metas.getOrDefault("og:title", title.find() ? Store.text(title.group(1)) : host));
        out.add("description", j(metas.getOrDefault("og:description", metas.get("description"))));
        out.add("thumbnail_url", j(metas.get("og:image")));
        out.add("author_name", j(metas.get("author")));
        out.addProperty("provider_name", metas.getOrDefault("og:site_name", host));
        return oembedJson(200, out);
    }

    private static Res oembedJson(int status, JsonObject body) {
        return new Res(status, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private String fetch(URI uri) {
        try {
            HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
            if (c instanceof HttpsURLConnection) {
                ((HttpsURLConnection) c).setSSLSocketFactory(tls.clientContext().getSocketFactory());
                ((HttpsURLConnection) c).setHostnameVerifier((h, session) -> "127.0.0.1".equals(h) || "localhost".equalsIgnoreCase(h));
            }
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setRequestProperty("Accept", "text/html");
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                byte[] data = Tls.readAll(in);
                return new String(data, 0, Math.min(data.length, 1 << 20), StandardCharsets.UTF_8);
            }
        } catch (IOException | java.security.GeneralSecurityException e) {
            return null;
        }
    }
}
