package com.braletix.quiz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms are gone after a reboot while the stored flag still says scheduled, so the daily
 * reminder is scheduled again regardless of the flag.
 */
public class BootReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // true forces scheduling, while MainActivity's start passes false and respects the
            // flag.
            NotificationPublisher.scheduleAlarmForNotifications(context, true);
        }
    }
}
