package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the analytics tracker: each hit that it is sent goes to the log under the tag
 * "Tracker", with the screen name set at the time.
 */
public class Tracker {

    private String screenName = null;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new LinkedHashMap<String, String>();
        if (screenName != null) {
            sent.put("screen", screenName);
        }
        sent.putAll(hit);
        Log.i("Tracker", sent.toString());
    }
}
