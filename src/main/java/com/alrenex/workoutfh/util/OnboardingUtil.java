package com.alrenex.workoutfh.util;

import android.app.Activity;
import android.view.View;

import com.alrenex.workoutfh.model.UserFS;

import java.util.List;

/** Utility class for managing onboarding steps. */
public class OnboardingUtil {

  /**
   * Hides a view once the user is older than the given number of days and has at least that many
   * sessions.
   */
  public static void hideAfterDaysOfUse(Activity activity, View view, int toolTipDaysToDisplay) {
    UserFS.getUser(activity, user -> {
      // Strictly more days than the threshold is required, but the session count only needs to be
      // equal or greater.
      boolean pastMinNumberOfDays = user.getUserAgeInDays() > toolTipDaysToDisplay;
      boolean minNumberOfSessionsReached = user.getSessions().size() >= toolTipDaysToDisplay;

      boolean shouldHideTooltip = pastMinNumberOfDays && minNumberOfSessionsReached;
      // The tooltip stays visible until both conditions hold.
      view.setVisibility(shouldHideTooltip ? View.GONE : View.VISIBLE);
    });
  }


  /**
   * Records the current time as a session start on the user and saves it, unless more than 10000
   * sessions are already stored.
   */
  public static void trackSessionStart(Activity activity) {
    UserFS.getUser(activity, user -> {
      List<String> sessions = user.getSessions();
      // Adding stops only once the count exceeds 10000, so the list can reach 10001 entries.
      if (sessions.size() > 10000) return;

      String currentMillis = String.valueOf(System.currentTimeMillis());
      // This change is saved only if getSessions returns the user's own list and not a copy.
      sessions.add(currentMillis);
      user.saveUserToFirestore(null);
    });
  }

}
