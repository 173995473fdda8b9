// Stand-in for the LaunchDarkly Android SDK (not served by any registry). It reads the flags of one
// user as a JSON object from a flags endpoint (the stand-in backend on loopback, given by the
// application), keeps them in memory, and calls the listeners of each flag whose value changed. As the
// SDK streams changes by itself, the client polls the endpoint in the background while listeners are
// registered (the SDK keeps one client a process, so a newer client ends the older one's poll).
package com.launchdarkly.android;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LDClient {
    private final String flagsUrl;
    private final Map<String, Object> flags = new HashMap<>();
    private final Map<String, List<FeatureFlagChangeListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile LDClient live;
    private Thread poller;

    private LDClient(String flagsUrl) {
        this.flagsUrl = flagsUrl;
    }

    /** Starts a client for one user; the flags are fetched in the background. */
    public static LDClient init(String baseUrl, String mobileKey, String userKey) {
        try {
            LDClient client = new LDClient(baseUrl + "launchdarkly/flags?user=" + URLEncoder.encode(userKey, "UTF-8")
                    + "&key=" + URLEncoder.encode(mobileKey, "UTF-8"));
            live = client;
            client.refresh();
            return client;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fetches the flags again; listeners of changed flags are called on the main thread. */
    public void refresh() {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(flagsUrl).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    mainHandler.post(() -> update(json));
                }
            } catch (Exception ignored) {
                // offline: the flags keep their values and the fallbacks apply
            }
        }, "ld-flags").start();
    }

    /** The background poll: every half second while this client is the live one and has listeners. */
    private void poll() {
        try {
            while (true) {
                Thread.sleep(500);
                synchronized (listeners) {
                    if (live != this || listeners.values().stream().allMatch(List::isEmpty)) {
                        poller = null;
                        return;
                    }
                }
                refresh();
            }
        } catch (InterruptedException ignored) {
            // ends the poll
        }
    }

    private void update(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            Object old;
            synchronized (flags) {
                old = flags.put(key, value);
            }
            if (old == null || !old.equals(value)) {
                List<FeatureFlagChangeListener> forKey;
                synchronized (listeners) {
                    forKey = listeners.get(key);
                }
                if (forKey != null) for (FeatureFlagChangeListener l : forKey) l.onFeatureFlagChange(key);
            }
        }
    }

    public Boolean boolVariation(String flagKey, Boolean fallback) {
        Object value;
        synchronized (flags) {
            value = flags.get(flagKey);
        }
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    public void registerFeatureFlagListener(String flagKey, FeatureFlagChangeListener listener) {
        synchronized (listeners) {
            listeners.computeIfAbsent(flagKey, k -> new CopyOnWriteArrayList<>()).add(listener);
            if (poller == null) {
                poller = new Thread(this::poll, "ld-poll");
                poller.setDaemon(true);
                poller.start();
            }
        }
    }

    public void unregisterFeatureFlagListener(String flagKey, FeatureFlagChangeListener listener) {
        synchronized (listeners) {
            List<FeatureFlagChangeListener> forKey = listeners.get(flagKey);
            if (forKey != null) forKey.remove(listener);
        }
    }
}
