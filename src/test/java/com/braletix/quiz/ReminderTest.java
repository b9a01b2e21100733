/*
 * Checks the daily reminder. Starting the app schedules one alarm for the next 19:00 local time,
 * aimed at NotificationPublisher. Firing that alarm posts the evening notification and schedules
 * the next day's alarm, and a boot broadcast schedules the alarm again. Alarms are read and fired
 * through Robolectric's shadow of AlarmManager.
 */
package com.braletix.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class ReminderTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return alarms.getScheduledAlarms();
    }

    /**
     * getNextScheduledAlarm removes the alarm it returns, so looping until it gives null empties
     * the list and the loop body has nothing left to do.
     */
    private void cancelAlarms() {
        while (alarms.getNextScheduledAlarm() != null) {
        }
    }

    @Test
    public void startSchedulesOneAlarmAtNextSevenPm() throws Exception {
        start();
        assertEquals(1, scheduled().size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled().get(0);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationPublisher.class.getName(), intent.getComponent().getClassName());
        // The extra tells the receiver which alarm went off, and 0 is the default when it is
        // absent.
        assertEquals(NotificationPublisher.ALARM_ID_EVENING, intent.getIntExtra(NotificationPublisher.ALARM_ID_KEY, 0));

        long now = System.currentTimeMillis();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The next 19:00 is less than a day away: at 20:00, for example, it is tomorrow's 19:00,
        // 23 hours ahead.
        assertTrue(alarm.getTriggerAtMs() >= now && alarm.getTriggerAtMs() < now + AlarmManager.INTERVAL_DAY);

        cancelAlarms();
        finish();
        start();
        // With the alarms cleared but the stored flag still saying scheduled, a new start
        // schedules nothing.
        assertEquals(0, scheduled().size());
    }

    @Test
    public void alarmPostsNotificationThatOpensAppAndSchedulesNextDay() throws Exception {
        start();
        TimeZone zone = TimeZone.getDefault();
        // The local time is made 19:00 now, as when the alarm goes off
        long offset = (19 * AlarmManager.INTERVAL_HOUR - System.currentTimeMillis() % AlarmManager.INTERVAL_DAY)
                % AlarmManager.INTERVAL_DAY;
        // The offset is how far 19:00 lies ahead of the current UTC time of day, modulo a day: at
        // 07:30 UTC it is 11.5 hours, so local time under this zone reads 19:00.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Alarm"));
        try {
            // peek leaves the alarm in the list, and firing it delivers its intent to
            // NotificationPublisher.
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            idle();
            assertEquals(1, scheduled().size());
            // More than 20 hours ahead means the new alarm is the next day's 19:00 and not
            // today's.
            assertTrue(scheduled().get(0).getTriggerAtMs() > System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 20);
        } finally {
            // The default zone is put back so that later code sees the real local time.
            TimeZone.setDefault(zone);
        }

        Notification notification = shadowOf(notifications).getNotification(NotificationPublisher.ALARM_ID_EVENING);
        assertEquals(context.getString(R.string.notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.notification_text), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(context.getString(R.string.notification_subtext), notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        // Auto-cancel is set, so tapping the notification dismisses it.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void broadcastWithoutIdPostsNothing() {
        // An intent sent straight to the receiver without the alarm ID extra posts no
        // notification.
        new NotificationPublisher().onReceive(context, new Intent(context, NotificationPublisher.class));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void bootSchedulesAlarmEvenWhenFlagSaysScheduled() throws Exception {
        start();
        cancelAlarms();
        // The stored flag from start still says scheduled, yet the boot broadcast schedules one
        // alarm.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(1, scheduled().size());
    }
}
