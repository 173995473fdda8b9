// Stand-in for com.google.android.gms.analytics.Tracker of play-services-analytics-impl, which
// no registry on this machine serves. It stamps each hit with the current screen name and writes
// it to the log instead of dispatching it to Google Analytics.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        Log.d("Tracker", "hit " + hit);
    }
}
