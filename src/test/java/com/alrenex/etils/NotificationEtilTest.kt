/*
 * Tests NotificationEtil's alarm scheduling and delivery against Robolectric's AlarmManager and
 * NotificationManager shadows. The scheduling helpers pass the empty ReminderReceiver as the
 * target, and the Notification and its id go as extras. The tests read the scheduled alarms back.
 * They then feed an alarm's saved intent to receiveIntentAndNotifyNotificationManager, as if the
 * broadcast had arrived. The tests expect daily alarms to repeat every day and to be kept to one
 * per time of day. A one-time alarm with the same id replaces the earlier one, and a time already
 * past today goes to tomorrow.
 */
package com.alrenex.etils

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.alrenex.etils.enotification.NotificationEtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

/** Notifications: one-time and daily alarms, no duplicates, receive and notify. */
@RunWith(RobolectricTestRunner::class)
class NotificationEtilTest {

  /**
   * Does nothing; it only gives the alarms a broadcast receiver class to target.
   */
  class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}
  }

  private val app = RuntimeEnvironment.getApplication()
  /**
   * The shadow lists the alarms the code under test scheduled, each with its type, interval,
   * trigger time and PendingIntent.
   */
  private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
  private val notifications = app.getSystemService(NotificationManager::class.java)!!

  @Test
  fun dailyReminderIsScheduledAndPostedWhenItArrives() {
    scheduleDaily("Log today's habits", 9, 5)
    // single() also fails the test unless exactly one alarm was scheduled.
    val alarm = alarms.scheduledAlarms.single()
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
    assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
    assertNextOccurrenceOf(9, 5, alarm)

    // The intent wrapped in the alarm's PendingIntent, carrying the notification and id extras
    // that delivery reads.
    val delivered = shadowOf(alarm.operation).savedIntent
    // A null result means the notification was posted; true makes delivery refuse an intent
    // without an id, as the last test shows.
    assertNull(NotificationEtil.receiveIntentAndNotifyNotificationManager(app, true, delivered, "Daily reminders"))
    // The id is the hour times 100 plus the minute.
    val posted = shadowOf(notifications).getNotification(905)
    assertEquals("Log today's habits", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    // Delivery also creates the "reminders" channel, with the passed text as its description.
    assertEquals("Daily reminders", notifications.getNotificationChannel("reminders").description)
  }

  @Test
  fun dailyReminderIsNotScheduledTwice() {
    scheduleDaily("First", 9, 5)
    // The same time again is ignored even with different text; a new time adds a second alarm.
    scheduleDaily("Second", 9, 5)
    assertEquals(1, alarms.scheduledAlarms.size)
    scheduleDaily("Evening", 21, 30)
    assertEquals(2, alarms.scheduledAlarms.size)
    // Two times whose digits join alike are two reminders
    scheduleDaily("Quarter past one", 1, 15)
    scheduleDaily("Five past eleven", 11, 5)
    // 1:15 gives id 115 and 11:05 gives 1105, so they stay apart and the total reaches 4.
    assertEquals(4, alarms.scheduledAlarms.size)
  }

  @Test
  fun oneTimeReminderReplacesTheEarlierOneAndATimePassedTodayIsTomorrow() {
    scheduleOneTime(3, 23, 59)
    // The second call with the same id replaces the 23:59 alarm, leaving a single midnight alarm
    // with no repeat interval.
    scheduleOneTime(3, 0, 0)
    val alarm = alarms.scheduledAlarms.single()
    assertEquals(0L, alarm.intervalMs)
    assertNextOccurrenceOf(0, 0, alarm)
    // Midnight has normally passed already today, so the trigger falls on the next calendar day.
    val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
    val trigger = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
    assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR))
  }

  @Test
  fun deliveryWithoutAnIdIsRefusedWhenAskedTo() {
    val intent = Intent().putExtra(NotificationEtil.EXTRA_NOTIFICATION, notification("No id"))
    // With the id check on, the returned string is the refusal message and nothing is posted; with
    // it off, the same intent is posted.
    assertEquals("Notification id shouldn't be 1", NotificationEtil.receiveIntentAndNotifyNotificationManager(app, true, intent, "Reminders"))
    assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    assertNull(NotificationEtil.receiveIntentAndNotifyNotificationManager(app, false, intent, "Reminders"))
    assertEquals(1, shadowOf(notifications).allNotifications.size)
  }

  /**
   * A minimal notification on the "reminders" channel; NotificationManager needs a small icon
   * before it will post one.
   */
  private fun notification(text: String): Notification = NotificationCompat.Builder(app, "reminders")
    .setContentText(text)
    .setSmallIcon(android.R.drawable.ic_dialog_info)
    .build()

  private fun scheduleDaily(text: String, hour: Int, minute: Int) {
    // The two extra names tell the scheduler which keys to put the id and the notification under,
    // and delivery reads them back.
    NotificationEtil.scheduleDailyNotificationPreventingDuplicates(app, ReminderReceiver::class.java,
      NotificationEtil.EXTRA_NOTIFICATION_ID, NotificationEtil.EXTRA_NOTIFICATION, notification(text), hour, minute)
  }

  private fun scheduleOneTime(id: Int, hour: Int, minute: Int) {
    NotificationEtil.scheduleOneTimeNotificationClobberPrevious(app, ReminderReceiver::class.java,
      NotificationEtil.EXTRA_NOTIFICATION_ID, NotificationEtil.EXTRA_NOTIFICATION, notification("Once"), id, hour, minute)
  }

  /** The alarm is at hour:minute, later than now and at most a day ahead. */
  private fun assertNextOccurrenceOf(hour: Int, minute: Int, alarm: ShadowAlarmManager.ScheduledAlarm) {
    val trigger = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
    assertEquals(hour, trigger.get(Calendar.HOUR_OF_DAY))
    assertEquals(minute, trigger.get(Calendar.MINUTE))
    val now = System.currentTimeMillis()
    assertTrue(alarm.triggerAtMs > now && alarm.triggerAtMs <= now + AlarmManager.INTERVAL_DAY)
  }
}
