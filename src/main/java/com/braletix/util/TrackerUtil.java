/*
 * Holds one lazily created analytics Tracker, configured from the app_tracker XML resource, and
 * sends screen and event hits through it. Hits are silently dropped until getTracker has been
 * called once, because the send methods only read the field.
 */
package com.braletix.util;

import android.content.Context;

import com.braletix.quiz.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TrackerUtil {

    private static Tracker ga_apps_tracker = null;

    /**
     * Synchronized so that concurrent first calls create a single tracker.
     */
    public synchronized static Tracker getTracker(Context context) {
        if (ga_apps_tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            ga_apps_tracker = analytics.newTracker(R.xml.app_tracker);
        }
        return ga_apps_tracker;
    }

    public static void trackScreen(String name) {
        if (ga_apps_tracker != null) {
            ga_apps_tracker.setScreenName(name);
            ga_apps_tracker.send(new HitBuilders.AppViewBuilder().build());
            // Clearing the screen name after the hit stops later event hits from carrying this
            // screen.
            ga_apps_tracker.setScreenName(null);
        }
    }

    /**
     * The value is attached as the event's numeric value; RechargeFragment passes the recharge
     * amount here.
     */
    public static void trackEventHit(String categoryID, String actionID, String labelID, long value) {
        if (ga_apps_tracker != null) {
            ga_apps_tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(categoryID)
                    .setAction(actionID)
                    .setLabel(labelID)
                    .setValue(value)
                    .build());
        }
    }

    public static void trackEventHit(String categoryID, String actionID, String labelID) {
        if (ga_apps_tracker != null) {
            ga_apps_tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(categoryID)
                    .setAction(actionID)
                    .setLabel(labelID)
                    .build());
        }
    }

}
