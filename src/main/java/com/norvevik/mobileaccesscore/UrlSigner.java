package com.norvevik.mobileaccesscore;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSSessionCredentials;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Presigns a websocket URL for an AWS IoT endpoint with Signature Version 4, the query-string form
 * the broker expects for MQTT over websockets.
 */
class UrlSigner {
    private final String serviceName;

    UrlSigner(String serviceName) {
        this.serviceName = serviceName;
    }

    String signUrl(String endpoint, AWSCredentials credentials, long utcMillis) {
        // Any ":port" is dropped; the host header and the URL use the bare host name.
        String host = endpoint.split(":")[0];
        String region = MqttManager.getRegion(endpoint).getName();
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        String amzDate = stamp.format(new Date(utcMillis));
        // The scope uses only the first eight characters, the yyyyMMdd part of the timestamp.
        String date = amzDate.substring(0, 8);
        String scope = date + "/" + region + "/" + serviceName + "/aws4_request";
        // The parameters are in sorted order, as the canonical query string needs; a new parameter
        // has to keep that order.
        String query = "X-Amz-Algorithm=AWS4-HMAC-SHA256"
                + "&X-Amz-Credential=" + encode(credentials.getAWSAccessKeyId() + "/" + scope)
                + "&X-Amz-Date=" + amzDate
                + "&X-Amz-SignedHeaders=host";
        // Method, path, query, the one signed header, a blank line, the signed header list, and
        // the hash of an empty body.
        String canonicalRequest = "GET\n/mqtt\n" + query + "\nhost:" + host + "\n\nhost\n" + hex(sha256(""));
        String toSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n" + hex(sha256(canonicalRequest));
        // The key is a chain of HMACs over date, region, service and "aws4_request", starting from
        // "AWS4" plus the secret.
        byte[] signingKey = hmac(hmac(hmac(hmac(("AWS4" + credentials.getAWSSecretKey()).getBytes(StandardCharsets.UTF_8),
                date), region), serviceName), "aws4_request");
        String url = "wss://" + host + "/mqtt?" + query + "&X-Amz-Signature=" + hex(hmac(signingKey, toSign));
        // The session token is appended after signing, as AWS IoT requires.
        if (credentials instanceof AWSSessionCredentials) {
            url += "&X-Amz-Security-Token=" + encode(((AWSSessionCredentials) credentials).getSessionToken());
        }
        return url;
    }

    private static String encode(String value) {
        try {
            // URLEncoder does form encoding; the replacements turn it into RFC 3986 encoding, so a
            // space becomes %20, not +.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Lower-case hex, two digits per byte, as the signature and the payload hash are
            // written.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
