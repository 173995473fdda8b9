/*
 * Stand-in for the safety SDK's servers (com/dorralio): the REST API under base_url_format_prod
 * ("safety/v3/": users, phone verification, organizations and their features, event types, tips
 * with media and chat, broadcasts and check-ins, locations, sidekick links, the safety map layers),
 * the places search under base_google_url ("maps/") and the analytics collector under
 * base_analytics_url ("analytics/collect"). The SDK signs its calls with "LVSF-Vendor:
 * base64(key:token)" and, once a user exists, "Authorization: Bearer <user token>".
 */
package com.brilatix.stub;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;

import static com.brilatix.stub.BackendServer.*;

final class SafetyRoutes {
    private SafetyRoutes() { }

    static final String V = "safety/v3/";

    static void register(BackendServer s) {
        // ---- users: created by a known vendor; later calls carry the user's token ----
        s.route("POST", V + "users", false, r -> {
            if (!vendor(s, r)) return error(401, "Unknown vendor key");
            JsonObject b = r.b();
            JsonObject org = s.one("safety_orgs", "organizationId", s(b, "organizationId"));
            if (org == null) org = s.coll("safety_orgs").get(0).getAsJsonObject();
            JsonObject u = s.add("safety_users", obj("token", UUID.randomUUID().toString(), "firstName", "", "lastName", "",
                    "organizationId", org.get("organizationId"), "deviceToken", b.get("deviceToken"), "appVersion", b.get("appVersion"), "os", b.get("os")));
            u.addProperty("userId", l(u, "id", 0));
            return userOut(u);
        });
        s.route("PUT", V + "users/{id}", false, r -> user(s, r, u -> { merge(u, pick(r.b(), "firstName", "lastName")); return null; }));
        // the SDK wipes the user's token before it deletes the account: the vendor's key is enough here
        s.route("DELETE", V + "users/{id}", false, r -> {
            if (!vendor(s, r)) return error(401, "Unknown vendor key");
            if (s.one("safety_users", "userId", r.p("id")) == null) return error(404, "No such user");
            s.remove("safety_events", "userId", r.p("id"));
            s.remove("safety_users", "userId", r.p("id"));
            return null;
        });
        // for tests: the users the safety API holds
        s.route("GET", "stub/safety/users", false, r -> arr(s.list("safety_users").stream().map(SafetyRoutes::userOut).collect(Collectors.toList())));
        s.route("PUT", V + "users/{id}/devices", false, r -> user(s, r, u -> { merge(u, pick(r.b(), "deviceToken", "appVersion", "os")); return null; }));
        s.route("POST", V + "users/{id}/phone", false, r -> user(s, r, u -> {
            String phone = r.bs("phone");
            if (phone == null || phone.replaceAll("\\D", "").length() < 7) return error(400, "A valid phone number is required");
            String code = s.code().substring(0, 4); // the verify screen takes four digits
            JsonObject v = s.add("safety_verifications", obj("userId", u.get("userId"), "phone", phone, "isoCountryCode", r.bs("isoCountryCode"), "code", code));
            s.mail(phone, "Your verification code", "Your safety app code is " + code, code);
            return obj("verificationId", v.get("id"));
        }));
        s.route("POST", V + "users/{id}/phone/verify/{vid}", false, r -> user(s, r, u -> {
            JsonObject v = s.one("safety_verifications", "id", r.p("vid"), "userId", s(u, "userId"));
            if (v == null || !Objects.equals(s(v, "code"), r.bs("code"))) return error(400, "Invalid verification code");
            s.remove("safety_verifications", "id", r.p("vid"));
            u.addProperty("phone", s(v, "phone"));
            JsonObject known = s.list("users", "phone", null).stream().filter(x -> digits(s(x, "phone")).endsWith(digits(s(v, "phone")))).findFirst().orElse(null);
            if (known != null && isBlankName(u)) { u.addProperty("firstName", s(known, "first_name")); u.addProperty("lastName", s(known, "last_name")); }
            return pick(u, "firstName", "lastName");
        }));
        s.route("POST", V + "users/{id}/organizations/{org}", false, r -> user(s, r, u -> {
            JsonObject org = s.one("safety_orgs", "organizationId", r.p("org"));
            if (org == null) return error(404, "No such organization");
            u.add("organizationId", org.get("organizationId"));
            return null;
        }));

        // ---- organizations, features, event types ----
        s.route("GET", V + "organizations/{org}", false, r -> {
            JsonObject org = s.one("safety_orgs", "organizationId", r.p("org"));
            if (org == null) return error(404, "No such organization");
            JsonObject out = without(org, "features", "eventTypeIds", "uuid", "id", "created_at", "updated_at");
            out.add("eventTypes", arr(eventTypes(s, org)));
            return out;
        });
        s.route("GET", V + "organizations/{org}/features", false, r -> {
            JsonObject org = s.one("safety_orgs", "organizationId", r.p("org"));
            return org == null ? error(404, "No such organization") : obj("features", org.get("features"));
        });
        s.route("GET", V + "eventtypes", false, r -> {
            JsonObject u = bearer(s, r);
            JsonObject org = u == null ? null : s.one("safety_orgs", "organizationId", s(u, "organizationId"));
            return obj("eventTypes", arr(org == null ? s.list("safety_event_types") : eventTypes(s, org)));
        });

        // ---- tips (events), their media and chat ----
        s.route("GET", V + "users/{id}/events", false, r -> user(s, r, u ->
                obj("events", arr(s.list("safety_events", "userId", s(u, "userId")).stream().map(SafetyRoutes::tipOut).collect(Collectors.toList())))));
        // for tests: every tip the safety API holds
        s.route("GET", "stub/safety/events", false, r -> arr(s.list("safety_events")));
        s.route("POST", V + "users/{id}/events", false, r -> user(s, r, u -> {
            JsonObject b = r.b();
            String type = s(b, "eventTypeId");
            JsonObject org = s.one("safety_orgs", "organizationId", s(u, "organizationId"));
            if (type == null || org == null || eventTypes(s, org).stream().noneMatch(t -> type.equals(s(t, "eventTypeId")))) return error(422, "Unknown event type");
            if (isBlank(s(b, "description")) && !b.has("media")) return error(422, "A tip needs a description");
            long created = l(b, "dateCreated", 0);
            JsonObject t = s.add("safety_events", obj("userId", u.get("userId"), "organizationId", org.get("organizationId"),
                    "organizationName", org.get("name"), "eventTypeId", Integer.parseInt(type), "description", b.get("description"),
                    "location", b.get("location"), "anonymous", bool(b, "anonymous"),
                    "dateCreated", created > 0 ? created : System.currentTimeMillis() / 1000, "media", new JsonArray(), "messages", new JsonArray()));
            t.addProperty("eventId", l(t, "id", 0));
            return tipOut(t);
        }));
        s.route("GET", V + "users/{id}/events/{e}", false, r -> user(s, r, u -> { JsonObject t = tip(s, u, r.p("e")); return t == null ? error(404, "No such event") : tipOut(t); }));
        s.route("POST", V + "users/{id}/events/{e}/media", false, r -> user(s, r, u -> {
            JsonObject t = tip(s, u, r.p("e"));
            if (t == null) return error(404, "No such event");
            byte[] bytes = firstPart(r.raw);
            if (bytes.length == 0) return error(400, "A file part is required");
            String disp = String.valueOf(partHeader(r.raw, "Content-Disposition")), ct = partHeader(r.raw, "Content-Type");
            String name = disp.contains("filename=\"") ? disp.replaceAll(".*filename=\"([^\"]*)\".*", "$1") : "file";
            if (ct == null) ct = "application/octet-stream";
            JsonObject m = obj("mediaId", ++s.nextId, "tipId", t.get("eventId"), "fileName", name, "contentType", ct,
                    "mediaType", ct.startsWith("audio") ? "AUDIO" : ct.startsWith("video") ? "VIDEO" : "PHOTO");
            s.files.put("safety/media/" + s(m, "mediaId"), bytes);
            t.getAsJsonArray("media").add(m);
            return obj("media", arr(List.of(m)));
        }));
        s.route("GET", V + "users/{id}/events/{e}/media/{m}/data", false, r -> user(s, r, u -> {
            JsonObject t = tip(s, u, r.p("e"));
            JsonObject m = t == null ? null : child(t, "media", "mediaId", r.p("m"));
            byte[] f = m == null ? null : s.files.get("safety/media/" + r.p("m"));
            return f == null ? error(404, "No such media") : raw(s(m, "contentType"), f);
        }));
        s.route("GET", V + "users/{id}/events/{e}/messages", false, r -> user(s, r, u -> {
            JsonObject t = tip(s, u, r.p("e"));
            if (t == null) return error(404, "No such event");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement c : t.getAsJsonArray("messages")) all.add(c.getAsJsonObject());
            if (r.q("fromDate") == null) return obj("messages", arr(all));
            long from = Long.parseLong(r.q("fromDate"));
            return arr(all.stream().filter(c -> l(c, "dateCreated", 0) * 1000 > from).collect(Collectors.toList()));
        }));
        s.route("GET", V + "users/{id}/events/{e}/messages/{c}", false, r -> user(s, r, u -> {
            JsonObject t = tip(s, u, r.p("e"));
            JsonObject c = t == null ? null : child(t, "messages", "messageId", r.p("c"));
            return c == null ? error(404, "No such message") : c;
        }));
        s.route("POST", V + "users/{id}/events/{e}/messages", false, r -> user(s, r, u -> {
            JsonObject t = tip(s, u, r.p("e"));
            if (t == null) return error(404, "No such event");
            if (isBlank(r.bs("text"))) return error(422, "A message needs text");
            String name = (String.valueOf(s(u, "firstName")) + " " + String.valueOf(s(u, "lastName"))).replace("null", "").trim();
            JsonObject c = obj("messageId", ++s.nextId, "text", r.bs("text"), "dateCreated", System.currentTimeMillis() / 1000,
                    "userId", u.get("userId"), "senderUserName", name.isEmpty() ? "You" : name, "chatType", "User");
            t.getAsJsonArray("messages").add(c);
            return c;
        }));

        // ---- broadcasts from the organization, and the user's check-in ----
        s.route("GET", V + "users/{id}/events/{e}/broadcast", false, r -> user(s, r, u -> {
            JsonObject b = s.one("safety_broadcasts", "eventId", r.p("e"), "organizationId", s(u, "organizationId"));
            return b == null ? error(404, "No such broadcast") : broadcastOut(s, b, u);
        }));
        s.route("POST", V + "users/{id}/events/{e}/broadcast/checkin", false, r -> user(s, r, u -> {
            JsonObject b = s.one("safety_broadcasts", "eventId", r.p("e"), "organizationId", s(u, "organizationId"));
            if (b == null) return error(404, "No such broadcast");
            if (r.bs("statusCodeType") == null && r.bs("responseCode") == null) return error(422, "A check-in needs a status");
            s.remove("safety_checkins", "eventId", r.p("e"), "userId", s(u, "userId"));
            JsonObject c = merge(obj("eventId", b.get("eventId"), "userId", u.get("userId")), r.b());
            if (l(c, "dateCreated", 0) == 0) c.addProperty("dateCreated", System.currentTimeMillis() / 1000);
            if (!c.has("responseCode")) c.add("responseCode", c.get("statusCodeType"));
            s.add("safety_checkins", c);
            return broadcastOut(s, b, u);
        }));

        // ---- locations ----
        s.route("POST", V + "users/{id}/events/{e}/locations", false, r -> user(s, r, u -> {
            if (tip(s, u, r.p("e")) == null && s.one("safety_broadcasts", "eventId", r.p("e"), "organizationId", s(u, "organizationId")) == null)
                return error(404, "No such event");
            s.add("safety_locations", merge(obj("userId", u.get("userId"), "eventId", Integer.parseInt(r.p("e"))), r.b()));
            return null;
        }));
        // for tests: every fix the safety API holds
        s.route("GET", "stub/safety/locations", false, r -> arr(s.list("safety_locations")));
        s.route("POST", V + "users/{id}/locations", false, r -> user(s, r, u -> {
            if (!r.b().has("latitude") || !r.b().has("longitude")) return error(422, "latitude and longitude required");
            s.add("safety_locations", merge(obj("userId", u.get("userId")), r.b()));
            return null;
        }));

        // ---- sidekick deep links ----
        s.route("POST", V + "sidekick/deeplinks", false, r -> {
            JsonObject u = bearer(s, r);
            if (u == null) return error(401, "Unauthorized");
            if (isBlank(r.bs("lsfeature"))) return error(422, "lsfeature required");
            JsonObject d = s.add("safety_deeplinks", merge(obj("userId", u.get("userId")), r.b()));
            return obj("deeplink", s.baseUrl() + V + "sidekick/" + s(d, "uuid") + "?feature=" + r.bs("lsfeature"));
        });

        // ---- safety map layers ----
        s.route("GET", V + "users/{id}/safetymap/geofences", false, r -> user(s, r, u ->
                obj("geofences", arr(s.list("safety_geofences", "organizationId", s(u, "organizationId")).stream().map(g -> without(g, "organizationId")).collect(Collectors.toList())))));
        s.route("GET", V + "users/{id}/safetymap/places", false, r -> user(s, r, u ->
                obj("places", arr(s.list("safety_places", "organizationId", s(u, "organizationId")).stream().map(g -> without(g, "organizationId")).collect(Collectors.toList())))));
        s.route("GET", V + "users/{id}/reports", false, r -> user(s, r, u -> {
            long from = r.q("fromDate") == null ? 0 : Long.parseLong(r.q("fromDate"));
            return obj("reports", arr(s.list("safety_events", "organizationId", s(u, "organizationId")).stream()
                    .filter(t -> l(t, "dateCreated", 0) >= from && t.has("location") && t.get("location").isJsonObject())
                    .map(t -> obj("eventTypeId", t.get("eventTypeId"), "text", t.get("description"), "dateCreated", t.get("dateCreated"),
                            "location", t.get("location"), "organizationName", t.get("organizationName"))).collect(Collectors.toList())));
        }));
        // Google's Nearby Search needs a key and either a radius or rankby=distance, and denies a
        // call without a key. This stub ignores both key and radius and always ranks by distance.
        // It returns every matching place in one answer, with no next_page_token and no
        // html_attributions.
        s.route("GET", "maps/api/place/nearbysearch/json", false, r -> {
            String[] at = String.valueOf(r.q("location")).split(",");
            if (at.length != 2) return obj("results", new JsonArray(), "status", "INVALID_REQUEST");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            Set<String> types = new HashSet<>(Arrays.asList(String.valueOf(r.q("types")).split(",")));
            List<JsonObject> l = s.list("google_places").stream()
                    .filter(p -> r.q("types") == null || types.stream().anyMatch(t -> matches(p, "types", t)))
                    .sorted(Comparator.comparingDouble(p -> dist(p, lat, lng))).collect(Collectors.toList());
            return obj("results", arr(l), "status", l.isEmpty() ? "ZERO_RESULTS" : "OK");
        });

        // ---- analytics hits (Measurement Protocol GET with query, or POST with a form string) ----
        H collect = r -> {
            Map<String, String> hit = new LinkedHashMap<>(r.q);
            if (r.body != null && r.body.isJsonPrimitive()) hit.putAll(AppRoutes.form(r.body.getAsString().getBytes(StandardCharsets.UTF_8)));
            else if (r.body == null && r.raw.length > 0) hit.putAll(AppRoutes.form(r.raw));
            // The Measurement Protocol collect endpoint answers 200 with a GIF even to a malformed
            // hit. This stub instead refuses a hit that lacks t or tid with 400.
            if (hit.get("t") == null || hit.get("tid") == null) return status(400, obj("error", "t and tid required"));
            s.add("analytics_hits", (JsonObject) GSON.toJsonTree(hit));
            return raw("image/gif", PNG);
        };
        s.route("GET", "analytics/collect", false, collect);
        s.route("POST", "analytics/collect", false, collect);
        s.route("GET", "stub/analytics", false, r -> arr(s.list("analytics_hits", "t", r.q("t"))));
    }

    interface UserH { Object handle(JsonObject u) throws Exception; }

    /** Runs h for the user the path names, when the bearer token is that user's. */
    static Object user(BackendServer s, BackendServer.Req r, UserH h) throws Exception {
        JsonObject u = bearer(s, r);
        if (u == null) return error(401, "Unauthorized");
        if (!Objects.equals(s(u, "userId"), r.p("id"))) return error(403, "Not your account");
        return h.handle(u);
    }

    static JsonObject bearer(BackendServer s, BackendServer.Req r) {
        String a = r.header("Authorization");
        return a == null || !vendor(s, r) ? null : s.one("safety_users", "token", a.substring(a.lastIndexOf(' ') + 1));
    }

    /** Whether "LVSF-Vendor" is base64(key:token) of a known vendor. */
    static boolean vendor(BackendServer s, BackendServer.Req r) {
        try {
            String[] kt = new String(Base64.getDecoder().decode(String.valueOf(r.header("LVSF-Vendor"))), StandardCharsets.UTF_8).split(":", 2);
            return kt.length == 2 && s.one("safety_vendors", "key", kt[0], "token", kt[1]) != null;
        } catch (IllegalArgumentException e) { return false; }
    }

    static JsonObject userOut(JsonObject u) { return pick(u, "userId", "token", "firstName", "lastName", "organizationId"); }

    static boolean isBlankName(JsonObject u) { return isBlank(s(u, "firstName")) && isBlank(s(u, "lastName")); }

    static String digits(String v) { return v == null ? "" : v.replaceAll("\\D", ""); }

    static boolean isBlank(String v) { return v == null || v.trim().isEmpty(); }

    static List<JsonObject> eventTypes(BackendServer s, JsonObject org) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : org.getAsJsonArray("eventTypeIds")) { JsonObject t = s.one("safety_event_types", "eventTypeId", id.getAsString()); if (t != null) out.add(t); }
        return out;
    }

    static JsonObject tip(BackendServer s, JsonObject u, String eventId) { return s.one("safety_events", "eventId", eventId, "userId", s(u, "userId")); }

    static JsonObject tipOut(JsonObject t) { return pick(t, "eventId", "organizationId", "eventTypeId", "description", "location", "anonymous", "dateCreated", "media"); }

    static JsonObject child(JsonObject parent, String key, String idKey, String id) {
        for (JsonElement e : parent.getAsJsonArray(key)) if (id.equals(s(e.getAsJsonObject(), idKey))) return e.getAsJsonObject();
        return null;
    }

    static JsonObject broadcastOut(BackendServer s, JsonObject b, JsonObject u) {
        JsonObject out = pick(b, "eventId", "organizationId", "organizationName", "eventTypeId", "body", "location", "dateCreated");
        JsonObject c = s.one("safety_checkins", "eventId", s(b, "eventId"), "userId", s(u, "userId"));
        out.add("checkinResponse", c == null ? JsonNull.INSTANCE : pick(c, "responseCode", "location", "dateCreated"));
        return out;
    }

    static double dist(JsonObject place, double lat, double lng) {
        JsonObject at = place.getAsJsonObject("geometry").getAsJsonObject("location");
        double dy = at.get("lat").getAsDouble() - lat, dx = (at.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return dx * dx + dy * dy;
    }
}
