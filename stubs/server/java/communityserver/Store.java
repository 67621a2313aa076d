// Stands in for the community server: the community's data (loaded from the data file, changed in
// memory by what clients post) and the JSON views the REST API answers with.
package communityserver;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;
import java.util.zip.*;

/**
 * The community held by the stand-in server. Records are the data file's JSON objects with their
 * dates turned into epoch milliseconds; the view methods render them as the REST API's entities for
 * one viewer (the signed-in person), whose rights decide the {@code allowed} methods.
 */
final class Store {
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String[] GET = {"GET"};
    private static final String[] DATE_FIELDS = {"published", "updated", "startDate", "endDate"};
    private static final Map<String, Integer> CODES = new HashMap<>();
    private static final Map<String, String> WEB = new HashMap<>();
    static {
        String[] codes = {"discussion", "1", "message", "2", "person", "3", "space", "14", "poll", "18", "announcement", "22",
                "blog", "37", "post", "38", "document", "102", "comment", "105", "project", "600", "task", "602",
                "group", "700", "video", "1100", "share", "2901", "idea", "3227383", "event", "96891546",
                "update", "1464927464", "photoAlbum", "535535779"};
        for (int i = 0; i < codes.length; i += 2) {
            CODES.put(codes[i], Integer.valueOf(codes[i + 1]));
        }
        String[] web = {"document", "/docs/DOC-", "discussion", "/thread/", "idea", "/ideas/", "event", "/events/", "poll", "/polls/",
                "video", "/videos/", "dm", "/inbox/dm/", "share", "/inbox/share/", "space", "/community/", "group", "/groups/",
                "project", "/projects/", "blog", "/blogs/"};
        for (int i = 0; i < web.length; i += 2) {
            WEB.put(web[i], web[i + 1]);
        }
    }

    final String base;
    final String api;
    final JsonObject community;
    final String account;
    final JsonArray properties;
    final Map<String, JsonObject> people = new LinkedHashMap<>();
    final Map<String, JsonObject> places = new LinkedHashMap<>();
    /** Contents, direct messages (type dm) and shares (type share). */
    final Map<String, JsonObject> contents = new LinkedHashMap<>();
    /** Comments, messages (discussion replies) and DM/share replies; kind tells which. */
    final Map<String, JsonObject> comments = new LinkedHashMap<>();
    final Map<String, JsonObject> streams = new LinkedHashMap<>();
    final Map<String, JsonObject> announcements = new LinkedHashMap<>();
    final Map<String, JsonObject> inbox = new LinkedHashMap<>();
    final Map<String, JsonObject> pages = new LinkedHashMap<>();
    final Map<String, JsonObject> tiles = new LinkedHashMap<>();
    final Map<String, Blob> blobs = new HashMap<>();
    final Map<String, Session> tokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, String> webSessions = new HashMap<>();
    final Map<String, JsonObject> devices = new HashMap<>();
    /** Per person: "contents/ID", "places/ID" or "people/ID" to the last time it was viewed or touched. */
    final Map<String, Map<String, Long>> recent = new HashMap<>();
    private final long mStart = System.currentTimeMillis();
    private final SecureRandom mRandom = new SecureRandom();
    private long mClock;
    private long mNextId = 10000;

    /** Uploaded bytes (images, avatars, files). */
    static final class Blob {
        final String type;
        final String name;
        final byte[] bytes;

        Blob(String type, String name, byte[] bytes) {
            this.type = type == null ? "application/octet-stream" : type; this.name = name; this.bytes = bytes;
        }
    }

    /** One issued access token. */
    static final class Session {
        final String person;
        final String refresh;
        final long expires;

        Session(String person, String refresh, long expires) {
            this.person = person; this.refresh = refresh; this.expires = expires;
        }
    }

    static Store load(Path file, String base) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(in).getAsJsonObject(), base);
        }
    }

    private Store(JsonObject d, String base) {
        this.base = base;
        api = base + "/api/core/v3/";
        mNextId = Math.max(mNextId, maxId(d) + 1);
        community = m(d, "community");
        account = s(d, "account");
        properties = a(d, "properties");
        for (JsonObject p : objects(d, "people")) {
            put(people, dates(p));
        }
        for (JsonObject pl : objects(d, "places")) {
            m(pl, "members");
            put(places, dates(pl));
        }
        for (JsonObject c : objects(d, "contents")) {
            addLoaded(c);
        }
        for (JsonObject sh : objects(d, "shares")) {
            sh.addProperty("type", "share");
            addLoaded(sh);
        }
        objects(d, "streams").forEach(st -> put(streams, st));
        objects(d, "announcements").forEach(an -> put(announcements, dates(an)));
        objects(d, "inbox").forEach(e -> put(inbox, dates(e)));
        // a file without text is a picture: a placeholder stands in for its bytes
        objects(d, "files").forEach(f -> blobs.put(id(f), new Blob(s(f, "contentType"), s(f, "name"),
                f.has("text") ? s(f, "text").getBytes(StandardCharsets.UTF_8) : placeholderPng(id(f)))));
        for (JsonObject pg : objects(d, "pages")) {
            for (JsonObject t : objects(pg, "tiles")) {
                t.addProperty("pageId", id(pg));
                put(tiles, t);
            }
            pg.remove("tiles");
            put(pages, pg);
        }
        mClock = System.currentTimeMillis();
    }

    private void addLoaded(JsonObject c) {
        dates(c);
        if (s(c, "status") == null) {
            c.addProperty("status", "published");
        }
        JsonElement list = c.remove("comments");
        put(contents, c);
        if (list != null) {
            flatten(list.getAsJsonArray(), id(c), null, "discussion".equals(s(c, "type")) ? "message" : "comment");
        }
        touch(s(c, "authorId"), "contents/" + id(c), n(c, "published"));
        if (s(c, "placeId") != null) {
            touch(s(c, "authorId"), "places/" + s(c, "placeId"), n(c, "published"));
        }
    }

    private void flatten(JsonArray list, String targetId, String parentId, String kind) {
        for (JsonElement e : list) {
            JsonObject cm = e.getAsJsonObject();
            if (s(cm, "id") == null) {
                cm.addProperty("id", newId());
            }
            cm.addProperty("targetId", targetId);
            cm.addProperty("kind", kind);
            cm.addProperty("parentId", parentId);
            JsonElement replies = cm.remove("replies");
            put(comments, dates(cm));
            touch(s(cm, "authorId"), "contents/" + targetId, n(cm, "published"));
            if (replies != null) {
                flatten(replies.getAsJsonArray(), targetId, id(cm), kind);
            }
        }
    }

    private static long maxId(JsonElement e) {
        long max = 0;
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                String v = entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : "";
                max = Math.max(max, entry.getKey().equals("id") && v.matches("\\d{1,15}") ? Long.parseLong(v) : maxId(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                max = Math.max(max, maxId(item));
            }
        }
        return max;
    }

    private JsonObject dates(JsonObject o) {
        for (String key : DATE_FIELDS) {
            if (o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsJsonPrimitive().isString()) {
                o.addProperty(key, parseDate(o.get(key).getAsString()));
            }
        }
        if (o.has("published") && !o.has("updated")) {
            o.add("updated", o.get("published"));
        }
        return o;
    }

    /** Absolute dates in the API's format, or offsets from the server start such as -3d4h, +2d, now. */
    long parseDate(String text) {
        Matcher rel = Pattern.compile("([+-])(?:(\\d+)d)?(?:(\\d+)h)?(?:(\\d+)m)?").matcher(text.trim());
        if (text.trim().equals("now")) {
            return mStart;
        } else if (rel.matches()) {
            long ms = 0;
            long[] units = {86400000L, 3600000L, 60000L};
            for (int i = 0; i < 3; i++) {
                ms += rel.group(i + 2) == null ? 0 : Long.parseLong(rel.group(i + 2)) * units[i];
            }
            return mStart + (rel.group(1).equals("-") ? -ms : ms);
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date: " + text);
        }
    }

    static String fmt(long time) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    // ---- ids, time, people lookups ----

    synchronized String newId() { return String.valueOf(mNextId++); }

    /** Strictly increasing milliseconds, so every new item has its own time for "before" paging. */
    synchronized long now() {
        mClock = Math.max(mClock + 1, System.currentTimeMillis());
        return mClock;
    }

    String randomToken() {
        byte[] bytes = new byte[24];
        mRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    void touch(String person, String key, long time) {
        if (person != null) {
            recent.computeIfAbsent(person, k -> new HashMap<>()).merge(key, time, Math::max);
        }
    }

    JsonObject personByLogin(String login) {
        return people.values().stream().filter(p -> login != null && (login.equalsIgnoreCase(s(p, "username"))
                || login.equalsIgnoreCase(s(p, "email")))).findFirst().orElse(null);
    }

    /** A person from an id, people/ID, a URL, a user name or an e-mail address. */
    JsonObject personRef(String ref) {
        String last = lastSegment(ref);
        return last == null ? null : people.containsKey(last) ? people.get(last) : personByLogin(last);
    }

    static String lastSegment(String ref) {
        String r = ref == null ? "" : ref.trim().replaceAll("[?#].*$", "").replaceAll("/+$", "");
        return r.isEmpty() ? null : r.substring(r.lastIndexOf('/') + 1);
    }

    // ---- JSON helpers ----

    static String id(JsonObject o) { return s(o, "id"); }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsLong();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** The array field, made empty first when missing. */
    static JsonArray a(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    /** The object field, made empty first when missing. */
    static JsonObject m(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) {
            o.add(k, new JsonObject());
        }
        return o.getAsJsonObject(k);
    }

    static List<JsonObject> objects(JsonObject o, String k) {
        List<JsonObject> list = new ArrayList<>();
        (o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray()).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static List<String> ids(JsonObject o, String k) {
        List<String> list = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) {
            o.getAsJsonArray(k).forEach(e -> list.add(e.getAsString()));
        }
        return list;
    }

    static boolean has(JsonObject o, String k, String value) { return value != null && ids(o, k).contains(value); }

    /** Adds or removes a value in an array field; true when that changed it. */
    static boolean mark(JsonObject o, String k, String value, boolean on) {
        JsonArray array = a(o, k);
        JsonPrimitive v = new JsonPrimitive(value);
        if (on && !array.contains(v)) {
            array.add(v);
            return true;
        }
        return !on && array.remove(v);
    }

    private static void put(Map<String, JsonObject> map, JsonObject o) {
        map.put(id(o), o);
    }

    /** An object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], j(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null || v instanceof JsonElement) {
            return v == null ? JsonNull.INSTANCE : (JsonElement) v;
        } else if (v instanceof Number || v instanceof Boolean) {
            return v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection || v instanceof Object[]) {
            JsonArray array = new JsonArray();
            (v instanceof Object[] ? Arrays.asList((Object[]) v) : (Collection<?>) v).forEach(item -> array.add(j(item)));
            return array;
        }
        return new JsonPrimitive(v.toString());
    }

    /** A resource entry: a ref (relative to the v3 API, to the base when it starts with "/") and its methods. */
    JsonObject link(String path, String... allowed) {
        String ref = path.startsWith("https://") || path.startsWith("http://") ? path : path.startsWith("/") ? base + path : api + path;
        return o("ref", ref, "allowed", allowed);
    }

    static String[] methods(boolean more, String... extra) {
        List<String> all = new ArrayList<>(Arrays.asList(GET));
        if (more) {
            all.addAll(Arrays.asList(extra));
        }
        return all.toArray(new String[0]);
    }

    static String text(String html) {
        String t = (html == null ? "" : html).replaceAll("(?s)<[^>]*>", " ").replace("&nbsp;", " ").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
        return t.replaceAll("\\s+", " ").replaceAll(" ([.,;:!?])", "$1").trim();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String cut(String s, int max) { return s.length() <= max ? s : s.substring(0, max - 1) + "\u2026"; }

    // ---- rules ----

    String name(JsonObject p) { return p == null ? "" : (s(p, "givenName") + " " + s(p, "familyName")).trim(); }
    String memberState(JsonObject place, String person) { return person == null ? null : s(m(place, "members"), person); }
    boolean isOwner(JsonObject place, String me) { return me.equals(s(place, "creatorId")) || "owner".equals(memberState(place, me)); }
    boolean isMember(JsonObject place, String me) { return isOwner(place, me) || "member".equals(memberState(place, me)); }

    /** Secret groups show to their members only, the others (private ones too) to everyone. */
    boolean canSeePlace(JsonObject pl, String me) {
        return !("group".equals(s(pl, "type")) && "SECRET".equals(s(pl, "groupType"))) || isMember(pl, me);
    }

    /** Private and secret groups open their content and following to their members only. */
    boolean opensTo(JsonObject pl, String me) {
        String gt = s(pl, "groupType");
        return !"group".equals(s(pl, "type")) || !("PRIVATE".equals(gt) || "SECRET".equals(gt)) || isMember(pl, me);
    }

    boolean canContribute(JsonObject pl, String me) {
        if ("blog".equals(s(pl, "type")) && b(pl, "personal")) {
            return me.equals(s(pl, "creatorId"));
        }
        return "group".equals(s(pl, "type")) && !"OPEN".equals(s(pl, "groupType")) ? isMember(pl, me) : canSeePlace(pl, me);
    }

    boolean canSee(JsonObject c, String me) {
        String type = s(c, "type");
        boolean mine = me.equals(s(c, "authorId"));
        if ("dm".equals(type) || "share".equals(type)) {
            return mine || has(c, "participants", me);
        } else if ("draft".equals(s(c, "status")) || "hidden".equals(s(c, "visibility"))) {
            return mine;
        } else if ("people".equals(s(c, "visibility")) && !mine && !has(c, "users", me)) {
            return false;
        }
        JsonObject pl = places.get(s(c, "placeId"));
        return pl == null || opensTo(pl, me);
    }

    boolean canEdit(JsonObject c, String me) {
        JsonObject pl = places.get(s(c, "placeId"));
        return me.equals(s(c, "authorId")) || (pl != null && isOwner(pl, me) && !"dm".equals(s(c, "type")));
    }

    List<JsonObject> repliesOf(String targetId) {
        return comments.values().stream().filter(cm -> targetId.equals(s(cm, "targetId")))
                .sorted(Comparator.comparingLong(cm -> n(cm, "published"))).collect(Collectors.toList());
    }

    long lastActivity(JsonObject c) {
        return repliesOf(id(c)).stream().mapToLong(cm -> n(cm, "published")).reduce(Math.max(n(c, "published"), n(c, "updated")), Math::max);
    }

    int score(JsonObject c) { return ids(c, "likes").size() * 3 + repliesOf(id(c)).size() * 2 + (int) (n(c, "views") / 10); }

    boolean follows(String me, String person) {
        return has(people.get(me), "following", person) || streamsOf(me).stream().anyMatch(st -> has(st, "people", person));
    }

    boolean followsPlace(String me, String place) { return streamsOf(me).stream().anyMatch(st -> has(st, "places", place)); }

    List<JsonObject> streamsOf(String person) {
        return streams.values().stream().filter(st -> person.equals(s(st, "ownerId")))
                .sorted(Comparator.comparing(st -> !b(st, "pinned"))).collect(Collectors.toList());
    }

    /** Whether content belongs to a stream: its associations, plus followed people for "connections". */
    boolean inStream(JsonObject st, JsonObject c) {
        String author = s(c, "authorId");
        String owner = s(st, "ownerId");
        boolean connections = "connections".equals(s(st, "source")) && (has(people.get(owner), "following", author) || author.equals(owner));
        return "all".equals(s(st, "source")) || connections
                || has(st, "places", s(c, "placeId")) || has(st, "people", author) || has(st, "contents", id(c));
    }

    /** Published contents the viewer may see, without DMs and shares, newest activity first. */
    List<JsonObject> feed(String me, Predicate<JsonObject> which) {
        return contents.values().stream()
                .filter(c -> !"dm".equals(s(c, "type")) && !"share".equals(s(c, "type")) && "published".equals(s(c, "status")))
                .filter(c -> canSee(c, me) && which.test(c))
                .sorted(Comparator.comparingLong(this::lastActivity).reversed()).collect(Collectors.toList());
    }

    /** The blog of a place (or the person's own blog when place is null), made when missing. */
    JsonObject blogOf(JsonObject place, String person) {
        for (JsonObject pl : places.values()) {
            if ("blog".equals(s(pl, "type")) && (place == null ? b(pl, "personal") && person.equals(s(pl, "creatorId"))
                    : id(place).equals(s(pl, "parentId")))) {
                return pl;
            }
        }
        JsonObject owner = place != null ? place : people.get(person);
        long now = now();
        JsonObject blog = o("id", newId(), "type", "blog", "name", place != null ? s(place, "name") + " Blog" : name(owner) + "'s Blog",
                "slug", (place != null ? s(place, "slug") : s(owner, "username")) + "-blog", "description", "", "creatorId", person,
                "published", now, "updated", now, "members", new JsonObject(), "parentId", place == null ? null : id(place),
                "personal", place == null ? true : null);
        put(places, blog);
        return blog;
    }

    /** Where the record's web page is, relative to the base URL. */
    String webPath(JsonObject r) {
        String type = s(r, "type");
        if (people.get(id(r)) == r) {
            return "/people/" + s(r, "username");
        } else if (places.get(id(r)) == r) {
            return WEB.get(type) + s(r, "slug");
        } else if ("post".equals(type)) {
            JsonObject blog = places.get(s(r, "placeId"));
            return "/blogs/" + (blog == null ? "posts" : s(blog, "slug")) + "/" + id(r);
        } else if ("update".equals(type)) {
            return "/people/" + s(people.get(s(r, "authorId")), "username") + "/status/" + id(r);
        }
        return (WEB.containsKey(type) ? WEB.get(type) : "/content/") + id(r);
    }

    String path(JsonObject c) {
        String type = s(c, "type");
        return ("dm".equals(type) ? "dms/" : "share".equals(type) ? "shares/" : "contents/") + id(c);
    }

    static int code(String type) { return CODES.getOrDefault(type, 0); }

    // ---- views ----

    JsonObject person(JsonObject p, String me) {
        if (p == null) {
            return null;
        }
        String id = id(p);
        String path = "people/" + id;
        boolean self = id.equals(me);
        long reports = people.values().stream().filter(x -> id.equals(s(x, "managerId"))).count();
        JsonObject blog = places.values().stream().filter(pl -> b(pl, "personal") && id.equals(s(pl, "creatorId"))).findFirst().orElse(null);
        boolean manager = s(p, "managerId") != null;
        JsonObject res = o("self", link(path, methods(self, "PUT")), "avatar", link(path + "/avatar", methods(self, "PUT")),
                "html", link(base + webPath(p), GET), "followers", link(path + "/@followers", GET), "following", link(path + "/@following", GET),
                "followingIn", self ? null : link(path + "/followingIn", "GET", "POST"), "streams", self ? link(path + "/streams", GET) : null,
                "activity", link(path + "/activities", GET), "manager", manager ? link(path + "/@manager", GET) : null,
                "colleagues", manager ? link(path + "/@colleagues", GET) : null, "reports", link(path + "/@reports", GET),
                "blog", blog == null ? null : link("places/" + id(blog), GET));
        List<JsonObject> profile = new ArrayList<>();
        List<JsonObject> phones = new ArrayList<>();
        for (String key : new String[] {"title", "department", "company", "location"}) {
            if (s(p, key) != null) {
                profile.add(o("jive_label", Character.toUpperCase(key.charAt(0)) + key.substring(1), "value", s(p, key)));
            }
        }
        for (String kind : new String[] {"mobile", "work", "home"}) {
            if (s(p, kind) != null) {
                phones.add(o("jive_label", Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + " Phone", "type", kind,
                        "value", s(p, kind), "primary", phones.isEmpty()));
            }
        }
        long points = n(p, "points");
        // The time zone and locale are fixed at UTC and en_US for every person, and visible,
        // external, federated and sendable are fixed too, whatever the data holds; the real server
        // reports each person's own settings here.
        return o("id", id, "type", "person", "displayName", name(p), "mentionName", s(p, "username"),
                "name", o("givenName", s(p, "givenName"), "familyName", s(p, "familyName"), "formatted", name(p)),
                "emails", new Object[] {o("jive_label", "Email", "type", "work", "primary", true, "value", s(p, "email"))},
                "phoneNumbers", phones, "thumbnailUrl", api + path + "/avatar", "thumbnailId", s(p, "avatarId"),
                "followerCount", people.values().stream().filter(x -> has(x, "following", id)).count(),
                "followingCount", ids(p, "following").size(), "followed", self ? null : follows(me, id), "directReportCount", reports,
                "location", s(p, "location"), "published", fmt(n(p, "published")), "updated", fmt(n(p, "updated")),
                "initialLogin", fmt(n(p, "published")),
                "jive", o("username", s(p, "username"), "enabled", !p.has("enabled") || b(p, "enabled"), "visible", true,
                        "external", false, "externalContributor", false, "federated", false, "sendable", true,
                        "timeZone", "UTC", "locale", "en_US", "profile", profile, "level", o("points", points, "description", "",
                                "name", points >= 2000 ? "Expert" : points >= 1000 ? "Pro" : points >= 500 ? "Regular" : "Newcomer")),
                "resources", res);
    }

    JsonObject place(JsonObject pl, String me) {
        if (pl == null) {
            return null;
        }
        String id = id(pl);
        String type = s(pl, "type");
        String path = "places/" + id;
        boolean owner = isOwner(pl, me);
        boolean hasPages = pages.values().stream().anyMatch(pg -> id.equals(s(pg, "placeId")));
        JsonObject blog = places.values().stream().filter(x -> "blog".equals(s(x, "type")) && id.equals(s(x, "parentId"))).findFirst().orElse(null);
        JsonObject res = o("self", link(path, methods(owner, "PUT", "DELETE")), "html", link(base + webPath(pl), GET),
                "avatar", link(path + "/avatar", GET), "contents", link(path + "/contents", methods(canContribute(pl, me), "POST")),
                "followingIn", link(path + "/followingIn", methods(opensTo(pl, me), "POST")),
                "followers", link(path + "/followers", GET), "activity", link(path + "/activities", GET), "announcements", link(path + "/announcements", GET),
                "pages", hasPages ? link(path + "/pages", GET) : null, "settings", link(path + "/settings", GET),
                "members", "group".equals(type) ? link("members/places/" + id, "GET", "POST") : null,
                "blog", blog == null ? null : link("places/" + id(blog), GET));
        List<String> types = "blog".equals(type) ? Collections.singletonList("blog")
                : Arrays.asList("documents", "discussions", "files", "polls", "blog", "updates", "ideas", "events");
        return o("id", id, "placeID", id, "type", type, "typeCode", code(type), "name", s(pl, "name"), "displayName", s(pl, "slug"),
                "description", s(pl, "description"), "parent", s(pl, "parentId") == null ? null : api + "places/" + s(pl, "parentId"),
                "followerCount", streams.values().stream().filter(st -> has(st, "places", id)).map(st -> s(st, "ownerId")).distinct().count(),
                "followed", followsPlace(me, id), "status", "Active", "groupType", "group".equals(type) ? s(pl, "groupType") : null,
                "memberCount", "group".equals(type) ? m(pl, "members").size() : null,
                "creator", person(people.get(s(pl, "creatorId")), me), "contentTypes", types, "placeTopics", new JsonArray(),
                "visibleToExternalContributors", false, "extendedAuthorsEnabled", false, "iconCss", "jive-icon-" + type,
                "published", fmt(n(pl, "published")), "updated", fmt(n(pl, "updated")), "resources", res);
    }

    JsonObject parentPlace(JsonObject pl) {
        return pl == null ? null : o("id", id(pl), "placeID", id(pl), "name", s(pl, "name"), "type", s(pl, "type"),
                "html", base + webPath(pl), "uri", api + "places/" + id(pl));
    }

    JsonObject content(JsonObject c, String me) {
        String id = id(c);
        String type = s(c, "type");
        String path = path(c);
        boolean mine = me.equals(s(c, "authorId"));
        JsonObject pl = places.get(s(c, "placeId"));
        boolean discussion = "discussion".equals(type);
        JsonObject res = o("self", link(path, methods(canEdit(c, me), "PUT", "DELETE")), "html", link(base + webPath(c), GET),
                "comments", discussion ? null : link(path + "/comments", "GET", "POST"),
                "messages", discussion ? link("messages/contents/" + id, "GET", "POST") : null,
                "likes", link(path + "/likes", methods(!mine, has(c, "likes", me) ? "DELETE" : "POST")),
                "helpful", "document".equals(type) ? link(path + "/helpful", "GET", has(c, "helpful", me) ? "DELETE" : "POST") : null,
                "followingIn", link(path + "/followingIn", "GET", "POST"), "followers", link(path + "/followers", GET),
                "externalURLs", externalUrls(c).isEmpty() ? null : link("urls/contents/" + id, GET), "votes", votesLink(c, me));
        List<Object> images = new ArrayList<>();
        for (String image : ids(c, "images")) {
            images.add(o("id", image, "ref", api + "images/" + image, "type", "image",
                    "size", blobs.containsKey(image) ? blobs.get(image).bytes.length : 0));
        }
        JsonObject v = o("id", id, "contentID", id, "type", type, "typeCode", code(type), "subject", s(c, "subject"),
                "content", o("type", "text/html", "text", s(c, "body"), "editable", mine),
                "author", person(people.get(s(c, "authorId")), me), "published", fmt(n(c, "published")), "updated", fmt(n(c, "updated")),
                "parent", pl == null ? null : api + "places/" + id(pl), "parentPlace", parentPlace(pl),
                "visibility", s(c, "visibility") != null ? s(c, "visibility") : pl == null ? "all" : "place", "status", s(c, "status"),
                "tags", ids(c, "tags"), "question", discussion ? b(c, "question") : null, "likeCount", ids(c, "likes").size(),
                "replyCount", repliesOf(id).size(), "followerCount", ids(c, "followers").size(), "viewCount", n(c, "views"),
                "helpfulCount", ids(c, "helpful").size(), "followed", has(c, "followers", me), "contentImages", images,
                "users", ids(c, "users").stream().map(u -> person(people.get(u), me)).filter(Objects::nonNull).collect(Collectors.toList()),
                "categories", new JsonArray(), "iconCss", "jive-icon-" + type, "embedSource", s(c, "embedSource"),
                "videoType", s(c, "videoType"), "banner", c.get("banner"), "resources", res);
        Blob binary = blobs.get(s(c, "binaryId"));
        if (binary != null) {
            v.add("binaryURL", j(api + path + "/data"));
            v.add("contentType", j(binary.type));
            v.add("name", j(binary.name));
            v.add("size", j(String.valueOf(binary.bytes.length)));
        }
        for (String key : new String[] {"externalID", "playerBaseURL", "authtoken", "location", "street", "city", "country", "stage"}) {
            if (s(c, key) != null) {
                v.add(key, c.get(key));
            }
        }
        if (c.has("startDate")) {
            v.addProperty("startDate", fmt(n(c, "startDate")));
            v.addProperty("endDate", fmt(n(c, "endDate")));
        }
        if ("video".equals(type)) {
            v.addProperty("status", "published");
        } else if ("poll".equals(type)) {
            v.add("options", a(c, "options"));
            v.add("votes", j(ids(m(c, "pollVotes"), me)));
            v.addProperty("voteCount", m(c, "pollVotes").size());
            v.add("optionsImages", new JsonArray());
        } else if ("idea".equals(type)) {
            JsonObject votes = m(c, "ideaVotes");
            long promote = votes.entrySet().stream().filter(e -> e.getValue().getAsBoolean()).count();
            v.addProperty("voted", votes.has(me));
            v.addProperty("voteCount", votes.size());
            // 5 points a vote up, minus 5 a vote down, as the app counts a vote it casts
            v.addProperty("score", 5 * (promote * 2 - votes.size()));
            v.addProperty("promote", b(votes, me));
        } else if ("event".equals(type)) {
            v.addProperty("eventAccess", "open");
            v.addProperty("maxAttendees", n(c, "maxAttendees"));
            v.add("attendance", o("canAttend", true, "canJoinGroupToContribute", false, "response", n(m(c, "rsvp"), me),
                    "yesAttendees", attendees(c, 1, me), "noAttendees", attendees(c, 2, me),
                    "maybeAttendees", attendees(c, 3, me), "unansweredInvitees", attendees(c, 0, me)));
        } else if ("dm".equals(type) || "share".equals(type)) {
            Set<String> all = new LinkedHashSet<>(Collections.singleton(s(c, "authorId")));
            all.addAll(ids(c, "participants"));
            v.add("participants", j(all.stream().map(x -> person(people.get(x), me)).filter(Objects::nonNull).collect(Collectors.toList())));
        }
        return v;
    }

    private JsonObject votesLink(JsonObject c, String me) {
        if ("poll".equals(s(c, "type"))) {
            boolean open = n(c, "endDate") == 0 || n(c, "endDate") > System.currentTimeMillis();
            return link("votes/" + id(c), methods(open && !m(c, "pollVotes").has(me), "POST"));
        } else if ("idea".equals(s(c, "type"))) {
            boolean voting = objects(community, "ideaStages").stream()
                    .noneMatch(st -> s(st, "name").equals(s(c, "stage")) && !b(st, "votingEnabled"));
            return link("/api/core/ext/idea-type-plugin/v1/ideaVotes/" + id(c), methods(voting, "POST"));
        }
        return null;
    }

    /** Event attendees for an RSVP code (1 yes, 2 no, 3 maybe, 0 invited without an answer). */
    List<JsonObject> attendeeList(JsonObject event, int code) {
        JsonObject rsvp = m(event, "rsvp");
        List<String> who = new ArrayList<>();
        if (code == 0) {
            ids(event, "invitees").stream().filter(x -> n(rsvp, x) == 0).forEach(who::add);
        } else {
            rsvp.entrySet().stream().filter(e -> e.getValue().getAsInt() == code).forEach(e -> who.add(e.getKey()));
        }
        return who.stream().map(people::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private JsonObject attendees(JsonObject event, int code, String me) {
        List<JsonObject> list = attendeeList(event, code);
        return o("count", list.size(), "users", list.stream().map(p -> person(p, me)).collect(Collectors.toList()));
    }

    /** Links in the content's body that lead outside the community, and its embed source. */
    List<String> externalUrls(JsonObject c) {
        Set<String> urls = new LinkedHashSet<>();
        if (s(c, "embedSource") != null && s(c, "embedSource").startsWith("http")) {
            urls.add(s(c, "embedSource"));
        }
        Matcher mt = Pattern.compile("href=\"(https?://[^\"]+)\"").matcher(s(c, "body") == null ? "" : s(c, "body"));
        while (mt.find()) {
            if (!mt.group(1).startsWith(base)) {
                urls.add(mt.group(1));
            }
        }
        return new ArrayList<>(urls);
    }

    JsonObject comment(JsonObject cm, String me) {
        String id = id(cm);
        boolean message = "message".equals(s(cm, "kind"));
        String kind = message ? "messages" : "comments";
        String path = kind + "/" + id;
        JsonObject target = contents.get(s(cm, "targetId"));
        boolean mine = me.equals(s(cm, "authorId"));
        JsonObject res = o("self", link(path, methods(mine, "PUT", "DELETE")), "html", link(base + webPath(target) + "#comment-" + id, GET),
                "likes", link(path + "/likes", methods(!mine, has(cm, "likes", me) ? "DELETE" : "POST")),
                "helpful", message ? link(path + "/helpful", "GET", has(cm, "helpful", me) ? "DELETE" : "POST") : null,
                kind, link(path + "/" + kind, "GET", "POST"));
        String parent = s(cm, "parentId") != null ? api + kind + "/" + s(cm, "parentId") : api + path(target);
        String subject = s(target, "subject") == null ? "" : s(target, "subject");
        return o("id", id, "type", s(cm, "kind"), "content", o("type", "text/html", "text", s(cm, "body"), "editable", mine),
                "subject", "Re: " + subject, "author", person(people.get(s(cm, "authorId")), me),
                "replyCount", comments.values().stream().filter(x -> id.equals(s(x, "parentId"))).count(),
                "likeCount", ids(cm, "likes").size(), "helpfulCount", ids(cm, "helpful").size(),
                "published", fmt(n(cm, "published")), "updated", fmt(n(cm, "updated")), "parent", parent,
                "rootType", s(target, "type"), "rootURI", api + path(target), "contentImages", new JsonArray(),
                "parentContent", o("id", id(target), "contentID", id(target), "name", subject, "type", s(target, "type"), "uri", api + path(target)),
                "resources", res);
    }

    JsonObject actor(JsonObject p) {
        return p == null ? null : o("id", api + "people/" + id(p), "objectType", "jive:person", "displayName", name(p),
                "name", o("givenName", s(p, "givenName"), "familyName", s(p, "familyName"), "formatted", name(p)),
                "email", s(p, "email"), "image", o("url", api + "people/" + id(p) + "/avatar", "width", 46, "height", 46),
                "jive", o("username", s(p, "username"), "enabled", true, "visible", true, "externalContributor", false),
                "published", fmt(n(p, "published")), "updated", fmt(n(p, "updated")), "url", base + webPath(p));
    }

    JsonObject placeObject(JsonObject pl) {
        return pl == null ? null : o("id", api + "places/" + id(pl), "objectType", "jive:" + s(pl, "type"),
                "displayName", s(pl, "name"), "summary", s(pl, "description"), "url", base + webPath(pl),
                "image", o("url", api + "places/" + id(pl) + "/avatar"), "published", fmt(n(pl, "published")), "updated", fmt(n(pl, "updated")));
    }

    String title(JsonObject c) { return s(c, "subject") != null ? s(c, "subject") : cut(text(s(c, "body")), 80); }

    JsonObject contentObject(JsonObject c, String me) {
        return o("id", api + path(c), "objectType", "jive:" + s(c, "type"), "displayName", title(c),
                "summary", cut(text(s(c, "body")), 300), "url", base + webPath(c), "author", actor(people.get(s(c, "authorId"))),
                "published", fmt(n(c, "published")), "updated", fmt(n(c, "updated")), "canComment", true,
                "canLike", !me.equals(s(c, "authorId")),
                "contentImages", ids(c, "images").stream().map(i -> o("id", i, "ref", api + "images/" + i, "type", "image"))
                        .collect(Collectors.toList()));
    }

    private String line(JsonObject actor, String verb, JsonObject c) {
        return "<a href=\"" + base + webPath(actor) + "\">" + esc(name(actor)) + "</a> " + verb.replace("jive:", "")
                + " <a href=\"" + base + webPath(c) + "\">" + esc(title(c)) + "</a>";
    }

    /** One activity per content item, told from its latest event (creation, edit or reply). */
    JsonObject activity(JsonObject c, String me) {
        long time = lastActivity(c);
        List<JsonObject> replies = repliesOf(id(c));
        JsonObject last = replies.isEmpty() || n(replies.get(replies.size() - 1), "published") < time ? null : replies.get(replies.size() - 1);
        JsonObject actor = people.get(last != null ? s(last, "authorId") : s(c, "authorId"));
        String verb = last != null ? (s(last, "parentId") != null ? "jive:replied" : "jive:commented")
                : n(c, "updated") > n(c, "published") ? "jive:modified" : "jive:created";
        boolean mine = me.equals(s(c, "authorId"));
        return o("id", api + "activities/" + id(c) + "-" + time, "actor", actor(actor), "content", line(actor, verb, c), "title", title(c),
                "verb", verb, "url", base + webPath(c), "published", fmt(time), "updated", fmt(time), "object", contentObject(c, me),
                "target", placeObject(places.get(s(c, "placeId"))), "provider", o("url", base),
                "previewImage", ids(c, "images").isEmpty() ? null : o("url", api + path(c) + "/previewImage"),
                "jive", o("objectID", id(c), "objectType", code(s(c, "type")), "likeCount", ids(c, "likes").size(),
                        "replyCount", replies.size(), "canComment", true, "canReply", true, "canLike", !mine, "liked", has(c, "likes", me),
                        "read", true, "display", "grouped", "followingInStream", true, "question", b(c, "question"),
                        "iconCss", "jive-icon-" + s(c, "type")));
    }

    JsonObject stream(JsonObject st, String me) {
        String path = "streams/" + id(st);
        // The published and updated times of every stream are the moment this store was built, not
        // a time kept for the stream itself as the real server reports it.
        return o("id", id(st), "type", "stream", "name", s(st, "name"), "source", s(st, "source"), "pinned", b(st, "pinned"),
                "receiveEmails", false, "count", ids(st, "places").size() + ids(st, "people").size() + ids(st, "contents").size(),
                "person", person(people.get(s(st, "ownerId")), me), "published", fmt(mStart), "updated", fmt(mStart),
                "resources", o("self", link(path, GET), "activity", link(path + "/activities", GET),
                        "associations", link(path + "/associations", GET)));
    }

    JsonObject announcement(JsonObject an, String me) {
        JsonObject target = contents.get(s(an, "contentId"));
        return o("id", id(an), "type", "announcement", "subject", s(an, "subject"), "content", o("type", "text/html", "text", s(an, "body")),
                "author", person(people.get(s(an, "authorId")), me), "published", fmt(n(an, "published")), "updated", fmt(n(an, "updated")),
                "endDate", an.has("endDate") ? fmt(n(an, "endDate")) : null, "status", "published",
                "parentPlace", parentPlace(places.get(s(an, "placeId"))), "contentImages", new JsonArray(),
                "subjectURI", target == null ? null : api + path(target), "subjectURITargetType", target == null ? null : s(target, "type"),
                "subjectURITargetSummary", target == null ? null : o("id", id(target), "name", s(target, "subject"),
                        "type", s(target, "type"), "uri", api + path(target), "html", base + webPath(target)),
                "resources", o("self", link("announcements/" + id(an), GET)));
    }

    JsonObject inboxEntry(JsonObject e, String me) {
        JsonObject actor = people.get(s(e, "actorId"));
        JsonObject c = contents.get(s(e, "shareId") != null ? s(e, "shareId") : s(e, "contentId"));
        JsonObject cm = comments.get(s(e, "commentId"));
        JsonObject target = contentObject(c, me);
        JsonObject obj = target;
        if (cm != null) {
            boolean message = "message".equals(s(cm, "kind"));
            obj = o("id", api + (message ? "messages/" : "comments/") + id(cm), "objectType", message ? "jive:message" : "jive:comment",
                    "displayName", "Re: " + title(c), "summary", cut(text(s(cm, "body")), 300),
                    "url", base + webPath(c) + "#comment-" + id(cm), "author", actor(people.get(s(cm, "authorId"))),
                    "published", fmt(n(cm, "published")), "updated", fmt(n(cm, "updated")), "canComment", true, "canLike", true);
        }
        String verb = s(e, "verb");
        return o("id", id(e), "verb", verb, "actor", actor(actor), "content", line(actor, verb, c), "title", title(c),
                "url", base + webPath(c), "published", fmt(n(e, "published")), "updated", fmt(n(e, "published")), "object", obj,
                "target", placeObject(places.get(s(c, "placeId"))), "provider", o("url", base),
                "jive", o("read", b(e, "read"), "update", api + path(c) + "/read", "parent", cm == null ? null : target,
                        "objectID", id(c), "objectType", code(s(c, "type")), "canComment", true, "canLike", true,
                        "iconCss", "jive-icon-" + s(c, "type")));
    }

    /** A tile as the pages API sends it; lists named by ids or sources in the data are filled from the community. */
    JsonObject tile(JsonObject t, String me) {
        JsonObject data = t.has("data") ? t.getAsJsonObject("data").deepCopy() : new JsonObject();
        String style = s(t, "viewstyle");
        List<JsonObject> list = ids(t, "contentIds").stream().map(contents::get).filter(c -> c != null && canSee(c, me)).collect(Collectors.toList());
        if ("trending".equals(s(t, "source"))) {
            list = feed(me, c -> true);
            list.sort(Comparator.comparingInt(this::score).reversed());
        } else if ("recentPosts".equals(s(t, "source"))) {
            list = feed(me, c -> "post".equals(s(c, "type")));
        }
        List<JsonObject> items = new ArrayList<>();
        JsonObject doc = contents.get(s(t, "contentId"));
        if ("content".equals(style) && doc != null && canSee(doc, me)) {
            JsonObject author = people.get(s(doc, "authorId"));
            JsonObject user = o("username", s(author, "username"), "displayName", name(author), "userID", id(author));
            data.add("content", o("id", Long.parseLong(id(doc)), "type", code(s(doc, "type")), "subject", s(doc, "subject"),
                    "body", s(doc, "body"), "commentCount", repliesOf(id(doc)).size(), "originalAuthor", user, "lastModifiedBy", user,
                    "creationDate", n(doc, "published"), "modificationDate", n(doc, "updated"), "shareable", true, "commentsAllowed", true,
                    "likeInfo", o("likeable", true, "liked", has(doc, "likes", me), "canLike", !me.equals(id(author)),
                            "likeCount", ids(doc, "likes").size())));
        }
        for (JsonObject c : list.subList(0, Math.min(list.size(), 10))) {
            JsonObject author = people.get(s(c, "authorId"));
            items.add(o("text", title(c), "url", base + webPath(c), "authorDisplayName", name(author), "authorUsername", s(author, "username"),
                    "authorID", id(author), "linkDescription", cut(text(s(c, "body")), 120),
                    "jiveIconClasses", "jive-icon-med jive-icon-" + s(c, "type"), "action", o("url", base + webPath(c))));
        }
        ids(t, "placeIds").stream().map(places::get).filter(pl -> pl != null && canSeePlace(pl, me)).forEach(pl -> items.add(o("text", s(pl, "name"),
                "url", base + webPath(pl), "linkDescription", s(pl, "description"), "jiveIconClasses", "jive-icon-med jive-icon-" + s(pl, "type"),
                "containerType", String.valueOf(code(s(pl, "type"))), "containerID", id(pl))));
        ids(t, "personIds").stream().map(people::get).filter(Objects::nonNull).forEach(p -> items.add("leaderboard".equals(style)
                ? o("icon", api + "people/" + id(p) + "/avatar", "text", name(p), "description", n(p, "points") + " points", "userID", id(p))
                : o("image", api + "people/" + id(p) + "/avatar", "url", base + webPath(p), "titleText", name(p), "userID", id(p))));
        if ("leaderboard".equals(style)) {
            for (String key : new String[] {"allTimeContents", "monthlyContents", "weeklyContents"}) {
                data.add(key, j(items));
            }
        } else if (!"content".equals(style) && (!items.isEmpty() || !data.has("contents"))) {
            data.add("contents", j(items));
        }
        return o("id", id(t), "type", "tile", "viewstyle", style, "state", s(t, "state") == null ? "active" : s(t, "state"),
                "definition", t.get("definition"), "column", n(t, "column"), "parent", api + "pages/" + s(t, "pageId"), "data", data,
                "resources", o("self", link("tiles/" + id(t), GET)));
    }

    JsonObject page(JsonObject pg, String me) {
        return o("id", id(pg), "type", "page", "name", s(pg, "name"), "pageType", s(pg, "pageType"), "layout", s(pg, "layout"),
                "tiles", tiles.values().stream().filter(t -> id(pg).equals(s(t, "pageId"))).map(t -> tile(t, me)).collect(Collectors.toList()),
                "parent", api + "places/" + s(pg, "placeId"), "resources", o("self", link("pages/" + id(pg), GET)));
    }

    // ---- images ----

    /** A plain square PNG whose colour comes from the key, for avatars and previews without an upload. */
    static byte[] placeholderPng(String key) {
        int rgb = 0x404040 | (key.hashCode() & 0x7f7f7f);
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int i = 0; i < size * (size * 3 + 1); i++) {
            int x = i % (size * 3 + 1);
            raw.write(x == 0 ? 0 : rgb >> (16 - 8 * ((x - 1) % 3)) & 0xff);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            z.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long[] words = {data.length, -1, crc.getValue()};
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                out.write(t, 0, 4);
                out.write(data, 0, data.length);
            } else {
                out.write(new byte[] {(byte) (words[i] >>> 24), (byte) (words[i] >>> 16), (byte) (words[i] >>> 8), (byte) words[i]}, 0, 4);
            }
        }
    }
}
