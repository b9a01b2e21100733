/*
 * Posts a daily evening reminder and keeps one alarm pending for it. The public boolean overload
 * starts the chain: it schedules when bootFlag is set or when the stored flag shows no alarm yet,
 * then stores that flag. Each alarm broadcasts back to this receiver with its id, and onReceive
 * shows the notification and books the next day's alarm, because set fires only once.
 */
package com.braletix.quiz;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;

public class NotificationPublisher extends BroadcastReceiver {

    public static final String ALARM_ID_KEY = "alarm-id";
    public static final String SHARED_PREF_KEY = "setting_keystore";
    public static final String SHARED_PREF_KEY_FOR_ALARM_SCHEDULED = "setting_keystore_alarm_scheduled";


    public static final int ALARM_ID_EVENING = 1;

    public void onReceive(Context context, Intent intent) {
        Log.i("Notification", "Receiving notification");
        // A missing extra gives id 0, which getNotification does not build, so nothing is shown
        // but an alarm for id 0 is still booked.
        int id = intent.getIntExtra(ALARM_ID_KEY, 0);
        if (isNotificationActive(context, id)) {
            Notification notification = getNotification(id, context);
            if (notification != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Using the alarm id as the notification id makes a new evening notice replace an
                // earlier one still on screen.
                notificationManager.notify(id, notification);
            }
        }
        scheduleAlarmForNotifications(context, id);
    }

    private boolean isNotificationActive(Context context, int id) {
        return true;
    }

    private Notification getNotification(int id, Context context) {
        Notification notification = null;
        if (id == ALARM_ID_EVENING) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

            mBuilder.setSmallIcon(R.mipmap.icon);

            Intent resultIntent = new Intent(context, MainActivity.class);

            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

            mBuilder.setContentIntent(resultPendingIntent);

            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon));

            mBuilder.setContentTitle(context.getString(R.string.notification_title));

            mBuilder.setContentText(context.getString(R.string.notification_text));

            mBuilder.setSubText(context.getString(R.string.notification_subtext));

            notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        return notification;
    }

    public static void scheduleAlarmForNotifications(Context context, boolean bootFlag) {
        boolean scheduleAlarm = false;
        // After a reboot the system has dropped pending alarms, so bootFlag forces rescheduling
        // even if the stored flag is already true.
        if (bootFlag) {
            scheduleAlarm = true;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
            boolean isAlarmScheduled = sharedPreferences.getBoolean(SHARED_PREF_KEY_FOR_ALARM_SCHEDULED, false);
            if (!isAlarmScheduled) {
                scheduleAlarm = true;
            }
        }

        if (scheduleAlarm) {
            // With an int argument this resolves to the private per-id overload, not to this
            // boolean one.
            scheduleAlarmForNotifications(context, ALARM_ID_EVENING);
            // Mark Alarm as scheduled.
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(SHARED_PREF_KEY_FOR_ALARM_SCHEDULED, true);
            editor.commit();
        }
    }

    private static void scheduleAlarmForNotifications(Context context, int id) {
        final Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds of the current time are kept, so the alarm falls at 19:00 plus
        // the current seconds.
        cal.setTimeInMillis(System.currentTimeMillis());

        if (id == ALARM_ID_EVENING) {
            cal.set(Calendar.HOUR_OF_DAY, 19);
            cal.set(Calendar.MINUTE, 0);
        }

        // Example: at 18:30 the target stays 19:00 today, and at 19:00 or later it moves to 19:00
        // tomorrow. For an id other than ALARM_ID_EVENING the calendar still holds the moment
        // taken above, which is never in the future, so the alarm lands one day from now.
        if (System.currentTimeMillis() >= cal.getTimeInMillis()) {
            cal.add(Calendar.DATE, 1);
        }
        scheduleAlarmForNotifications(context, cal.getTimeInMillis(), id);
    }

    private static void scheduleAlarmForNotifications(Context context, long millis, int id) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(ALARM_ID_KEY, id);

        // Request code id plus FLAG_UPDATE_CURRENT give the same PendingIntent for each id, so
        // setting it again replaces the earlier alarm instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, millis, alarmIntent);
    }

}
