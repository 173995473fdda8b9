/*
 * Stand-in for the order-ahead API (OrderAheadApiService): vendors of the building, their menus,
 * an open order per user and vendor with its items and totals, delivery addresses, countries.
 */
package com.brilatix.stub;

import com.google.gson.*;

import java.util.*;
import java.util.stream.Collectors;

import static com.brilatix.stub.BackendServer.*;

final class OrderAhead {
    private OrderAhead() { }

    static void register(BackendServer s) {
        String v = "api/order-ahead/v1/vendors";
        s.route("GET", v, true, r -> {
            String type = r.q("order_type");
            List<JsonObject> l = s.list("vendors", "building_uuid", r.building(), "accepted_order_types", isBlank(type) ? null : type)
                    .stream().map(o -> without(o, "menus")).collect(Collectors.toList());
            int limit = r.qi("limit", 10), offset = r.qi("offset", 0);
            JsonObject page = paged("x", l, limit, offset, "order-ahead/v1/vendors");
            page.add("data", page.getAsJsonObject("data").get("x"));
            return page;
        });
        s.route("GET", v + "/{uuid}", true, r -> {
            JsonObject o = vendor(s, r.p("uuid"));
            return o == null ? error(404, "No such vendor") : obj("data", without(o, "menus"));
        });
        s.route("GET", v + "/{uuid}/check-in", true, r -> {
            JsonObject o = vendor(s, r.p("uuid"));
            if (o == null) return error(404, "No such vendor");
            if (!bool(o, "is_open")) return error(422, "The vendor is closed");
            JsonObject order = s.one("orders", "vendor_uuid", r.p("uuid"), "user_uuid", r.uuid(), "status", "OPEN");
            if (order == null) order = s.add("orders", obj("order_id", UUID.randomUUID().toString(), "vendor_uuid", r.p("uuid"),
                    "user_uuid", r.uuid(), "status", "OPEN", "type", "pickup", "items", new JsonArray()));
            return obj("data", obj("order_id", order.get("order_id")));
        });
        s.route("GET", v + "/{uuid}/menus/{menu}/categories", true, r -> {
            JsonObject m = menu(s, r.p("uuid"), r.p("menu"));
            return m == null ? error(404, "No such menu") : obj("data", obj("categories", m.get("categories"), "checksum", checksum(m)));
        });
        s.route("GET", v + "/{uuid}/menus/{menu}/categories/{cat}", true, r -> {
            JsonObject m = menu(s, r.p("uuid"), r.p("menu"));
            JsonObject c = AppRoutes.child(m, "categories", r.p("cat"));
            return c == null ? error(404, "No such category") : obj("data", obj("category", c, "checksum", checksum(m)));
        });
        s.route("GET", v + "/{uuid}/menus/{menu}/categories/{cat}/items/{item}", true, r -> {
            JsonObject m = menu(s, r.p("uuid"), r.p("menu"));
            JsonObject i = AppRoutes.child(AppRoutes.child(m, "categories", r.p("cat")), "items", r.p("item"));
            return i == null ? error(404, "No such item") : obj("data", obj("item", i, "checksum", checksum(m)));
        });
        s.route("POST", v + "/{uuid}/orders/{order}/items", true, r -> {
            JsonObject order = s.one("orders", "order_id", r.p("order"), "vendor_uuid", r.p("uuid"), "user_uuid", r.uuid());
            if (order == null) return error(404, "No such order");
            JsonObject b = r.b();
            JsonObject item = findItem(vendor(s, r.p("uuid")), s(b, "id"));
            if (item == null) return error(422, "No such menu item");
            long qty = Math.max(1, l(b, "quantity", 1));
            JsonObject line = obj("id", item.get("id"), "order_item_id", ++s.nextId, "parent_ids", b.get("parent_ids"),
                    "display_order", item.get("display_order"), "display_info", item.get("display_info"), "status", "ACTIVE",
                    "price", item.get("price"), "quantity", qty, "addons", b.has("addons") ? b.get("addons") : new JsonArray(), "addon_groups", new JsonArray());
            order.getAsJsonArray("items").add(line);
            return orderOut(s, order);
        });
        s.route("GET", v + "/{uuid}/orders/{order}", true, r -> {
            JsonObject order = s.one("orders", "order_id", r.p("order"), "vendor_uuid", r.p("uuid"), "user_uuid", r.uuid());
            return order == null ? error(404, "No such order") : orderOut(s, order);
        });
        s.route("POST", "api/addresses", true, r -> {
            if (isBlank(r.bs("street_1")) && isBlank(r.bs("floor")) && isBlank(r.bs("suite"))) return error(422, "An address needs a street, floor or suite");
            s.add("addresses", merge(obj("owner_type", "USER", "owner_id", r.user.get("id"), "user_uuid", r.uuid()), r.b(), "id", "uuid", "owner_id", "owner_type"));
            return null;
        });
        s.route("GET", "api/users/{uuid}/addresses", true, r -> !r.p("uuid").equals(r.uuid()) ? error(403, "Not your addresses")
                : arr(s.list("addresses", "user_uuid", r.uuid()).stream().map(a -> without(a, "user_uuid")).collect(Collectors.toList())));
        s.route("GET", "api/metadata/countries", true, r -> s.coll("countries"));
    }

    static boolean isBlank(String x) { return x == null || x.trim().isEmpty(); }

    static JsonObject vendor(BackendServer s, String uuid) {
        JsonObject o = s.one("vendors", "uuid", uuid);
        return o != null ? o : s.one("vendors", "company_uuid", uuid);
    }

    static JsonObject menu(BackendServer s, String vendor, String menu) { return AppRoutes.child(vendor(s, vendor), "menus", menu); }

    static String checksum(JsonObject m) { return Integer.toHexString(m.toString().hashCode()); }

    static JsonObject findItem(JsonObject vendor, String id) {
        if (vendor == null || id == null) return null;
        for (JsonElement m : vendor.getAsJsonArray("menus"))
            for (JsonElement c : m.getAsJsonObject().getAsJsonArray("categories")) {
                JsonObject i = AppRoutes.child(c.getAsJsonObject(), "items", id);
                if (i != null) return i;
            }
        return null;
    }

    /** The order with its totals: subtotal of lines and addons, the vendor's tax rate and fees. */
    static JsonObject orderOut(BackendServer s, JsonObject order) {
        JsonObject vendor = vendor(s, s(order, "vendor_uuid"));
        long sub = 0, count = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            long unit = l(i, "price", 0);
            if (i.get("addons").isJsonArray()) for (JsonElement a : i.getAsJsonArray("addons")) unit += l(a.getAsJsonObject(), "price", 0);
            sub += unit * l(i, "quantity", 1);
            count += l(i, "quantity", 1);
        }
        double rate = 0;
        try { rate = Double.parseDouble(s(vendor, "tax_rate")); } catch (Exception ignored) { }
        long tax = Math.round(sub * rate), fee = l(vendor, "service_fee_flat", 0);
        return obj("data", obj("order_id", order.get("order_id"), "type", order.get("type"), "status", order.get("status"), "count", count,
                "total_summary", obj("currency_type", s(vendor, "currency"), "total", sub + tax + fee, "subtotal", sub, "prediscount_subtotal", sub,
                        "gratuity", 0, "discount_applied", 0, "delivery_fee", 0, "service_fee", fee, "payment_platform", "stub",
                        "tax_summary", obj("taxes_total", tax, "taxes", new JsonArray())),
                "vendor", without(vendor, "menus"), "items", order.get("items")));
    }
}
