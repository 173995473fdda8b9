/*
 * Stand-in for the app's own REST API: the routes of the Retrofit services in com/brilatix/app/data,
 * miniappsdk, orderahead, zensarix and renviren, with the answer shapes of their entity classes.
 */
package com.brilatix.stub;

import com.google.gson.*;

import java.util.*;
import java.util.stream.Collectors;

import static com.brilatix.stub.BackendServer.*;

final class AppRoutes {
    private AppRoutes() { }

    static final boolean AUTH = true, OPEN = false;

    static void register(BackendServer s) {
        // ---- static files: whitelabel config, localization, images, uploads ----
        s.route("GET", "whitelabel_runtime_config.json", OPEN, r -> s.data.get("whitelabel_runtime_config"));
        s.route("GET", "i18n/Languages/{code}", OPEN, r -> {
            JsonObject all = s.data.getAsJsonObject("localization");
            String code = r.p("code").replaceAll("\\.json$", "");
            if (all.has(code)) return all.get(code);
            String lang = code.split("[-_]")[0];
            return all.has(lang) ? all.get(lang) : error(404, "No strings for " + code);
        });
        s.route("GET", "img", OPEN, r -> raw("image/png", PNG));
        s.route("GET", "img/{a}", OPEN, r -> raw("image/png", PNG));
        s.route("GET", "img/{a}/{b}", OPEN, r -> raw("image/png", PNG));
        // default_image_url_builder "images/%1$s": the argument is an image URL or path; uploads are served as stored
        s.route("GET", "images/{*src}", OPEN, r -> {
            String src = r.p("src");
            int u = src.indexOf("uploads/");
            byte[] f = u < 0 ? null : s.files.get(src.substring(u));
            return f != null ? raw("image/png", f) : src.isEmpty() ? error(404, "No image") : raw("image/png", PNG);
        });
        s.route("GET", "uploads/{name}", OPEN, r -> {
            byte[] f = s.files.get("uploads/" + r.p("name"));
            return f == null ? error(404, "No such file") : raw("image/png", f);
        });
        s.route("GET", "list-farms", OPEN, r -> s.coll("farms"));
        s.route("GET", "stub/outbox", OPEN, r -> arr(s.list("outbox", "to", r.q("to"))));
        // LaunchDarkly stand-in's flags (LDClient reads them by user); stub/ sets them as the flag dashboard would
        s.route("GET", "launchdarkly/flags", OPEN, r -> s.data.getAsJsonObject("launchdarkly_flags"));
        s.route("PUT", "stub/launchdarkly/flags", OPEN, r -> {
            JsonObject flags = s.data.getAsJsonObject("launchdarkly_flags");
            r.b().entrySet().forEach(e -> flags.add(e.getKey(), e.getValue()));
            return flags;
        });

        // ---- auth, sign-up, verification, password ----
        s.route("POST", "api/auth/login", OPEN, r -> {
            JsonObject u = s.one("users", "email", r.bs("email"));
            if (u == null || !Objects.equals(s(u, "password"), r.bs("password")))
                return error(401, "Invalid email or password");
            return obj("user", userOut(u), "token", s.newToken(u));
        });
        s.route("POST", "api/auth/logout", OPEN, r -> { if (r.token != null) s.tokens.remove(r.token); return null; });
        s.route("POST", "api/auth/validate-email", OPEN, r -> {
            String email = r.bs("email");
            if (email == null || !email.contains("@")) return error(400, "A valid email is required");
            if (s.one("users", "email", email) != null) return error(403, "Email already registered");
            if (!domainBuildings(s, email).isEmpty()) return obj("message", "ok", "statusCode", 200, "timestamp", now());
            return error(401, "No building for this email domain");
        });
        s.route("GET", "api/public/buildings", OPEN, r -> arr(domainBuildings(s, r.q("domain")).stream().map(AppRoutes::signupBuilding).collect(Collectors.toList())));
        s.route("GET", "api/public/guest-buildings", OPEN, r -> arr(s.list("buildings", "allows_guest_signup", "true").stream().map(AppRoutes::signupBuilding).collect(Collectors.toList())));
        s.route("POST", "api/auth/register", OPEN, r -> {
            JsonObject b = r.b();
            String email = s(b, "email"), password = s(b, "password");
            if (email == null || password == null || password.length() < 8) return error(422, "Email and a password of 8 or more characters are required");
            if (s.one("users", "email", email) != null) return error(409, "Email already registered");
            JsonObject building = s.one("buildings", "uuid", s(b, "building_uuid"));
            if (building == null) building = s.one("buildings", "id", s(b, "building_id"));
            if (building == null) return error(422, "Unknown building");
            JsonObject u = s.add("users", obj("email", email.toLowerCase(Locale.ROOT), "password", password,
                    "first_name", s(b, "first_name"), "last_name", s(b, "last_name"), "avatar_url", s(b, "avatar_url"),
                    "confirmed", 0, "test", 0, "signup_app_brand", r.header("HqO-App-Brand"),
                    "default_building_uuid", s(building, "uuid"), "building_uuids", arr(List.of(building.get("uuid")))));
            sendVerification(s, u);
            JsonObject out = pick(u, "avatar_url", "created_at", "email", "first_name", "hero_image_url", "id", "last_name", "signup_app_brand", "slug", "updated_at", "uuid");
            out.addProperty("confirmed", false);
            out.addProperty("test", false);
            return obj("token", s.newToken(u), "user", out);
        });
        s.route("POST", "api/user-verification/code/reset-password/send", OPEN, r -> sendReset(s, r.bs("email")));
        s.route("POST", "api/user-verification/code/reset-password/resend", OPEN, r -> sendReset(s, r.bs("email")));
        s.route("PUT", "api/user-verification/code/reset-password/consume", OPEN, r -> {
            JsonObject u = s.one("users", "email", r.bs("email"));
            String code = r.bs("code"), pw = r.bs("new_password");
            if (u == null || code == null || !code.equals(s(u, "reset_code"))) return error(400, "Invalid code");
            if (pw == null || pw.length() < 8) return error(422, "The password needs 8 or more characters");
            u.remove("reset_code");
            u.addProperty("password", pw);
            return null;
        });
        s.route("POST", "api/user-verification/code/resend", AUTH, r -> { sendVerification(s, r.user); return null; });
        s.route("PUT", "api/user-verification/code/{code}/consume", AUTH, r -> {
            String want = s(r.user, "verification_code");
            if (want == null || !want.equals(r.p("code"))) return error(400, "Invalid verification code");
            r.user.remove("verification_code");
            r.user.addProperty("confirmed", 1);
            return null;
        });
        s.route("PUT", "api/users/{userId}", AUTH, r -> {
            if (!r.p("userId").equals(s(r.user, "id")) && !r.p("userId").equals(r.uuid())) return error(403, "Not your account");
            if (!Objects.equals(s(r.user, "password"), r.bs("password"))) return status(400, obj("status", "not_ok"));
            String pw = r.bs("new_password");
            if (pw == null || pw.length() < 8) return status(422, obj("status", "not_ok"));
            r.user.addProperty("password", pw);
            return obj("status", "ok");
        });

        // ---- SSO: providers by domain, a stand-in identity provider page, token by transaction ----
        s.route("GET", "api/sso/v1/providers/{domain}", OPEN, r -> {
            String domain = r.p("domain").toLowerCase(Locale.ROOT);
            JsonObject d = s.one("sso_domains", "domain", domain);
            String tx = UUID.randomUUID().toString();
            s.add("sso_transactions", obj("uuid", tx, "domain", domain));
            JsonArray oidc = new JsonArray(), saml = new JsonArray();
            if (d != null) {
                for (JsonElement e : d.getAsJsonArray("oidc_providers")) oidc.add(provider(s, e.getAsJsonObject(), tx));
                for (JsonElement e : d.getAsJsonArray("saml_providers")) saml.add(provider(s, e.getAsJsonObject(), tx));
            }
            return obj("domain", domain, "transaction_uuid", tx, "sso_required", d != null && bool(d, "sso_required"),
                    "oidc_providers", oidc, "saml_providers", saml);
        });
        s.route("GET", "sso/authorize/{provider}", OPEN, r -> raw("text/html; charset=utf-8",
                "<html><body><form method='post'><input type='hidden' name='transaction_uuid' value='" + r.q("transaction_uuid") + "'>"
                        + "<input name='email' id='email'><input name='password' id='password' type='password'>"
                        + "<button type='submit' id='submit'>Sign in</button></form></body></html>"));
        s.route("POST", "sso/authorize/{provider}", OPEN, r -> {
            Map<String, String> f = form(r.raw);
            JsonObject tx = s.one("sso_transactions", "uuid", f.get("transaction_uuid"));
            JsonObject u = s.one("users", "email", f.get("email"));
            if (tx == null || u == null || !Objects.equals(s(u, "password"), f.get("password"))) return status(401, "Sign-in refused");
            tx.addProperty("email", s(u, "email"));
            Res res = new Res(302, null, null);
            res.headers.put("Location", s.baseUrl() + "sso/callback?transaction_uuid=" + s(tx, "uuid"));
            return res;
        });
        s.route("GET", "sso/callback", OPEN, r -> raw("text/html", "<html><body>Signed in</body></html>"));
        s.route("GET", "api/sso/v1/authenticate", OPEN, r -> {
            JsonObject tx = s.one("sso_transactions", "uuid", r.q("uuid"));
            if (tx == null || s(tx, "email") == null || !s(tx, "email").equalsIgnoreCase(r.q("email"))) return error(401, "SSO sign-in not completed");
            s.remove("sso_transactions", "uuid", r.q("uuid"));
            return obj("email", s(tx, "email"), "uuid", r.q("uuid"), "token", s.newToken(s.one("users", "email", s(tx, "email"))));
        });

        // ---- current user, buildings, theme, traits, wallet, update blocker ----
        s.route("GET", "api/users/current", AUTH, r -> userOut(r.user));
        s.route("PUT", "api/users/current", AUTH, r -> {
            JsonObject b = r.b();
            String def = s(b, "default_building_uuid");
            if (def != null && !matches(r.user, "building_uuids", def)) return error(403, "Not a building of this user");
            merge(r.user, b, "id", "uuid", "email", "password", "confirmed", "building_uuids", "roles");
            return userOut(r.user);
        });
        s.route("POST", "api/images/upload", AUTH, r -> {
            String path = "uploads/" + UUID.randomUUID() + ".png";
            s.files.put(path, firstPart(r.raw));
            return obj("path", s.baseUrl() + path);
        });
        s.route("POST", "api/device-tokens", AUTH, r -> {
            JsonObject b = r.b();
            s.remove("device_tokens", "device_token", s(b, "device_token"));
            return s.add("device_tokens", merge(obj("user_id", r.user.get("id"), "app_brand", r.header("HqO-App-Brand"),
                    "arn", "arn:stub:" + s(b, "device_token"), "enabled", true), b));
        });
        s.route("GET", "api/tenant/v1/users/current/buildings", AUTH, r -> obj("data", obj("buildings", arr(userBuildings(s, r.user)))));
        s.route("GET", "api/buildings/{b}/theme", AUTH, r -> found(s.one("themes", "buildingUuid", r.p("b")), "No theme for this building"));
        s.route("GET", "api/tenant/v1/buildings/{b}/utility-buttons", AUTH, r -> {
            List<JsonObject> l = s.list("traits", "building_uuid", r.p("b"));
            l.sort(Comparator.comparingLong(o -> l(o, "order", 0)));
            return obj("data", obj("utility_buttons", arr(l)));
        });
        s.route("GET", "api/users/current/wallet", AUTH, r -> found(s.one("wallets", "user_uuid", r.uuid()), "No wallet"));
        s.route("GET", "api/tenant/v1/brand/{brand}/whitelabels", OPEN, r -> obj("data", obj("whitelabels", arr(s.list("whitelabels", "brand_identifier", r.p("brand"))))));
        s.route("POST", "api/tenant/v1/apps/{app}/sessions", AUTH, r -> {
            String b = r.bs("building_uuid");
            if (b == null || !matches(r.user, "building_uuids", b)) return error(403, "Not a building of this user");
            JsonObject sess = s.add("app_sessions", obj("app_uuid", r.p("app"), "building_uuid", b, "user_uuid", r.uuid(), "token", s.newToken(r.user)));
            return obj("data", obj("session", obj("token", s(sess, "token"))));
        });
        s.route("POST", "api/analytics/v2/track", AUTH, r -> { s.add("track_events", merge(obj("user_uuid", r.uuid()), r.b())); return null; });

        // ---- home contents: categories, spotlight, promoted, posts, offers, events with RSVP ----
        s.route("GET", "api/tenant/v1/buildings/{b}/categories/contents", AUTH, r -> {
            String next = "api/tenant/v1/buildings/" + r.p("b") + "/categories/contents";
            JsonObject page = paged("categories", homeCategories(s, r.p("b"), null), r.qi("limit", 0), r.qi("offset", 0), next);
            return page;
        });
        s.route("GET", "api/tenant/v1/buildings/{b}/categories", AUTH, r -> {
            List<JsonObject> cats = homeCategories(s, r.p("b"), null);
            return obj("data", obj("categories", arr(cats)), "total", cats.size(), "count", cats.size(), "paging", obj("previous", null, "next", null));
        });
        s.route("GET", "api/tenant/v1/buildings/{b}/categories/contents-spotlight", AUTH, r -> {
            List<JsonObject> cats = homeCategories(s, r.p("b"), "spotlight");
            return obj("data", obj("categories", arr(cats)), "total", cats.size(), "count", cats.size(), "paging", obj("previous", null, "next", null));
        });
        s.route("GET", "api/tenant/v1/buildings/{b}/contents-promoted", AUTH, r ->
                obj("data", obj("contents", arr(s.list("contents", "building_uuid", r.p("b"), "promoted", "true")))));
        s.route("GET", "api/tenant/v1/posts/{uuid}", AUTH, r -> wrap(s.one("contents", "uuid", r.p("uuid"), "type", "post"), "No such post"));
        s.route("GET", "api/tenant/v1/offers/{uuid}", AUTH, r -> wrap(s.one("contents", "uuid", r.p("uuid"), "type", "offer"), "No such offer"));
        s.route("GET", "api/tenant/v1/event-posts/{uuid}", AUTH, r -> event(s.one("contents", "uuid", r.p("uuid"), "type", "event_post")));
        s.route("PUT", "api/tenant/v1/buildings/{b}/event-posts/{uuid}/attend", AUTH, r -> {
            JsonObject e = s.one("contents", "uuid", r.p("uuid"), "type", "event_post", "building_uuid", r.p("b"));
            if (e == null) return error(404, "No such event in this building");
            if (!bool(e, "rsvp_enabled")) return error(422, "This event takes no RSVP");
            JsonArray att = attendants(e);
            // as the app reads it: a null capacity means no limit, 0 a full event
            long cap = l(e, "capacity", Long.MAX_VALUE);
            if (!matches(e, "attendants", r.uuid())) {
                if (att.size() >= cap) return error(409, "The event is full");
                att.add(r.uuid());
            }
            return event(e);
        });
        s.route("PUT", "api/tenant/v1/event-posts/{uuid}/recall", AUTH, r -> {
            JsonObject e = s.one("contents", "uuid", r.p("uuid"), "type", "event_post");
            if (e == null) return error(404, "No such event");
            attendants(e).remove(new JsonPrimitive(r.uuid()));
            return event(e);
        });

        // ---- companies (paged), amenities (paged by category) ----
        s.route("GET", "api/tenant/v1/buildings/{b}/companies", AUTH, r -> {
            String types = r.q("company_types");
            List<JsonObject> l = s.list("companies", "building_uuids", r.p("b")).stream()
                    .filter(c -> types == null || types.isEmpty() || Arrays.stream(types.split(",")).anyMatch(t -> t.trim().equalsIgnoreCase(s(c, "type"))))
                    .sorted(Comparator.comparing(c -> String.valueOf(s(c, "name")))).collect(Collectors.toList());
            return paged("companies", l, r.qi("limit", Math.max(1, l.size())), r.qi("offset", 0), "api/tenant/v1/buildings/" + r.p("b") + "/companies");
        });
        s.route("GET", "api/tenant/v1/companies/{uuid}", AUTH, r -> wrap(s.one("companies", "uuid", r.p("uuid")), "No such company"));
        s.route("GET", "api/tenant/v1/buildings/{b}/amenities", AUTH, r -> {
            List<JsonObject> l = s.list("amenity_categories", "building_uuid", r.p("b"));
            l.sort(Comparator.comparingLong(o -> l(o, "category_weight", 0)));
            return paged("categories", l, r.qi("limit", 10), r.qi("offset", 0), "api/tenant/v1/buildings/" + r.p("b") + "/amenities");
        });

        // ---- community forum ----
        s.route("GET", "api/community-forum/v1/categories", AUTH, r -> s.coll("forum_categories"));
        s.route("GET", "api/community-forum/v1/posts", AUTH, r -> {
            String cat = r.q("category_name");
            JsonObject c = cat == null || cat.isEmpty() || cat.equalsIgnoreCase("all") ? null : s.one("forum_categories", "name", cat);
            if (c == null && cat != null && !cat.isEmpty() && !cat.equalsIgnoreCase("all")) return forumPage(List.of(), r, "posts");
            List<JsonObject> l = s.list("forum_posts", "building_uuid", r.building(), "category_id", c == null ? null : s(c, "id"));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "created_at")).reversed());
            return forumPage(l.stream().map(p -> forumPost(s, p)).collect(Collectors.toList()), r, "posts");
        });
        s.route("POST", "api/community-forum/v1/posts", AUTH, r -> {
            JsonObject c = s.one("forum_categories", "name", r.bs("category_name"));
            if (c == null) return error(422, "Unknown category");
            if (isBlank(r.bs("subject")) || isBlank(r.bs("body"))) return error(422, "Subject and body are required");
            return forumPost(s, s.add("forum_posts", obj("building_uuid", r.building(), "sender_uuid", r.uuid(),
                    "category_id", c.get("id"), "subject", r.bs("subject"), "body", r.bs("body"), "emailed_at", null, "created_at", forumNow())));
        });
        s.route("DELETE", "api/community-forum/v1/posts/{uuid}", AUTH, r -> {
            JsonObject p = s.one("forum_posts", "uuid", r.p("uuid"));
            if (p == null) return error(404, "No such post");
            if (!Objects.equals(s(p, "sender_uuid"), r.uuid())) return error(403, "Only the author may delete a post");
            s.remove("forum_posts", "uuid", r.p("uuid"));
            s.remove("forum_replies", "post_uuid", r.p("uuid"));
            return null;
        });
        s.route("GET", "api/community-forum/v1/replies/{postUuid}", AUTH, r -> {
            if (s.one("forum_posts", "uuid", r.p("postUuid")) == null) return error(404, "No such post");
            List<JsonObject> l = s.list("forum_replies", "post_uuid", r.p("postUuid"));
            l.sort(Comparator.comparing(o -> s(o, "created_at")));
            return forumPage(l.stream().map(p -> withSender(s, p)).collect(Collectors.toList()), r, "replies/" + r.p("postUuid"));
        });
        s.route("POST", "api/community-forum/v1/replies/{postUuid}", AUTH, r -> {
            JsonObject p = s.one("forum_posts", "uuid", r.p("postUuid"));
            if (p == null) return error(404, "No such post");
            if (isBlank(r.bs("body"))) return error(422, "Body is required");
            return withSender(s, s.add("forum_replies", obj("post_uuid", r.p("postUuid"), "post_id", p.get("id"), "sender_uuid", r.uuid(), "body", r.bs("body"), "created_at", forumNow())));
        });
        s.route("DELETE", "api/community-forum/v1/replies/{uuid}", AUTH, r -> {
            JsonObject p = s.one("forum_replies", "uuid", r.p("uuid"));
            if (p == null) return error(404, "No such reply");
            if (!Objects.equals(s(p, "sender_uuid"), r.uuid())) return error(403, "Only the author may delete a reply");
            s.remove("forum_replies", "uuid", r.p("uuid"));
            return null;
        });
        s.route("POST", "api/notifications/emails", AUTH, r -> {
            if (isBlank(r.bs("to"))) return error(422, "Recipient required");
            s.mail(r.bs("to"), r.bs("subject"), r.bs("body"), null);
            return null;
        });
        s.route("POST", "api/community-forum/v1/posts/email", AUTH, r -> {
            JsonObject p = s.one("forum_posts", "uuid", r.bs("post_uuid"));
            if (p == null) return error(404, "No such post");
            p.addProperty("emailed_at", now());
            return without(s.add("forum_post_emails", obj("post_id", p.get("id"), "sender_uuid", r.uuid())), "uuid");
        });
        s.route("GET", "api/community-forum/v1/my-profile", AUTH, r -> without(forumProfile(s, r.user), "user_uuid", "id", "uuid", "created_at", "updated_at"));
        s.route("PATCH", "api/community-forum/v1/my-profile", AUTH, r -> { merge(forumProfile(s, r.user), r.b(), "user_uuid", "email"); return null; });
        // an acceptance's user_id holds the accepting user's uuid, which the app compares with its own
        s.route("GET", "api/community-forum/v1/acceptances", AUTH, r -> arr(s.list("forum_acceptances", "user_id", r.uuid())
                .stream().map(a -> pick(a, "uuid", "user_id")).collect(Collectors.toList())));
        s.route("POST", "api/community-forum/v1/acceptances", AUTH, r -> {
            String u = r.bs("uuid");
            if (u != null && s.one("forum_acceptances", "uuid", u, "user_id", r.uuid()) == null)
                s.add("forum_acceptances", obj("uuid", u, "user_id", r.uuid()));
            return null;
        });

        // ---- notifications and their preferences (POST "url" with a JSON string body, and plain REST) ----
        s.route("POST", "url", OPEN, r -> {
            String q = r.body != null && r.body.isJsonPrimitive() ? r.body.getAsString() : r.body == null ? "" : r.body.toString();
            String[] words = q.trim().split("\\s+");
            String tok = words[words.length - 1];
            if (r.user == null && s.tokens.containsKey(tok)) r.user = s.one("users", "uuid", s.tokens.get(tok));
            if (r.user == null) return error(401, "Unauthorized");
            return q.toLowerCase(Locale.ROOT).contains("preference") ? preferences(s, r) : notifications(s, r);
        });
        s.route("GET", "api/notifications", AUTH, r -> notifications(s, r));
        s.route("PUT", "api/notifications/{id}/read", AUTH, r -> {
            JsonObject n = s.one("notifications", "id", r.p("id"), "user_uuid", r.uuid());
            if (n == null) return error(404, "No such notification");
            n.add("read_at", s(n, "read_at") == null || s(n, "read_at").isEmpty() ? new JsonPrimitive(now()) : JsonNull.INSTANCE);
            return notification(n);
        });
        s.route("GET", "api/notification-preferences", AUTH, r -> preferences(s, r));
        s.route("PUT", "api/notification-preferences/{id}", AUTH, r -> {
            JsonObject p = s.one("preferences", "id", r.p("id"), "user_uuid", r.uuid());
            if (p == null) return error(404, "No such preference");
            if (!r.b().has("is_enabled")) return error(422, "is_enabled required");
            p.add("is_enabled", r.b().get("is_enabled"));
            return pick(p, "id", "building_id", "is_enabled", "title", "description");
        });

        // ---- legal pages (terms_conditions_url, privacy_policy_url, attendance/email terms): small HTML from the data ----
        s.route("GET", "legal/{*page}", OPEN, r -> {
            JsonObject page = s.data.getAsJsonObject("legal_pages").getAsJsonObject(r.p("page"));
            if (page == null) return error(404, "No such page");
            return raw("text/html; charset=utf-8", "<html><head><meta name='viewport' content='width=device-width'><title>" + s(page, "title") + "</title></head><body><h1 id='title'>"
                    + s(page, "title") + "</h1><p>" + s(page, "body") + "</p></body></html>");
        });

        // ---- add_payment_url: the card form page; its script tokenizes the card here and hands the result to the app's bridge ----
        s.route("GET", "payments/add", OPEN, r -> raw("text/html; charset=utf-8", PAYMENT_PAGE));
        s.route("POST", "payments/tokens", AUTH, r -> {
            JsonObject b = r.b();
            String number = String.valueOf(s(b, "number")).replaceAll("\\s", "");
            int month = (int) l(b, "month", 0), year = (int) l(b, "year", 0);
            List<JsonObject> errors = new ArrayList<>();
            if (!number.matches("\\d{12,19}") || !luhn(number)) errors.add(obj("key", "errors.invalid", "message", "The card number is not valid", "attribute", "number"));
            java.time.YearMonth now = java.time.YearMonth.now();
            if (month < 1 || month > 12 || java.time.YearMonth.of(Math.max(year, 1), Math.max(1, Math.min(month, 12))).isBefore(now))
                errors.add(obj("key", "errors.expired", "message", "The card has expired", "attribute", "month"));
            if (!String.valueOf(s(b, "verification_value")).matches("\\d{3,4}")) errors.add(obj("key", "errors.invalid", "message", "The security code is not valid", "attribute", "verification_value"));
            if (isBlank(s(b, "full_name"))) errors.add(obj("key", "errors.blank", "message", "The name on the card is required", "attribute", "full_name"));
            if (!errors.isEmpty()) return obj("errors", arr(errors));
            String brand = number.startsWith("4") ? "visa" : number.matches("5[1-5].*|2[2-7].*") ? "master" : number.matches("3[47].*") ? "american_express" : "discover";
            JsonObject pm = obj("token", "tok_" + UUID.randomUUID().toString().replace("-", ""), "payment_method_type", "credit_card", "full_name", s(b, "full_name"),
                    "card_type", brand, "last_four_digits", number.substring(number.length() - 4), "first_six_digits", number.substring(0, 6), "month", month, "year", year,
                    "address1", b.get("address1"), "city", b.get("city"), "state", b.get("state"), "zip", b.get("zip"), "country", b.get("country"), "created_at", now());
            s.add("card_tokens", merge(obj("user_uuid", r.uuid()), pm));
            return obj("errors", new JsonArray(), "validation", obj("cardType", brand, "validNumber", true, "numberLength", number.length(), "validCvv", true, "luhnValid", true),
                    "paymentMethodData", obj("token", pm.get("token"), "paymentMethod", pm));
        });

        // ---- payment methods ----
        H cards = r -> arr(s.list("payment_methods", "user_uuid", r.uuid()).stream().map(p -> without(p, "user_uuid", "uuid")).collect(Collectors.toList()));
        s.route("GET", "api/payment-methods", AUTH, cards);
        s.route("GET", "url", AUTH, cards);
        s.route("POST", "api/payment-methods", AUTH, r -> {
            JsonObject b = r.b();
            if (isBlank(s(b, "payment_token")) && isBlank(s(b, "card_last_four"))) return error(422, "payment_token required");
            s.add("payment_methods", merge(obj("user_uuid", r.uuid(), "user_id", r.user.get("id"), "card_id", "card_" + UUID.randomUUID()), b));
            return null;
        });
        s.route("DELETE", "api/payment-methods/{id}", AUTH, r -> s.remove("payment_methods", "id", r.p("id"), "user_uuid", r.uuid()) == 0 ? error(404, "No such card") : null);

        // ---- pages for the app's web views: micro-frontend, web SDK test ----
        s.route("GET", "mfe/{page}", OPEN, r -> raw("text/html; charset=utf-8", "<html><body><h1 id='title'>" + r.p("page")
                + "</h1><p id='params'></p><a id='next' href='/mfe/" + r.p("page") + "-2'>Next</a><input type='file' id='file'>"
                + "<script>document.getElementById('params').textContent=location.search;</script></body></html>"));
        s.route("GET", "web/{page}", OPEN, r -> raw("text/html; charset=utf-8", "<html><body><h1 id='title'>" + r.p("page")
                + "</h1><p id='out'></p><script>window.onload=function(){setTimeout(function(){"
                + "document.getElementById('out').textContent=JSON.stringify(window.appParameters||{});},500);};</script></body></html>"));

        // ---- shuttle ----
        s.route("GET", "api/shuttle/routes", AUTH, r -> obj("data", obj("routes", arr(s.list("shuttle_routes", "building_uuid", r.building())
                .stream().map(AppRoutes::todaysTimes).collect(Collectors.toList())))));
        s.route("GET", "api/shuttle/routes/{route}", AUTH, r -> {
            JsonObject rt = s.one("shuttle_routes", "id", r.p("route"));
            return rt == null ? error(404, "No such route") : obj("data", obj("route", todaysTimes(rt)));
        });
        s.route("GET", "api/shuttle/routes/{route}/paths/{path}", AUTH, r -> {
            JsonObject p = child(todaysTimes(s.one("shuttle_routes", "id", r.p("route"))), "paths", r.p("path"));
            return p == null ? error(404, "No such path") : obj("data", obj("path", p));
        });
        s.route("GET", "api/shuttle/routes/{route}/paths/{path}/stops/{stop}", AUTH, r -> {
            JsonObject st = child(child(todaysTimes(s.one("shuttle_routes", "id", r.p("route"))), "paths", r.p("path")), "stops", r.p("stop"));
            return st == null ? error(404, "No such stop") : obj("data", obj("stop", st));
        });

        // ---- office capacity (also the mini-app office proxy) ----
        s.route("GET", "api/office-capacity/approval-statuses", AUTH, r -> s.coll("office_approval_statuses"));
        s.route("GET", "api/office-capacity/priorities", AUTH, r -> s.coll("office_priorities"));
        s.route("GET", "api/companies/{c}/attendance-agreements", AUTH, r -> arr(s.list("office_agreements", "company_uuid", r.p("c"))));
        s.route("GET", "api/office-requests", AUTH, r -> arr(s.list("office_requests", "date_requested", r.q("date"),
                "user_uuid", r.q("user_uuid"), "company_uuid", r.q("company_uuid"), "building_uuid", r.q("building_uuid"))));
        s.route("GET", "api/office-requests-metadata", AUTH, r -> {
            JsonObject b = s.one("buildings", "uuid", r.q("building_uuid") != null ? r.q("building_uuid") : r.building());
            return obj("building_capacity", b == null ? 0 : l(b, "office_capacity", 0),
                    "approved_requests_count", s.list("office_requests", "date_requested", r.q("date"), "company_uuid", r.q("company_uuid"),
                            "building_uuid", b == null ? null : s(b, "uuid"), "approval_status_id", "2").size());
        });
        s.route("POST", "api/office-requests", AUTH, r -> {
            JsonObject b = r.b();
            String date = s(b, "date_requested"), bu = s(b, "building_uuid");
            if (isBlank(date) || isBlank(bu)) return error(422, "date_requested and building_uuid are required");
            JsonObject building = s.one("buildings", "uuid", bu);
            if (building == null) return error(422, "Unknown building");
            JsonObject req = s.one("office_requests", "user_uuid", r.uuid(), "date_requested", date, "building_uuid", bu);
            if (req == null) {
                int approved = s.list("office_requests", "date_requested", date, "building_uuid", bu, "approval_status_id", "2").size();
                req = s.add("office_requests", obj("user_uuid", r.uuid(), "user_first_name", s(r.user, "first_name"), "user_last_name", s(r.user, "last_name"),
                        "approval_status_id", approved < l(building, "office_capacity", 0) ? 2 : 1, "deleted_at", null));
            }
            return merge(req, b, "uuid", "user_uuid", "approval_status_id");
        });

        // ---- mobile access: implementation, card state, device setup, invitations ----
        s.route("GET", "api/verticals/MOBILE_ACCESS_CREDENTIALING/BUILDING/{b}/ui-metadata", AUTH, r ->
                found(s.one("mac_configs", "building_uuid", r.p("b")), "No mobile access for this building"));
        // for tests: a building's mobile-access settings as its managers change them (e.g. the onboarding flow type)
        s.route("GET", "stub/mac_configs/{b}", OPEN, r -> found(s.one("mac_configs", "building_uuid", r.p("b")), "No mobile access for this building"));
        s.route("PUT", "stub/mac_configs/{b}", OPEN, r -> {
            JsonObject mac = s.one("mac_configs", "building_uuid", r.p("b"));
            return mac == null ? error(404, "No mobile access for this building") : merge(mac, pick(r.b(), "ui_metadata", "integration_name", "app_name"));
        });
        s.route("GET", "api/buildings/{b}/users/current/acs-state", AUTH, r -> {
            JsonObject st = s.one("acs_states", "user_uuid", r.uuid(), "building_uuid", r.p("b"));
            return obj("data", obj("state", st == null ? null : s(st, "state")));
        });
        s.route("POST", "api/mac/v2/BUILDING/{b}/users/current/request-access", AUTH, r -> {
            if (s.one("acs_states", "user_uuid", r.uuid(), "building_uuid", r.p("b")) == null)
                s.add("acs_states", obj("user_uuid", r.uuid(), "building_uuid", r.p("b"), "state", "PENDING"));
            return null;
        });
        s.route("POST", "api/mac/v1/device-setups", AUTH, r -> {
            JsonObject inv = s.add("device_setups", obj("user_uuid", r.uuid(), "building_uuid", r.building(), "invitationCode", invitationCode(s),
                    "status", "PENDING", "createdDate", now(), "expirationDate", java.time.Instant.now().plusSeconds(86400).toString(),
                    "credential", obj("id", ++s.nextId, "partNumber", "MID-SUB-CRD", "partnumberFriendlyName", "Mobile ID", "cardNumber",
                            String.valueOf(100000 + s.random.nextInt(900000)), "status", "PENDING", "credentialType", "MOBILE", "isSuspend", false)));
            return without(inv, "user_uuid", "building_uuid", "uuid", "created_at", "updated_at");
        });
        s.route("POST", "api/mac/v2/building/{b}/devices/setup-completed", AUTH, r -> {
            // the id of the device setup (or of its credential) the user made, or of the building's invitation it used; JSON may send it as 1007.0
            long cred = l(r.b(), "credential_id", -1);
            JsonObject setup = s.list("device_setups", "user_uuid", r.uuid()).stream()
                    .filter(d -> l(d, "id", -1) == cred || l(d.getAsJsonObject("credential"), "id", -1) == cred).findFirst().orElse(null);
            JsonObject invitation = setup != null ? null : s.list("mac_invitations", "email", s(r.user, "email"), "building_uuid", r.p("b")).stream()
                    .filter(i -> l(i, "id", -1) == cred).findFirst().orElse(null);
            if (setup == null && invitation == null) return error(404, "No such credential");
            if (setup != null) {
                setup.addProperty("status", "ACTIVE");
                setup.getAsJsonObject("credential").addProperty("status", "ACTIVE");
            }
            JsonObject st = s.one("acs_states", "user_uuid", r.uuid(), "building_uuid", r.p("b"));
            if (st == null) st = s.add("acs_states", obj("user_uuid", r.uuid(), "building_uuid", r.p("b")));
            st.addProperty("state", "ACTIVE");
            return null;
        });
        s.route("GET", "api/mac/v2/BUILDING/{b}/users/current/invitations", AUTH, r -> obj("data", arr(s.list("mac_invitations", "email", s(r.user, "email"), "building_uuid", r.p("b"))
                .stream().sorted(Comparator.comparing((JsonObject o) -> String.valueOf(s(o, "expiration"))).reversed())
                .map(o -> pick(o, "id", "invitationCode", "email", "expiration")).collect(Collectors.toList()))));

        // ---- safety organization config, partner photos ----
        s.route("GET", "api/emergency-comms/v1/BUILDING/{b}/config", AUTH, r -> found(s.one("organizations", "building_uuid", r.p("b")), "No safety organization for this building"));
        // The photos API holds ids 1..5000 (50 a album); seeded ones carry their own title and url.
        s.route("GET", "photos/{id}", OPEN, r -> {
            JsonObject p = s.one("photos", "id", r.p("id"));
            if (p != null) return p;
            long id; try { id = Long.parseLong(r.p("id")); } catch (NumberFormatException e) { id = 0; }
            // Unlike the public photos API, whose built-in titles are filler words and whose url
            // and thumbnailUrl point to an outside placeholder-image host, this route makes the
            // title "Photo <id>" and points both urls back to this server's img routes. The album
            // number still follows the 50-per-album split: id 7 gives albumId 1, and id 51 gives
            // albumId 2.
            return id < 1 || id > 5000 ? error(404, "No such photo") : obj("albumId", (id - 1) / 50 + 1, "id", id, "title", "Photo " + id,
                    "url", s.baseUrl() + "img/photo" + id + ".png", "thumbnailUrl", s.baseUrl() + "img/photo" + id + "-thumb.png");
        });

        OrderAhead.register(s);

        // ---- mini-app proxy: runs the command against this server's own routes ----
        s.route("POST", "{version}/{miniapp}", OPEN, r -> {
            JsonObject cmd = r.b().getAsJsonObject("command");
            if (cmd == null) return error(400, "command required");
            String a = r.header("hqo-authorization");
            BackendServer.Req in = s.new Req();
            // verb is the Verb value (1 POST, 2 GET, 3 PUT, 4 PATCH, 5 DELETE); payload is Base64 of its JSON.
            String verb = String.valueOf(s(cmd, "verb")).toUpperCase(Locale.ROOT);
            int vi = "12345".indexOf(verb);
            in.method = verb.length() == 1 && vi >= 0 ? new String[]{"POST", "GET", "PUT", "PATCH", "DELETE"}[vi] : verb;
            in.path = "/" + String.valueOf(s(cmd, "rurl")).replaceAll("^/", "");
            in.h = new com.sun.net.httpserver.Headers();
            if (a != null) in.h.set("Authorization", a.regionMatches(true, 0, "bearer ", 0, 7) ? a : "bearer " + a);
            if (r.header("HqO-Building-UUID") != null) in.h.set("HqO-Building-UUID", r.header("HqO-Building-UUID"));
            JsonObject params = cmd.has("params") && cmd.get("params").isJsonObject() ? cmd.getAsJsonObject("params") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : params.entrySet()) in.q.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            int qi = in.path.indexOf('?');
            if (qi >= 0) { for (String kv : in.path.substring(qi + 1).split("&")) { String[] p = kv.split("=", 2); in.q.put(dec(p[0]), p.length > 1 ? dec(p[1]) : ""); } in.path = in.path.substring(0, qi); }
            in.body = cmd.get("payload");
            if (in.body != null && in.body.isJsonPrimitive())
                in.body = JsonParser.parseString(new String(Base64.getDecoder().decode(in.body.getAsString()), java.nio.charset.StandardCharsets.UTF_8));
            in.raw = in.body == null ? new byte[0] : in.body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            Object out = s.dispatch(in, split(in.path));
            Res res = out instanceof Res ? (Res) out : out == null ? new Res(204, null, null) : new Res(200, out, null);
            res.headers.put("HqO-Operation-Status", res.status < 400 ? "1" : "2");
            return res;
        });
    }

    // ---- helpers shared by the routes above ----

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** The add-card page: window.addPaymentCard (called by add_payment_script) keeps the app token; submit posts the card to payments/tokens. */
    static final String PAYMENT_PAGE = "<html><head><meta name='viewport' content='width=device-width'></head><body>"
            + "<form id='card'><input id='name' placeholder='Name on card'><input id='number' placeholder='Card number' inputmode='numeric'>"
            + "<input id='month' placeholder='MM' size='2'><input id='year' placeholder='YYYY' size='4'><input id='cvc' placeholder='CVC' size='4'>"
            + "<input id='zip' placeholder='ZIP'><button type='submit' id='submit'>Add card</button></form><script>"
            + "var app={};window.addPaymentCard=function(p){app=p;var n=document.getElementById('name');if(!n.value)n.value=((p.firstName||'')+' '+(p.lastName||'')).trim();};"
            + "function v(id){return document.getElementById(id).value;}"
            + "document.getElementById('card').onsubmit=function(e){e.preventDefault();"
            + "fetch('/payments/tokens',{method:'POST',headers:{'Content-Type':'application/json','Authorization':'bearer '+app.token},"
            + "body:JSON.stringify({full_name:v('name'),number:v('number'),month:+v('month'),year:+v('year'),verification_value:v('cvc'),zip:v('zip')})})"
            + ".then(function(r){return r.json();}).then(function(j){if(j.statusCode)j={errors:[{key:'errors.server',message:j.message}]};"
            + "window.ReactNativeWebView.postMessage(JSON.stringify(j));});};</script></body></html>";

    static boolean isBlank(String v) { return v == null || v.trim().isEmpty(); }

    static Object found(JsonObject o, String missing) { return o == null ? error(404, missing) : o; }


    static Object wrap(JsonObject o, String missing) { return o == null ? error(404, missing) : obj("data", o); }

    static JsonObject userOut(JsonObject u) { return without(u, "password", "verification_code", "reset_code"); }

    static String domain(String email) {
        if (email == null) return "";
        return email.substring(email.indexOf('@') + 1).trim().toLowerCase(Locale.ROOT);
    }

    static List<JsonObject> domainBuildings(BackendServer s, String emailOrDomain) {
        return s.list("buildings", "email_domains", domain(emailOrDomain));
    }

    static JsonObject signupBuilding(JsonObject b) { return pick(b, "id", "uuid", "name", "image_url"); }

    static List<JsonObject> userBuildings(BackendServer s, JsonObject u) {
        return s.list("buildings").stream().filter(b -> matches(u, "building_uuids", s(b, "uuid"))).collect(Collectors.toList());
    }

    static void sendVerification(BackendServer s, JsonObject u) {
        String code = s.code();
        u.addProperty("verification_code", code);
        s.mail(s(u, "email"), "Verify your account", "Your verification code is " + code, code);
    }

    static Object sendReset(BackendServer s, String email) {
        JsonObject u = s.one("users", "email", email);
        if (u == null) return error(404, "No account with this email");
        String code = s.code();
        u.addProperty("reset_code", code);
        s.mail(s(u, "email"), "Reset your password", "Your password reset code is " + code, code);
        return null;
    }

    static JsonObject provider(BackendServer s, JsonObject p, String tx) {
        JsonObject c = p.deepCopy();
        c.addProperty("redirect_uri", s.baseUrl() + "sso/authorize/" + s(p, "uuid") + "?transaction_uuid=" + tx);
        c.addProperty("callback_uri", s.baseUrl() + "sso/callback");
        return c;
    }

    static Map<String, String> form(byte[] raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : new String(raw, java.nio.charset.StandardCharsets.UTF_8).split("&")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2) m.put(dec(p[0]), dec(p[1]));
        }
        return m;
    }

    /** Home categories of a building with their contents; kind "spotlight" keeps spotlight items only. */
    static List<JsonObject> homeCategories(BackendServer s, String building, String kind) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> cats = s.list("home_categories", "building_uuid", building);
        cats.sort(Comparator.comparingLong(o -> l(o, "weight", 0)));
        for (JsonObject c : cats) {
            List<JsonObject> items = s.list("contents", "building_uuid", building, "category_uuid", s(c, "uuid"), kind, kind == null ? null : "true")
                    .stream().filter(i -> !"false".equals(s(i, "is_published"))).collect(Collectors.toList());
            if (!items.isEmpty() || kind == null) out.add(obj("uuid", c.get("uuid"), "name", c.get("name"), "contents", arr(items)));
        }
        return out;
    }

    static JsonArray attendants(JsonObject e) {
        if (!e.has("attendants") || !e.get("attendants").isJsonArray()) e.add("attendants", new JsonArray());
        return e.getAsJsonArray("attendants");
    }

    static Object event(JsonObject e) {
        if (e == null) return error(404, "No such event");
        e.addProperty("user_count", attendants(e).size());
        return obj("data", e);
    }

    static JsonObject child(JsonObject parent, String key, String id) {
        if (parent == null || !parent.has(key)) return null;
        for (JsonElement e : parent.getAsJsonArray(key)) if (matches(e.getAsJsonObject(), "id", id)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject forumProfile(BackendServer s, JsonObject u) {
        JsonObject p = s.one("forum_profiles", "user_uuid", s(u, "uuid"));
        if (p == null) p = s.add("forum_profiles", obj("user_uuid", s(u, "uuid"), "first_name", u.get("first_name"), "last_name", u.get("last_name"),
                "email", u.get("email"), "avatar_url", u.get("avatar_url"), "is_name_hidden", false, "is_contactable", true));
        return p;
    }

    static JsonObject withSender(BackendServer s, JsonObject item) {
        JsonObject out = without(item, "building_uuid", "post_uuid");
        JsonObject u = s.one("users", "uuid", s(item, "sender_uuid"));
        if (u != null) {
            JsonObject p = forumProfile(s, u);
            JsonObject c = s.one("companies", "uuid", s(u, "company_uuid"));
            boolean hidden = bool(p, "is_name_hidden");
            out.add("senderInfo", obj("uuid", s(u, "uuid"), "first_name", hidden ? null : p.get("first_name"), "last_name", hidden ? null : p.get("last_name"),
                    "email", bool(p, "is_contactable") ? p.get("email") : null, "company_name", c == null ? null : c.get("name"),
                    "avatar_url", p.get("avatar_url"), "is_contactable", p.get("is_contactable"), "is_name_hidden", p.get("is_name_hidden")));
        }
        return out;
    }

    static JsonObject forumPost(BackendServer s, JsonObject p) {
        JsonObject out = withSender(s, p);
        out.add("category", s.one("forum_categories", "id", s(p, "category_id")));
        out.addProperty("reply_count", s.list("forum_replies", "post_uuid", s(p, "uuid")).size());
        return out;
    }

    static JsonObject forumPage(List<JsonObject> all, BackendServer.Req r, String what) {
        int limit = r.qi("limit", 20), offset = r.qi("offset", 0);
        List<JsonObject> page = slice(all, limit, offset);
        String base = "api/community-forum/v1/" + what + "?limit=" + limit + "&offset=";
        return obj("data", arr(page), "current", base + offset, "previous", offset > 0 ? base + Math.max(0, offset - limit) : null,
                "next", offset + page.size() < all.size() ? base + (offset + page.size()) : null, "count", all.size());
    }

    /** Forum timestamps as the app reads them: UTC with milliseconds. */
    static String forumNow() {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now());
    }

    /** A copy of a shuttle route whose stops carry today's departures (their "HH:mm" schedule) as custom_schedule times. */
    static JsonObject todaysTimes(JsonObject route) {
        if (route == null) return null;
        JsonObject out = route.deepCopy();
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        java.time.LocalDate today = java.time.LocalDate.now();
        for (JsonElement p : out.has("paths") ? out.getAsJsonArray("paths") : new JsonArray())
            for (JsonElement st : p.getAsJsonObject().has("stops") ? p.getAsJsonObject().getAsJsonArray("stops") : new JsonArray()) {
                JsonArray times = new JsonArray();
                JsonElement sch = st.getAsJsonObject().get("schedule");
                if (sch != null && sch.isJsonArray()) for (JsonElement t : sch.getAsJsonArray())
                    times.add(obj("time", f.format(today.atTime(java.time.LocalTime.parse(t.getAsString())).atZone(java.time.ZoneId.systemDefault()))));
                st.getAsJsonObject().add("custom_schedule", times);
            }
        return out;
    }

    static JsonObject notification(JsonObject n) { return without(n, "user_uuid", "uuid", "updated_at"); }

    static JsonArray notifications(BackendServer s, BackendServer.Req r) {
        List<JsonObject> l = s.list("notifications", "user_uuid", r.uuid());
        l.sort(Comparator.comparing((JsonObject o) -> String.valueOf(s(o, "created_at"))).reversed());
        return arr(l.stream().map(AppRoutes::notification).collect(Collectors.toList()));
    }

    static JsonArray preferences(BackendServer s, BackendServer.Req r) {
        return arr(s.list("preferences", "user_uuid", r.uuid()).stream().map(p -> pick(p, "id", "building_id", "is_enabled", "title", "description")).collect(Collectors.toList()));
    }

    static String invitationCode(BackendServer s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 16; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(s.random.nextInt(32)));
        return b.toString();
    }
}
