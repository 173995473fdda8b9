/*
 * Stand-in for Branch's API (the deep-link service behind io.branch.referral, set with Branch.setAPIUrl): the Branch
 * library only talks HTTPS, so these routes are also served over TLS on 127.0.0.1 (tls(): a self-signed certificate
 * for 127.0.0.1 made at start, which BackendServer makes the JVM that starts it trust).
 * v1/url stores a link with its data and answers its URL; v1/install and v1/open open a session and, when the app was
 * opened by one of those links (android_app_link_url, or its link_click_id), answer the link's data.
 */
package com.brilatix.stub;

import com.google.gson.*;

import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.ECGenParameterSpec;
import java.nio.charset.StandardCharsets;
import javax.net.ssl.*;

import static com.brilatix.stub.BackendServer.*;
import static com.brilatix.stub.SdkRoutes.Ca.*;

final class BranchRoutes {
    /** One TLS context a JVM (kept in the system properties, which every class loader of a test run shares): the
     *  server's key and certificate, and a trust store holding only that certificate. */
    static synchronized SSLContext tls() {
        Object kept = System.getProperties().get("stub.tls.context");
        if (kept instanceof SSLContext) return (SSLContext) kept;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair kp = g.generateKeyPair();
            byte[] name = der(0x30, der(0x31, der(0x30, new byte[]{0x06, 0x03, 0x55, 0x04, 0x03}, der(0x0c, "127.0.0.1".getBytes(StandardCharsets.UTF_8)))));
            // subjectAltName: iPAddress 127.0.0.1
            byte[] san = der(0xa3, der(0x30, der(0x30, new byte[]{0x06, 0x03, 0x55, 0x1d, 0x11}, der(0x04, der(0x30, der(0x87, new byte[]{127, 0, 0, 1}))))));
            Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(
                    new java.io.ByteArrayInputStream(cert(kp.getPrivate(), 1, name, name, kp.getPublic().getEncoded(), san)));
            char[] pw = "stand-in".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setKeyEntry("server", kp.getPrivate(), pw, new Certificate[]{cert});
            KeyStore ts = KeyStore.getInstance("PKCS12");
            ts.load(null, null);
            ts.setCertificateEntry("server", cert);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ts);
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            System.getProperties().put("stub.tls.context", c);
            return c;
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static void register(BackendServer s) {
        s.route("POST", "v1/url", false, r -> {
            if (!keyOk(r)) return error(400, "Invalid or no Branch key");
            JsonObject b = r.b();
            JsonElement d = b.get("data");
            JsonObject data = d == null || d.isJsonNull() ? new JsonObject() : d.isJsonObject() ? d.getAsJsonObject() : JsonParser.parseString(d.getAsString()).getAsJsonObject();
            for (String k : new String[]{"feature", "channel", "campaign", "stage"}) if (b.has(k)) data.add("~" + k, b.get(k));
            JsonObject link = s.add("branch_links", obj("data", data));
            String url = s.tlsBaseUrl() + "a/" + s(link, "id");
            link.addProperty("url", url);
            return obj("url", url);
        });
        s.route("POST", "v1/install", false, r -> open(s, r, true));
        s.route("POST", "v1/open", false, r -> open(s, r, false));
        s.route("POST", "v1/close", false, r -> keyOk(r) ? new JsonObject() : error(400, "Invalid or no Branch key"));
    }

    /** Test-mode keys only: the app runs Branch in its test mode. */
    static boolean keyOk(BackendServer.Req r) {
        String k = r.bs("branch_key");
        // Only keys starting with key_test_ pass here, so an app set up with a live Branch key
        // gets a 400 from this stub, while the real Branch API also accepts live keys (key_live_).
        return k != null && k.startsWith("key_test_");
    }

    static Object open(BackendServer s, BackendServer.Req r, boolean install) {
        if (!keyOk(r)) return error(400, "Invalid or no Branch key");
        String device = r.bs("device_fingerprint_id");
        if (device == null || device.equals("bnc_no_value")) device = "device-" + (++s.nextId);
        String identity = r.bs("identity_id");
        if (identity == null || identity.equals("bnc_no_value")) identity = "identity-" + (++s.nextId);
        JsonObject link = null;
        String url = r.bs("android_app_link_url");
        if (url != null) link = s.one("branch_links", "url", url.replaceAll("\\?.*$", ""));
        String click = r.bs("link_identifier");
        if (link == null && click != null) link = s.one("branch_links", "id", click);
        JsonObject data = link == null ? new JsonObject() : link.getAsJsonObject("data").deepCopy();
        data.addProperty("+clicked_branch_link", link != null);
        data.addProperty("+is_first_session", install);
        if (link != null) data.addProperty("~referring_link", s(link, "url"));
        return obj("session_id", "session-" + (++s.nextId), "identity_id", identity, "device_fingerprint_id", device,
                "link", s.tlsBaseUrl() + "a/?%24identity_id=" + identity, "data", GSON.toJson(data));
    }
}
