/*
 * Splits and builds habit keys of the form yearMonthDay-dayCount, cutting at the first hyphen.
 */
package com.alrenex.workoutfh.util;

public class HabitUtil {

  public static String getYearMonthDay(String habitKey) {
    // A key without a hyphen makes indexOf return -1, and substring then throws.
    if (habitKey == null) return null;

    int splitIndex = habitKey.indexOf('-');
    return habitKey.substring(0, splitIndex);
  }

  public static String getDayCount(String habitKey) {
    int splitIndex = habitKey.indexOf('-');
    // For "20200509-3" this returns "3". With no hyphen, the index becomes 0 and the whole key is
    // returned.
    return habitKey.substring(splitIndex + 1);
  }

  public static String performantConcat(String habitYearMonthDay, Object dayCount) {
    return habitYearMonthDay + "-" + dayCount;
  }

}
