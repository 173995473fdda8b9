package com.dallanex.kastlesdk.services.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Volley request built from a {@link KSRequestProvider}: sends its headers and JSON body and
 * parses the answer with Gson into the provider's response class.
 *
 * @param <T> response type
 * @param <E> request body type
 */
public class KSGsonRequest<T, E> extends Request<T> {

    /**
     * One queue for all SDK requests, created on the first enqueue from the application context.
     */
    private static RequestQueue requestQueue;

    private final KSRequestProvider<E> provider;
    private final KSVolleyResponseListener listener;

    public KSGsonRequest(KSRequestProvider<E> provider, KSVolleyResponseListener listener, KSVolleyErrorListener errorListener) {
        super(provider.getMethodType(), provider.getUrl(), errorListener);
        this.provider = provider;
        this.listener = listener;
        // Caching is off, so every portal call reaches the server.
        setShouldCache(false);
    }

    /**
     * Synchronized so that two first calls on different threads cannot create two queues.
     */
    private static synchronized RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(DallanexManager.getInstance().getAppContext());
        }
        return requestQueue;
    }

    /**
     * Adds the request to the SDK's queue; the listeners are called on the main thread.
     */
    public void enqueue() {
        getQueue().add(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Volley expects a map, so missing headers are sent as an empty one.
        Map<String, String> headers = provider.getHeaders();
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        String body = provider.getBodyToString();
        // A null body sends no body. UTF-8 matches the declared content type.
        return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the response headers, or UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            T result = (T) new Gson().fromJson(json, provider.getResponseClass());
            // Gson returns null for an empty body. That is reported as a ParseError, so the
            // listener never gets null.
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
