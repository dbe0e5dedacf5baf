package com.alrenex.etils.etil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utility file for helping you display onboarding dialogs to the user
 *
 * This could also be used for other purposes besides onboarding dialogs.
 * Like for instance only doing this work the first few times a user opens the app.
 */
public class OnboardingEtil {

  /**
   * 24 * 60 * 60 * 1000.
   */
  private static final long MILLIS_IN_DAY = 86400000L;

  /**
   * Show the onboarding popup once.
   */
  public static void showOnce(Context context,
                              SharedPreferences preferences,
                              String actionKey,
                              int titleRes,
                              int messageRes) {
    // A limit of 1 shows the dialog only while the stored count is still 0.
    int atLeast = 1;
    showMultipleTimes(context, preferences, actionKey, atLeast, titleRes, messageRes);
  }

  public static void showOnceIfYoungerThan(Context context,
                                           SharedPreferences preferences,
                                           String actionKey,
                                           String actionLastShownKey,
                                           int youngerThanDays,
                                           int titleRes,
                                           int messageRes) {
    int atLeast = 1;
    showMultipleTimesIfYoungerThan(context, preferences, actionKey, actionLastShownKey, youngerThanDays, atLeast, titleRes, messageRes);
  }

  /**
   * Show the onboarding popup up to the number of times specified.
   *
   * Typically initialize at least to 1 or 2.
   */
  public static void showMultipleTimes(Context context,
                                       SharedPreferences preferences,
                                       String actionKey,
                                       int atLeast,
                                       int titleRes,
                                       int messageRes) {
    // Count keys are always stored under the prefix, so every read and write must use the prefixed
    // key.
    actionKey = getUniqueKey(actionKey);
    int actionCount = preferences.getInt(actionKey, 0);
    boolean shouldShow = actionCount < atLeast;
    showAndUpdateCount(context, preferences, actionKey, shouldShow, titleRes, messageRes);
  }

  public static void showMultipleTimesIfYoungerThan(Context context,
                                                    SharedPreferences preferences,
                                                    String actionKey,
                                                    String actionLastShownKey,
                                                    int youngerThanDays,
                                                    int atLeast,
                                                    int titleRes,
                                                    int messageRes) {
    actionKey = getUniqueKey(actionKey);
    int actionCount = preferences.getInt(actionKey, 0);
    // This key is read as given, without the prefix, and is never written here; a missing value
    // reads as 0.
    long actionLastShownTimeMillis = preferences.getLong(actionLastShownKey, 0L);
    // Integer division truncates, so 36 hours (129600000 ms) counts as 1 day.
    int actionLastShownDays = (int) ((System.currentTimeMillis() - actionLastShownTimeMillis) / MILLIS_IN_DAY);
    boolean shouldShow = actionCount < atLeast && actionLastShownDays <= youngerThanDays;
    showAndUpdateCount(context, preferences, actionKey, shouldShow, titleRes, messageRes);
  }

  /**
   * Typically you'll arrange your titles/messages to go through some sort of flow, that's
   * typically when you'd use this sequencer.
   *
   * Each time you call this it performs some time comparison math to decide whether it
   * should show the next in the sequence or not.
   */
  public static void showSequence(Context context,
                                  SharedPreferences preferences,
                                  String actionKey,
                                  int[] titleRes,
                                  int[] messageRes) {
    actionKey = getUniqueKey(actionKey);
    int actionCount = preferences.getInt(actionKey, 0);

    // The sequence length comes from titleRes, so messageRes must be at least as long.
    int sequenceSize = titleRes.length;
    if (actionCount >= sequenceSize) {
      // Already showed the whole sequence
      return;
    }

    String actionLastShownKey = actionKey + "_last_shown_millis";
    long actionLastShownTimeMillis = preferences.getLong(actionLastShownKey, 0L);

    int diff = (int) ((System.currentTimeMillis() - actionLastShownTimeMillis) / MILLIS_IN_DAY);
    // At least 2 whole days are needed; 47 hours gives 1 and shows nothing, while a missing
    // timestamp gives a very large diff.
    boolean shouldShow = diff > 1;

    if (shouldShow) {
      // The timestamp is rewritten only when a dialog is shown, so the gap counts from that one.
      preferences.edit().putLong(actionLastShownKey, System.currentTimeMillis()).apply();
      // actionCount is below sequenceSize here because of the early return.
      showAndUpdateCount(context, preferences, actionKey, shouldShow, titleRes[actionCount], messageRes[actionCount]);
    }
  }

  /**
   * This is just to prevent collision
   */
  private static String getUniqueKey(String actionKey) {
    // Every count key is stored under this prefix.
    return "o9g_" + actionKey;
  }

  private static void showAndUpdateCount(Context context, SharedPreferences preferences, String actionKey, boolean shouldShowDialog, int titleRes, int messageRes) {
    if (shouldShowDialog) {
      // The count rises only when a dialog is shown, and it is saved before the dialog opens.
      int newActionCount = preferences.getInt(actionKey, 0) + 1;
      preferences.edit().putInt(actionKey, newActionCount).apply();
      DialogEtil.showCustomDialog(context, titleRes, messageRes);
    }
  }

}
