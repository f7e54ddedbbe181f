// Stands in for the app's own backend (every path of ../shared/gaps/API.md §1-6, on every backend host name):
// keeps users, tokens, activation codes, friends, locations, POIs, favourites, reviews and the
// seed data of seed.json, and computes each answer {"status","body","token"} from the requests.
// SMS, e-mails and GCM pushes it can't deliver are kept in messages() and pushes().
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps an in-memory backend and answers each request path with a JSON envelope of "status",
 * "body" and, for logins, "token", where status "1111" means success and other four-digit codes
 * name each failure. answer parses the query and body, checks the access token for /api/ paths and
 * /v02/logout, and then calls route under the db lock. route matches two regex paths first and
 * then switches on the exact path. Its helpers read and change the shared db map: users keyed by
 * int id, tokens, codes, requests, POIs, favourites, reviews, and outbox lists for messages and
 * pushes. The static initialiser runs reset on an empty db, so the collections exist before any
 * answer.
 */
public final class Backend {
    /** All the backend keeps, as plain JDK maps and lists, shared by every class loader that loads this class. */
    @SuppressWarnings("unchecked")
    public static final Map<String, Object> db = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("stubserver.db", k -> new LinkedHashMap<String, Object>());
    /**
     * Supplies both halves of each access and refresh token and the four-digit activation codes.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Group 1 is the POI id and group 2 chooses adding or listing; it is matched before the switch
     * because the id sits in the middle of the path.
     */
    private static final Pattern REVIEW = Pattern.compile("/api/v02/poi/([^/]+)/review/(addNewReview|getPoiReviews)");
    /**
     * Group 1 is the friend's user id, which route turns into an int before looking the user up.
     */
    private static final Pattern DELETE = Pattern.compile("/api/v02/friend/([^/]+)/deleteFriend");

    static {
        // The lock is on the one map shared through the system properties, so if several class
        // loaders initialise at once, only the first seeds it and the others find it non-empty.
        synchronized (db) {
            if (db.isEmpty()) {
                reset();
            }
        }
    }

    /** Forgets everything and loads seed.json again. */
    public static void reset() {
        // Held for the whole reload so that no request can see half-built collections.
        synchronized (db) {
            Map<String, Object> seed;
            try {
                // The path is relative, so the process must start in the project root.
                seed = map(StubServer.parse(new String(Files.readAllBytes(Paths.get("stubs/server/stubserver/seed.json")),
                        StandardCharsets.UTF_8)));
            } catch (IOException e) {
                // A missing or unreadable seed file ends here before db.clear, so the earlier data
                // stays as it was.
                throw new IllegalStateException(e);
            }
            db.clear();
            db.put("seed", seed);
            Map<Object, Object> users = new LinkedHashMap<Object, Object>();
            for (Object o : list(seed.get("users"))) {
                Map<String, Object> u = new LinkedHashMap<String, Object>(map(o));
                // id() normalises seed ids such as "3" or 3.0 to the Integer 3; every users lookup
                // must use that Integer key, because a String key misses.
                u.put("id", id(u.get("id")));
                u.put("freeSms", seed.get("freeSms"));
                u.put("dateTime", now());
                u.put("friends", new ArrayList<Object>());
                users.put(u.get("id"), u);
            }
            // Each seed pair [a, b] links both users in both directions.
            for (Object pair : list(seed.get("friends"))) {
                befriend(map(users.get(id(list(pair).get(0)))), map(users.get(id(list(pair).get(1)))));
            }
            Map<Object, Object> pois = new LinkedHashMap<Object, Object>();
            for (Object o : list(seed.get("pois"))) {
                // POIs are keyed by their poiId as a string and stored as shallow copies, so later
                // edits leave the seed map unchanged.
                pois.put(s(map(o), "poiId"), new LinkedHashMap<String, Object>(map(o)));
            }
            db.put("users", users);
            db.put("pois", pois);
            // Keyed stores: tokens by access token, codes by canonical number, favourites by user
            // id, reviews by POI id.
            for (String k : new String[] {"tokens", "codes", "favourites", "reviews"}) {
                db.put(k, new LinkedHashMap<Object, Object>());
            }
            // Append-only lists; messages and pushes act as the outbox that tests read.
            for (String k : new String[] {"requests", "invites", "traffic", "logs", "notifications", "messages", "pushes"}) {
                db.put(k, new ArrayList<Object>());
            }
            // Holds the digit keys of numbers whose activation code was checked, which createUser
            // and editUser may then take over.
            db.put("proven", new HashSet<String>());
        }
    }

    /** The last activation code sent to a mobile number, as the phone would receive it (null if none). */
    public static String activationCode(String mobile) {
        synchronized (db) {
            String code = null;
            // Codes are keyed by canonical "isd-number", while mobile may lack the isd, so same()
            // suffix matching is used, and the last match in map order wins.
            for (Map.Entry<Object, Object> e : map(db.get("codes")).entrySet()) {
                code = same((String) e.getKey(), mobile) ? (String) e.getValue() : code;
            }
            return code;
        }
    }

    /** Every SMS, voice call and e-mail the backend would send: {"to","text"}. */
    public static List<Object> messages() {
        // Returns the live list, not a copy, so callers see later sends; after reset a reference
        // held earlier no longer updates.
        return list(db.get("messages"));
    }

    /** Every GCM push the backend would send: {"userId","regNumber","message"}, message being the extra the app reads. */
    public static List<Object> pushes() {
        return list(db.get("pushes"));
    }

    /**
     * query is the raw query string and is not URL-decoded: "a=1&b" gives {a:"1", b:""}.
     */
    static Reply answer(String path, String query, String token, String body) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int i = pair.indexOf('=');
            q.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
        }
        // A blank body, or JSON that is not an object, becomes an empty map, so every lookup on b
        // gives "" or null.
        Map<String, Object> b = map(body == null || body.trim().isEmpty() ? null : StubServer.parse(body));
        // Unwraps a {"token","body"} envelope; a token passed in separately takes precedence, and
        // without "body" the whole map stays as b.
        if (b.containsKey("token")) {
            token = token != null ? token : s(b, "token");
            b = b.containsKey("body") ? map(b.get("body")) : b;
        }
        // Trailing slashes are dropped, so "/v02/login/" routes like "/v02/login".
        String p = path.replaceAll("/+$", "");
        synchronized (db) {
            Map<String, Object> me = null;
            if (p.startsWith("/api/") || p.equals("/v02/logout")) {
                Map<String, Object> t = map(map(db.get("tokens")).get(token));
                // An unknown, missing or expired token gives 5012; an expired entry is left in the
                // map. A token issued at time T fails after T + 3600000 ms.
                if (t.isEmpty() || System.currentTimeMillis() > (Long) t.get("expires")) {
                    return status("5012");
                }
                me = user(t.get("user"));
            }
            // Running route inside the lock serialises every change to db.
            return route(p, q, b, me, token);
        }
    }

    private static Reply route(String p, Map<String, String> q, Map<String, Object> b, Map<String, Object> me,
            String token) {
        Matcher review = REVIEW.matcher(p);
        if (review.matches()) {
            return review(review.group(1), review.group(2).equals("addNewReview"), b, me);
        }
        Matcher delete = DELETE.matcher(p);
        if (delete.matches()) {
            // An unknown id yields an empty map whose null id is never in the friend list, so it
            // ends in 5112.
            Map<String, Object> f = user(id(delete.group(1)));
            if (!friends(me).contains(f.get("id"))) {
                return status("5112");
            }
            // The argument is typed Object, so remove drops the Integer element rather than an
            // index, and does so on both sides.
            friends(me).remove(f.get("id"));
            friends(f).remove(me.get("id"));
            return ok(map(null));
        }
        switch (p) {
        case "/v02/login":
            // grant_type=refresh_token in the query selects a token refresh; otherwise the body is
            // treated as a login.
            return "refresh_token".equals(q.get("grant_type")) ? refresh(q.get("refresh_token")) : login(b);
        case "/v02/register/createUser":
            return createUser(b);
        case "/v02/register/isUserNameUnique":
            // find with type 1 looks only at password accounts, so a social account with the same
            // name does not make the name taken.
            return status(find(s(b, "userName"), 1) == null ? "1111" : "5103");
        case "/v02/register/mobile/authenticateMobileNo": {
            // Works without a session: the owner is found by suffix match, and the code goes to
            // the owner's stored number; "call":true prefixes the text with "Call: ".
            Map<String, Object> owner = byMobile(s(b, "mobileNumber"), null);
            if (owner == null) {
                return status("5029");
            }
            sendCode(s(owner, "mobileNumber"), yes(b, "call"));
            return ok(m("id", owner.get("id"), "status", yes(owner, "active")));
        }
        case "/v02/register/activation/checkActivationCode": {
            // For an unknown userId, pending gives "", which can never match a code, so the reply
            // is 5099.
            Map<String, Object> u = user(id(b.get("userId")));
            String number = pending(u);
            if (!checkCode(number, s(b, "activationCode"))) {
                return status("5099");
            }
            // Only a check on the current number activates the account; a code for a different
            // pending number just marks that number proven.
            if (same(number, s(u, "mobileNumber"))) {
                u.put("active", true);
            }
            return ok(map(null));
        }
        case "/v02/auth/forgotPassword":
            return forgotPassword(b);
        case "/v02/logout":
            // Only the access token is removed; answer has already checked it.
            map(db.get("tokens")).remove(token);
            return ok(map(null));
        case "/api/v02/auth/mobile/authenticateMobileNo": {
            String number = canon(s(b, "mobileNumber"));
            // canon and key keep only digits, so fewer than 6 of them gives 5029; a number held by
            // another account gives 5117.
            if (key(number).length() < 6) {
                return status("5029");
            }
            if (byMobile(number, me) != null) {
                return status("5117");
            }
            // The new number stays pending until its code is checked; mobileNumber is not changed
            // yet.
            me.put("pendingMobile", number);
            sendCode(number, false);
            return ok(map(null));
        }
        case "/api/v02/auth/mobile/activation/checkActivationCode":
            if (!checkCode(pending(me), s(b, "activationCode"))) {
                return status("5099");
            }
            // Moves the pending number to me, clears it from any other holder with a push, and
            // clears pendingMobile.
            take(me, pending(me));
            return ok(map(null));
        case "/api/v02/user/setPushRegNumber":
            me.put("regNumber", s(b, "regNumber"));
            me.put("hardwareId", s(b, "hardwareId"));
            return ok(map(null));
        case "/api/v02/user/changePassword":
            // The checks run in order, so an empty old and an empty new password give 5006, not
            // 5028.
            if (s(b, "oldPassword").isEmpty()) {
                return status("5006");
            }
            if (s(b, "newPassword").isEmpty()) {
                return status("5028");
            }
            if (!s(b, "oldPassword").equals(s(me, "password"))) {
                return status("5006");
            }
            me.put("password", s(b, "newPassword"));
            return ok(map(null));
        case "/api/v02/user/getUser":
            return ok(m("id", me.get("id"), "userName", me.get("userName"), "name", name(me), "email", s(me, "email"),
                    "mobileNumber", s(me, "mobileNumber"), "country", me.get("country"), "active", yes(me, "active")));
        case "/api/v02/user/editUser":
            return editUser(me, b);
        case "/api/v02/user/getNumberofFreeSMS":
            // The count is returned as a string in the "id" field.
            return ok(m("id", s(me, "freeSms")));
        case "/api/v02/user/sendSMS": {
            // A missing or unparseable count reads as -1 and blocks sending; otherwise 3 free SMS
            // become 2 after one send.
            int left = id(me.get("freeSms"));
            if (left <= 0) {
                return status("5099");
            }
            me.put("freeSms", left - 1);
            send(s(b, "friendNumber"), smsText(b));
            return ok(map(null));
        }
        case "/api/v02/user/recommendApp":
            // Recommending spends no free SMS; the invite lets searchFriends later report that
            // contact with statusCode "2".
            send(s(b, "friendNumber"), smsText(b));
            list(db.get("invites")).add(m("from", me.get("id"), "number", s(b, "friendNumber")));
            return ok(map(null));
        case "/api/v02/logging/sentLogging":
            list(db.get("logs")).add(m("userId", me.get("id"), "extension", s(b, "extension"), "text",
                    new String(Base64.getMimeDecoder().decode(s(b, "logFile")), StandardCharsets.UTF_8)));
            return ok(map(null));
        case "/api/v02/user/updateLocation": {
            Map<String, Object> loc = map(b.get("location"));
            // lat and lon are stored as strings; dateTime becomes the last-seen time that friend()
            // reports.
            me.put("location", m("lat", s(loc, "lat"), "lon", s(loc, "lon")));
            me.put("dateTime", now());
            return ok(map(null));
        }
        case "/api/v02/trafficReport/sendTrafficReport":
            list(db.get("traffic")).add(m("userId", me.get("id"), "location", b.get("location"), "trafficReportType",
                    b.get("trafficReportType"), "comments", s(b, "comments"), "image", !s(b, "mimage").isEmpty()));
            return ok(map(null));
        case "/api/v02/friend/sendNotificationAllFriend":
            list(db.get("notifications")).add(m("userId", me.get("id"), "text", s(b, "text"), "friends",
                    new ArrayList<Object>(friends(me))));
            return ok(map(null));
        case "/api/v02/friend/searchFriends":
            return searchFriends(me, b);
        case "/api/v02/friend/addNewFriend": {
            Map<String, Object> u = byMobile(s(b, "targetPhoneNumber"), me);
            if (u == null) {
                return status("5021");
            }
            // A repeated request, or a request to a friend, adds nothing and still answers 1111; a
            // request from u to me does not block one from me to u.
            if (!friends(me).contains(u.get("id")) && request(me, u) == null) {
                list(db.get("requests")).add(m("from", me.get("id"), "to", u.get("id"), "dateTime", now()));
                push(u, "send-friend-request", m("fullName", b.containsKey("name") ? s(b, "name") : name(me),
                        "phonenumber", s(me, "mobileNumber").isEmpty() ? "null" : s(me, "mobileNumber")));
            }
            return ok(map(null));
        }
        case "/api/v02/friend/getPendingRequests": {
            List<Object> out = new ArrayList<Object>();
            for (Object o : list(db.get("requests"))) {
                if (map(o).get("to").equals(me.get("id"))) {
                    Map<String, Object> f = user(map(o).get("from"));
                    out.add(m("userId", s(f, "id"), "name", name(f), "mobile", s(f, "mobileNumber"), "dateTime",
                            map(o).get("dateTime")));
                }
            }
            // No pending requests gives 5111, not an empty list.
            return out.isEmpty() ? status("5111") : ok(out);
        }
        case "/api/v02/friend/acceptRequest/acceptFriendRequest": {
            Map<String, Object> f = user(id(b.get("friendRequestSenderUserId")));
            // Looks only for a request from f to me; without one the reply is 5112.
            Object r = request(f, me);
            if (r == null) {
                return status("5112");
            }
            // The request is removed whether it is accepted or declined, and f is told which by a
            // push whose "accepted" value is the string "true" or "false".
            list(db.get("requests")).remove(r);
            if (yes(b, "accept")) {
                befriend(me, f);
            }
            push(f, "accept-friend-request", m("phonenumber", s(me, "mobileNumber"), "accepted",
                    String.valueOf(yes(b, "accept")), "fullName", name(me)));
            return ok(yes(b, "accept") ? friend(f) : map(null));
        }
        case "/api/v02/friend/getAllFriendLocation": {
            List<Object> out = new ArrayList<Object>();
            for (Object id : friends(me)) {
                out.add(friend(user(id)));
            }
            return out.isEmpty() ? status("5111") : ok(out);
        }
        case "/api/v02/friend/getFriendLocation": {
            Map<String, Object> f = user(id(b.get("targetUserId")));
            if (!friends(me).contains(f.get("id"))) {
                return status("5018");
            }
            // A friend with no location yet gives 5040.
            return f.containsKey("location") ? ok(friend(f)) : status("5040");
        }
        case "/api/v02/poi/getNearbyPoi": {
            Map<String, Object> at = map(b.get("location"));
            // range is in metres; without it every POI is in range.
            double range = b.containsKey("range") ? num(b.get("range")) : Double.POSITIVE_INFINITY;
            List<String> types = new ArrayList<String>();
            for (Object t : list(b.get("poiTypeIds"))) {
                types.add(String.valueOf(t));
            }
            List<Object> out = new ArrayList<Object>();
            for (Object o : map(db.get("pois")).values()) {
                Map<String, Object> poi = map(o);
                double d = distance(at, map(poi.get("location")));
                // Written as !(d > range) so that a NaN distance passes: with range 500, a POI
                // without a location is still returned.
                if ((types.isEmpty() || types.contains(s(poi, "poiTypeId"))) && !(d > range)) {
                    out.add(poi);
                }
            }
            return ok(out);
        }
        case "/api/v02/poi/favourite/getPoiFromFavourite":
            return ok(favourites(me));
        case "/api/v02/poi/favourite/addPoiToFavourite": {
            // With a poiId in the body, a favourite with the same poiId is a duplicate; without
            // one, an ad-hoc favourite with no poiId, the same name and a location under 1 metre
            // away is. Either case gives 5117.
            for (Object o : favourites(me)) {
                Map<String, Object> f = map(o);
                if (b.containsKey("poiId") ? s(b, "poiId").equals(s(f, "poiId"))
                        : s(f, "poiId").isEmpty() && s(b, "name").equals(s(f, "name"))
                                && distance(map(b.get("location")), map(f.get("location"))) < 1) {
                    return status("5117");
                }
            }
            // Without poiId in the body, the favourite is stored with poiId "".
            favourites(me).add(poi(b, s(b, "poiId")));
            return ok(map(null));
        }
        case "/api/v02/poi/addNewPoi": {
            int next = 1;
            for (Object id : map(db.get("pois")).keySet()) {
                // next is one more than the highest numeric POI id, and at least 1; ids "3" and
                // "7" give "8". An id that does not parse counts as -1.
                next = Math.max(next, id(id) + 1);
            }
            Map<String, Object> poi = poi(b, String.valueOf(next));
            // poi() has no website for a new id, so the body's values are set here.
            poi.put("mimage", s(b, "mimage"));
            poi.put("website", s(b, "website"));
            map(db.get("pois")).put(String.valueOf(next), poi);
            return ok(m("poiId", String.valueOf(next)));
        }
        case "/api/v02/path/location/getPathToLocation": {
            Map<String, Object> from = map(b.get("sourceLocation"));
            Map<String, Object> to = map(b.get("targetLocation"));
            double d = distance(from, to);
            // A missing coordinate at either end makes the distance NaN, which gives 5040.
            if (Double.isNaN(d)) {
                return status("5040");
            }
            List<Object> path = new ArrayList<Object>();
            // Eleven evenly spaced points on the straight line from source to target; from lat
            // 21.0 to 21.1 the latitudes step by about 0.01.
            for (int i = 0; i <= 10; i++) {
                path.add(m("latitude", num(from.get("lat")) + (num(to.get("lat")) - num(from.get("lat"))) * i / 10,
                        "longitude", num(from.get("lon")) + (num(to.get("lon")) - num(from.get("lon"))) * i / 10));
            }
            // totalDistance is the great-circle distance rounded to whole metres, not the length
            // of the path.
            return ok(m("totalDistance", Math.round(d), "paths", path));
        }
        case "/v02/common/getLanguages":
            return ok(seed("languages"));
        case "/v02/common/getMadhhabs": {
            List<Object> out = new ArrayList<Object>();
            // One entry for each pair of language and madhhab, with the text in that language.
            for (Object l : seed("languages")) {
                for (Object o : seed("madhhabs")) {
                    out.add(m("id", s(map(o), "id"), "code", text(o, l), "languageNo", s(map(l), "id")));
                }
            }
            return ok(out);
        }
        case "/v02/ritual/getRituals":
            return rituals(s(b, "madhhabId"));
        default:
            // An unknown path gives null, which answer passes back to its caller.
            return null;
        }
    }

    private static Reply login(Map<String, Object> b) {
        // Without loginTypeId, a body with a password means type 1 and one without means type 0,
        // which matches any social account.
        int type = b.containsKey("loginTypeId") ? id(b.get("loginTypeId")) : b.containsKey("password") ? 1 : 0;
        Map<String, Object> u = find(s(b, "userName"), type);
        // The password is compared only for type 1 accounts, so a social login needs just a
        // matching name.
        if (u == null || type == 1 && !s(b, "password").equals(s(u, "password"))) {
            return status("5012");
        }
        return envelope("1111", map(null), session(u, b));
    }

    private static Reply refresh(String refreshToken) {
        // Refresh tokens work once: the old pair is removed and a new pair issued. Returning right
        // after the removal ends the loop before the iterator is used again.
        for (Map.Entry<Object, Object> e : map(db.get("tokens")).entrySet()) {
            Map<String, Object> t = map(e.getValue());
            if (refreshToken != null && refreshToken.equals(t.get("refresh"))) {
                map(db.get("tokens")).remove(e.getKey());
                // An empty body means the hardware id and regNumber stay as they are and no
                // multi-session push is sent.
                return envelope("1111", map(null), session(user(t.get("user")), map(null)));
            }
        }
        return status("5012");
    }

    private static Reply createUser(Map<String, Object> b) {
        // createUser defaults to type 1, unlike login, which works out the type from the password.
        int type = b.containsKey("loginTypeId") ? id(b.get("loginTypeId")) : 1;
        Map<String, Object> u = find(s(b, "userName"), type);
        // Social sign-up reuses an existing account or creates one, and always returns a session:
        // 5103 if the account is active, 5118 if it is not.
        if (type != 1) {
            u = u != null ? u : newUser(b, type);
            return envelope(yes(u, "active") ? "5103" : "5118", map(null), session(u, b));
        }
        String email = s(b, "email");
        String number = canon(s(b, "mobileNumber"));
        // The checks run in order: taken name 5103, malformed email 5008, no nationality 5017,
        // email in use 5011, number in use 5117.
        if (u != null) {
            return status("5103");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status("5008");
        }
        if (s(b, "nationality").isEmpty()) {
            return status("5017");
        }
        if (!email.isEmpty() && byEmail(email, null) != null) {
            return status("5011");
        }
        // The number may be taken from its holder only when the client sends "active":true and the
        // number was proven by a code check.
        boolean moved = yes(b, "active") && proven(number);
        if (!moved && byMobile(number, null) != null) {
            return status("5117");
        }
        u = newUser(b, 1);
        // nationality is read as an ISO country code, so "SA" gives the name "Saudi Arabia".
        u.put("country", m("code", s(b, "nationality"), "name", new Locale("", s(b, "nationality")).getDisplayCountry(Locale.ENGLISH)));
        if (moved) {
            take(u, number);
        }
        return envelope("1111", map(null), session(u, b));
    }

    private static Reply editUser(Map<String, Object> me, Map<String, Object> b) {
        // The email must not belong to another user; my own current email is allowed.
        if (!s(b, "email").isEmpty() && byEmail(s(b, "email"), me) != null) {
            return status("5011");
        }
        if (b.containsKey("mobileNumber")) {
            String number = canon(s(b, "mobileNumber"));
            // A proven number with "active":true is taken from its holder; any other change of
            // number deactivates the account, and resending the same number keeps it active.
            boolean moved = yes(b, "active") && proven(number);
            if (!moved && byMobile(number, me) != null) {
                return status("5117");
            }
            if (moved) {
                take(me, number);
            } else if (!same(number, s(me, "mobileNumber"))) {
                // An empty mobileNumber matches no one, so it clears the number and deactivates
                // the account.
                me.put("mobileNumber", number);
                me.put("active", false);
            }
        }
        // These fields are copied exactly as sent, with no check or canonical form.
        for (String k : new String[] {"email", "country", "name", "hardwareId", "regNumber"}) {
            if (b.containsKey(k)) {
                me.put(k, b.get(k));
            }
        }
        return ok(map(null));
    }

    private static Reply forgotPassword(Map<String, Object> b) {
        String text = "Your Pilgrim password is ";
        String who = s(b, "usernameOrEmail");
        if (who.isEmpty()) {
            return status("5119");
        }
        // An input containing "@" is looked up as an email, otherwise as a user name of any login
        // type.
        Map<String, Object> u = who.contains("@") ? byEmail(who, null) : find(who, -1);
        if (u == null) {
            return status("5021");
        }
        // Only password accounts can recover a password; others get 5107.
        if (id(u.get("loginTypeId")) != 1) {
            return status("5107");
        }
        boolean mail = !s(u, "email").isEmpty();
        // E-mail is sent whenever the account has an address, but SMS only when the body sets
        // sendSMS.
        boolean sms = yes(b, "sendSMS") && !s(u, "mobileNumber").isEmpty();
        if (mail) {
            send(s(u, "email"), text + s(u, "password"));
        }
        if (sms) {
            send(s(u, "mobileNumber"), text + s(u, "password"));
        }
        // Both sent gives 1111, e-mail only 1112, SMS only 1113, neither 6000.
        return status(mail && sms ? "1111" : mail ? "1112" : sms ? "1113" : "6000");
    }

    private static Reply searchFriends(Map<String, Object> me, Map<String, Object> b) {
        List<Object> out = new ArrayList<Object>();
        for (Object o : list(b.get("contactNumbers"))) {
            String mobile = s(map(o), "mobile");
            String name = s(map(o), "name");
            Map<String, Object> u = byMobile(mobile, me);
            if (u != null && !friends(me).contains(u.get("id"))) {
                out.add(m("userId", s(u, "id"), "name", name.isEmpty() ? name(u) : name, "mobile", mobile, "statusCode",
                        request(me, u) != null ? "1" : "0"));
            } else if (u == null) {
                for (Object i : list(db.get("invites"))) {
                    if (map(i).get("from").equals(me.get("id")) && same(s(map(i), "number"), mobile)) {
                        out.add(m("userId", "", "name", name, "mobile", mobile, "statusCode", "2"));
                        break;
                    }
                }
            }
        }
        return out.isEmpty() ? status("5111") : ok(out);
    }

    private static Reply review(String poiId, boolean add, Map<String, Object> b, Map<String, Object> me) {
        // Both adding and listing need a known POI id, else 5018.
        if (!map(db.get("pois")).containsKey(poiId)) {
            return status("5018");
        }
        Map<Object, Object> all = map(db.get("reviews"));
        all.putIfAbsent(poiId, new ArrayList<Object>());
        List<Object> reviews = list(all.get(poiId));
        if (add) {
            // rating goes through id(), so "4.5" is stored as 4 and a missing rating as -1.
            reviews.add(m("rating", id(b.get("rating")), "description", s(b, "description"), "userName", name(me),
                    "dateTime", now()));
            return ok(map(null));
        }
        // offset is clamped to the range 0 to size; a limit of 0 or less, including a missing one,
        // means up to the end.
        int offset = Math.min(Math.max(id(b.get("offset")), 0), reviews.size());
        int limit = id(b.get("limit"));
        // With 5 reviews, offset 2 and limit 2 return items 2 and 3; offset 9 is clamped to 5, the
        // page is empty, and the reply is 5111.
        List<Object> page = reviews.subList(offset, limit > 0 ? Math.min(offset + limit, reviews.size()) : reviews.size());
        // The page is copied so that the reply does not hold a view into the stored list.
        return page.isEmpty() ? status("5111") : ok(new ArrayList<Object>(page));
    }

    /** The whole guide for one madhhab in every language: codes and types, their steps (the madhhab's own where it has them), and guides. */
    private static Reply rituals(String madhhabId) {
        Map<String, Object> madhhab = null;
        for (Object o : seed("madhhabs")) {
            // If several madhhabs share the id, the last one wins; none gives 5099.
            madhhab = s(map(o), "id").equals(madhhabId) ? map(o) : madhhab;
        }
        if (madhhab == null) {
            return status("5099");
        }
        List<Object> guides = new ArrayList<Object>();
        List<Object> prayers = new ArrayList<Object>();
        List<Object> codes = new ArrayList<Object>();
        List<Object> types = new ArrayList<Object>();
        // Starts from the shared steps and lets the madhhab's own steps replace them key by key.
        Map<String, Object> steps = new LinkedHashMap<String, Object>(map(map(db.get("seed")).get("steps")));
        steps.putAll(map(madhhab.get("steps")));
        for (Object l : seed("languages")) {
            String lang = s(map(l), "id");
            for (Object g : seed("guides")) {
                List<Object> subs = new ArrayList<Object>();
                List<Object> items = list(map(g).get("items"));
                for (int i = 0; i < items.size(); i++) {
                    List<Object> item = list(items.get(i));
                    // Each guide item is a list holding guide and description at positions 2 and 3
                    // for language "1", and at positions 0 and 1 for other languages.
                    int at = lang.equals("1") ? 2 : 0;
                    // The sub-guide id is the guide id with the index appended as text: guide "3",
                    // item 0 gives "30".
                    subs.add(m("id", s(map(g), "id") + i, "guide", item.get(at), "description", item.get(at + 1),
                            "languageNo", lang));
                }
                guides.add(m("id", s(map(g), "id"), "ritualNo", "1", "languageNo", lang, "madhhabId", madhhabId,
                        "heading", text(g, l), "subGuides", subs));
            }
            for (Object c : seed("codes")) {
                (s(map(c), "parentId").equals("1") ? codes : types).add(m("id", s(map(c), "id"), "code", text(c, l),
                        "parentId", s(map(c), "parentId"), "languageNo", lang));
            }
        }
        for (Object c : seed("codes")) {
            List<Object> keys = list(map(c).get("steps"));
            for (int i = 0; i < keys.size(); i++) {
                Map<String, Object> step = map(steps.get(keys.get(i)));
                boolean rounds = !s(step, "steps").equals("0");
                List<Object> texts = new ArrayList<Object>();
                for (Object l : seed("languages")) {
                    // Each step's text in a language is a list of description, instruction, prayer
                    // and dayOfHajj, at positions 0 to 3.
                    List<Object> t = list(text(step, l));
                    texts.add(m("dayOfHajj", t.get(3), "stepDescription", t.get(0), "instruction", t.get(1), "prayer",
                            t.get(2), "madhhabId", madhhabId, "languageNo", s(map(l), "id")));
                }
                // The id is code id × 100 + position: code 3, second step gives "302".
                prayers.add(m("id", String.valueOf(id(map(c).get("id")) * 100 + i + 1), "ritualNo", s(map(c), "id"),
                        "stepNumber", String.valueOf(i + 1), "steps", rounds ? s(step, "steps") : null, "roundStart", rounds ? "1" : "",
                        "roundEnd", rounds ? "7" : "", "guideId", rounds ? "4" : "", "interactiveType",
                        s(step, "interactiveType"), "prayers", texts));
            }
        }
        return ok(m("ritualGuides", guides, "ritualPrayers", prayers, "ritualCodes", codes, "ritualTypes", types));
    }

    /** Arabic for language "1", English for the others. */
    private static Object text(Object item, Object language) {
        return map(item).get(s(map(language), "id").equals("1") ? "ar" : "en");
    }

    private static Map<String, Object> newUser(Map<String, Object> b, int type) {
        int next = 1;
        for (Object id : map(db.get("users")).keySet()) {
            // The new id is the highest existing id plus one, stored under an Integer key as
            // user() expects.
            next = Math.max(next, id(id) + 1);
        }
        // New accounts start inactive, with the number in canonical form and the seed's number of
        // free SMS.
        Map<String, Object> u = m("id", next, "userName", s(b, "userName"), "password", s(b, "password"),
                "loginTypeId", type, "name", s(b, "name"), "email", s(b, "email"), "country", m("code", "", "name", ""),
                "mobileNumber", canon(s(b, "mobileNumber")), "active", false, "hardwareId", "", "regNumber", "",
                "freeSms", map(db.get("seed")).get("freeSms"), "friends", new ArrayList<Object>());
        map(db.get("users")).put(next, u);
        return u;
    }

    /** Issues a token pair; a login from another device first pushes "multiple-session-not-allowed" to the old one. */
    private static Map<String, Object> session(Map<String, Object> u, Map<String, Object> b) {
        String hardware = s(b, "hardwareId");
        // The push goes out before hardwareId and regNumber are overwritten, so it reaches the old
        // device's regNumber.
        if (!hardware.isEmpty() && !s(u, "hardwareId").isEmpty() && !hardware.equals(s(u, "hardwareId"))
                && !s(u, "regNumber").isEmpty()) {
            push(u, "multiple-session-not-allowed", map(null));
        }
        // Only fields present in the body are replaced; missing ones keep their old values.
        for (String k : new String[] {"hardwareId", "regNumber"}) {
            if (b.containsKey(k)) {
                u.put(k, s(b, k));
            }
        }
        String access = random();
        String refresh = random();
        // Tokens last one hour; earlier tokens of the same user are kept, so they stay valid until
        // they expire.
        map(db.get("tokens")).put(access, m("user", u.get("id"), "refresh", refresh, "expires",
                System.currentTimeMillis() + 3600000L));
        return m("access_token", access, "refresh_token", refresh, "user_id", u.get("id"), "mobile_number",
                s(u, "mobileNumber"), "active", yes(u, "active"));
    }

    private static String random() {
        // Each half is a non-negative value in hex with no zero padding, so a token has at most 32
        // characters.
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static void sendCode(String number, boolean call) {
        // Codes run from 1000 to 9999.
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        // Stored under the canonical number, replacing any earlier code with the same key; the
        // text goes to the number as given.
        map(db.get("codes")).put(canon(number), code);
        send(number, (call ? "Call: " : "") + "Your Pilgrim activation code is " + code);
    }

    /** A right code proves the number: the next createUser/editUser with "active":true may take it over. */
    private static boolean checkCode(String number, String code) {
        for (Map.Entry<Object, Object> e : map(db.get("codes")).entrySet()) {
            // The number is matched by suffix but the code must match exactly; a used code is
            // removed, so it works once.
            if (same((String) e.getKey(), number) && e.getValue().equals(code)) {
                map(db.get("codes")).remove(e.getKey());
                // Returning right after the removal ends the loop before the iterator is used
                // again.
                proven().add(key(number));
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> proven() {
        return (Set<String>) db.get("proven");
    }

    private static boolean proven(String number) {
        for (String k : proven()) {
            // Suffix matching lets a proven "966-…" number match the same number given without its
            // isd.
            if (same(k, number)) {
                return true;
            }
        }
        return false;
    }

    /** Gives the number to u (verified) and takes it from any other account, which is told by a push. */
    private static void take(Map<String, Object> u, String number) {
        for (Object o : map(db.get("users")).values()) {
            Map<String, Object> other = map(o);
            // Compared by identity so u keeps the number; each other holder loses the number and
            // its active state and is told by a push.
            if (other != u && same(s(other, "mobileNumber"), number)) {
                other.put("mobileNumber", "");
                other.put("active", false);
                push(other, "mobile-number-transferred-pilgrim", m("userId", other.get("id")));
            }
        }
        // The proof is used up, so taking the number again needs a new code check.
        proven().remove(key(number));
        u.put("mobileNumber", canon(number));
        u.put("active", true);
        u.remove("pendingMobile");
    }

    private static String pending(Map<String, Object> u) {
        // With no pending change, the account's current number is the one to check.
        return u.containsKey("pendingMobile") ? s(u, "pendingMobile") : s(u, "mobileNumber");
    }

    private static void send(String to, String text) {
        messages().add(m("to", to, "text", text));
    }

    private static void push(Map<String, Object> u, String type, Map<String, Object> body) {
        // message is the JSON text of {"type","body"}; a push is recorded even when the user has
        // no regNumber, which leaves that field "".
        pushes().add(m("userId", u.get("id"), "regNumber", s(u, "regNumber"), "message",
                StubServer.json(m("type", type, "body", body))));
    }

    private static String smsText(Map<String, Object> b) {
        Map<String, Object> at = map(b.get("location"));
        // With firstName "A", smsText "hi" and lat/lon 21.4/39.8 the text is "A: hi (21.4,39.8)";
        // the coordinates are added only when lat is present.
        return s(b, "firstName") + ": " + s(b, "smsText")
                + (!s(at, "lat").isEmpty() ? " (" + s(at, "lat") + "," + s(at, "lon") + ")" : "");
    }

    private static Map<String, Object> friend(Map<String, Object> f) {
        // The friend view sent to clients; location appears only once the friend has sent one, and
        // messengerUser is the string "true" or "false".
        Map<String, Object> out = m("userId", s(f, "id"), "name", name(f), "mobile", s(f, "mobileNumber"));
        if (f.containsKey("location")) {
            out.put("location", f.get("location"));
        }
        out.put("dateTime", s(f, "dateTime"));
        out.put("messengerUser", String.valueOf(yes(f, "messengerUser")));
        return out;
    }

    private static void befriend(Map<String, Object> a, Map<String, Object> b) {
        friends(a).add(b.get("id"));
        friends(b).add(a.get("id"));
    }

    private static List<Object> friends(Map<String, Object> u) {
        return list(u.get("friends"));
    }

    /**
     * Direction matters: only a request from "from" to "to" is found, and the first match is
     * returned.
     */
    private static Object request(Map<String, Object> from, Map<String, Object> to) {
        for (Object r : list(db.get("requests"))) {
            if (map(r).get("from").equals(from.get("id")) && map(r).get("to").equals(to.get("id"))) {
                return r;
            }
        }
        return null;
    }

    private static List<Object> favourites(Map<String, Object> u) {
        Map<Object, Object> all = map(db.get("favourites"));
        // Creates the list on first use so that additions through the returned list are stored.
        all.putIfAbsent(u.get("id"), new ArrayList<Object>());
        return list(all.get(u.get("id")));
    }

    private static Map<String, Object> poi(Map<String, Object> b, String poiId) {
        Map<String, Object> at = map(b.get("location"));
        // website is copied from a stored POI with this id, or "" if there is none; coordinates
        // are kept as strings.
        return m("poiId", poiId, "poiTypeId", s(b, "poiTypeId"), "name", s(b, "name"), "englishName", s(b, "englishName"),
                "address", s(b, "address"), "phone", s(b, "phone"), "phone2", s(b, "phone2"), "website",
                s(map(map(db.get("pois")).get(poiId)), "website"), "associatedNationality", s(b, "associatedNationality"),
                "location", m("lat", s(at, "lat"), "lon", s(at, "lon")));
    }

    private static Map<String, Object> user(Object id) {
        // Needs the Integer key; an unknown id gives a fresh empty map rather than null, so writes
        // to it are lost.
        return map(map(db.get("users")).get(id));
    }

    /** A user by name and login type (-1 any, 0 any social). */
    private static Map<String, Object> find(String userName, int type) {
        for (Object o : map(db.get("users")).values()) {
            int t = id(map(o).get("loginTypeId"));
            // Names compare case-insensitively, and the first match in insertion order wins.
            if (userName.equalsIgnoreCase(s(map(o), "userName")) && (type < 0 || (type == 0 ? t != 1 : t == type))) {
                return map(o);
            }
        }
        return null;
    }

    private static Map<String, Object> byEmail(String email, Map<String, Object> except) {
        for (Object o : map(db.get("users")).values()) {
            // The excluded user is skipped by identity; emails compare case-insensitively.
            if (o != except && email.equalsIgnoreCase(s(map(o), "email"))) {
                return map(o);
            }
        }
        return null;
    }

    private static Map<String, Object> byMobile(String number, Map<String, Object> except) {
        for (Object o : map(db.get("users")).values()) {
            // The first suffix match wins; a number with fewer than 6 digits matches no one.
            if (o != except && same(s(map(o), "mobileNumber"), number)) {
                return map(o);
            }
        }
        return null;
    }

    /** Digits without leading zeros: "+966-50 123" and "00966 50123" give "96650123". */
    private static String key(String number) {
        return number.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    /** "isd-number" with the isd's leading zeros and "+" dropped; "" for no number. */
    private static String canon(String number) {
        int dash = number.indexOf('-');
        // A number without a dash is returned as given if it has any digits: "0501234567" stays
        // unchanged.
        if (dash < 0 || key(number).isEmpty()) {
            return key(number).isEmpty() ? "" : number;
        }
        // "+966-050 123" gives "966-050123": zeros are dropped from the isd only.
        return key(number.substring(0, dash)) + "-" + number.substring(dash + 1).replaceAll("\\D", "");
    }

    /** Two numbers match when one ends with the other, so contact numbers without isd find "isd-number". */
    private static boolean same(String a, String b) {
        String x = key(a);
        String y = key(b);
        // "966-501234567" (key 966501234567) and "0501234567" (key 501234567) match, because the
        // first ends with the second.
        return x.length() >= 6 && y.length() >= 6 && (x.endsWith(y) || y.endsWith(x));
    }

    private static String name(Map<String, Object> u) {
        return s(u, "name").isEmpty() ? s(u, "userName") : s(u, "name");
    }

    private static String now() {
        // Day/month/year with 24-hour time in GMT.
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    /** Metres between two {lat,lon} maps (NaN when one is missing). */
    private static double distance(Map<String, Object> a, Map<String, Object> b) {
        double la = Math.toRadians(num(a.get("lat")));
        double lb = Math.toRadians(num(b.get("lat")));
        double dlon = Math.toRadians(num(b.get("lon")) - num(a.get("lon")));
        // Haversine formula with an Earth radius of 6371 km; 0.01° of latitude comes to about 1112
        // m, and a missing coordinate yields NaN.
        double h = Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dlon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double num(Object o) {
        try {
            // A missing value becomes "null", which fails to parse and gives NaN.
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static int id(Object o) {
        try {
            // The cast truncates toward zero, so "4.9" gives 4 and "-2.5" gives -2; a missing or
            // unparseable value gives -1.
            return (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<Object> seed(String k) {
        return list(map(db.get("seed")).get(k));
    }

    private static Reply ok(Object body) {
        return envelope("1111", body, null);
    }

    private static Reply status(String status) {
        return envelope(status, map(null), null);
    }

    private static Reply envelope(String status, Object body, Map<String, Object> token) {
        // Only sessions pass a token, so "token" appears only in login, refresh and createUser
        // replies.
        Map<String, Object> out = m("status", status, "body", body);
        if (token != null) {
            out.put("token", token);
        }
        return Reply.json(StubServer.json(out));
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        // Arguments alternate key and value; keys must be strings and values may be null.
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <K> Map<K, Object> map(Object o) {
        // A non-map gives a fresh empty map, so lookups miss without error and writes through it
        // are not kept.
        return o instanceof Map ? (Map<K, Object>) o : new LinkedHashMap<K, Object>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        // A non-list gives a fresh empty list, so additions through it are not stored.
        return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
    }

    private static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        // A missing key or null value reads as "".
        return v == null ? "" : String.valueOf(v);
    }

    private static boolean yes(Map<String, Object> m, String k) {
        // Only a boolean true or the exact string "true" count as yes.
        return s(m, k).equals("true");
    }
}
