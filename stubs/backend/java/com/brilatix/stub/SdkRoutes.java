/*
 * Stand-in for the access SDKs' servers that issues 11-16 name, served beside the app's API:
 * the STid server (GetUUIDV3), the dallanex portal (/MobileSdk/api, /AccessSdk/api, /sdk/api,
 * /api/MobileUtil), the Proxy API (v1/: OAuth by emailed code, me, cards, orgs, presence, events,
 * health) and the Openpath cloud REST API (setup tokens, syncMobile, unlock, lockdown).
 */
package com.brilatix.stub;

import com.google.gson.*;

import java.util.*;
import java.util.stream.Collectors;

import static com.brilatix.stub.BackendServer.*;

final class SdkRoutes {
    private SdkRoutes() { }

    static void register(BackendServer s) {
        // ---- STid: the credential UUID of a user for a site, with the building's access token ----
        s.route("GET", "api/GetUUIDV3", false, r -> {
            String auth = r.header("Authorization");
            JsonObject mac = s.list("mac_configs", "integration_name", "stid").stream()
                    .filter(m -> auth != null && auth.endsWith(String.valueOf(s(m.getAsJsonObject("ui_metadata"), "access_token")))).findFirst().orElse(null);
            if (mac == null) return error(401, "Invalid access token");
            JsonObject meta = mac.getAsJsonObject("ui_metadata");
            if (!Objects.equals(r.q("confName"), s(meta, "config_name")) || !Objects.equals(r.q("siteName"), s(meta, "site_name"))) return error(404, "Unknown configuration or site");
            JsonObject u = s.one("users", "email", r.q("email"));
            if (u == null || !matches(u, "building_uuids", s(mac, "building_uuid"))) return error(404, "No credential for this email");
            JsonObject c = s.one("stid_credentials", "email", s(u, "email"), "site", r.q("siteName"));
            if (c == null) c = s.add("stid_credentials", obj("email", s(u, "email"), "site", r.q("siteName")));
            return obj("UUID", s(c, "uuid"), "ServerName", s(meta, "server_name"));
        });

        // ---- dallanex portal ----
        s.route("POST", "MobileSdk/api/ValidateUser", false, r -> {
            JsonObject c = s.one("dallanex_cardholders", "EmailId", r.bs("EmailId"), "MobileNumber", r.bs("MobileNumber"));
            return c == null ? portal(404, null, "User not found") : portal(200, obj("IsValidUser", true, "EmailId", c.get("EmailId"),
                    "MobileNumber", c.get("MobileNumber"), "IsRegistered", c.has("UserToken")), "Valid user");
        });
        s.route("POST", "MobileSdk/api/GenerateTemporaryPin", false, r -> {
            JsonObject c = s.one("dallanex_cardholders", "EmailId", r.bs("EmailId"), "MobileNumber", r.bs("MobileNumber"));
            if (c == null) return portal(404, null, "User not found");
            c.addProperty("TemporaryPin", s.code());
            s.mail(s(c, "EmailId"), "Your temporary PIN", "Your temporary PIN is " + s(c, "TemporaryPin"), s(c, "TemporaryPin"));
            return portal(200, obj("PinSent", true), "PIN sent");
        });
        s.route("POST", "MobileSdk/api/RegisterUserWithPin", false, r -> {
            JsonObject c = s.one("dallanex_cardholders", "EmailId", r.bs("EmailId"), "MobileNumber", r.bs("MobileNumber"));
            if (c == null || !Objects.equals(s(c, "TemporaryPin"), r.bs("TemporaryPin"))) return portal(401, null, "Invalid PIN");
            c.remove("TemporaryPin");
            c.addProperty("UserToken", UUID.randomUUID().toString());
            c.addProperty("DeviceRegistrationID", r.bs("DeviceRegistrationID"));
            return portal(200, obj("UserToken", c.get("UserToken"), "CardholderId", c.get("CardholderId"), "InstId", c.get("InstId")), "Registered");
        });
        s.route("POST", "MobileSdk/api/UnregisterUser", false, r -> {
            JsonObject c = cardholder(s, r);
            if (c == null) return portal(401, null, "Invalid token");
            c.remove("UserToken");
            return portal(200, null, "Unregistered");
        });
        s.route("GET", "MobileSdk/api/ValidateUserToken", false, r -> cardholder(s, r) == null ? portal(401, null, "Invalid token") : portal(200, obj("IsValid", true), "Valid token"));
        s.route("POST", "MobileSdk/api/AuthorizedReaders", false, r -> {
            JsonObject c = cardholder(s, r);
            if (c == null) return portal(401, null, "Invalid token");
            List<JsonObject> readers = s.list("dallanex_readers", "InstId", s(c, "InstId")).stream()
                    .filter(x -> !x.has("BLE") || bool(x, "BLE")).collect(Collectors.toList());
            return portal(200, obj("AuthorizedReadersList", arr(readers), "ServiceUUID", s.data.get("dallanex_service_uuid"), "Pin", c.get("Pin"),
                    "InstId", c.get("InstId"), "InstAlertEnabled", false, "DeviceAttribute", new JsonArray(), "BuildingLocations", new JsonArray(),
                    "EnterpriseSubscriptions", new JsonArray(), "EnterpriseConfiguration", new JsonArray(), "HandsfreeEnableInstList", new JsonArray()), "OK");
        });
        s.route("GET", "AccessSdk/api/NonBleReaders", false, r -> {
            JsonObject c = cardholder(s, r);
            return c == null ? portal(401, null, "Invalid token") : portal(200, arr(s.list("dallanex_readers", "InstId", s(c, "InstId"), "BLE", "false")), "OK");
        });
        s.route("GET", "MobileSdk/api/Heartbeat", false, r -> portal(200, obj("ServerTime", now(), "ClientTime", r.q("dateTime")), "OK"));
        s.route("GET", "api/MobileUtil/GetServerCurrentTime", false, r -> portal(200, now(), "OK"));
        for (String p : new String[]{"MobileSdk/api/BuildingEntryExit", "sdk/api/BuildingEntryExitList", "MobileSdk/api/AuditLockData",
                "MobileSdk/api/TelmetiaLockTour", "AccessSdk/api/OfflineLockInfo", "sdk/api/Preferences", "MobileSdk/api/SetAwakeApp",
                "MobileSdk/api/UpdateDeviceId", "MobileSdk/api/ReportOfflineAccess", "MobileSdk/api/RemoteUnlock"}) {
            String name = "dallanex_" + p.substring(p.lastIndexOf('/') + 1);
            s.route("POST", p, false, r -> {
                JsonObject c = cardholder(s, r);
                if (c == null) return portal(401, null, "Invalid token");
                return portal(200, s.add(name, obj("cardholder", c.get("EmailId"), "payload", r.body)), "Saved");
            });
            s.route("GET", p, false, r -> cardholder(s, r) == null ? portal(401, null, "Invalid token") : portal(200, s.coll(name), "OK"));
        }
        s.route("POST", "MobileSdk/api/TelmetiaKey", false, r -> {
            JsonObject c = cardholder(s, r);
            return c == null ? portal(401, null, "Invalid token") : portal(200, arr(s.list("dallanex_offline_keys", "InstId", s(c, "InstId"))), "OK");
        });

        // ---- Proxy API (ProxySDKEnv apiBaseUrl ".../v1/") ----
        s.route("POST", "v1/oauth2/authorize", false, r -> {
            Map<String, String> f = AppRoutes.form(r.raw);
            JsonObject u = proxyUser(s, f.get("username"));
            if (u == null) return error(404, "Unknown user");
            String code = s.code();
            u.addProperty("pending_code", code);
            s.mail(s(u, "email"), "Your sign-in code", "Your code is " + code, code);
            return null;
        });
        s.route("POST", "v1/oauth2/token", false, r -> {
            Map<String, String> f = AppRoutes.form(r.raw);
            JsonObject u;
            if ("refresh_token".equals(r.q("grant_type"))) u = s.one("proxy_users", "refresh_token", f.get("refresh_token"));
            else {
                u = f.get("username") != null ? proxyUser(s, f.get("username")) : s.one("proxy_users", "pending_code", f.get("code"));
                if (u != null && !Objects.equals(s(u, "pending_code"), f.get("code"))) u = null;
                if (u != null) u.remove("pending_code");
            }
            if (u == null) return status(400, obj("error", "invalid_grant"));
            u.addProperty("access_token", UUID.randomUUID().toString());
            u.addProperty("refresh_token", UUID.randomUUID().toString());
            return obj("access_token", s(u, "access_token"), "refresh_token", s(u, "refresh_token"), "token_type", "Bearer", "expires_in", 3600, "user", proxyMe(s, u));
        });
        s.route("POST", "v1/oauth2/revoke", false, r -> {
            String t = AppRoutes.form(r.raw).get("token");
            for (JsonObject u : s.list("proxy_users", "access_token", t)) u.remove("access_token");
            return null;
        });
        s.route("GET", "v1/me", false, r -> { JsonObject u = proxyAuth(s, r); return u == null ? error(401, "Unauthorized") : proxyMe(s, u); });
        s.route("PATCH", "v1/me", false, r -> {
            JsonObject u = proxyAuth(s, r);
            if (u == null) return error(401, "Unauthorized");
            merge(u, r.b(), "id", "email", "access_token", "refresh_token");
            return proxyMe(s, u);
        });
        s.route("PATCH", "v1/me/cards/{id}", false, r -> {
            JsonObject u = proxyAuth(s, r);
            if (u == null) return error(401, "Unauthorized");
            JsonObject c = s.one("proxy_cards", "id", r.p("id"), "user_id", s(u, "id"));
            if (c == null) return error(404, "No such card");
            merge(c, r.b(), "id", "user_id", "orgId");
            return null;
        });
        s.route("GET", "v1/orgs", false, r -> {
            JsonObject u = proxyAuth(s, r);
            return u == null ? error(401, "Unauthorized") : obj("items", arr(s.list("proxy_orgs", "members", s(u, "id"))));
        });
        s.route("GET", "v1/fixtures/{id}", false, r -> proxyAuth(s, r) == null ? error(401, "Unauthorized") : found(s.one("proxy_fixtures", "id", r.p("id"))));
        s.route("PATCH", "v1/fixtures/{id}", false, r -> {
            if (proxyAuth(s, r) == null) return error(401, "Unauthorized");
            JsonObject f = s.one("proxy_fixtures", "id", r.p("id"));
            return f == null ? error(404, "No such fixture") : merge(f, r.b(), "id", "cardId");
        });
        s.route("POST", "v1/presence", false, r -> {
            JsonObject u = proxyAuth(s, r);
            return u == null ? error(401, "Unauthorized") : s.add("proxy_presence", obj("cardId", null, "type", "self", "status", "NEAR", "user_id", s(u, "id")));
        });
        s.route("POST", "v1/presence/{id}", false, r -> {
            JsonObject u = proxyAuth(s, r);
            if (u == null) return error(401, "Unauthorized");
            JsonObject c = s.one("proxy_cards", "id", r.p("id"));
            return obj("id", r.p("id"), "cardId", c == null ? null : c.get("id"), "type", "reader", "notFound", c == null, "status", c == null ? "FAR" : "NEAR");
        });
        s.route("POST", "v1/presence/{id}/token", false, r -> {
            JsonObject u = proxyAuth(s, r);
            if (u == null) return error(401, "Unauthorized");
            if (s.one("proxy_cards", "id", r.p("id"), "user_id", s(u, "id")) == null) return error(403, "No card for this reader");
            return obj("tokens", arr(List.of(new JsonPrimitive(UUID.randomUUID().toString().replace("-", "")))));
        });
        for (String p : new String[]{"v1/events", "v1/me/notify", "v1/utils/traces"}) {
            s.route("POST", p, false, r -> proxyAuth(s, r) == null && !p.endsWith("traces") ? error(401, "Unauthorized")
                    : without(s.add("proxy_" + p.substring(p.lastIndexOf('/') + 1), merge(new JsonObject(), r.b())), "uuid", "created_at", "updated_at"));
        }
        s.route("GET", "v1/events", false, r -> proxyAuth(s, r) == null ? error(401, "Unauthorized") : s.coll("proxy_events"));
        s.route("POST", "v1/health/{id}", false, r -> proxyAuth(s, r) == null ? error(401, "Unauthorized")
                : merge(obj("name", r.p("id"), "ts", System.currentTimeMillis(), "updatedAt", now()), r.b()));

        // ---- Openpath cloud ----
        s.route("POST", "tokens/setupMobileTokens/{t}/validate", false, r -> {
            JsonObject inv = s.one("mac_invitations", "invitationCode", r.p("t"));
            if (inv == null) return error(404, "Invalid setup token");
            JsonObject u = s.one("users", "email", s(inv, "email"));
            JsonObject cred = s.one("openpath_credentials", "email", s(inv, "email"));
            if (cred == null) cred = s.add("openpath_credentials", obj("email", s(inv, "email"), "orgId", 1, "userId", u == null ? null : u.get("id")));
            return obj("data", obj("orgId", cred.get("orgId"), "userId", cred.get("userId"), "credentialId", cred.get("id"),
                    "mobileToken", s.newToken(u), "user", obj("email", s(inv, "email"))));
        });
        s.route("GET", "orgs/{o}/users/{u}/credentials/{c}/syncMobile", false, r -> {
            JsonObject cred = s.one("openpath_credentials", "id", r.p("c"), "orgId", r.p("o"));
            if (cred == null) return error(404, "No such credential");
            return obj("data", obj("credentialId", cred.get("id"), "entries", s.coll("openpath_entries"), "readers", s.coll("openpath_readers"),
                    "lockdownPlans", s.coll("openpath_lockdown_plans"), "syncedAt", now()));
        });
        s.route("POST", "orgs/{o}/users/{u}/credentials/{c}/sendFeedback", false, r -> { s.add("openpath_feedback", merge(obj("credentialId", r.p("c")), r.b())); return null; });
        s.route("POST", "entries/{id}/unlock", false, r -> {
            JsonObject e = s.one("openpath_entries", "id", r.p("id"));
            if (e == null) return error(404, "No such entry");
            return obj("data", s.add("openpath_unlocks", obj("entryId", e.get("id"), "at", now(), "result", "unlocked")));
        });
        s.route("POST", "readers/{id}/unlock", false, r -> s.one("openpath_readers", "id", r.p("id")) == null ? error(404, "No such reader")
                : obj("data", s.add("openpath_unlocks", obj("readerId", r.p("id"), "at", now(), "result", "unlocked"))));
        s.route("POST", "readers/{id}/revertState", false, r -> {
            JsonObject rd = s.one("openpath_readers", "id", r.p("id"));
            if (rd == null) return error(404, "No such reader");
            rd.addProperty("state", "normal");
            return obj("data", rd);
        });
        s.route("POST", "lockdownPlans/{id}/trigger", false, r -> setLockdown(s, r.p("id"), true));
        s.route("POST", "lockdownPlans/{id}/revert", false, r -> setLockdown(s, r.p("id"), false));
        s.route("POST", "tokens/addOne", false, r -> obj("data", s.add("openpath_tokens", merge(new JsonObject(), r.b()))));
    }

    static Object found(JsonObject o) { return o == null ? error(404, "Not found") : o; }

    /** The dallanex envelope: {Data, StatusCode, Message}. */
    static Res portal(int status, Object data, String message) { return status(status, obj("Data", data, "StatusCode", status, "Message", message)); }

    /** The cardholder whose user token the request carries (Authorization, with or without a scheme). */
    static JsonObject cardholder(BackendServer s, BackendServer.Req r) {
        String a = r.header("Authorization");
        if (a == null) a = r.header("UserToken");
        if (a == null) return null;
        String t = a.contains(" ") ? a.substring(a.lastIndexOf(' ') + 1) : a;
        return s.one("dallanex_cardholders", "UserToken", t);
    }

    static JsonObject proxyUser(BackendServer s, String username) {
        if (username == null) return null;
        JsonObject u = s.one("proxy_users", "email", username);
        return u != null ? u : s.one("proxy_users", "phone", username);
    }

    static JsonObject proxyAuth(BackendServer s, BackendServer.Req r) {
        String a = r.header("Authorization");
        if (a == null) return null;
        return s.one("proxy_users", "access_token", a.substring(a.lastIndexOf(' ') + 1));
    }

    static JsonObject proxyMe(BackendServer s, JsonObject u) {
        return obj("id", u.get("id"), "email", u.get("email"), "name", u.get("name"), "photo", u.get("photo"),
                "memberOfOrg", arr(s.list("proxy_orgs", "members", s(u, "id"))), "ownerOfOrg", new JsonArray(),
                "cards", arr(s.list("proxy_cards", "user_id", s(u, "id")).stream().map(c -> without(c, "user_id")).collect(Collectors.toList())));
    }

    static Object setLockdown(BackendServer s, String id, boolean on) {
        JsonObject p = s.one("openpath_lockdown_plans", "id", id);
        if (p == null) return error(404, "No such lockdown plan");
        p.addProperty("isActive", on);
        return obj("data", p);
    }
}
