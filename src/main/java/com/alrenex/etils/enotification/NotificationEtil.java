package com.alrenex.etils.enotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class NotificationEtil {
  public static final String TAG = "NotificationEtil";

  /**
   * Fixed keys that the receiving method reads; the scheduling methods take their keys as
   * parameters instead.
   */
  public static final String EXTRA_NOTIFICATION_ID = "notification_id";
  public static final String EXTRA_NOTIFICATION = "notification";

  /**
   * Overload for a caller that has already built the Notification; any alarm with the same id is
   * replaced.
   */
  public static void scheduleOneTimeNotificationClobberPrevious(Context context,
                                                                Class notifyReceiverClass,
                                                                String receiverNotificationIdKey,
                                                                String receiverNotificationKey,
                                                                Notification notification,
                                                                int id,
                                                                int hour,
                                                                int minute) {
    Intent intent = createTodoNotificationIntent(context, notification, notifyReceiverClass, receiverNotificationIdKey, receiverNotificationKey, id);
    PendingIntent pendingIntent = createPendingIntent(context, intent);
    scheduleOneTimeNotification(context, pendingIntent, hour, minute);
  }

  private static Intent createTodoNotificationIntent(Context context,
                                                     Notification notification,
                                                     Class notificationReceiverClass,
                                                     String notificationReceiverIdKey,
                                                     String notificationReceiverKey,
                                                     int id) {
    Intent notificationIntent = new Intent(context, notificationReceiverClass);
    // PendingIntent matching ignores extras, and every request code here is 0, so the action is
    // what keeps different ids apart. Without it, all one-time notifications would share one
    // PendingIntent and overwrite each other.
    notificationIntent.setAction("todo" + id);
    notificationIntent.putExtra(notificationReceiverIdKey, id);
    notificationIntent.putExtra(notificationReceiverKey, notification);
    return notificationIntent;
  }

  /**
   * A failure is only logged, so the caller cannot tell whether the alarm was set.
   */
  private static void scheduleOneTimeNotification(Context context, PendingIntent pendingIntent, int hour, int minute) {
    boolean scheduleSuccess = scheduleNotification(context, pendingIntent, hour, minute, false /* repeating */);
    if (!scheduleSuccess) {
      Log.e(TAG, "This is very bad, scheduleOneTimeNotification() failed to schedule");
    }
  }

  private static PendingIntent createPendingIntent(Context context, Intent intent) {
    // Request code 0 for every notification; FLAG_UPDATE_CURRENT makes an existing matching
    // PendingIntent take the new extras, so a rescheduled notification carries its latest content.
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Returns false only when the PendingIntent or the AlarmManager is missing; otherwise an alarm
   * is always set.
   */
  private static boolean scheduleNotification(Context context,
                                              PendingIntent pendingIntent,
                                              int hour,
                                              int minute,
                                              boolean isRepeating) {

    if (pendingIntent == null) {
      return false;
    }

    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (alarmManager == null) {
      Log.e(TAG, "Alarm manager is null!");
      return false;
    }

    // Starts from the current moment today and overwrites only hour, minute and second.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour); // Set time of day
    calendar.set(Calendar.MINUTE, minute);
    calendar.set(Calendar.SECOND, 0);
    long startUpTime = calendar.getTimeInMillis();

    // Set our notification to trigger for the first time today at `hour` and `minute`
    Log.d(TAG, String.format("Scheduling notification for hourOfDay: %s, minute: %s", hour, minute));

    // If that time has already passed today, schedule it for tomorrow instead
    if (startUpTime < System.currentTimeMillis()) {
      // Example: at 10:00, asking for 9:30 yields 9:30 tomorrow. Asking for 11:00 stays today.
      // A calendar day, not 24 hours, keeps the local time across a daylight-saving change.
      calendar.add(Calendar.DAY_OF_YEAR, 1);
      startUpTime = calendar.getTimeInMillis();
    }

    if (isRepeating) {
      // The repeat interval is a fixed 24 hours in milliseconds, unlike the calendar-day rollover
      // above.
      alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startUpTime, TimeUnit.DAYS.toMillis(1), pendingIntent);
    } else {
      // A one-shot alarm set with an equal PendingIntent replaces the earlier alarm rather than
      // adding a second one.
      alarmManager.set(AlarmManager.RTC_WAKEUP, startUpTime, pendingIntent);
    }

    return true;
  }

  /**
   * Overload that builds the Notification from text and an icon before scheduling, with the same
   * replacement behaviour as the other one-time overload.
   */
  public static void scheduleOneTimeNotificationClobberPrevious(Context context,
                                                                Class thisContextClass,
                                                                @DrawableRes int icon,
                                                                Class notifyReceiverClass,
                                                                String receiverNotificationIdKey,
                                                                String receiverNotificationKey,
                                                                String notificationChannelId,
                                                                int id,
                                                                String textContent,
                                                                int hour,
                                                                int minute) {
    Notification notification = createTodoNotification(context, thisContextClass, notificationChannelId, textContent, icon);
    Intent intent = createTodoNotificationIntent(context, notification, notifyReceiverClass, receiverNotificationIdKey, receiverNotificationKey, id);
    PendingIntent pendingIntent = createPendingIntent(context, intent);
    scheduleOneTimeNotification(context, pendingIntent, hour, minute);
  }

  /**
   * Tapping the notification opens thisContextClass; auto-cancel removes the notification once it
   * is tapped.
   */
  private static Notification createTodoNotification(Context context,
                                                     Class thisContextClass,
                                                     String notificationChannelId,
                                                     String textContent,
                                                     @DrawableRes int icon) {
    Intent i = new Intent(context, thisContextClass);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
    return new NotificationCompat.Builder(context, notificationChannelId)
            .setContentText(textContent)
            .setSmallIcon(icon)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build();
  }

  /**
   * The id is the hour times 100 plus the minute, so each time of day has its own id. For example,
   * 9:05 gives 905 and 14:30 gives 1430.
   */
  public static void scheduleDailyNotificationPreventingDuplicates(Context context,
                                                                   Class notifyReceiverClass,
                                                                   String receiverNotificationIdKey,
                                                                   String receiverNotificationKey,
                                                                   Notification notification,
                                                                   int hour,
                                                                   int minute) {

    // With minutes 0 to 59 no two times share an id. 0:01 yields 1, which the receiver refuses
    // when errorOnNotificationId1 is set.
    int notificationId = hour * 100 + minute;

    scheduleDailyNotificationPreventingDuplicates(context,
            notifyReceiverClass,
            receiverNotificationIdKey,
            receiverNotificationKey,
            notification,
            notificationId, hour, minute);
  }

  /**
   * The id doubles as the action, so the duplicate check looks only at the id and not at the hour
   * and minute passed in.
   */
  public static void scheduleDailyNotificationPreventingDuplicates(Context context,
                                                                   Class notifyReceiverClass,
                                                                   String receiverNotificationIdKey,
                                                                   String receiverNotificationKey,
                                                                   Notification notification,
                                                                   int notificationId,
                                                                   int hour,
                                                                   int minute) {

    Intent intent = createDailyNotificationIntent(context, notification, notifyReceiverClass, receiverNotificationIdKey, receiverNotificationKey, notificationId, hour, minute);

    // FLAG_NO_CREATE returns an existing PendingIntent with the same action, component and request
    // code, or null. A second call with the same id therefore does nothing, even if the
    // notification content differs.
    boolean notificationExists = doesNotificationExist(context, intent);
    if (!notificationExists) {
      PendingIntent pendingIntent = createPendingIntent(context, intent);
      scheduleDailyNotification(context, pendingIntent, hour, minute);
    }
  }

  private static Intent createDailyNotificationIntent(Context context,
                                                      Notification notification,
                                                      Class notificationReceiverClass,
                                                      String notificationReceiverIdKey,
                                                      String notificationReceiverNotificationKey,
                                                      int notificationId,
                                                      int hour,
                                                      int minute) {
    Intent notificationIntent = new Intent(context, notificationReceiverClass);
    notificationIntent.setAction(String.valueOf(notificationId));
    notificationIntent.putExtra(notificationReceiverIdKey, notificationId);
    notificationIntent.putExtra(notificationReceiverNotificationKey, notification);
    return notificationIntent;
  }

  private static boolean doesNotificationExist(Context context, Intent intent) {
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
    return pendingIntent != null;
  }

  private static void scheduleDailyNotification(Context context, PendingIntent pendingIntent, int hour, int minute) {
    boolean success = scheduleNotification(context, pendingIntent, hour, minute, true);
    if (!success) {
      Log.e(TAG, "This is very bad, scheduleDailyNotification() failed to schedule");
    }
  }

  /**
   * Same flow as the Notification overloads, but it builds the notification from text and an icon
   * first.
   */
  public static void scheduleDailyNotificationPreventingDuplicates(Context context,
                                                                   Class thisContextClass,
                                                                   @DrawableRes int icon,
                                                                   Class notifyReceiverClass,
                                                                   String receiverNotificationIdKey,
                                                                   String receiverNotificationKey,
                                                                   String notificationChannelId,
                                                                   String textContent,
                                                                   int hour,
                                                                   int minute) {

    Notification notification = createTodoNotification(context, thisContextClass, notificationChannelId, textContent, icon);
    // Same id as the overload above: 7:45 gives 745.
    int notificationId = hour * 100 + minute;

    Intent intent = createDailyNotificationIntent(context, notification, notifyReceiverClass, receiverNotificationIdKey, receiverNotificationKey, notificationId, hour, minute);

    boolean notificationExists = doesNotificationExist(context, intent);
    if (!notificationExists) {
      PendingIntent pendingIntent = createPendingIntent(context, intent);
      scheduleDailyNotification(context, pendingIntent, hour, minute);
    }
  }

  /**
   * Returns null after posting the notification, or a short error message when nothing was posted.
   */
  public static String receiveIntentAndNotifyNotificationManager(Context context, boolean errorOnNotificationId1, Intent intent, String notificationChannelDescription) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
      // On Android O and later a notification needs a channel. The notification's own channel id
      // serves as both channel id and name, and re-creating an existing channel only updates its
      // name and description.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        String notificationChannelId= notification.getChannelId();
        NotificationChannel channel = new NotificationChannel(
                notificationChannelId,
                notificationChannelId,
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription(notificationChannelDescription);
        notificationManager.createNotificationChannel(channel);
      }
      // A missing id extra defaults to 1, so errorOnNotificationId1 also catches intents that
      // carry no id.
      int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 1);
      if (errorOnNotificationId1 && notificationId == 1) {
        return "Notification id shouldn't be 1";
      } else {
        notificationManager.notify(notificationId, notification);
      }
    } else {
      return "Notification manager was returned null";
    }
    return null;
  }

}
