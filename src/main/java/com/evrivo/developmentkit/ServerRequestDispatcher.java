/*
 * Sends activation, registration and status-check GET requests for a card token to a server, and
 * hands the response text to a CardSession listener. The constructor fills static fields that the
 * three static request methods read, so it must run before any of them. Each request builds its
 * URL from a prefix, the app id, one of six paths chosen by operation and appType, and the
 * URL-encoded token. It then starts a new FetchTask with a one-character action code. The task
 * fetches off the main thread and pins the server's public key on SDK 23 and below; on a null
 * result it resends through the shared action and pendingToken fields, and gives up after five
 * consecutive failures.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class ServerRequestDispatcher {
    /**
     * Counts consecutive null results across tasks. It is static because each FetchTask runs only
     * once, and it goes back to 0 after a non-null result or after the fifth failure.
     */
    private static int retryCount = 0;

    /**
     * Code of the request whose result is pending: "1" activation, "2" registration, "3" status
     * check. doInBackground writes it on the worker thread and retryTask reads it on the handler's
     * thread.
     */
    private static String action;
    private static String appId;
    private static int appType;
    /**
     * Last token passed to any request method. A retry resends this value, so a new request made
     * before a scheduled retry fires changes what that retry sends.
     */
    private static String pendingToken;

    /**
     * Used only for the notification sent after the last failed attempt.
     */
    private static Context context;
    /**
     * Serves two roles: it is the listener given to every FetchTask, and it is the object whose
     * current card is released when retries run out.
     */
    private static CardSession sessionManager;

    /**
     * Each path constant is computed once, when the class is initialised, by its own builder
     * below. No builder reads another constant, so the declaration order has no effect on the
     * results.
     */
    private static final String ACTIVATION_PATH = getActivationPathName();
    private static final String REGISTRATION_PATH = getRegistrationPathName();
    private static final String STATUS_PATH = getStatusPathName();
    private static final String ACTIVATION_ALT_PATH = getActivationAltPathName();
    private static final String REGISTRATION_ALT_PATH = getRegistrationAltPathName();
    private static final String STATUS_ALT_PATH = getStatusAltPathName();
    private static final String URL_PREFIX = getUrlPrefix();

    /**
     * Every assignment here writes a static field, so constructing a second instance replaces the
     * session, context, app id and type for all later requests, including retries already
     * scheduled.
     */
    ServerRequestDispatcher(CardSession cardSession, Context ctx, String appIdentifier, int appTypeNum) {
        sessionManager = cardSession;
        context = ctx;
        appId = appIdentifier;
        appType = appTypeNum;
    }

    /**
     * The URL is built as prefix + appId + activation path + token. appType 0 selects the primary
     * path, and any other value selects the alternate path. The token is appended URL encoded.
     */
    static void requestActivation(String vcardToken) {
        // The token is stored before the task starts so that retryTask can resend exactly this
        // value.
        pendingToken = vcardToken;

        // A new task is created on every call because an AsyncTask instance can be executed only
        // once. Retries come back through this method for the same reason.
        FetchTask downloadTask1 = new FetchTask(sessionManager);

        if (appType == 0) {
            // The second argument is the action code that doInBackground stores; "1" makes
            // retryTask call requestActivation again.
            downloadTask1.execute(URL_PREFIX + appId + ACTIVATION_PATH + SecurityUtils.urlEncode(pendingToken), "1");
        } else {
            downloadTask1.execute(URL_PREFIX + appId + ACTIVATION_ALT_PATH + SecurityUtils.urlEncode(pendingToken), "1");
        }
    }

    /**
     * Built like requestActivation: STATUS_PATH is used when appType is 0 and STATUS_ALT_PATH
     * otherwise. Action code "3" routes any retry back here with the stored token.
     */
    static void requestStatusCheck(String vcardToken) {
        pendingToken = vcardToken;

        FetchTask downloadTask2 = new FetchTask(sessionManager);

        if (appType == 0) {
            downloadTask2.execute(URL_PREFIX + appId + STATUS_PATH + SecurityUtils.urlEncode(pendingToken), "3");
        } else {
            downloadTask2.execute(URL_PREFIX + appId + STATUS_ALT_PATH + SecurityUtils.urlEncode(pendingToken), "3");
        }
    }

    /**
     * Built like requestActivation, with REGISTRATION_PATH for appType 0 and REGISTRATION_ALT_PATH
     * otherwise. Action code "2" routes any retry back here.
     */
    static void requestRegistration(String vcardToken) {
        pendingToken = vcardToken;

        FetchTask downloadTask3 = new FetchTask(sessionManager);

        if (appType == 0) {
            downloadTask3.execute(URL_PREFIX + appId + REGISTRATION_PATH + SecurityUtils.urlEncode(pendingToken), "2");
        } else {
            downloadTask3.execute(URL_PREFIX + appId + REGISTRATION_ALT_PATH + SecurityUtils.urlEncode(pendingToken), "2");
        }
    }

    // Path used by activation requests when appType is 0, built from the shared character table
    private static String getActivationPathName() {
        // The array has 100 slots, but only the first 49 are filled. Each filled slot holds an
        // index into the character table, computed as mixValue(n) times a factor plus an offset.
        // The loop then appends chars[data[i]] in slot order. An index outside the table throws
        // during class initialisation, which leaves the whole class unusable.
        final int[] data = new int[100];
        // A fresh table is built on every call. The computed indices only make sense against this
        // table, so changing buildCharTable changes every path and the prefix.
        final char[] chars = SecurityUtils.buildCharTable();

        data[0] = SecurityUtils.mixValue(54) * 18 + 4;
        data[1] = SecurityUtils.mixValue(99) * 6 + 2;
        data[2] = SecurityUtils.mixValue(14) * 10 + 1;
        data[3] = SecurityUtils.mixValue(94) * 8 + 2;
        data[4] = SecurityUtils.mixValue(54) * 18 + 4;
        data[5] = SecurityUtils.mixValue(42) * 4 + 2;
        data[6] = SecurityUtils.mixValue(30) * 1 - 1;
        data[7] = SecurityUtils.mixValue(60) * 2 + 2;
        data[8] = SecurityUtils.mixValue(45) * 5 + 1;
        data[9] = SecurityUtils.mixValue(100) * 7;
        data[10] = SecurityUtils.mixValue(99) * 6 + 2;
        data[11] = SecurityUtils.mixValue(109) * 11 - 1;
        data[12] = SecurityUtils.mixValue(100) * 7 + 1;
        data[13] = SecurityUtils.mixValue(54) * 18 + 4;
        data[14] = SecurityUtils.mixValue(52) + 2;
        data[15] = SecurityUtils.mixValue(140) * 7 + 2;
        data[16] = SecurityUtils.mixValue(24) * 11 + 1;
        data[17] = SecurityUtils.mixValue(42) * 4 + 2;
        data[18] = SecurityUtils.mixValue(30) * 1 - 1;
        data[19] = SecurityUtils.mixValue(60) * 2 + 2;
        data[20] = SecurityUtils.mixValue(45) * 5 + 1;
        data[21] = SecurityUtils.mixValue(36) * 1 - 2;
        data[22] = SecurityUtils.mixValue(99) * 6 + 2;
        data[23] = SecurityUtils.mixValue(109) * 11 - 1;
        data[24] = SecurityUtils.mixValue(100) * 7 + 1;
        data[25] = SecurityUtils.mixValue(30) * 1 - 1;
        data[26] = SecurityUtils.mixValue(99) * 6 + 2;
        data[27] = SecurityUtils.mixValue(24) * 11 + 1;
        data[28] = SecurityUtils.mixValue(99) * 6 + 2;
        data[29] = SecurityUtils.mixValue(54) * 18 + 4;
        data[30] = SecurityUtils.mixValue(30) * 14 + 1;
        data[31] = SecurityUtils.mixValue(26) * 8 - 1;
        data[32] = SecurityUtils.mixValue(94) * 8 + 2;
        data[33] = SecurityUtils.mixValue(109) * 11 - 1;
        data[34] = SecurityUtils.mixValue(102) * 11;
        data[35] = SecurityUtils.mixValue(24) * 11 + 1;
        data[36] = SecurityUtils.mixValue(36) * 1 - 2;
        data[37] = SecurityUtils.mixValue(94) * 9 + 1;
        data[38] = SecurityUtils.mixValue(94) * 8 + 2;
        data[39] = SecurityUtils.mixValue(140) * 7 + 2;
        data[40] = SecurityUtils.mixValue(72) * 10 - 1;
        data[41] = SecurityUtils.mixValue(24) * 11 + 1;
        data[42] = SecurityUtils.mixValue(16) * 3 + 3;
        data[43] = SecurityUtils.mixValue(99) * 6 + 2;
        data[44] = SecurityUtils.mixValue(100) * 7;
        data[45] = SecurityUtils.mixValue(18) * 9;
        data[46] = SecurityUtils.mixValue(140) * 7 + 2;
        data[47] = SecurityUtils.mixValue(24) * 11 + 1;
        data[48] = SecurityUtils.mixValue(54) * 18 + 2;

        final StringBuilder pathName = new StringBuilder(100);
        
        // The bound must equal the number of filled slots. Unfilled slots hold 0, so raising the
        // bound to 50 would append chars[0] as an extra character.
        for (int i = 0; i < 49; i++) {
            pathName.append(chars[data[i]]);
        }

        return pathName.toString();
    }

    // Path used by registration requests when appType is 0
    private static String getRegistrationPathName() {
        // Same scheme as the activation builder, with 71 filled slots read by the loop below.
        final int[] data = new int[100];
        final char[] chars = SecurityUtils.buildCharTable();

        data[0] = SecurityUtils.mixValue(31) * 18 + 4;
        data[1] = SecurityUtils.mixValue(99) * 6 + 2;
        data[2] = SecurityUtils.mixValue(14) * 10 + 1;
        data[3] = SecurityUtils.mixValue(94) * 8 + 2;
        data[4] = SecurityUtils.mixValue(31) * 18 + 4;
        data[5] = SecurityUtils.mixValue(42) * 4 + 2;
        data[6] = SecurityUtils.mixValue(30) * 1 - 1;
        data[7] = SecurityUtils.mixValue(60) * 2 + 2;
        data[8] = SecurityUtils.mixValue(45) * 5 + 1;
        data[9] = SecurityUtils.mixValue(100) * 7;
        data[10] = SecurityUtils.mixValue(99) * 6 + 2;
        data[11] = SecurityUtils.mixValue(109) * 11 - 1;
        data[12] = SecurityUtils.mixValue(100) * 7 + 1;
        data[13] = SecurityUtils.mixValue(31) * 18 + 4;
        data[14] = SecurityUtils.mixValue(42) * 4 + 2;
        data[15] = SecurityUtils.mixValue(140) * 7 + 2;
        data[16] = SecurityUtils.mixValue(72) * 10 - 1;
        data[17] = SecurityUtils.mixValue(100) * 7 + 1;
        data[18] = SecurityUtils.mixValue(42) * 4 + 2;
        data[19] = SecurityUtils.mixValue(24) * 11 + 1;
        data[20] = SecurityUtils.mixValue(99) * 6 + 2;
        data[21] = SecurityUtils.mixValue(24) * 11 + 1;
        data[22] = SecurityUtils.mixValue(48) * 12 - 2;
        data[23] = SecurityUtils.mixValue(102) * 11;
        data[24] = SecurityUtils.mixValue(36) * 1 - 2;
        data[25] = SecurityUtils.mixValue(42) * 10;
        data[26] = SecurityUtils.mixValue(100) * 7 + 1;
        data[27] = SecurityUtils.mixValue(140) * 7 + 2;
        data[28] = SecurityUtils.mixValue(26) * 8 - 1;
        data[29] = SecurityUtils.mixValue(42) * 10;
        data[30] = SecurityUtils.mixValue(109) * 11 - 1;
        data[31] = SecurityUtils.mixValue(30) * 1 - 1;
        data[32] = SecurityUtils.mixValue(42) * 10;
        data[33] = SecurityUtils.mixValue(17) * 12;
        data[34] = SecurityUtils.mixValue(72) * 10 - 1;
        data[35] = SecurityUtils.mixValue(94) * 9 + 1;
        data[36] = SecurityUtils.mixValue(42) * 10;
        data[37] = SecurityUtils.mixValue(99) * 6 + 2;
        data[38] = SecurityUtils.mixValue(100) * 7 + 1;
        data[39] = SecurityUtils.mixValue(94) * 8 + 2;
        data[40] = SecurityUtils.mixValue(72) * 10 - 1;
        data[41] = SecurityUtils.mixValue(56) * 8;
        data[42] = SecurityUtils.mixValue(42) * 4 + 2;
        data[43] = SecurityUtils.mixValue(30) * 1 - 1;
        data[44] = SecurityUtils.mixValue(60) * 2 + 2;
        data[45] = SecurityUtils.mixValue(45) * 5 + 1;
        data[46] = SecurityUtils.mixValue(36) * 1 - 2;
        data[47] = SecurityUtils.mixValue(99) * 6 + 2;
        data[48] = SecurityUtils.mixValue(109) * 11 - 1;
        data[49] = SecurityUtils.mixValue(100) * 7 + 1;
        data[50] = SecurityUtils.mixValue(31) * 18 + 4;
        data[51] = SecurityUtils.mixValue(30) * 14 + 1;
        data[52] = SecurityUtils.mixValue(102) * 11;
        data[53] = SecurityUtils.mixValue(140) * 7 + 2;
        data[54] = SecurityUtils.mixValue(100) * 7;
        data[55] = SecurityUtils.mixValue(42) * 10;
        data[56] = SecurityUtils.mixValue(72) * 10 - 1;
        data[57] = SecurityUtils.mixValue(100) * 7 + 1;
        data[58] = SecurityUtils.mixValue(36) * 1 - 2;
        data[59] = SecurityUtils.mixValue(94) * 9 + 1;
        data[60] = SecurityUtils.mixValue(94) * 8 + 2;
        data[61] = SecurityUtils.mixValue(140) * 7 + 2;
        data[62] = SecurityUtils.mixValue(72) * 10 - 1;
        data[63] = SecurityUtils.mixValue(24) * 11 + 1;
        data[64] = SecurityUtils.mixValue(16) * 3 + 3;
        data[65] = SecurityUtils.mixValue(99) * 6 + 2;
        data[66] = SecurityUtils.mixValue(100) * 7;
        data[67] = SecurityUtils.mixValue(18) * 9;
        data[68] = SecurityUtils.mixValue(140) * 7 + 2;
        data[69] = SecurityUtils.mixValue(24) * 11 + 1;
        data[70] = SecurityUtils.mixValue(54) * 18 + 2;

        final StringBuilder pathName = new StringBuilder(100);
        
        // Reads exactly the 71 filled slots, in order.
        for (int i = 0; i < 71; i++) {
            pathName.append(chars[data[i]]);
        }

        return pathName.toString();
    }

    // Path used by status check requests when appType is 0
    private static String getStatusPathName() {
        // Same scheme, with 68 filled slots.
        final int[] data = new int[100];
        final char[] chars = SecurityUtils.buildCharTable();

        data[0] = SecurityUtils.mixValue(31) * 18 + 4;
        data[1] = SecurityUtils.mixValue(99) * 6 + 2;
        data[2] = SecurityUtils.mixValue(14) * 10 + 1;
        data[3] = SecurityUtils.mixValue(94) * 8 + 2;
        data[4] = SecurityUtils.mixValue(31) * 18 + 4;
        data[5] = SecurityUtils.mixValue(42) * 4 + 2;
        data[6] = SecurityUtils.mixValue(30) * 1 - 1;
        data[7] = SecurityUtils.mixValue(60) * 2 + 2;
        data[8] = SecurityUtils.mixValue(45) * 5 + 1;
        data[9] = SecurityUtils.mixValue(100) * 7;
        data[10] = SecurityUtils.mixValue(99) * 6 + 2;
        data[11] = SecurityUtils.mixValue(109) * 11 - 1;
        data[12] = SecurityUtils.mixValue(100) * 7 + 1;
        data[13] = SecurityUtils.mixValue(31) * 18 + 4;
        data[14] = SecurityUtils.mixValue(42) * 4 + 2;
        data[15] = SecurityUtils.mixValue(140) * 7 + 2;
        data[16] = SecurityUtils.mixValue(72) * 10 - 1;
        data[17] = SecurityUtils.mixValue(100) * 7 + 1;
        data[18] = SecurityUtils.mixValue(42) * 4 + 2;
        data[19] = SecurityUtils.mixValue(24) * 11 + 1;
        data[20] = SecurityUtils.mixValue(99) * 6 + 2;
        data[21] = SecurityUtils.mixValue(24) * 11 + 1;
        data[22] = SecurityUtils.mixValue(48) * 12 - 2;
        data[23] = SecurityUtils.mixValue(102) * 11;
        data[24] = SecurityUtils.mixValue(36) * 1 - 2;
        data[25] = SecurityUtils.mixValue(42) * 10;
        data[26] = SecurityUtils.mixValue(100) * 7 + 1;
        data[27] = SecurityUtils.mixValue(140) * 7 + 2;
        data[28] = SecurityUtils.mixValue(26) * 8 - 1;
        data[29] = SecurityUtils.mixValue(42) * 10;
        data[30] = SecurityUtils.mixValue(109) * 11 - 1;
        data[31] = SecurityUtils.mixValue(117) - 4;
        data[32] = SecurityUtils.mixValue(100) * 7;
        data[33] = SecurityUtils.mixValue(24) * 11 + 1;
        data[34] = SecurityUtils.mixValue(94) * 8 + 2;
        data[35] = SecurityUtils.mixValue(87) * 12 - 1;
        data[36] = SecurityUtils.mixValue(99) * 6 + 2;
        data[37] = SecurityUtils.mixValue(24) * 11 + 1;
        data[38] = SecurityUtils.mixValue(140) * 7 + 2;
        data[39] = SecurityUtils.mixValue(100) * 7 + 1;
        data[40] = SecurityUtils.mixValue(42) * 4 + 2;
        data[41] = SecurityUtils.mixValue(30) * 1 - 1;
        data[42] = SecurityUtils.mixValue(60) * 2 + 2;
        data[43] = SecurityUtils.mixValue(45) * 5 + 1;
        data[44] = SecurityUtils.mixValue(36) * 1 - 2;
        data[45] = SecurityUtils.mixValue(99) * 6 + 2;
        data[46] = SecurityUtils.mixValue(109) * 11 - 1;
        data[47] = SecurityUtils.mixValue(100) * 7 + 1;
        data[48] = SecurityUtils.mixValue(31) * 18 + 4;
        data[49] = SecurityUtils.mixValue(30) * 14 + 1;
        data[50] = SecurityUtils.mixValue(24) * 11 + 1;
        data[51] = SecurityUtils.mixValue(60) * 8 + 1;
        data[52] = SecurityUtils.mixValue(94) * 8 + 2;
        data[53] = SecurityUtils.mixValue(109) * 11 - 1;
        data[54] = SecurityUtils.mixValue(100) * 7 + 1;
        data[55] = SecurityUtils.mixValue(36) * 1 - 2;
        data[56] = SecurityUtils.mixValue(94) * 9 + 1;
        data[57] = SecurityUtils.mixValue(94) * 8 + 2;
        data[58] = SecurityUtils.mixValue(140) * 7 + 2;
        data[59] = SecurityUtils.mixValue(72) * 10 - 1;
        data[60] = SecurityUtils.mixValue(24) * 11 + 1;
        data[61] = SecurityUtils.mixValue(16) * 3 + 3;
        data[62] = SecurityUtils.mixValue(99) * 6 + 2;
        data[63] = SecurityUtils.mixValue(100) * 7;
        data[64] = SecurityUtils.mixValue(18) * 9;
        data[65] = SecurityUtils.mixValue(140) * 7 + 2;
        data[66] = SecurityUtils.mixValue(24) * 11 + 1;
        data[67] = SecurityUtils.mixValue(54) * 18 + 2;

        final StringBuilder pathName = new StringBuilder(100);
        
        // Reads exactly the 68 filled slots.
        for (int i = 0; i < 68; i++) {
            pathName.append(chars[data[i]]);
        }

        return pathName.toString();
    }

    // Path used by activation requests for other app types
    private static String getActivationAltPathName() {
        // Same scheme, with 51 filled slots.
        final int[] data = new int[100];
        final char[] chars = SecurityUtils.buildCharTable();

        data[0] = SecurityUtils.mixValue(31) * 18 + 4;
        data[1] = SecurityUtils.mixValue(99) * 6 + 2;
        data[2] = SecurityUtils.mixValue(14) * 10 + 1;
        data[3] = SecurityUtils.mixValue(94) * 8 + 2;
        data[4] = SecurityUtils.mixValue(31) * 18 + 4;
        data[5] = SecurityUtils.mixValue(42) * 4 + 2;
        data[6] = SecurityUtils.mixValue(30) * 1 - 1;
        data[7] = SecurityUtils.mixValue(60) * 2 + 2;
        data[8] = SecurityUtils.mixValue(26) * 4 + 3;
        data[9] = SecurityUtils.mixValue(109) * 11 - 1;
        data[10] = SecurityUtils.mixValue(99) * 6 + 2;
        data[11] = SecurityUtils.mixValue(72) * 10 - 1;
        data[12] = SecurityUtils.mixValue(102) * 11;
        data[13] = SecurityUtils.mixValue(26) * 8 - 1;
        data[14] = SecurityUtils.mixValue(140) * 7 + 2;
        data[15] = SecurityUtils.mixValue(109) * 11 - 1;
        data[16] = SecurityUtils.mixValue(45) * 5 + 1;
        data[17] = SecurityUtils.mixValue(36) * 1 - 2;
        data[18] = SecurityUtils.mixValue(99) * 6 + 2;
        data[19] = SecurityUtils.mixValue(109) * 11 - 1;
        data[20] = SecurityUtils.mixValue(100) * 7 + 1;
        data[21] = SecurityUtils.mixValue(31) * 18 + 4;
        data[22] = SecurityUtils.mixValue(52) + 2;
        data[23] = SecurityUtils.mixValue(140) * 7 + 2;
        data[24] = SecurityUtils.mixValue(24) * 11 + 1;
        data[25] = SecurityUtils.mixValue(26) * 4 + 3;
        data[26] = SecurityUtils.mixValue(109) * 11 - 1;
        data[27] = SecurityUtils.mixValue(99) * 6 + 2;
        data[28] = SecurityUtils.mixValue(72) * 10 - 1;
        data[29] = SecurityUtils.mixValue(102) * 11;
        data[30] = SecurityUtils.mixValue(26) * 8 - 1;
        data[31] = SecurityUtils.mixValue(140) * 7 + 2;
        data[32] = SecurityUtils.mixValue(109) * 11 - 1;
        data[33] = SecurityUtils.mixValue(140) * 7 + 2;
        data[34] = SecurityUtils.mixValue(100) * 7 + 1;
        data[35] = SecurityUtils.mixValue(45) * 5 + 1;
        data[36] = SecurityUtils.mixValue(36) * 1 - 2;
        data[37] = SecurityUtils.mixValue(99) * 6 + 2;
        data[38] = SecurityUtils.mixValue(109) * 11 - 1;
        data[39] = SecurityUtils.mixValue(100) * 7 + 1;
        data[40] = SecurityUtils.mixValue(30) * 1 - 1;
        data[41] = SecurityUtils.mixValue(99) * 6 + 2;
        data[42] = SecurityUtils.mixValue(24) * 11 + 1;
        data[43] = SecurityUtils.mixValue(99) * 6 + 2;
        data[44] = SecurityUtils.mixValue(31) * 18 + 4;
        data[45] = SecurityUtils.mixValue(30) * 14 + 1;
        data[46] = SecurityUtils.mixValue(100) * 7 + 1;
        data[47] = SecurityUtils.mixValue(99) * 6 + 2;
        data[48] = SecurityUtils.mixValue(24) * 11 + 1;
        data[49] = SecurityUtils.mixValue(99) * 6 + 2;
        data[50] = SecurityUtils.mixValue(54) * 18 + 2;

        final StringBuilder pathName = new StringBuilder(100);
        
        // Reads exactly the 51 filled slots.
        for (int i = 0; i < 51; i++) {
            pathName.append(chars[data[i]]);
        }

        return pathName.toString();
    }

    // Path used by registration requests for other app types
    private static String getRegistrationAltPathName() {
        // Same scheme, with 63 filled slots.
        final int[] data = new int[100];
        final char[] chars = SecurityUtils.buildCharTable();

        data[0] = SecurityUtils.mixValue(31) * 18 + 4;
        data[1] = SecurityUtils.mixValue(99) * 6 + 2;
        data[2] = SecurityUtils.mixValue(14) * 10 + 1;
        data[3] = SecurityUtils.mixValue(94) * 8 + 2;
        data[4] = SecurityUtils.mixValue(31) * 18 + 4;
        data[5] = SecurityUtils.mixValue(42) * 4 + 2;
        data[6] = SecurityUtils.mixValue(30) * 1 - 1;
        data[7] = SecurityUtils.mixValue(60) * 2 + 2;
        data[8] = SecurityUtils.mixValue(26) * 4 + 3;
        data[9] = SecurityUtils.mixValue(109) * 11 - 1;
        data[10] = SecurityUtils.mixValue(99) * 6 + 2;
        data[11] = SecurityUtils.mixValue(72) * 10 - 1;
        data[12] = SecurityUtils.mixValue(102) * 11;
        data[13] = SecurityUtils.mixValue(26) * 8 - 1;
        data[14] = SecurityUtils.mixValue(140) * 7 + 2;
        data[15] = SecurityUtils.mixValue(109) * 11 - 1;
        data[16] = SecurityUtils.mixValue(45) * 5 + 1;
        data[17] = SecurityUtils.mixValue(36) * 1 - 2;
        data[18] = SecurityUtils.mixValue(99) * 6 + 2;
        data[19] = SecurityUtils.mixValue(109) * 11 - 1;
        data[20] = SecurityUtils.mixValue(100) * 7 + 1;
        data[21] = SecurityUtils.mixValue(31) * 18 + 4;
        data[22] = SecurityUtils.mixValue(30) * 1 - 1;
        data[23] = SecurityUtils.mixValue(42) * 10;
        data[24] = SecurityUtils.mixValue(17) * 12;
        data[25] = SecurityUtils.mixValue(72) * 10 - 1;
        data[26] = SecurityUtils.mixValue(94) * 9 + 1;
        data[27] = SecurityUtils.mixValue(42) * 10;
        data[28] = SecurityUtils.mixValue(99) * 6 + 2;
        data[29] = SecurityUtils.mixValue(100) * 7 + 1;
        data[30] = SecurityUtils.mixValue(94) * 8 + 2;
        data[31] = SecurityUtils.mixValue(72) * 10 - 1;
        data[32] = SecurityUtils.mixValue(56) * 8;
        data[33] = SecurityUtils.mixValue(26) * 4 + 3;
        data[34] = SecurityUtils.mixValue(109) * 11 - 1;
        data[35] = SecurityUtils.mixValue(99) * 6 + 2;
        data[36] = SecurityUtils.mixValue(72) * 10 - 1;
        data[37] = SecurityUtils.mixValue(102) * 11;
        data[38] = SecurityUtils.mixValue(26) * 8 - 1;
        data[39] = SecurityUtils.mixValue(140) * 7 + 2;
        data[40] = SecurityUtils.mixValue(109) * 11 - 1;
        data[41] = SecurityUtils.mixValue(140) * 7 + 2;
        data[42] = SecurityUtils.mixValue(100) * 7 + 1;
        data[43] = SecurityUtils.mixValue(45) * 5 + 1;
        data[44] = SecurityUtils.mixValue(36) * 1 - 2;
        data[45] = SecurityUtils.mixValue(99) * 6 + 2;
        data[46] = SecurityUtils.mixValue(109) * 11 - 1;
        data[47] = SecurityUtils.mixValue(100) * 7 + 1;
        data[48] = SecurityUtils.mixValue(31) * 18 + 4;
        data[49] = SecurityUtils.mixValue(30) * 14 + 1;
        data[50] = SecurityUtils.mixValue(100) * 7;
        data[51] = SecurityUtils.mixValue(42) * 10;
        data[52] = SecurityUtils.mixValue(72) * 10 - 1;
        data[53] = SecurityUtils.mixValue(26) * 8 - 1;
        data[54] = SecurityUtils.mixValue(94) * 8 + 2;
        data[55] = SecurityUtils.mixValue(109) * 11 - 1;
        data[56] = SecurityUtils.mixValue(24) * 10 - 2;
        data[57] = SecurityUtils.mixValue(99) * 6 + 2;
        data[58] = SecurityUtils.mixValue(24) * 11 + 1;
        data[59] = SecurityUtils.mixValue(94) * 8 + 2;
        data[60] = SecurityUtils.mixValue(42) * 10;
        data[61] = SecurityUtils.mixValue(72) * 10 - 1;
        data[62] = SecurityUtils.mixValue(54) * 18 + 2;

        final StringBuilder pathName = new StringBuilder(100);
        
        // Reads exactly the 63 filled slots.
        for (int i = 0; i < 63; i++) {
            pathName.append(chars[data[i]]);
        }

        return pathName.toString();
    }

    // Path used by status check requests for other app types
    private static String getStatusAltPathName() {
        // Same scheme, with 43 filled slots.
        final int[] data = new int[100];
        final char[] chars = SecurityUtils.buildCharTable();

        data[0] = SecurityUtils.mixValue(31) * 18 + 4;
        data[1] = SecurityUtils.mixValue(99) * 6 + 2;
        data[2] = SecurityUtils.mixValue(14) * 10 + 1;
        data[3] = SecurityUtils.mixValue(94) * 8 + 2;
        data[4] = SecurityUtils.mixValue(31) * 18 + 4;
        data[5] = SecurityUtils.mixValue(42) * 4 + 2;
        data[6] = SecurityUtils.mixValue(30) * 1 - 1;
        data[7] = SecurityUtils.mixValue(60) * 2 + 2;
        data[8] = SecurityUtils.mixValue(26) * 4 + 3;
        data[9] = SecurityUtils.mixValue(109) * 11 - 1;
        data[10] = SecurityUtils.mixValue(99) * 6 + 2;
        data[11] = SecurityUtils.mixValue(72) * 10 - 1;
        data[12] = SecurityUtils.mixValue(102) * 11;
        data[13] = SecurityUtils.mixValue(26) * 8 - 1;
        data[14] = SecurityUtils.mixValue(140) * 7 + 2;
        data[15] = SecurityUtils.mixValue(109) * 11 - 1;
        data[16] = SecurityUtils.mixValue(45) * 5 + 1;
        data[17] = SecurityUtils.mixValue(36) * 1 - 2;
        data[18] = SecurityUtils.mixValue(99) * 6 + 2;
        data[19] = SecurityUtils.mixValue(109) * 11 - 1;
        data[20] = SecurityUtils.mixValue(100) * 7 + 1;
        data[21] = SecurityUtils.mixValue(31) * 18 + 4;
        data[22] = SecurityUtils.mixValue(13) * 5;
        data[23] = SecurityUtils.mixValue(14) * 10 + 1;
        data[24] = SecurityUtils.mixValue(100) * 7 + 1;
        data[25] = SecurityUtils.mixValue(99) * 6 + 2;
        data[26] = SecurityUtils.mixValue(24) * 11 + 1;
        data[27] = SecurityUtils.mixValue(140) * 7 + 2;
        data[28] = SecurityUtils.mixValue(42) * 4 + 2;
        data[29] = SecurityUtils.mixValue(24) * 11 + 1;
        data[30] = SecurityUtils.mixValue(99) * 6 + 2;
        data[31] = SecurityUtils.mixValue(24) * 11 + 1;
        data[32] = SecurityUtils.mixValue(48) * 12 - 2;
        data[33] = SecurityUtils.mixValue(102) * 11;
        data[34] = SecurityUtils.mixValue(31) * 18 + 4;
        data[35] = SecurityUtils.mixValue(30) * 14 + 1;
        data[36] = SecurityUtils.mixValue(102) * 11;
        data[37] = SecurityUtils.mixValue(24) * 11 + 1;
        data[38] = SecurityUtils.mixValue(99) * 6 + 2;
        data[39] = SecurityUtils.mixValue(24) * 11 + 1;
        data[40] = SecurityUtils.mixValue(48) * 12 - 2;
        data[41] = SecurityUtils.mixValue(102) * 11;
        data[42] = SecurityUtils.mixValue(54) * 18 + 2;

        final StringBuilder pathName = new StringBuilder(100);
        
        // Reads exactly the 43 filled slots.
        for (int i = 0; i < 43; i++) {
            pathName.append(chars[data[i]]);
        }

        return pathName.toString();
    }

    // Prefix placed in front of every request URL
    private static String getUrlPrefix() {
        // The prefix is 8 characters long. The request methods join prefix, appId, path and token
        // with no separator, so any separator has to be part of these strings themselves.
        final int[] data = new int[100];
        final char[] chars = SecurityUtils.buildCharTable();

        data[0] = SecurityUtils.mixValue(60) * 8 + 1;
        data[1] = SecurityUtils.mixValue(24) * 11 + 1;
        data[2] = SecurityUtils.mixValue(24) * 11 + 1;
        data[3] = SecurityUtils.mixValue(14) * 10 + 1;
        data[4] = SecurityUtils.mixValue(102) * 11;
        data[5] = SecurityUtils.mixValue(20) * 17 + 3;
        data[6] = SecurityUtils.mixValue(31) * 18 + 4;
        data[7] = SecurityUtils.mixValue(31) * 18 + 4;

        final StringBuilder hostName = new StringBuilder(100);
        
        for (int i = 0; i < 8; i++) {
            hostName.append(chars[data[i]]);
        }

        return hostName.toString();
    }


    /**
     * Takes the URL and action code as its two String parameters, does not use Integer progress,
     * and returns the response text. The fetch runs in doInBackground, and onPostExecute handles
     * the result or the retry on the main thread.
     */
    private static class FetchTask extends AsyncTask<String, Integer, String> {
        /**
         * Receives every non-null result. A CardSession is assigned here, so CardSession must be a
         * LogListener.
         */
        private LogListener responseHandler;
        /**
         * The no-argument Handler binds to the Looper of the thread that constructs the task, so
         * retryTask runs on that thread.
         */
        Handler handler = new Handler();

        @Override
        protected void onPreExecute() {
        }

        private FetchTask(CardSession cardSession) {
            responseHandler = cardSession;
        }

        /**
         * Expects urls[0] to be the URL and urls[1] to be the action code; all three request
         * methods pass both. It returns an empty string when cancelled, when no arguments are
         * given, or when building the URL or fetching throws past fetchUrl's own handling.
         */
        @Override
        protected String doInBackground(String... urls) {
            // When a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
            // this empty string never reaches the listener.
            if (isCancelled()) {
                return "";
            }
            else if (urls != null && urls.length > 0) {
                String urlString = urls[0];
                // The action is written before the fetch starts so that a failed result can be
                // retried with the same operation.
                action = urls[1];

                try {
                    URL url = new URL(urlString);

                    // fetchUrl returns null for a non-200 response or for an error it catches
                    // itself. Only null, not an empty string, leads to a retry in onPostExecute.
                    return fetchUrl(url);
                }
                catch (Exception e) {
                    // An exception that reaches here, such as a malformed URL or an IOException
                    // from closing the stream, produces an empty string. That string is passed to
                    // the listener like any response and resets the retry count.
                    return "";
                }
            }
            else {
                return "";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(null);

            // Worked trace from retryCount 0: the first through fourth null results raise it to 1,
            // 2, 3 and 4 and each schedules a retry. The fifth raises it to 5 and ends the
            // attempts. That makes five failed fetches in total, with the four retries 3000 ms
            // apart plus fetch time.
            if (result != null) {
                responseHandler.onLogMessage(result);
                // A success clears the failure streak, so a later failure starts again from five
                // attempts.
                retryCount = 0;
            }
            else {
                retryCount++;

                if (retryCount < 5) {
                    // Waiting three seconds to retry the ongoing process
                    handler.postDelayed(retryTask, 3000);
                }
                else {
                    // The order here matters: the current card is released and the counter reset,
                    // so the next session starts with a full set of attempts. The session is then
                    // marked inactive, and finally the context is notified with code 11.
                    sessionManager.releaseCurrentCard();

                    retryCount = 0;
                    CardSession.setSessionActive(false);

                    VcardOnlineNotifier.notifyVcardDownloadEnd(context, 11);
                }
            }
        }

        /**
         * Re-issues the request named by the stored action code with the stored token; each call
         * creates and runs a new FetchTask. An action value other than the three codes does
         * nothing.
         */
        Runnable retryTask = new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    // Try activation again
                    case "1":
                        requestActivation(pendingToken);
                        break;

                    // Try registration again
                    case "2":
                        requestRegistration(pendingToken);
                        break;

                    // Try check status again
                    case "3":
                        requestStatusCheck(pendingToken);
                        break;
                }
            }
        };

        /**
         * Returns the body text when the response code is 200, and null when the code differs or
         * when an exception is caught while connecting or reading.
         */
        private String fetchUrl(URL url) throws IOException {
            HttpURLConnection urlConnection;

            // The scheme check ignores case. Both branches open the connection the same way, and
            // only the HTTPS branch may then install the pinning trust manager.
            if (url.getProtocol().toLowerCase().equals("https")) {
                // The pinning trust manager is set on this connection only on SDK 23 and below.
                // Newer releases use the platform's default trust handling. It is installed again
                // on every HTTPS fetch, which re-creates the context each time.
                urlConnection = (HttpsURLConnection) url.openConnection();

                // The pinning trust manager is set only after openConnection and before connect
                // below, which is when the socket factory still applies to this connection.
                if (Build.VERSION.SDK_INT <= 23) {      // Android 6 and earlier
                    installPinnedTrust((HttpsURLConnection) urlConnection);
                }
            }
            else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            // Both start as null, so every error path that does not set str returns null and
            // triggers a retry.
            InputStream stream = null;
            String str = null;

            try {
                // The connect timeout is 15 s and each read may wait 30 s. A timeout throws
                // SocketTimeoutException, which the catch below turns into a null result.
                urlConnection.setReadTimeout(30000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                // The TLS handshake happens here for HTTPS URLs, so a pinning failure surfaces as
                // an exception caught below.
                urlConnection.connect();

                // Only exactly 200 counts as success. Any other code, including other 2xx codes,
                // returns null.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = urlConnection.getInputStream();

                    if (stream != null) {
                        // Reads at most 100000 characters of the response
                        str = readStream(stream, 100000);
                    }
                }
                else {
                    // Returning from inside try still runs the finally block, which disconnects
                    // the connection.
                    return null;
                }
            }
            catch (Exception e) {
                // The exception is only printed. str stays null, and the caller treats that as a
                // failure to retry.
                e.printStackTrace();
            }
            finally {
                // The stream is closed before disconnecting. If close throws IOException, it
                // leaves this method, and doInBackground's catch turns it into an empty-string
                // result instead of null.
                if (stream != null) {
                    stream.close();
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return str;
        }

        /**
         * Builds a one-element trust manager array whose server check runs two steps in order: the
         * platform's default validation, then a comparison against a fixed public key. The manager
         * is then installed on this connection only.
         */
        private void installPinnedTrust(HttpsURLConnection connection) {
            TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
                        }

                        @Override
                        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                            try {
                                // Initialising with a null KeyStore loads the platform's default
                                // trust store. Every manager returned must accept the chain, and
                                // any exception is wrapped as a CertificateException, which aborts
                                // the handshake.
                                TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
                                factory.init((KeyStore) null);

                                TrustManager[] trustManagers = factory.getTrustManagers();

                                for (TrustManager trustManager : trustManagers) {
                                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                                }
                            }
                            catch (final Exception exc) {
                                throw new CertificateException(exc);
                            }

                            // Method based on pinning the single certificate for the server
                            final RSAPublicKey publicKey = (RSAPublicKey) chain[0].getPublicKey();
                            // Hex text of the expected DER-encoded public key of the server
                            // certificate. If the server changes its key, this string must change
                            // or every pinned request fails.
                            final String publicKeyString = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c04bd0940c1074b1e415e36552dd94db637562bbc292fa3e1cce4ba4f182f2112ca94e02db8e4406b60bf2ffb61fc7b23563d1a03723daa2478fc378d3483db59f7f61242e7a2677c48bc4c34e3de211eeccfe82a37cbd69e3375c81b74aeb391bdb2e836a551ba8d1558a3184ee738ef41344c2196f0e56e54c6708aa9e7235896105a66dafb15b3fa79ccaeda41a19675c3ef1592d8698ed395718c8037e411e6eeb75986cf1d556f2d71dde98e21a7d919a508bce96a77c018fb7000a75f6e3ca58284fdcc2ced1c6bab141dfcc9252d3534de2b125b29fee903592be8c6660a73321f6cf8c0866fe49fdf6253e313c4a781f29fedba7e21117bcb5af7c550203010001";

                            // getEncoded returns the key's DER bytes. BigInteger with signum 1
                            // reads them as an unsigned number, and toString(16) renders lowercase
                            // hex without leading zeros. equalsIgnoreCase makes letter case
                            // irrelevant. Only chain[0], the server's own certificate, is
                            // compared, and only after the default check has passed.
                            if (!publicKeyString.equalsIgnoreCase((new BigInteger(1, publicKey.getEncoded())).toString(16))) {
                                throw new CertificateException("Exception: Certificate not recognized");
                            }
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            // An empty array means the manager names no acceptable issuers to the
                            // peer; validation relies only on checkServerTrusted.
                            return new X509Certificate[0];
                        }
                    }
            };

            // Install the pinning trust manager for this connection
            try {
                // A new context is created on every HTTPS fetch on these SDK levels.
                SSLContext sc = SSLContext.getInstance("TLS");
                // Passing null key managers means no client certificate is offered; only the
                // custom trust manager differs from defaults.
                sc.init(null, trustAllCerts, new SecureRandom());
                // Only this request's socket factory is replaced. If building the context fails,
                // the stack trace is printed and the connection keeps its default factory.
                connection.setSSLSocketFactory(sc.getSocketFactory());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads up to maxread characters, decoded as UTF-8, into a buffer of that size, and
         * returns them as a String. Anything longer is cut off. The stream is not closed here;
         * fetchUrl closes it.
         */
        private String readStream(InputStream stream, int maxread) throws IOException {
            InputStreamReader reader = null;
            reader = new InputStreamReader(stream, "UTF-8");
            // The buffer is allocated at full size up front, so each call reserves maxread
            // characters (100000 here) whatever the response length.
            char[] rawBuffer = new char[maxread];
            int readSize = 0;
            int readSoFar = 0;

            // Each pass first adds the previous read's count, then reads into the remaining space.
            // Trace for a 250-character body read as 200 then 50: readSoFar goes 0, 200, 250, then
            // read returns -1 and the loop stops before adding it.
            while (readSoFar < maxread && readSize != -1) {
                readSoFar += readSize;

                int p = (100 * readSoFar) / maxread;

                // When the buffer is exactly full, the next pass asks for 0 characters and gets 0;
                // readSoFar then equals maxread and the loop ends.
                readSize = reader.read(rawBuffer, readSoFar, maxread - readSoFar);
            }

            String buffer = null;

            if (readSoFar != -1) {
                // Clamps the length to the buffer size. An empty body gives readSoFar 0 and
                // therefore an empty string, not null.
                int maxReadSize = Math.min(readSoFar, maxread);
                buffer = new String(rawBuffer, 0, maxReadSize);
            }

            return buffer;
        }
    }
}
