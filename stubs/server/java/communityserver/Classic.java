// Stands in for the app's classic Daily service and its identity service: answers the requests made
// to their host names (see CLASSIC_HOSTS) from the community's data and hands every other request
// to the community's router.
package communityserver;

import static communityserver.Store.*;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import communityserver.Router.Fail;
import communityserver.Router.Req;
import communityserver.Router.Res;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.*;

/**
 * The classic service's sign-in (e-mail, mailed codes, passwords, profile creation) and the calls
 * of the app on it that its tests reach (push settings and devices, notifications, the people and pages
 * one follows, a person's profile and followers, one's profile edit and avatar, image uploads, sign-out) for the people of the data file, whose e-mail addresses are its accounts. An address at one of the
 * data file's {@code classic.domains} that no person has yet is a new account without a profile.
 * Mails are not sent: the service keeps them, and {@link #mailedLink} gives the last link mailed
 * to an address. Answers are plain JSON, as the app's classic services read them.
 */
final class Classic implements HttpHandler {
    /** The host names of the classic services in the tests' resources (src/test/res). */
    static final Set<String> CLASSIC_HOSTS = new HashSet<>(Arrays.asList("api.daily.test", "identity.daily.test"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@([^@\\s]+\\.[^@\\s]+)");

    private final Store st;
    private final HttpHandler community;
    private final JsonObject classic;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> mails = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Classic(Path dataFile, Store store, HttpHandler community) throws IOException {
        st = store;
        this.community = community;
        try (Reader in = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            classic = m(JsonParser.parseReader(in).getAsJsonObject(), "classic");
        }
    }

    /** The last sign-in link mailed to this address, or null. */
    synchronized String mailedLink(String email) {
        return mails.get(email.toLowerCase(Locale.ROOT));
    }

    /** Whether the device with this unique id is registered for push. */
    synchronized boolean hasDevice(String deviceUniqueId) {
        return devices.containsKey(deviceUniqueId);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
        if (!CLASSIC_HOSTS.contains(host)) {
            community.handle(ex);
            return;
        }
        Res res;
        try {
            Req r = Req.of(ex);
            synchronized (st) {
                synchronized (this) {
                    res = json(200, route(r));
                }
            }
        } catch (Fail f) {
            res = json(f.status, o("error", o("status", f.status, "message", f.getMessage())));
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = json(500, o("error", o("status", 500, "message", "Internal error: " + e)));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
        ex.close();
    }

    private static Res json(int status, JsonElement body) {
        return new Res(status, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(Req r) {
        String call = r.method + " " + r.path;
        switch (call) {
            case "POST /auth/login":
                return loginType(s(r.object(), "email"), s(r.object(), "preferredType"));
            case "POST /oauth2/token":
                return token(r);
            case "POST /oauth2/revoke":
                String revoked = refreshTokens.remove(r.field("token"));
                tokens.values().removeIf(account -> account.equals(revoked));
                return new JsonPrimitive("");
            case "POST /emails/login/mobile":
                return o("email", mail(known(r.field("email")), "create_profile"));
            case "POST /emails/resetPassword":
                String email = known(s(r.object(), "email"));
                Router.check(person(email) != null, 404, "No account has the e-mail address " + email);
                return o("email", mail(email, "forgot_password"));
            case "POST /auth/change_password":
                JsonObject p = profile(r);
                String password = s(r.object(), "newPassword");
                Router.check(password != null && !password.isEmpty(), 400, "The new password is empty");
                p.addProperty("password", password);
                return new JsonObject();
            case "GET /me/loginInfo":
                return o("organizationName", s(classic, "organizationName"), "contactSupportUrl", s(classic, "contactSupportUrl"),
                        "privacyPolicyUrl", s(classic, "privacyPolicyUrl"), "tenant_id", s(classic, "tenantId"), "isJiveNInfo", false,
                        "user", user(profile(r)));
            case "GET /me":
                return user(profile(r));
            case "POST /provision/createProfile":
                return user(createProfile(signedIn(r), r.object()));
            case "POST /me":
                return user(setProfile(profile(r), r.object()));
            case "POST /images/upload":
                signedIn(r);
                String image = st.newId();
                st.blobs.put(image, new Store.Blob(r.header("Content-Type"), "image", r.body));
                return o("id", image, "url", st.api + "images/" + image);
            case "POST /me/avatar":
                JsonObject owner2 = profile(r);
                String blob = st.newId();
                st.blobs.put(blob, new Store.Blob(r.header("Content-Type"), "avatar", r.body));
                owner2.addProperty("avatarId", blob);
                return o("id", blob, "url", avatar(owner2));
            case "POST /me/properties":
                JsonObject property = r.object();
                m(profile(r), "properties").addProperty(s(property, "name"), s(property, "value"));
                return new JsonObject();
            case "POST /me/devices":
                JsonObject device = r.object();
                device.addProperty("personId", id(profile(r)));
                devices.put(s(device, "deviceUniqueId"), device);
                return new JsonObject();
            case "GET /me/notifications":
                String mine = id(profile(r));
                List<JsonObject> list = new ArrayList<>();
                st.inbox.values().stream().filter(e -> mine.equals(s(e, "ownerId")))
                        .sorted(Comparator.comparingLong((JsonObject e) -> n(e, "published")).reversed()).forEach(e -> list.add(notification(e)));
                return o("data", list, "related", new JsonObject());
            case "GET /me/notifications/counts":
                String owner = id(profile(r));
                long unread = st.inbox.values().stream().filter(e -> owner.equals(s(e, "ownerId")) && !b(e, "read")).count();
                return o("totalCount", st.inbox.values().stream().filter(e -> owner.equals(s(e, "ownerId"))).count(),
                        "unreadCount", unread, "newCount", unread);
            case "GET /me/follows":
                JsonObject follower = profile(r);
                List<JsonObject> follows = new ArrayList<>();
                if (r.q("types") == null || r.q("types").equals("user")) {
                    ids(follower, "following").stream().map(st.people::get).filter(Objects::nonNull).forEach(fp -> follows.add(user(fp)));
                }
                if (r.q("types") == null || r.q("types").equals("page")) {
                    streams(follower).stream().flatMap(stream -> ids(stream, "places").stream()).distinct().map(st.places::get)
                            .filter(Objects::nonNull).forEach(pl -> follows.add(page(pl)));
                }
                follows.forEach(f -> {
                    f.addProperty("isFollowing", true);
                    f.addProperty("canUnfollow", true);
                });
                return o("data", follows, "related", new JsonObject());
            case "GET /me/preferences/push":
                return pushPreferences(profile(r));
            default:
                return byId(r);
        }
    }

    /** The calls on an id: the signed-in person's (or "me"), a person or page to follow, or a notification's. */
    private JsonElement byId(Req r) {
        Matcher mt = Pattern.compile("/(\\d+|me)(/[^?]+)?").matcher(r.path);
        Router.check(mt.matches(), 404, "No such resource: " + r.path);
        String id = mt.group(1);
        String call = r.method + " " + (mt.group(2) == null ? "" : mt.group(2));
        if (call.equals("GET ") && st.people.containsKey(id)) {
            JsonObject p = st.people.get(id);
            JsonObject u = user(p);
            u.addProperty("followsCount", ids(p, "following").size());
            u.addProperty("followersCount", st.people.values().stream().filter(f -> has(f, "following", id)).count());
            u.addProperty("isFollowing", has(profile(r), "following", id));
            u.addProperty("canUnfollow", true);
            return u;
        } else if (call.equals("GET /followers") && st.people.containsKey(id)) {
            JsonObject me = profile(r);
            List<JsonObject> followers = new ArrayList<>();
            st.people.values().stream().filter(f -> has(f, "following", id)).forEach(f -> {
                JsonObject u = user(f);
                u.addProperty("isFollowing", has(me, "following", id(f)));
                u.addProperty("canUnfollow", true);
                followers.add(u);
            });
            return o("data", followers, "related", new JsonObject());
        } else if (call.equals("POST /devices/delete")) {
            signedIn(r);
            devices.remove(s(r.object(), "deviceUniqueId"));
            return new JsonObject();
        } else if (call.startsWith("POST /preferences/push/")) {
            JsonObject p = profile(r);
            m(p, "pushPreferences").addProperty(call.substring("POST /preferences/push/".length()), "true".equals(r.q("value")));
            return new JsonObject();
        } else if (call.equals("POST /follow") || call.equals("POST /unfollow")) {
            boolean follow = call.equals("POST /follow");
            if (st.people.containsKey(id)) {
                mark(profile(r), "following", id, follow);
            } else {
                Router.check(st.places.containsKey(id), 404, "Nothing to follow has the id " + id);
                List<JsonObject> streams = streams(profile(r));
                Router.check(!streams.isEmpty(), 409, "The person has no stream to follow the page in");
                streams.stream().filter(stream -> !follow || stream == streams.get(0)).forEach(stream -> mark(stream, "places", id, follow));
            }
            return new JsonObject();
        } else if (call.equals("POST /read")) {
            JsonObject entry = st.inbox.get(id);
            Router.check(entry != null && id(profile(r)).equals(s(entry, "ownerId")), 404, "No such notification: " + id);
            entry.addProperty("read", true);
            return new JsonObject();
        }
        throw new Fail(404, "No such resource: " + r.path);
    }

    /** An inbox entry as the classic service's notification, its post or share as the target. */
    private JsonObject notification(JsonObject e) {
        String verb = String.valueOf(s(e, "verb")).replace("jive:", "");
        boolean share = s(e, "shareId") != null;
        JsonObject c = st.contents.get(share ? s(st.contents.get(s(e, "shareId")), "sharedId") : s(e, "contentId"));
        JsonObject actor = st.people.get(s(e, "actorId"));
        String type = share ? "share.created" : verb.equals("mentioned") ? "comment.mention" : verb.equals("commented") ? "comment.created"
                : verb.equals("liked") ? "article.liked" : "article.created";
        String what = share ? "shared" : verb.equals("mentioned") ? "mentioned you in" : verb.equals("commented") ? "commented on" : verb;
        return o("id", id(e), "type", "NOTIFICATION", "text", st.name(actor) + " " + what + " " + (c == null ? "" : st.title(c)),
                "isRead", b(e, "read"), "time", n(e, "published"), "notificationType", type,
                "target", c == null ? null : o("id", id(c), "type", "POST", "subject", st.title(c), "creationTime", n(c, "published"),
                        "author", user(st.people.get(s(c, "authorId")))),
                "params", o("actorName", st.name(actor), "actorId", s(e, "actorId"), "actorAvatar", st.api + "people/" + s(e, "actorId") + "/avatar",
                        "shareId", s(e, "shareId")));
    }

    /** The person's custom streams: the places in them are the pages the person follows on the classic service. */
    private List<JsonObject> streams(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        st.streams.values().stream().filter(stream -> id(p).equals(s(stream, "ownerId")) && "custom".equals(s(stream, "source"))).forEach(list::add);
        return list;
    }

    /** A place as the classic service's page. */
    private JsonObject page(JsonObject pl) {
        return o("id", id(pl), "type", "PAGE", "name", s(pl, "name"), "pageDescription", s(pl, "description"),
                "avatar", st.api + "places/" + id(pl) + "/avatar");
    }

    /** Each of the classic service's push types, on unless the person turned it off. */
    private JsonObject pushPreferences(JsonObject p) {
        JsonObject off = m(p, "pushPreferences");
        JsonObject prefs = new JsonObject();
        ids(classic, "pushTypes").forEach(type -> prefs.addProperty(type, !off.has(type) || off.get(type).getAsBoolean()));
        return prefs;
    }

    /** How an address signs in: with its password when it has one and the app prefers it, else with a mailed code. */
    private JsonObject loginType(String email, String preferredType) {
        Router.check(email != null && EMAIL.matcher(email.trim()).matches(), 400, "A valid e-mail address is required");
        email = email.trim().toLowerCase(Locale.ROOT);
        if (!isAccount(email)) {
            return o("type", "unknown");
        }
        JsonObject p = person(email);
        if (p != null && s(p, "password") != null && "password".equals(preferredType)) {
            return o("type", "password");
        }
        mail(email, "create_profile");
        return o("type", "code");
    }

    private JsonElement token(Req r) {
        String grant = String.valueOf(r.field("grant_type"));
        String email;
        if (grant.equals("password")) {
            email = String.valueOf(r.field("username")).trim().toLowerCase(Locale.ROOT);
            JsonObject p = person(email);
            Router.check(p != null && s(p, "password") != null && s(p, "password").equals(r.field("password")), 400,
                    "The e-mail address or password is not right");
        } else if (grant.equals("verification_code")) {
            email = String.valueOf(r.field("email")).trim().toLowerCase(Locale.ROOT);
            Router.check(r.field("code") != null && r.field("code").equalsIgnoreCase(codes.get(email)), 400,
                    "The code is not right or was used already");
            codes.remove(email);
        } else if (grant.equals("refresh_token")) {
            email = Router.need(refreshTokens.get(r.field("refresh_token")), 400, "The refresh token is not valid");
        } else {
            throw new Fail(400, "Unsupported grant type " + grant);
        }
        String access = st.randomToken();
        String refresh = grant.equals("refresh_token") ? r.field("refresh_token") : st.randomToken();
        // Access tokens here stay valid until any refresh token of the same account is revoked,
        // whatever expires_in says; an OAuth2 server that reports expires_in stops accepting an
        // access token after that many seconds.
        tokens.put(access, email);
        refreshTokens.put(refresh, email);
        return o("access_token", access, "refresh_token", refresh, "token_type", "Bearer",
                "expires_in", st.community.has("tokenLifetimeSeconds") ? n(st.community, "tokenLifetimeSeconds") : 21600,
                "dataExportMode", s(st.community, "dataExportMode"), "metadata", o("clientEncryption", on("jive.mobile.hipaa"),
                        "supportTileHtml", on("jive.mobile.places.tiles.htmlSupport"), "videoUploadEnabled", on("feature.module.video.enabled"),
                        "downloadFilesEnabled", !on("jive.coreapi.disable.binarydownloads.mobileonly"),
                        "isThirdPartyAnalytics", !on("jive.daily.third.party.analytics.disabled"),
                        "isThirdPartyFunctionality", !on("jive.daily.third.party.functionality.disabled"),
                        "isCustomAvatarsEnabled", on("feature.user.uploaded.custom.avatars.enabled"), "isOrgChartEnabled", on("feature.orgchart.enabled"),
                        "isRecommenderEnabled", on("feature.recommender.enabled"), "isBloggingEnabled", on("feature.blog.enabled")));
    }

    /** A switch of the token's metadata, from the data file's property of that name. */
    private boolean on(String property) {
        for (JsonElement e : st.properties) {
            if (property.equals(s(e.getAsJsonObject(), "name"))) {
                return "true".equals(s(e.getAsJsonObject(), "value"));
            }
        }
        return false;
    }

    /** Keeps a mail to the address with a new code and the app's link that signs in with it. */
    private String mail(String email, String link) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email, code);
        mails.put(email, s(classic, "linkScheme") + "://" + link + "?email=" + Router.encode(email) + "&code=" + code);
        return email;
    }

    private String known(String email) {
        String address = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
        Router.check(isAccount(address), 404, "No account has the e-mail address " + email);
        return address;
    }

    private boolean isAccount(String email) {
        Matcher mt = EMAIL.matcher(email);
        return person(email) != null || (mt.matches() && ids(classic, "domains").contains(mt.group(1)));
    }

    private JsonObject person(String email) {
        return st.people.values().stream().filter(p -> email != null && email.equalsIgnoreCase(s(p, "email"))).findFirst().orElse(null);
    }

    /** The person of the request's account, which must have a profile. */
    private JsonObject profile(Req r) {
        return Router.need(person(signedIn(r)), 409, "The account has no profile yet");
    }

    /** The account of the request's access token (JIVEID or Bearer). */
    private String signedIn(Req r) {
        String value = r.header("Authorization") == null ? "" : r.header("Authorization").trim();
        String email = tokens.get(value.replaceFirst("^(?i)(JIVEID|Bearer)\\s+", ""));
        return Router.need(email, 401, "The access token is missing or not valid");
    }

    private JsonObject createProfile(String email, JsonObject me) {
        Router.check(person(email) == null, 409, "The account has a profile already");
        JsonObject p = setProfile(o("id", st.newId(), "username", email.substring(0, email.indexOf('@')), "email", email,
                "company", s(classic, "organizationName"), "published", st.now()), me);
        st.people.put(id(p), p);
        return p;
    }

    /** Sets the person's names, title and phones from the app's profile form (its Me). */
    private static JsonObject setProfile(JsonObject p, JsonObject me) {
        Router.check(s(me, "firstName") != null && s(me, "lastName") != null, 400, "First and last name are required");
        p.addProperty("givenName", s(me, "firstName"));
        p.addProperty("familyName", s(me, "lastName"));
        p.addProperty("title", s(me, "title"));
        p.addProperty("mobile", s(me, "mobilePhone"));
        p.addProperty("work", s(me, "officePhone"));
        return p;
    }

    /** A person as the classic service's user entity. */
    private JsonObject user(JsonObject p) {
        return o("id", id(p), "type", "USER", "name", st.name(p), "firstName", s(p, "givenName"), "lastName", s(p, "familyName"),
                "email", s(p, "email"), "title", s(p, "title"), "officePhone", s(p, "work"), "mobilePhone", s(p, "mobile"),
                "avatar", avatar(p), "isDisabled", false);
    }

    /** The address of the person's avatar, which changes with each upload. */
    private String avatar(JsonObject p) {
        return st.api + "people/" + id(p) + "/avatar" + (s(p, "avatarId") == null ? "" : "?v=" + s(p, "avatarId"));
    }
}
