/*
 * Declares a Retrofit service that sends hits to the Google Analytics collect endpoint, along with
 * the Measurement Protocol parameter keys and fixed values that callers use to build each hit.
 */
package com.dorralio.analytics;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Single;

public interface GoogleAnalyticsService {

    String URL_BASE = "https://www.google-analytics.com";

    String cartelName = "cd4";
    String cartelId = "cd3";
    String leafName = "cd2";
    String leafId = "cd1";
    String screenname = "cd"; //screen name
    String appName = "an";
    String bundleId = "cd5";
    String sdkVersion = "cd6";
    String type = "t";
    String screenviewConstant = "screenview";
    String eventConstant = "event";
    String version = "v";
    String versionConstant = "1";
    String appNameConstant = "ZensaRix";
    String trackingId = "tid";
    String clientId = "cid";
    String eventCategory = "ec";
    String eventAction = "ea";
    String eventLabel = "el";

    /**
     * Because the query map is marked as already encoded, Retrofit inserts each key and value as
     * given, so callers must percent-encode values themselves.
     */
    @GET("collect")
    Single<ResponseBody> sendAnalytics(@QueryMap(encoded = true) Map<String, String> params);

    @POST("collect")
    Single<ResponseBody> sendAnalytics(@Body String params);
}
