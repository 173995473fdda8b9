package com.dorralio.livesafesdk.utils;

import android.os.Build;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Before Lollipop, TLS 1.2 is off by default; the client is limited to TLS 1.2 specs (and
     * cleartext) there. Later versions keep OkHttp's defaults.
     */
    public static void enableTls12OnPreLollipop(OkHttpClient.Builder builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Starting from MODERN_TLS keeps its cipher suites and narrows only the protocol list.
            ConnectionSpec tls12 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();
            builder.connectionSpecs(Arrays.asList(tls12, ConnectionSpec.CLEARTEXT));
        }
    }
}
