/*
 * Stand-in for the Openpath cloud's MQTT side (AWS IoT in the product): a Moquette broker on 127.0.0.1, which the
 * Openpath core reaches through the system property openpath.mqtt.broker (tcp://127.0.0.1:<port>). As the cloud it
 * pushes each ACU's set_acu_config and the user's add_token on <user opal>/command when the app subscribes there,
 * an ACU's shadow on its shadow topic, and answers the requests the app publishes to
 * opal/<env>/helium/alpha/<org>/acu/<acu>/notify (unlock, revert_state, triggerLockdownPlan, revertLockdownPlan)
 * with unlock_notification {requestId, responseStatus, responseMessage} on <user opal>/notify.
 * State in memory, seeded from stub-data.json (openpath_users, openpath_orgs, openpath_acus).
 * In code: MqttBroker b = MqttBroker.start(port); b.requests(); b.stop(). Alone: main (port: -Dstub.mqtt.port, else 1883).
 */
package com.brilatix.stub;

import com.google.gson.*;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.brilatix.stub.BackendServer.*;
import static com.brilatix.stub.SdkRoutes.acuOpal;
import static com.brilatix.stub.SdkRoutes.shadowTopic;

public final class MqttBroker {
    private static final Pattern REQUEST = Pattern.compile("opal/[^/]+/helium/alpha/(\\d+)/acu/(\\d+)/notify");
    private final Server server = new Server();
    private final JsonObject data;
    private final List<JsonObject> requests = new ArrayList<>();
    private double version = System.currentTimeMillis() / 1000.0; // created_ts of the configs and issue time of the tokens

    private final int port;

    private MqttBroker(int port) throws IOException {
        if (port == 0) try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) { port = free.getLocalPort(); }
        this.port = port;
        data = BackendServer.load("http://127.0.0.1");
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        // Clients connect over plain TCP with no credentials. AWS IoT, which this stands in for,
        // takes only TLS connections that authenticate, with a client certificate or a signed
        // request, so the core needs no certificates to reach this broker.
        p.setProperty("allow_anonymous", "true");
        // Sessions, subscriptions and queued messages last only while this process runs, so a
        // restarted broker has forgotten every client.
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("immediate_buffer_flush", "true");
        server.startServer(new MemoryConfig(p), List.of(new AbstractInterceptHandler() {
            @Override public String getID() { return "openpath-cloud"; }
            @Override public void onSessionLoopError(Throwable e) { e.printStackTrace(); }
            @Override public void onSubscribe(InterceptSubscribeMessage m) { subscribed(m.getTopicFilter()); }
            @Override public void onPublish(InterceptPublishMessage m) {
                String payload = m.getPayload().toString(StandardCharsets.UTF_8);
                super.onPublish(m);
                published(m.getTopicName(), payload);
            }
        }));
    }

    /** Starts the broker on 127.0.0.1; port 0 picks a free one. */
    public static MqttBroker start(int port) {
        try { return new MqttBroker(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void stop() { server.stopServer(); }

    public int port() { return port; }

    /** The requests the app published, each with the answer sent: {topic, command, data, responseStatus, responseMessage}. */
    public synchronized List<JsonObject> requests() { return new ArrayList<>(requests); }

    public static void main(String[] a) {
        String p = System.getProperty("stub.mqtt.port");
        MqttBroker b = start(p == null || p.isEmpty() ? 1883 : Integer.parseInt(p));
        System.out.println("Stand-in MQTT broker listening on tcp://127.0.0.1:" + b.port());
    }

    private List<JsonObject> list(String name, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            boolean ok = true;
            for (int i = 0; i + 1 < kv.length; i += 2) ok &= matches(e.getAsJsonObject(), kv[i], kv[i + 1]);
            if (ok) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject one(String name, String... kv) { List<JsonObject> l = list(name, kv); return l.isEmpty() ? null : l.get(0); }

    /** The user a topic or opal names ("oprn:<env>:helium:user:<org>:user:<id>", ':' or '/'). */
    private JsonObject user(String opal) {
        String[] p = opal.split("[:/]");
        return p.length == 7 && "user".equals(p[3]) && "user".equals(p[5]) ? one("openpath_users", "orgId", p[4], "id", p[6]) : null;
    }

    private void send(String topic, JsonObject message) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(message.toString(), StandardCharsets.UTF_8)).build(), "openpath-cloud");
    }

    /** A subscription to <user opal>/command brings the configs and tokens of the user's ACUs; one to a shadow topic, the shadow. */
    private synchronized void subscribed(String topic) {
        JsonObject u = topic.endsWith("/command") ? user(topic.substring(0, topic.length() - "/command".length())) : null;
        if (u != null) for (JsonObject acu : list("openpath_acus", "orgId", s(u, "orgId"))) {
            send(topic, obj("command", "set_acu_config", "data", obj("acu_config", config(acu))));
            JsonObject token = token(u, acu);
            if (token.getAsJsonArray("command").size() > 0) send(topic, obj("command", "add_token", "data", obj("acuOpal", acuOpal(acu), "token", token)));
        }
        for (JsonObject acu : list("openpath_acus")) if (shadowTopic(acu).equals(topic)) send(topic, acu.getAsJsonObject("shadow"));
    }

    /** The ACU config the core reads: entries by id, readers by port number, entry states, zones and lockdown plans. */
    private JsonObject config(JsonObject acu) {
        JsonObject entries = new JsonObject(), ports = new JsonObject();
        for (JsonElement e : acu.getAsJsonArray("entries")) entries.add(s(e.getAsJsonObject(), "id"), without(e.getAsJsonObject(), "id"));
        for (JsonElement r : acu.getAsJsonArray("readers")) ports.add(s(r.getAsJsonObject(), "portNumber"), without(r.getAsJsonObject(), "portNumber"));
        JsonArray plans = new JsonArray();
        for (JsonElement p : acu.getAsJsonArray("lockdownPlans")) { JsonObject c = p.getAsJsonObject().deepCopy(); c.addProperty("opal", planOpal(acu, c)); plans.add(c); }
        JsonObject org = one("openpath_orgs", "id", s(acu, "orgId"));
        return obj("acuId", acu.get("id"), "acuOpal", acuOpal(acu), "created_ts", version, "org", obj("id", org.get("id"), "name", org.get("name")),
                "entryId", entries, "reader", obj("portNumber", ports), "entryStates", acu.get("entryStates"), "zones", acu.get("zones"), "lockdownPlans", plans);
    }

    private static String planOpal(JsonObject acu, JsonObject plan) { return "oprn:prod:helium:org:" + s(acu, "orgId") + ":lockdownPlan:" + s(plan, "id"); }

    /** The user's token for an ACU: an allow command per entry the user may open there, and per lockdown plan the user may trigger and revert. */
    private JsonObject token(JsonObject u, JsonObject acu) {
        JsonArray commands = new JsonArray();
        for (JsonElement e : acu.getAsJsonArray("entries"))
            if (matches(u, "entryIds", s(e.getAsJsonObject(), "id")))
                commands.add(obj("entryOpal", "oprn:prod:helium:acu:" + s(acu, "orgId") + ":entry:" + s(e.getAsJsonObject(), "id"), "access", "allow", "action", "unlock"));
        for (JsonElement p : acu.getAsJsonArray("lockdownPlans"))
            if (matches(u, "lockdownPlanIds", s(p.getAsJsonObject(), "id")))
                for (String action : new String[]{"lockdown", "revertLockdown"})
                    commands.add(obj("lockdownPlanOpal", planOpal(acu, p.getAsJsonObject()), "access", "allow", "action", action));
        return obj("time", obj("issue", version, "expire", version + 86400), "user", obj("opal", "oprn:prod:helium:user:" + s(u, "orgId") + ":user:" + s(u, "id"),
                "hasRemoteUnlock", u.get("hasRemoteUnlock"), "isOverrideAllowed", u.get("isOverrideAllowed"), "credentials", new JsonObject()), "command", commands);
    }

    /** A request to an ACU: checked against the user's rights and the entry states, answered on the user's notify topic. */
    private synchronized void published(String topic, String payload) {
        Matcher m = REQUEST.matcher(topic);
        if (!m.matches()) return;
        JsonObject msg, d;
        try { msg = JsonParser.parseString(payload).getAsJsonObject(); d = msg.getAsJsonObject("data"); } catch (RuntimeException e) { return; }
        String opal = d == null ? null : s(d, "userOpal");
        JsonObject u = opal == null ? null : user(opal), acu = one("openpath_acus", "id", m.group(2), "orgId", m.group(1));
        if (u == null) return; // no one to answer
        Object[] answer = acu == null || !m.group(1).equals(s(u, "orgId")) ? new Object[]{404, "Unknown ACU"} : handle(acu, u, String.valueOf(s(msg, "command")), d);
        JsonObject record = obj("topic", topic, "command", msg.get("command"), "data", d, "responseStatus", answer[0], "responseMessage", answer[1]);
        requests.add(record);
        // the message is JSON text whose intCode (the app's error code, else the status) names the refusal
        send(opal.replace(':', '/') + "/notify", obj("command", "unlock_notification", "data",
                obj("requestId", String.valueOf(l(d, "requestId", 0)), "responseStatus", answer[0],
                        "responseMessage", obj("intCode", answer.length > 2 ? answer[2] : answer[0], "message", answer[1]).toString())));
    }

    private Object[] handle(JsonObject acu, JsonObject u, String command, JsonObject d) {
        JsonObject states = acu.getAsJsonObject("shadow").getAsJsonObject("state").getAsJsonObject("reported").getAsJsonObject("entries");
        switch (command) {
            case "unlock":
            case "revert_state": {
                List<String> ids = new ArrayList<>();
                if (d.has("entryId")) ids.add(s(d, "entryId"));
                else for (JsonElement r : acu.getAsJsonArray("readers")) if (Objects.equals(s(r.getAsJsonObject(), "readerId"), s(d, "readerId")))
                    for (JsonElement e : acu.getAsJsonArray("entries")) if (matches(e.getAsJsonObject(), "readerPortNumbers", s(r.getAsJsonObject(), "portNumber"))) ids.add(s(e.getAsJsonObject(), "id"));
                if (ids.isEmpty()) return new Object[]{404, "Unknown entry or reader"};
                for (String id : ids) {
                    JsonObject entry = entry(acu, id);
                    if (entry == null) return new Object[]{404, "Unknown entry " + id};
                    if (!matches(u, "entryIds", id)) return new Object[]{403, "No access to " + s(entry, "name")};
                    if (command.equals("revert_state")) { states.add(id, obj("currentEntryState", entry.get("defaultEntryState"))); continue; }
                    String state = states.has(id) ? s(states.getAsJsonObject(id), "currentEntryState") : s(entry, "defaultEntryState");
                    JsonObject st = null;
                    for (JsonElement x : acu.getAsJsonArray("entryStates")) if (Objects.equals(state, s(x.getAsJsonObject(), "code"))) st = x.getAsJsonObject();
                    boolean cloud = st != null && (!bool(st, "isLocked") || st.getAsJsonArray("triggerMethodCodes").toString().contains("\"mobile:cloud:"));
                    if (!cloud) return new Object[]{403, s(entry, "name") + " is not open to mobile unlock (" + state + ")", lockedDown(acu, id) ? 491 : 476};
                }
                if (command.equals("revert_state")) shadowChanged(acu);
                return new Object[]{200, command.equals("unlock") ? "Unlocked" : "State reverted"};
            }
            case "triggerLockdownPlan":
            case "revertLockdownPlan": {
                JsonObject plan = null;
                for (JsonElement p : acu.getAsJsonArray("lockdownPlans")) if (Objects.equals(s(p.getAsJsonObject(), "id"), s(d, "lockdownPlanId"))) plan = p.getAsJsonObject();
                if (plan == null) return new Object[]{404, "Unknown lockdown plan"};
                if (!matches(u, "lockdownPlanIds", s(plan, "id"))) return new Object[]{403, "Not allowed to change " + s(plan, "name")};
                boolean on = command.equals("triggerLockdownPlan");
                plan.addProperty("isActive", on);
                plan.addProperty("stateChangedAt", SdkRoutes.millis(java.time.Instant.now()));
                for (JsonElement zs : plan.getAsJsonArray("zoneStates"))
                    for (JsonElement z : acu.getAsJsonArray("zones")) if (Objects.equals(s(z.getAsJsonObject(), "id"), s(zs.getAsJsonObject(), "zoneId")))
                        for (JsonElement id : z.getAsJsonObject().getAsJsonArray("entryIds")) {
                            JsonObject entry = entry(acu, id.getAsString());
                            states.add(id.getAsString(), obj("currentEntryState", on ? zs.getAsJsonObject().get("entryState") : entry.get("defaultEntryState")));
                        }
                version = System.currentTimeMillis() / 1000.0;
                for (JsonObject other : list("openpath_users", "orgId", s(acu, "orgId")))
                    send("oprn/prod/helium/user/" + s(other, "orgId") + "/user/" + s(other, "id") + "/command", obj("command", "set_acu_config", "data", obj("acu_config", config(acu))));
                shadowChanged(acu);
                return new Object[]{200, on ? "Lockdown triggered" : "Lockdown reverted"};
            }
            default:
                return new Object[]{400, "Unknown command " + command};
        }
    }

    /** Whether an active lockdown plan of the ACU holds the entry (one of its zones lists it). */
    private static boolean lockedDown(JsonObject acu, String id) {
        for (JsonElement p : acu.getAsJsonArray("lockdownPlans")) if (bool(p.getAsJsonObject(), "isActive"))
            for (JsonElement zs : p.getAsJsonObject().getAsJsonArray("zoneStates"))
                for (JsonElement z : acu.getAsJsonArray("zones"))
                    if (Objects.equals(s(z.getAsJsonObject(), "id"), s(zs.getAsJsonObject(), "zoneId")) && matches(z.getAsJsonObject(), "entryIds", id)) return true;
        return false;
    }

    private static JsonObject entry(JsonObject acu, String id) {
        for (JsonElement e : acu.getAsJsonArray("entries")) if (Objects.equals(id, s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private void shadowChanged(JsonObject acu) { send(shadowTopic(acu), acu.getAsJsonObject("shadow")); }
}
