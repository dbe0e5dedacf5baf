/*
 * Converts between Calendar dates and eight-digit year-month-day strings used as date keys, and
 * derives relative-age labels and weekday indices from them. The parsing helpers build midnight
 * calendars through getYearMonthDayCalendar, so comparisons and day differences use whole-day
 * boundaries.
 */
package com.alrenex.workoutfh.util;

import com.alrenex.etils.etil.Etil;
import com.google.common.base.Preconditions;

import java.util.Calendar;

public class DateUtil {

  /**
   * The month is the raw Calendar.MONTH value, which counts from 0, so January is written "00".
   * getYearMonthDayCalendar passes that field straight back to Calendar.set, so the two methods
   * round-trip.
   */
  public static String getYearMonthDayString(Calendar calendar) {
    int year = calendar.get(Calendar.YEAR);
    String month = String.valueOf(calendar.get(Calendar.MONTH));
    // Zero-padding keeps fixed offsets for the parser; for example, day 9 becomes "09".
    if (month.length() == 1) month = "0" + month;
    String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    if (day.length() == 1) day = "0" + day;
    return String.valueOf(year) + month + day;
  }

  /** Convenience method */
  public static Calendar getYearMonthDayCalendar(String yearMonthDayString) {
    Calendar calendar = Calendar.getInstance();
    // Cleared first, so the time is midnight and two calendars of one day are equal. Differences
    // between two such calendars are whole days, a daylight-saving shift aside.
    calendar.clear();
    // Requires at least eight characters with digits at fixed offsets 0-4, 4-6 and 6-8; a shorter
    // string throws StringIndexOutOfBoundsException.
    calendar.set(
            Integer.parseInt(yearMonthDayString.substring(0, 4)),
                Integer.parseInt(yearMonthDayString.substring(4, 6)),
            Integer.parseInt(yearMonthDayString.substring(6, 8))
    );
    return calendar;
  }

  /** Convenience method */
  public static int getYearMonthDayInteger(String yearMonthDayString) {
    return Integer.parseInt(yearMonthDayString);
  }

  /** e.g. "20200609" */
  public static String getTodayYearMonthDay() {
    Calendar calendar = Calendar.getInstance();
    return DateUtil.getYearMonthDayString(calendar);
  }

  public static String getLastKnownHabitDayTitleString(String yearMonthDay) {
    Calendar now = Calendar.getInstance();
    Calendar lastKnownHabitCalendar = getYearMonthDayCalendar(yearMonthDay);

    long millisAgo = now.getTimeInMillis() - lastKnownHabitCalendar.getTimeInMillis();
    // The cast truncates toward zero: 36 hours becomes 1. A date earlier today gives 0, and a
    // future date gives a negative count.
    int daysAgo = (int) (millisAgo / 1000f / 60 / 60 / 24);
    int weeksAgo = daysAgo / 7;
    int monthsAgo = daysAgo / 30;
    int yearsAgo = daysAgo / 365;

    // A key for today gives 0 here and throws IllegalArgumentException.
    Preconditions.checkArgument(daysAgo != 0);

    if (daysAgo == 1) {
      return "Yesterday";
    } else if (daysAgo < 7) {
      return String.format("%sd ago", daysAgo);
    } else if (daysAgo == 7) {
      return "1w ago";
    }

    else if (daysAgo < 14) {
      // For example, 10 days gives "1w 3d ago".
      return String.format("%sw %sd ago", weeksAgo, daysAgo % 7);
    }

    else if (monthsAgo < 1) {
      // Covers 14 to 29 days; for example, 20 days gives "2w ago".
      return String.format("%sw ago", weeksAgo);
    }

    else if (yearsAgo < 1) {
      // Covers 30 to 364 days; for example, 45 days gives "1m ago".
      return String.format("%sm ago", monthsAgo);
    }

    else return String.format("%sy ago", yearsAgo);
  }

  public static boolean isBefore(String yearMonthDayString, String yearMonthDayStringToBeComparedWith) {
    Calendar date = getYearMonthDayCalendar(yearMonthDayString);
    Calendar dateToBeComparedWith = getYearMonthDayCalendar(yearMonthDayStringToBeComparedWith);
    // Equal dates give false.
    return (date.getTimeInMillis() - dateToBeComparedWith.getTimeInMillis()) < 0;
  }

  public static int getDayOfWeekIndexFromYearMonthDay(String yearMonthDay) {
    Calendar date = getYearMonthDayCalendar(yearMonthDay);
    // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so subtracting 2 maps Monday to 0 and Saturday
    // to 5. Sunday's -1 is passed to betterMod with a modulus of 7.
    return (int) Etil.betterMod(date.get(Calendar.DAY_OF_WEEK) - 2, 7f);
  }

}
