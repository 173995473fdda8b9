/*
 * Stand-in for the access SDKs' servers, served beside the app's API: the STid server (GetUUIDV3,
 * GetServerCurrentTime), the dallanex portal (/MobileSdk/api, /AccessSdk/api, /sdk/api: security
 * token, PIN registration, readers, preferences, remote unlock), the Proxy API (proxy/v1/: OAuth by
 * emailed code, me, cards, orgs, fixtures, photos, presence and tokens, events, health; proxy/utils/
 * traces), the Openpath cloud (openpath/: signed setup tokens, provisioning that signs the app's CSR,
 * syncMobile, AWS session credentials, feedback), the CloudWatch Logs endpoint (aws/logs) and the HID Origo
 * mobile-keys server (hid/: endpoints by invitation code, keys, reader openings; GET stub/hid/opens).
 */
package com.brilatix.stub;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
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

        // ---- dallanex portal: {IsSuccess, Message, TokenStatus, ErrorCode, Data}; calls carry the "SecurityToken" header ----
        s.route("POST", "MobileSdk/api/ValidateUser", false, r -> {
            JsonObject c = s.one("dallanex_cardholders", "EmailId", r.bs("EmailId"), "MobileNumber", r.bs("MobileNumber"));
            if (c == null) return portal(false, null, "User not found");
            c.addProperty("SecurityToken", UUID.randomUUID().toString());
            tempPin(s, c);
            return portal(true, obj("UserType", c.get("UserType"), "SecurityToken", c.get("SecurityToken"), "UserStatus", c.has("UserToken") ? "Registered" : "Active",
                    "InstAlertEnabled", "false"), "Valid user");
        });
        s.route("POST", "MobileSdk/api/GenerateTemporaryPin", false, r -> withCardholder(s, r, c -> {
            if (!Objects.equals(s(c, "EmailId"), r.bs("EmailId"))) return portal(false, null, "User not found");
            tempPin(s, c);
            return portal(true, "PIN sent", "Temporary PIN sent to " + s(c, "EmailId"));
        }));
        s.route("POST", "MobileSdk/api/RegisterUserWithPin", false, r -> withCardholder(s, r, c -> {
            if (c.get("TemporaryPin") == null || !Objects.equals(s(c, "TemporaryPin"), r.bs("TemporaryPin"))) return portal(false, null, "Invalid PIN");
            c.remove("TemporaryPin");
            return register(s, c, r.b());
        }));
        s.route("POST", "MobileSdk/api/RegisterUserWithoutPin", false, r -> {
            JsonObject c = s.one("dallanex_cardholders", "EmailId", r.bs("EmailId"));
            if (c == null || !Objects.equals(s(c, "UserIdentityGUID"), r.bs("UserIdentityGUID"))) return portal(false, null, "User not found");
            return register(s, c, r.b());
        });
        s.route("POST", "MobileSdk/api/UnregisterUser", false, r -> withCardholder(s, r, c -> {
            c.remove("UserToken");
            c.remove("SecurityToken");
            return portal(true, "Unregistered", "Unregistered");
        }));
        s.route("GET", "MobileSdk/api/ValidateUserToken", false, r -> withCardholder(s, r, c -> portal(true, null, "Valid token")));
        s.route("POST", "MobileSdk/api/UpdateDeviceId", false, r -> withCardholder(s, r, c -> {
            if (isBlank(r.bs("DeviceRegistrationID"))) return portal(false, null, "DeviceRegistrationID required");
            c.addProperty("DeviceRegistrationID", r.bs("DeviceRegistrationID"));
            return portal(true, "Updated", "Device id updated");
        }));
        s.route("POST", "MobileSdk/api/SetAppAwake", false, r -> withCardholder(s, r, c -> {
            c.addProperty("LastAwakeAt", now());
            return portal(true, s(c, "LastAwakeAt"), "OK");
        }));
        s.route("POST", "MobileSdk/api/RemoteUnlock", false, r -> withCardholder(s, r, c -> {
            JsonObject rd = s.one("dallanex_readers", "ReaderId", r.bs("ReaderId"), "InstId", s(c, "InstId"));
            if (rd == null || !bool(rd, "IsRemoteUnlock")) return portal(false, null, "Reader not available for remote unlock");
            s.add("dallanex_remote_unlocks", obj("ReaderId", rd.get("ReaderId"), "EmailId", c.get("EmailId"), "CardId", r.b().get("CardId"), "at", now()));
            return portal(true, "Unlocked", "Door unlocked");
        }));
        s.route("GET", "sdk/api/Preferences", false, r -> withCardholder(s, r, c -> portal(true, obj("UserPreferences", prefs(s, c)), "OK")));
        s.route("POST", "sdk/api/Preferences", false, r -> withCardholder(s, r, c -> {
            JsonArray in = r.b().getAsJsonArray("UserPreferences");
            if (in == null) return portal(false, null, "UserPreferences required");
            JsonArray mine = prefs(s, c);
            for (JsonElement e : in) {
                JsonObject p = e.getAsJsonObject(), old = null;
                for (JsonElement m : mine) if (Objects.equals(s(m.getAsJsonObject(), "ID"), s(p, "ID"))) old = m.getAsJsonObject();
                if (old == null) mine.add(p.deepCopy()); else merge(old, p).remove("updated_at");
            }
            return portal(true, "Saved", "Preferences saved");
        }));
        s.route("POST", "MobileSdk/api/AuthorizedReaders", false, r -> withCardholder(s, r, c -> {
            List<JsonObject> readers = s.list("dallanex_readers", "InstId", s(c, "InstId"), "BLE", "true");
            return portal(true, obj("AuthorizedReadersList", arr(readers), "ServiceUUID", s.data.get("dallanex_service_uuid"), "Pin", c.get("Pin"),
                    "InstId", c.get("InstId"), "InstAlertEnabled", false, "DeviceAttribute", new JsonArray(), "BuildingLocations", arr(s.list("dallanex_buildings", "InstId", s(c, "InstId"))),
                    "EnterpriseSubscriptions", new JsonArray(), "EnterpriseConfiguration", new JsonArray(), "HandsfreeEnableInstList", new JsonArray(),
                    "CardDetails", cardDetails(c), "CardholderDetails", cardholderDetails(c)), "OK");
        }));
        s.route("GET", "AccessSdk/api/NonBleReaders", false, r -> withCardholder(s, r, c -> portal(true, obj(
                "ReaderDetailsList", arr(s.list("dallanex_readers", "InstId", s(c, "InstId"), "BLE", "false")),
                "BuildingLocationList", arr(s.list("dallanex_buildings", "InstId", s(c, "InstId")))), "OK")));
        // a reader's provisioning (for the stand-in readers): its current BLE key and the virtual cards of its institution
        s.route("GET", "stub/dallanex/readers/{id}", false, r -> {
            JsonObject rd = s.one("dallanex_readers", "ReaderId", r.p("id"));
            if (rd == null) return error(404, "Unknown reader");
            JsonArray keys = rd.getAsJsonArray("ValidKeys");
            return obj("ReaderId", rd.get("ReaderId"), "ServiceUUID", s.data.get("dallanex_service_uuid"),
                    "BleKey", keys == null || keys.size() == 0 ? null : keys.get(keys.size() - 1).getAsJsonObject().get("BleKey"),
                    "VirtualCards", arr(s.list("dallanex_cardholders", "InstId", s(rd, "InstId")).stream().map(c -> c.get("VirtualCard")).collect(Collectors.toList())));
        });
        // the portal's clock (UTC, milliseconds); a test moves it with PUT /stub/dallanex/clock {"offset_seconds": n}
        s.route("GET", "MobileSdk/api/Heartbeat", false, r -> withCardholder(s, r, c -> portal(true, java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)
                .plusSeconds(l(s.data, "dallanex_clock_offset_seconds", 0)).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")), "OK")));
        s.route("PUT", "stub/dallanex/clock", false, r -> { s.data.add("dallanex_clock_offset_seconds", r.b().get("offset_seconds")); return obj("offset_seconds", r.b().get("offset_seconds")); });
        s.route("GET", "api/MobileUtil/GetServerCurrentTime", false, r -> obj("CurrentDateTime",
                java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString().replace('T', ' ')));
        for (String p : new String[]{"MobileSdk/api/BuildingEntryExit", "MobileSdk/api/BuildingEntryExitList", "MobileSdk/api/AuditLockData", "MobileSdk/api/ReportOfflineAccess"}) {
            String name = "dallanex_" + p.substring(p.lastIndexOf('/') + 1);
            s.route("POST", p, false, r -> withCardholder(s, r, c -> {
                if (r.body == null) return portal(false, null, "A body is required");
                s.add(name, obj("EmailId", c.get("EmailId"), "payload", r.body));
                return portal(true, "Saved", "Saved");
            }));
        }
        // test-only: what the portal holds for a cardholder (e.g. cardholders, BuildingEntryExit, BuildingEntryExitList)
        s.route("GET", "stub/dallanex/{name}", false, r -> arr(s.list("dallanex_" + r.p("name"), "EmailId", r.q("EmailId"))));
        s.route("POST", "MobileSdk/api/TelmetiaKey", false, r -> withCardholder(s, r, c -> {
            JsonObject k = s.one("dallanex_offline_keys", "InstId", s(c, "InstId"), "LockSerial", r.bs("SerialNumber"));
            if (k == null) return portal(false, null, "No key for this lock");
            k.addProperty("Counter", l(k, "Counter", 0) + Math.max(1, l(r.b(), "CounterIncrement", 1)));
            return portal(true, obj("Counter", k.get("Counter"), "IsResidential", false, "SiteKey", k.get("SiteKey"), "TempKey", k.get("Key")), "OK");
        }));
        s.route("POST", "AccessSdk/api/OfflineLockInfo", false, r -> withCardholder(s, r, c -> {
            JsonObject k = s.one("dallanex_offline_keys", "LockSerial", r.bs("LockSerial"));
            if (k == null || !Objects.equals(s(k, "InstId"), r.bs("LockOwnerInstId"))) return portal(false, null, "Unknown lock");
            return portal(true, obj("Duid", k.get("LockSerial"), "TempKey", k.get("Key"), "ResetServerCommand", "RESET-" + s(k, "LockSerial"),
                    "UnlockServerCommand", "UNLOCK-" + s(k, "LockSerial") + "-" + r.bs("VirtualCard"), "UnlockServerCommandSeq0", "UNLOCK0-" + s(k, "LockSerial"),
                    "TelmetiaSecurityToken", UUID.randomUUID().toString()), "OK");
        }));
        s.route("POST", "MobileSdk/api/TelmetiaLockTour", false, r -> withCardholder(s, r, c -> {
            JsonObject k = s.one("dallanex_offline_keys", "InstId", r.bs("InstId"), "LockSerial", r.bs("LockSerialNumber"));
            if (k == null) return portal(false, null, "Unknown lock");
            return portal(true, obj("SiteKey", k.get("SiteKey"), "TempKey", k.get("Key"), "TelmetiaLockTourList", new JsonArray()), "OK");
        }));

        // ---- Proxy API (proxy_sdk_api_base_url ".../proxy/v1/", trace base ".../proxy/", photos ".../proxy/photos/") ----
        String P = "proxy/v1/";
        s.route("POST", P + "oauth2/authorize", false, r -> {
            Map<String, String> f = AppRoutes.form(r.raw);
            if (f.get("client_id") == null) return status(400, obj("error", "invalid_request", "error_description", "client_id required"));
            JsonObject u = proxyUser(s, f.get("username"));
            if (u == null) return status(404, obj("error", "not_found", "error_description", "Unknown user"));
            String code = s.code();
            u.addProperty("pending_code", code);
            s.mail(s(u, "email"), "Your sign-in code", "Your code is " + code, code);
            return null;
        });
        s.route("POST", P + "oauth2/token", false, r -> {
            Map<String, String> f = AppRoutes.form(r.raw);
            JsonObject u;
            if ("refresh_token".equals(r.q("grant_type"))) u = s.one("proxy_users", "refresh_token", f.get("refresh_token"));
            else if ("code".equals(r.q("grant_type"))) {
                u = f.get("username") != null ? proxyUser(s, f.get("username")) : s.one("proxy_users", "pending_code", f.get("code"));
                if (u != null && (f.get("code") == null || !f.get("code").equals(s(u, "pending_code")))) u = null;
                if (u != null) u.remove("pending_code");
            } else return status(400, obj("error", "unsupported_grant_type"));
            if (u == null) return status(400, obj("error", "invalid_grant", "error_code", "refresh_token".equals(r.q("grant_type")) ? "invalid_refresh_token" : "invalid_code",
                    "error_description", "The code or token is not valid"));
            u.addProperty("access_token", UUID.randomUUID().toString());
            u.addProperty("refresh_token", UUID.randomUUID().toString());
            u.addProperty("device", f.get("device"));
            return obj("access_token", s(u, "access_token"), "refresh_token", s(u, "refresh_token"), "token_type", "Bearer", "expires_in", 3600, "user", proxyMe(s, u));
        });
        s.route("POST", P + "oauth2/revoke", false, r -> {
            String t = AppRoutes.form(r.raw).get("token");
            for (JsonObject u : s.list("proxy_users", "access_token", t)) u.remove("access_token");
            for (JsonObject u : s.list("proxy_users", "refresh_token", t)) u.remove("refresh_token");
            return null;
        });
        s.route("GET", P + "me", false, r -> proxy(s, r, u -> proxyMe(s, u)));
        s.route("PATCH", P + "me", false, r -> proxy(s, r, u -> {
            if (!r.b().has("name")) return status(400, obj("error", "name required"));
            u.add("name", r.b().get("name"));
            return proxyMe(s, u);
        }));
        s.route("PATCH", P + "me/cards/{id}", false, r -> proxy(s, r, u -> {
            JsonObject c = s.one("proxy_cards", "id", r.p("id"), "user_id", s(u, "id"));
            if (c == null) return status(404, obj("error", "No such card"));
            JsonObject b = r.b();
            if (b.has("accepted")) { c.remove(bool(b, "accepted") ? "rejectedAt" : "acceptedAt"); c.addProperty(bool(b, "accepted") ? "acceptedAt" : "rejectedAt", now()); }
            if (b.has("enabled")) c.add("enabled", b.get("enabled"));
            return null;
        }));
        s.route("POST", P + "me/notify", false, r -> proxy(s, r, u -> { s.add("proxy_notifications", obj("user_id", u.get("id"), "alert", r.b().get("alert"))); return null; }));
        s.route("PUT", P + "me/photo", false, r -> proxy(s, r, u -> photo(s, r, u)));
        s.route("GET", P + "me/photo", false, r -> proxy(s, r, u -> photoOf(s, s(u, "photo"))));
        s.route("GET", P + "orgs", false, r -> proxy(s, r, u -> obj("items", arr(s.list("proxy_orgs", "members", s(u, "id")).stream().map(SdkRoutes::orgOut).collect(Collectors.toList())))));
        s.route("POST", P + "orgs", false, r -> proxy(s, r, u -> {
            if (!r.b().has("name")) return status(400, obj("error", "name required"));
            JsonObject o = s.add("proxy_orgs", obj("id", "po-" + (++s.nextId), "members", arr(List.of(u.get("id"))), "owners", arr(List.of(u.get("id"))), "name", r.b().get("name")));
            s.add("proxy_cards", obj("id", "pc-" + (++s.nextId), "user_id", u.get("id"), "orgId", o.get("id"), "type", "owner", "owner", true, "admin", true,
                    "enabled", true, "alwaysEnabled", false, "name", o.get("name"), "acceptedAt", now()));
            return orgOut(o);
        }));
        s.route("PATCH", P + "orgs/{id}", false, r -> proxy(s, r, u -> org(s, r.p("id"), u, true, o -> { if (r.b().has("name")) o.add("name", r.b().get("name")); return orgOut(o); })));
        s.route("PUT", P + "orgs/{id}/photo", false, r -> proxy(s, r, u -> org(s, r.p("id"), u, true, o -> photo(s, r, o))));
        s.route("GET", P + "orgs/{id}/photo", false, r -> proxy(s, r, u -> org(s, r.p("id"), u, false, o -> photoOf(s, s(o, "photo")))));
        s.route("POST", P + "orgs/{id}/fixtures", false, r -> proxy(s, r, u -> org(s, r.p("id"), u, true, o -> {
            JsonObject b = r.b();
            if (isBlank(s(b, "deviceId"))) return status(400, obj("error", "deviceId required"));
            if (s.one("proxy_fixtures", "deviceId", s(b, "deviceId")) != null) return status(409, obj("error", "Device already installed"));
            JsonObject card = s.one("proxy_cards", "user_id", s(u, "id"), "orgId", s(o, "id"));
            return fixtureOut(s.add("proxy_fixtures", obj("id", "pf-" + (++s.nextId), "orgId", o.get("id"), "cardId", card.get("id"), "type", "door", "deviceId", b.get("deviceId"),
                    "model", b.get("model"), "tz", "UTC", "unlockAuto", false, "unlockAutoRange", 2, "name", b.get("name"),
                    "commands", arr(List.of(obj("id", "unlock", "tokenCursor", UUID.randomUUID().toString()))))), u, s);
        })));
        s.route("GET", P + "fixtures/{id}", false, r -> proxy(s, r, u -> fixture(s, r.p("id"), u, false, f -> fixtureOut(f, u, s))));
        s.route("PATCH", P + "fixtures/{id}", false, r -> proxy(s, r, u -> fixture(s, r.p("id"), u, false, f -> {
            JsonObject b = r.b();
            if (b.has("name")) f.add("name", b.get("name"));
            JsonObject auto = b.has("commandSettings") ? b.getAsJsonObject("commandSettings").getAsJsonObject("unlock-auto") : null;
            if (auto != null) { f.addProperty("unlockAuto", !bool(auto, "disabled")); if (auto.has("rssiThreshold")) f.add("unlockAutoRange", auto.get("rssiThreshold")); }
            if (b.has("commandSettings")) f.add("commandSettings", b.get("commandSettings"));
            return fixtureOut(f, u, s);
        })));
        s.route("DELETE", P + "fixtures/{id}", false, r -> proxy(s, r, u -> fixture(s, r.p("id"), u, true, f -> { s.remove("proxy_fixtures", "id", s(f, "id")); return null; })));
        // the phone's own presence: its roaming id, 8 bytes in hex, which the phone advertises
        s.route("POST", P + "presence", false, r -> proxy(s, r, u -> obj("id", HexFormat.of().formatHex(Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest(s(u, "id").getBytes(StandardCharsets.US_ASCII)), 8)), "expiresIn", 300, "type", "self", "cardId", null,
                "notFound", false, "commands", new JsonArray())));
        s.route("POST", P + "presence/{id}", false, r -> proxy(s, r, u -> {
            JsonObject f = s.one("proxy_fixtures", "deviceId", r.p("id"));
            if (f == null) f = s.one("proxy_fixtures", "id", r.p("id"));
            JsonObject card = f == null ? null : s.one("proxy_cards", "user_id", s(u, "id"), "orgId", s(f, "orgId"));
            if (card == null || !bool(card, "enabled")) return obj("id", r.p("id"), "expiresIn", 60, "notFound", true, "commands", new JsonArray());
            // a request that carries the reader's nonce gets, for each command, a token bound to that nonce
            JsonArray commands = new JsonArray();
            for (JsonElement c : f.getAsJsonArray("commands")) {
                JsonObject command = c.getAsJsonObject().deepCopy();
                if (r.bs("nonce") != null && f.has("secret")) command.add("tokens", arr(List.of(readerToken(s, f, r.bs("nonce"), s(command, "id")))));
                commands.add(command);
            }
            return obj("id", r.p("id"), "expiresIn", 300, "cardId", card.get("id"), "type", f.get("type"), "stickyId", f.get("id"), "name", f.get("name"),
                    "admin", card.get("admin"), "owner", card.get("owner"), "notFound", false, "unprovisioned", false,
                    "status", obj("hardwareId", f.get("deviceId"), "hardwareName", f.get("model")), "commands", commands);
        }));
        s.route("POST", P + "presence/{id}/token", false, r -> proxy(s, r, u -> {
            JsonObject f = s.one("proxy_fixtures", "deviceId", r.p("id"));
            if (f == null) f = s.one("proxy_fixtures", "id", r.p("id"));
            JsonObject card = f == null ? null : s.one("proxy_cards", "user_id", s(u, "id"), "orgId", s(f, "orgId"));
            if (card == null || !bool(card, "enabled")) return status(403, obj("error", "No card for this reader"));
            String cursor = r.bs("tokenCursor");
            boolean known = false;
            for (JsonElement c : f.getAsJsonArray("commands")) known |= Objects.equals(cursor, s(c.getAsJsonObject(), "tokenCursor"));
            if (!known) return status(400, obj("error", "Unknown token cursor"));
            java.time.Instant t = java.time.Instant.now();
            JsonObject tok = s.add("proxy_tokens", obj("tok", UUID.randomUUID().toString().replace("-", ""), "nbf", t.toString(), "exp", t.plusSeconds(600).toString(),
                    "kid", f.get("id"), "fixtureId", f.get("id"), "user_id", u.get("id")));
            return obj("items", arr(List.of(pick(tok, "tok", "nbf", "exp", "kid"))));
        }));
        s.route("POST", P + "health/{id}", false, r -> proxy(s, r, u -> {
            JsonObject h = s.one("proxy_health", "name", r.p("id"));
            if (h == null) h = s.add("proxy_health", obj("name", r.p("id"), "epoch", 1, "commands", new JsonArray()));
            merge(h, pick(r.b(), "model", "fw", "hw", "sw", "health"));
            h.addProperty("ts", System.currentTimeMillis() / 1000);
            h.addProperty("updatedAt", now());
            return without(h, "id", "uuid", "created_at", "updated_at", "health");
        }));
        s.route("POST", P + "events", false, r -> proxy(s, r, u -> {
            if (isBlank(r.bs("type"))) return status(400, obj("error", "type required"));
            JsonObject e = merge(obj("user_id", u.get("id")), r.b(), "id", "user_id");
            e.addProperty("id", "pe-" + (++s.nextId));
            if (!e.has("ts")) e.addProperty("ts", now());
            return without(s.add("proxy_events", e), "user_id", "uuid", "created_at", "updated_at");
        }));
        s.route("GET", P + "events", false, r -> proxy(s, r, u -> {
            Set<String> types = r.q("types") == null ? null : new HashSet<>(Arrays.asList(r.q("types").split(",")));
            return arr(s.list("proxy_events", "user_id", s(u, "id")).stream().filter(e -> types == null || types.contains(s(e, "type")))
                    .map(e -> without(e, "user_id", "uuid", "created_at", "updated_at")).collect(Collectors.toList()));
        }));
        s.route("POST", "proxy/utils/traces", false, r -> {
            if (isBlank(r.bs("type"))) return status(400, obj("error", "type required"));
            s.add("proxy_traces", merge(new JsonObject(), r.b()));
            return null;
        });
        s.route("GET", "proxy/photos/{*path}", false, r -> photoOf(s, s.baseUrl() + "proxy/photos/" + r.p("path")));

        // ---- HID Origo mobile-keys server (hid/): endpoints set up by invitation code, their keys, openings at the nearest reader ----
        s.route("POST", "hid/endpoints", false, r -> {
            String code = r.bs("invitationCode");
            JsonObject inv = hidInvitation(s, code);
            if (inv == null) return status(404, obj("error", "Unknown invitation code"));
            if (isBlank(r.bs("applicationId"))) return status(400, obj("error", "applicationId required"));
            if (s.one("hid_endpoints", "invitationCode", code) != null) return status(400, obj("error", "Invitation code already used"));
            if (java.time.Instant.parse(s(inv, "expiration")).isBefore(java.time.Instant.now())) return status(400, obj("error", "Invitation code expired"));
            if (s.one("hid_keys", "invitationCode", code) == null)
                s.add("hid_keys", obj("id", "key-" + (++s.nextId), "invitationCode", code, "email", inv.get("email"), "building_uuid", inv.get("building_uuid"),
                        "cardNumber", inv.has("cardNumber") ? inv.get("cardNumber") : String.valueOf(100000 + s.random.nextInt(900000)),
                        "label", s(s.one("buildings", "uuid", s(inv, "building_uuid")), "name") + " mobile key"));
            JsonObject ep = s.add("hid_endpoints", obj("endpointId", UUID.randomUUID().toString(), "invitationCode", code, "applicationId", r.bs("applicationId"),
                    "email", inv.get("email"), "building_uuid", inv.get("building_uuid")));
            return obj("endpointId", ep.get("endpointId"), "keys", hidKeys(s, ep));
        });
        s.route("GET", "hid/endpoints/{id}/keys", false, r -> {
            JsonObject ep = s.one("hid_endpoints", "endpointId", r.p("id"));
            return ep == null ? status(404, obj("error", "Unknown endpoint")) : obj("keys", hidKeys(s, ep));
        });
        s.route("DELETE", "hid/endpoints/{id}", false, r -> s.remove("hid_endpoints", "endpointId", r.p("id")) == 0 ? status(404, obj("error", "Unknown endpoint")) : null);
        s.route("POST", "hid/readers/open", false, r -> {
            JsonObject ep = s.one("hid_endpoints", "endpointId", r.bs("endpointId"));
            if (ep == null) return status(403, obj("error", "Unknown endpoint"));
            String card = r.bs("cardNumber");
            if (card == null || s.one("hid_keys", "email", s(ep, "email"), "building_uuid", s(ep, "building_uuid"), "cardNumber", card) == null)
                return status(403, obj("error", "No such key on this endpoint"));
            JsonObject reader = s.list("hid_readers", "building_uuid", s(ep, "building_uuid"), "in_range", "true").stream()
                    .max(Comparator.comparingLong(x -> l(x, "rssi", -127))).orElse(null);
            if (reader == null) return status(404, obj("error", "No reader in range"));
            s.add("hid_opens", obj("endpointId", ep.get("endpointId"), "cardNumber", card, "readerId", reader.get("id"), "readerName", reader.get("name"),
                    "building_uuid", ep.get("building_uuid"), "email", ep.get("email"), "at", now()));
            return obj("opened", true, "readerId", reader.get("id"), "readerName", reader.get("name"));
        });
        // for tests: the openings the readers saw, and moving a reader in or out of range
        s.route("GET", "stub/hid/opens", false, r -> arr(s.list("hid_opens", "endpointId", r.q("endpointId"))));
        s.route("PUT", "stub/hid/readers/{id}", false, r -> {
            JsonObject reader = s.one("hid_readers", "id", r.p("id"));
            return reader == null ? error(404, "No such reader") : merge(reader, pick(r.b(), "in_range", "rssi"));
        });

        // ---- Openpath cloud ("openpath/": the heliumEndpoint claim of the setup token; calls carry the API token as Authorization) ----
        String O = "openpath/";
        for (JsonObject inv : s.list("mac_invitations")) {
            JsonObject mac = s.one("mac_configs", "building_uuid", s(inv, "building_uuid"));
            JsonObject u = s.one("openpath_users", "email", s(inv, "email"));
            if (mac == null || !"openpath-access".equals(s(mac, "integration_name")) || u == null) continue;
            long exp = java.time.Instant.parse(s(inv, "expiration")).getEpochSecond();
            inv.addProperty("invitationCode", jwt(s, obj("userOpal", opal(u), "email", u.get("email"), "heliumEndpoint", s.baseUrl() + "openpath",
                    "iat", System.currentTimeMillis() / 1000, "exp", exp)));
        }
        s.route("POST", O + "tokens/setupMobileTokens/{t}/validate", false, r -> {
            JsonObject claims = setupClaims(s, r.p("t"));
            if (claims == null) return status(404, obj("error", "notFound", "message", "Invalid setup token"));
            boolean used = s.one("openpath_credentials", "setupToken", r.p("t")) != null;
            return obj("data", obj("isValid", !used && l(claims, "exp", 0) > System.currentTimeMillis() / 1000));
        });
        s.route("POST", O + "tokens/setupMobileTokens/{t}/use", false, r -> {
            JsonObject claims = setupClaims(s, r.p("t"));
            if (claims == null || s.one("openpath_credentials", "setupToken", r.p("t")) != null || l(claims, "exp", 0) <= System.currentTimeMillis() / 1000)
                return status(400, obj("error", "badRequest", "message", "Setup token is not valid"));
            JsonObject u = s.one("openpath_users", "email", s(claims, "email"));
            String cert;
            try { cert = Ca.sign(s, r.bs("csr")); } catch (Exception e) { return status(400, obj("error", "badRequest", "message", "Invalid CSR: " + e.getMessage())); }
            long credId = ++s.nextId;
            JsonObject cred = s.add("openpath_credentials", obj("id", credId, "userId", u.get("id"), "orgId", u.get("orgId"), "setupToken", r.p("t"),
                    "apiToken", UUID.randomUUID().toString(), "userCert", cert,
                    "mobile", obj("id", ++s.nextId, "name", "Mobile credential", "provisionedAt", millis(java.time.Instant.now()),
                            "appId", "F51CD0", "appReadKeyNumber", 1, "appReadKey", UUID.randomUUID().toString().replace("-", ""), "fileNumber", 1, "fileOffset", 0,
                            "fileData", String.format("%016x", s.random.nextLong()))));
            JsonObject data = syncData(s, u, cred, true, true);
            data.add("environment", obj("heliumEndpoint", s(claims, "heliumEndpoint"), "opalEnv", "prod", "opalRegion", "us"));
            data.addProperty("entryCount", s.list("openpath_acus", "orgId", s(u, "orgId")).size());
            data.add("accessToken", obj("token", cred.get("apiToken")));
            return obj("data", data);
        });
        s.route("POST", O + "orgs/{o}/users/{u}/credentials/{c}/syncMobile", false, r -> openpath(s, r, (u, cred) -> {
            String options = String.valueOf(r.q("options"));
            cred.add("lastSync", merge(new JsonObject(), r.b()));
            return obj("data", syncData(s, u, cred, options.contains("withFullCaChain"), options.contains("withNfcData")));
        }));
        s.route("GET", O + "orgs/{o}/users/{u}/credentials/{c}/awsCredentials", false, r -> openpath(s, r, (u, cred) -> {
            JsonObject aws = s.add("openpath_aws_credentials", obj("credentialId", cred.get("id"), "accessKeyId", "ASIA" + Long.toHexString(s.random.nextLong()).toUpperCase(Locale.ROOT),
                    "secretAccessKey", UUID.randomUUID().toString(), "sessionToken", UUID.randomUUID().toString(), "expiration", millis(java.time.Instant.now().plusSeconds(3600))));
            List<JsonObject> acus = s.list("openpath_acus", "orgId", s(u, "orgId"));
            JsonObject data = pick(aws, "accessKeyId", "secretAccessKey", "sessionToken", "expiration");
            data.add("atsEndpoint", s.data.get("openpath_ats_endpoint"));
            data.add("subscribeTopics", arr(acus.stream().map(a -> new JsonPrimitive(shadowTopic(a))).collect(Collectors.toList())));
            data.add("things", arr(acus.stream().map(a -> obj("opal", acuOpal(a), "shadow", a.get("shadow"))).collect(Collectors.toList())));
            return obj("data", data);
        }));
        // for tests: forget the phones a user provisioned, so that the user's invitation can be used again
        s.route("DELETE", "stub/openpath/credentials", false, r -> {
            JsonObject u = s.one("openpath_users", "email", r.q("email"));
            return obj("removed", u == null ? 0 : s.remove("openpath_credentials", "userId", s(u, "id")));
        });
        s.route("POST", O + "orgs/{o}/users/{u}/sendFeedback", false, r -> {
            JsonObject cred = s.one("openpath_credentials", "apiToken", r.header("Authorization"), "orgId", r.p("o"), "userId", r.p("u"));
            if (cred == null) return status(401, obj("error", "unauthorized", "message", "Invalid API token"));
            if (isBlank(r.bs("subject")) && isBlank(r.bs("message"))) return status(400, obj("error", "badRequest", "message", "subject or message required"));
            s.add("openpath_feedback", merge(obj("userId", cred.get("userId")), r.b()));
            return obj("data", obj("sent", true));
        });

        // for tests: the log streams of a group, with the events each received
        s.route("GET", "stub/aws/logs", false, r -> arr(s.list("aws_log_streams", "logGroupName", r.q("logGroupName"))));
        // ---- CloudWatch Logs (JSON protocol, X-Amz-Target Logs_20140328.<Action>) for the Openpath SDK's log upload ----
        s.route("POST", "aws/logs", false, r -> {
            String a = String.valueOf(r.header("Authorization"));
            String key = a.contains("Credential=") ? a.replaceAll(".*Credential=([^/]+)/.*", "$1") : null;
            JsonObject aws = s.one("openpath_aws_credentials", "accessKeyId", key);
            if (aws == null || !Objects.equals(s(aws, "sessionToken"), r.header("X-Amz-Security-Token"))) return aws(400, "UnrecognizedClientException", "The security token included in the request is invalid.");
            String action = String.valueOf(r.header("X-Amz-Target")).replace("Logs_20140328.", "");
            JsonObject b = r.b();
            String group = s(b, "logGroupName"), name = s(b, "logStreamName");
            if (isBlank(group)) return aws(400, "InvalidParameterException", "logGroupName is required");
            switch (action) {
                case "DescribeLogStreams":
                    String prefix = s(b, "logStreamNamePrefix");
                    return obj("logStreams", arr(s.list("aws_log_streams", "logGroupName", group).stream().filter(x -> prefix == null || s(x, "logStreamName").startsWith(prefix))
                            .map(x -> pick(x, "logStreamName", "uploadSequenceToken")).collect(Collectors.toList())));
                case "CreateLogStream":
                    if (s.one("aws_log_streams", "logGroupName", group, "logStreamName", name) != null) return aws(400, "ResourceAlreadyExistsException", "The specified log stream already exists");
                    s.add("aws_log_streams", obj("logGroupName", group, "logStreamName", name, "events", new JsonArray()));
                    return new JsonObject();
                case "PutLogEvents":
                    JsonObject st = s.one("aws_log_streams", "logGroupName", group, "logStreamName", name);
                    if (st == null) return aws(400, "ResourceNotFoundException", "The specified log stream does not exist.");
                    if (!Objects.equals(s(st, "uploadSequenceToken"), s(b, "sequenceToken"))) {
                        JsonObject e = (JsonObject) aws(400, "InvalidSequenceTokenException", "The given sequenceToken is invalid.").body;
                        e.add("expectedSequenceToken", st.get("uploadSequenceToken"));
                        return status(400, e);
                    }
                    st.getAsJsonArray("events").addAll(b.getAsJsonArray("logEvents"));
                    st.addProperty("uploadSequenceToken", String.valueOf(st.getAsJsonArray("events").size()));
                    return obj("nextSequenceToken", st.get("uploadSequenceToken"));
                default:
                    return aws(400, "UnknownOperationException", "Unknown action " + action);
            }
        });
    }

    /** The HID invitation behind a code: a seeded invitation or a device setup of a building on "hid-origo" ({email, building_uuid, expiration, cardNumber}). */
    static JsonObject hidInvitation(BackendServer s, String code) {
        if (isBlank(code)) return null;
        JsonObject inv = s.one("mac_invitations", "invitationCode", code), d = s.one("device_setups", "invitationCode", code);
        if (inv == null && d != null) inv = obj("email", s(s.one("users", "uuid", s(d, "user_uuid")), "email"), "building_uuid", d.get("building_uuid"),
                "expiration", d.get("expirationDate"), "cardNumber", d.getAsJsonObject("credential").get("cardNumber"));
        return inv != null && s.one("mac_configs", "building_uuid", s(inv, "building_uuid"), "integration_name", "hid-origo") != null ? inv : null;
    }

    /** The keys issued to the endpoint's user in its building: {id, cardNumber, label}. */
    static JsonArray hidKeys(BackendServer s, JsonObject ep) {
        return arr(s.list("hid_keys", "email", s(ep, "email"), "building_uuid", s(ep, "building_uuid")).stream().map(k -> pick(k, "id", "cardNumber", "label")).collect(Collectors.toList()));
    }

    static Res aws(int status, String type, String message) { return status(status, obj("__type", "com.amazonaws.logs#" + type, "message", message)); }

    static String millis(java.time.Instant t) { return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC).format(t); }

    static String acuOpal(JsonObject acu) { return "oprn:prod:helium:acu:" + s(acu, "orgId") + ":acu:" + s(acu, "id"); }

    /** The topic of an ACU's shadow updates (thing name: its opal with '_' for ':'). */
    static String shadowTopic(JsonObject acu) { return "$aws/things/" + acuOpal(acu).replace(':', '_') + "/shadow/update/accepted"; }

    static String opal(JsonObject u) { return "oprn:prod:helium:user:" + s(u, "orgId") + ":user:" + s(u, "id"); }

    interface OpenpathH { Object handle(JsonObject u, JsonObject cred) throws Exception; }

    /** Runs h when the Authorization header is the API token of the credential the path names. */
    static Object openpath(BackendServer s, BackendServer.Req r, OpenpathH h) throws Exception {
        JsonObject cred = s.one("openpath_credentials", "id", r.p("c"), "orgId", r.p("o"), "userId", r.p("u"));
        if (cred == null) return status(400, obj("error", "badRequest", "message", "Credential not found."));
        if (!Objects.equals(s(cred, "apiToken"), r.header("Authorization"))) return status(401, obj("error", "unauthorized", "message", "Invalid API token"));
        return h.handle(s.one("openpath_users", "id", s(cred, "userId")), cred);
    }

    /** The user, credential, config and (when asked) certificate chain and NFC data of a sync or provision answer. */
    static JsonObject syncData(BackendServer s, JsonObject u, JsonObject cred, boolean withCa, boolean withNfc) {
        JsonObject org = s.one("openpath_orgs", "id", s(u, "orgId"));
        String opal = opal(u), name = s(u, "firstName") + " " + s(u, "lastName");
        JsonObject mobile = cred.getAsJsonObject("mobile");
        JsonObject out = obj("user", obj("id", u.get("id"), "opal", opal, "pictureUrl", null,
                        "identity", obj("id", u.get("id"), "opal", opal.replaceFirst(":user:", ":identity:"), "firstName", u.get("firstName"), "middleName", "",
                                "lastName", u.get("lastName"), "fullName", name, "email", u.get("email")),
                        "org", obj("id", org.get("id"), "opal", "oprn:prod:helium:org:" + s(org, "id"), "name", org.get("name"), "pictureUrl", null)),
                "credential", obj("id", cred.get("id"), "opal", opal + ":credential:" + s(cred, "id"), "credentialType", obj("modelName", "mobile"),
                        "mobile", withNfc ? mobile : pick(mobile, "id", "name", "provisionedAt")),
                "credentialConfig", obj("isDeveloperToolsEnabled", false, "isReaderDetailEnabled", false, "isBadgeViewEnabled", false, "logLevel", "info"),
                "credentialActions", new JsonArray());
        if (withCa) out.add("userCert", cred.get("userCert"));
        return out;
    }

    /** An HS256 JWT signed with this server's key. */
    static String jwt(BackendServer s, JsonObject claims) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String head = b.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "." + b.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + b.encodeToString(Ca.hmac(s, head));
    }

    /** The claims of a setup token this server signed, or null. */
    static JsonObject setupClaims(BackendServer s, String token) {
        String[] p = token.split("\\.");
        if (p.length != 3 || !MessageDigest.isEqual(Base64.getUrlEncoder().withoutPadding().encodeToString(Ca.hmac(s, p[0] + "." + p[1])).getBytes(StandardCharsets.US_ASCII),
                p[2].getBytes(StandardCharsets.US_ASCII))) return null;
        try { return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)).getAsJsonObject(); } catch (RuntimeException e) { return null; }
    }

    /** A small certificate authority: signs PKCS#10 requests into an X.509 chain (user cert + CA cert) in PEM. */
    static final class Ca {
        private static final byte[] ECDSA_SHA256 = {0x30, 0x0a, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x04, 0x03, 0x02};
        private static final Map<BackendServer, Object[]> KEYS = new WeakHashMap<>(); // server -> {KeyPair, caCertDer, hmacKey}

        static synchronized Object[] keys(BackendServer s) throws Exception {
            Object[] k = KEYS.get(s);
            if (k != null) return k;
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair kp = g.generateKeyPair();
            byte[] name = der(0x30, der(0x31, der(0x30, new byte[]{0x06, 0x03, 0x55, 0x04, 0x03}, der(0x0c, "Stand-in Openpath CA".getBytes(StandardCharsets.UTF_8)))));
            byte[] caExt = der(0xa3, der(0x30, der(0x30, new byte[]{0x06, 0x03, 0x55, 0x1d, 0x13}, new byte[]{0x01, 0x01, (byte) 0xff}, der(0x04, der(0x30, new byte[]{0x01, 0x01, (byte) 0xff})))));
            byte[] ca = cert(kp.getPrivate(), 1, name, name, kp.getPublic().getEncoded(), caExt);
            byte[] mac = new byte[32];
            s.random.nextBytes(mac);
            KEYS.put(s, k = new Object[]{kp, ca, mac});
            return k;
        }

        static byte[] hmac(BackendServer s, String text) {
            try {
                javax.crypto.Mac m = javax.crypto.Mac.getInstance("HmacSHA256");
                m.init(new javax.crypto.spec.SecretKeySpec((byte[]) keys(s)[2], "HmacSHA256"));
                return m.doFinal(text.getBytes(StandardCharsets.US_ASCII));
            } catch (Exception e) { throw new IllegalStateException(e); }
        }

        /** Checks the request's own signature, then issues a one-year certificate for its subject and key. */
        static String sign(BackendServer s, String csrPem) throws Exception {
            if (csrPem == null) throw new IllegalArgumentException("csr required");
            byte[] csr = Base64.getMimeDecoder().decode(csrPem.replaceAll("-----[A-Z ]+-----", ""));
            int[] outer = tlv(csr, 0), info = tlv(csr, outer[1]), version = tlv(csr, info[1]), subject = tlv(csr, version[2]), spki = tlv(csr, subject[2]);
            int[] alg = tlv(csr, info[2]), sig = tlv(csr, alg[2]);
            byte[] spkiDer = Arrays.copyOfRange(csr, spki[0], spki[2]);
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(spkiDer));
            Signature v = Signature.getInstance("SHA256withECDSA");
            v.initVerify(key);
            v.update(csr, info[0], info[2] - info[0]);
            if (!v.verify(Arrays.copyOfRange(csr, sig[1] + 1, sig[2]))) throw new SignatureException("bad signature");
            Object[] k = keys(s);
            byte[] ca = (byte[]) k[1];
            int[] caTbs = tlv(ca, tlv(ca, 0)[1]), caVer = tlv(ca, caTbs[1]), caSerial = tlv(ca, caVer[2]), caAlg = tlv(ca, caSerial[2]), caIssuer = tlv(ca, caAlg[2]);
            byte[] user = cert(((KeyPair) k[0]).getPrivate(), ++s.nextId, Arrays.copyOfRange(ca, caIssuer[0], caIssuer[2]), Arrays.copyOfRange(csr, subject[0], subject[2]), spkiDer, new byte[0]);
            return pem(user) + pem(ca);
        }

        static byte[] cert(PrivateKey signer, long serial, byte[] issuer, byte[] subject, byte[] spki, byte[] ext) throws Exception {
            java.time.format.DateTimeFormatter utc = java.time.format.DateTimeFormatter.ofPattern("yyMMddHHmmss'Z'").withZone(java.time.ZoneOffset.UTC);
            java.time.Instant now = java.time.Instant.now();
            byte[] validity = der(0x30, der(0x17, utc.format(now.minusSeconds(3600)).getBytes(StandardCharsets.US_ASCII)),
                    der(0x17, utc.format(now.plusSeconds(365L * 86400)).getBytes(StandardCharsets.US_ASCII)));
            byte[] tbs = der(0x30, new byte[]{(byte) 0xa0, 0x03, 0x02, 0x01, 0x02}, der(0x02, java.math.BigInteger.valueOf(serial).toByteArray()), ECDSA_SHA256,
                    issuer, validity, subject, spki, ext);
            Signature g = Signature.getInstance("SHA256withECDSA");
            g.initSign(signer);
            g.update(tbs);
            byte[] sig = g.sign();
            byte[] bits = new byte[sig.length + 1];
            System.arraycopy(sig, 0, bits, 1, sig.length);
            return der(0x30, tbs, ECDSA_SHA256, der(0x03, bits));
        }

        static String pem(byte[] der) {
            return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der) + "\n-----END CERTIFICATE-----\n";
        }

        /** A DER element: tag, length, and the parts joined. */
        static byte[] der(int tag, byte[]... parts) {
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            for (byte[] p : parts) body.writeBytes(p);
            int n = body.size();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(tag);
            if (n < 128) out.write(n);
            else if (n < 256) { out.write(0x81); out.write(n); }
            else { out.write(0x82); out.write(n >> 8); out.write(n & 0xff); }
            out.writeBytes(body.toByteArray());
            return out.toByteArray();
        }

        /** The element at off: {start, content start, end}. */
        static int[] tlv(byte[] b, int off) {
            int len = b[off + 1] & 0xff, head = 2;
            if (len > 127) { int n = len & 0x7f; len = 0; for (int i = 0; i < n; i++) len = (len << 8) | (b[off + 2 + i] & 0xff); head += n; }
            if (off + head + len > b.length) throw new IllegalArgumentException("truncated DER");
            return new int[]{off, off + head, off + head + len};
        }
    }


    /** The dallanex envelope: {IsSuccess, Message, TokenStatus, ErrorCode, Data}, always HTTP 200 (a refused token is a 401). */
    static Res portal(boolean ok, Object data, String message) {
        return status(200, obj("IsSuccess", ok, "Message", message, "TokenStatus", "Valid", "ErrorCode", null, "Data", data));
    }

    interface CardholderH { Object handle(JsonObject c) throws Exception; }

    /** Runs h for the cardholder whose security token the "SecurityToken" header carries; else 401. */
    static Object withCardholder(BackendServer s, BackendServer.Req r, CardholderH h) throws Exception {
        String t = r.header("SecurityToken");
        JsonObject c = t == null ? null : s.one("dallanex_cardholders", "SecurityToken", t);
        if (c == null) return status(401, obj("IsSuccess", false, "Message", "Invalid security token", "TokenStatus", "Invalid", "ErrorCode", null, "Data", null));
        return h.handle(c);
    }

    static Object register(BackendServer s, JsonObject c, JsonObject b) {
        c.addProperty("UserToken", UUID.randomUUID().toString());
        c.addProperty("SecurityToken", UUID.randomUUID().toString());
        c.add("DeviceRegistrationID", b.get("DeviceRegistrationID"));
        return portal(true, obj("CardholderDetails", cardholderDetails(c), "CardDetails", cardDetails(c), "VirtualCard", c.get("VirtualCard"),
                "SecurityToken", c.get("SecurityToken"), "TelmetiaCms", null, "EnterpriseFlag", 0, "Allegion2Locks", false), "Registered");
    }

    /** A new 5-digit temporary PIN (the app's PIN screen has 5 boxes), mailed to the cardholder. */
    static void tempPin(BackendServer s, JsonObject c) {
        c.addProperty("TemporaryPin", String.format("%05d", s.random.nextInt(100_000)));
        s.mail(s(c, "EmailId"), "Your temporary PIN", "Your temporary PIN is " + s(c, "TemporaryPin"), s(c, "TemporaryPin"));
    }

    static JsonObject cardDetails(JsonObject c) { return pick(c, "CardID", "ExternalNumber", "VirtualCard"); }

    static JsonObject cardholderDetails(JsonObject c) {
        JsonObject d = pick(c, "FirstName", "LastName", "EmailId", "MobileNumber", "EnterpriseName", "BuildingNumber");
        d.add("CardholderInstId", c.get("InstId"));
        return d;
    }

    /** The cardholder's preferences, first copied from the defaults. */
    static JsonArray prefs(BackendServer s, JsonObject c) {
        if (!c.has("Preferences")) c.add("Preferences", s.data.getAsJsonArray("dallanex_default_preferences").deepCopy());
        return c.getAsJsonArray("Preferences");
    }

    static boolean isBlank(String v) { return v == null || v.trim().isEmpty(); }

    /**
     * A Proxy command token for the reader's nonce: tok = HMAC-SHA256(reader secret, nonce bytes + command id),
     * and the key that signs the reader's challenges, key = HMAC-SHA256(reader secret, kid), so the reader
     * checks both with its own secret.
     */
    static JsonObject readerToken(BackendServer s, JsonObject fixture, String nonceHex, String commandId) {
        HexFormat hex = HexFormat.of();
        byte[] secret = hex.parseHex(s(fixture, "secret")), nonce = hex.parseHex(nonceHex), kid = new byte[4];
        s.random.nextBytes(kid);
        byte[] signed = Arrays.copyOf(nonce, nonce.length + commandId.length());
        System.arraycopy(commandId.getBytes(StandardCharsets.US_ASCII), 0, signed, nonce.length, commandId.length());
        java.time.Instant t = java.time.Instant.now();
        return obj("tok", hex.formatHex(readerMac(secret, signed)), "nbf", t.minusSeconds(1).toString(), "exp", t.plusSeconds(600).toString(),
                "kid", hex.formatHex(kid), "key", hex.formatHex(readerMac(secret, kid)));
    }

    static byte[] readerMac(byte[] key, byte[] data) {
        try {
            javax.crypto.Mac m = javax.crypto.Mac.getInstance("HmacSHA256");
            m.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA256"));
            return m.doFinal(data);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static JsonObject proxyUser(BackendServer s, String username) {
        if (username == null) return null;
        JsonObject u = s.one("proxy_users", "email", username);
        return u != null ? u : s.one("proxy_users", "phone", username);
    }

    interface ProxyH { Object handle(JsonObject x) throws Exception; }

    /** Runs h for the Proxy user whose access token the bearer header carries; else 401 {error}. */
    static Object proxy(BackendServer s, BackendServer.Req r, ProxyH h) throws Exception {
        String a = r.header("Authorization");
        JsonObject u = a == null ? null : s.one("proxy_users", "access_token", a.substring(a.lastIndexOf(' ') + 1));
        return u == null ? status(401, obj("error", "invalid_token", "error_description", "Unauthorized")) : h.handle(u);
    }

    /** Runs h on an org the user belongs to (owns or administers, when admin is asked). */
    static Object org(BackendServer s, String id, JsonObject u, boolean admin, ProxyH h) throws Exception {
        JsonObject o = s.one("proxy_orgs", "id", id);
        JsonObject card = o == null ? null : s.one("proxy_cards", "user_id", s(u, "id"), "orgId", id);
        if (card == null) return status(404, obj("error", "No such org"));
        if (admin && !bool(card, "admin") && !bool(card, "owner")) return status(403, obj("error", "Not an admin of this org"));
        return h.handle(o);
    }

    static Object fixture(BackendServer s, String id, JsonObject u, boolean admin, ProxyH h) throws Exception {
        JsonObject f = s.one("proxy_fixtures", "id", id);
        return f == null ? status(404, obj("error", "No such fixture")) : org(s, s(f, "orgId"), u, admin, o -> h.handle(f));
    }

    static JsonObject orgOut(JsonObject o) { return without(o, "members", "owners", "uuid", "created_at", "updated_at"); }

    static JsonObject fixtureOut(JsonObject f, JsonObject u, BackendServer s) {
        JsonObject card = s.one("proxy_cards", "user_id", s(u, "id"), "orgId", s(f, "orgId"));
        JsonObject out = without(f, "orgId", "secret", "model", "commandSettings", "uuid", "created_at", "updated_at");
        out.add("admin", card.get("admin"));
        out.add("owner", card.get("owner"));
        out.add("cardId", card.get("id"));
        return out;
    }

    /** Stores a PUT photo (JPEG body) for a user or org and answers 303 with its URL, as the SDK expects. */
    static Object photo(BackendServer s, BackendServer.Req r, JsonObject owner) {
        if (r.raw.length == 0) return status(400, obj("error", "A photo is required"));
        String url = s.baseUrl() + "proxy/photos/" + UUID.randomUUID() + ".jpg";
        s.files.put(url, r.raw);
        owner.addProperty("photo", url);
        Res res = new Res(303, null, null);
        res.headers.put("Location", url);
        return res;
    }

    static Object photoOf(BackendServer s, String url) {
        byte[] f = url == null ? null : s.files.get(url);
        return f != null ? raw("image/jpeg", f) : url != null && url.endsWith(".default/coral") ? raw("image/png", PNG) : error(404, "No photo");
    }

    static JsonObject proxyMe(BackendServer s, JsonObject u) {
        return obj("id", u.get("id"), "email", u.get("email"), "name", u.get("name"), "photo", u.get("photo"),
                "memberOfOrg", arr(s.list("proxy_orgs", "members", s(u, "id")).stream().map(SdkRoutes::orgOut).collect(Collectors.toList())),
                "ownerOfOrg", arr(s.list("proxy_orgs", "owners", s(u, "id")).stream().map(SdkRoutes::orgOut).collect(Collectors.toList())),
                "cards", arr(s.list("proxy_cards", "user_id", s(u, "id")).stream().map(c -> without(c, "user_id", "uuid", "created_at", "updated_at")).collect(Collectors.toList())));
    }

}
