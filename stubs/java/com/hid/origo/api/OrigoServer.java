// Stand-in for the Origo mobile-keys SDK class of this name (com.hid.origo.api, not served by any registry).
package com.hid.origo.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** JSON requests to the mobile-keys server. */
final class OrigoServer {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final String baseUrl;

    OrigoServer(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Sends the request; a body is JSON or null. Returns the status and the parsed JSON answer. */
    Answer call(String method, String path, JsonObject body) throws OrigoMobileKeysException {
        RequestBody requestBody = body == null ? null : RequestBody.create(JSON, body.toString());
        if (requestBody == null && ("POST".equals(method) || "PUT".equals(method))) {
            requestBody = RequestBody.create(JSON, "{}");
        }
        Request request = new Request.Builder().url(baseUrl + path).method(method, requestBody).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            JsonObject json = text.trim().startsWith("{")
                    ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            return new Answer(response.code(), json);
        } catch (IOException e) {
            throw new OrigoMobileKeysException(OrigoMobileKeysException.ErrorCode.SERVER_UNREACHABLE,
                    "Mobile keys server not reachable: " + e.getMessage(), e);
        }
    }

    static final class Answer {
        final int status;
        final JsonObject json;

        Answer(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }

        boolean ok() {
            return status >= 200 && status < 300;
        }

        String error() {
            return json.has("error") ? json.get("error").getAsString() : "HTTP " + status;
        }
    }
}
