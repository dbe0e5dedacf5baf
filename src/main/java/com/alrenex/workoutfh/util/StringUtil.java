package com.alrenex.workoutfh.util;

import java.text.DecimalFormat;

public class StringUtil {

  public static String getCountString(float count) {
    return getCountString(count, null);
  }

  /**
   * Convert float to int if it's possible without losing data
   *
   * @param numDecimalPlaces number of decimal places to format fractions with, or null to use
   *  {@link Float#toString(float)}
   */
  public static String getCountString(float count, Integer numDecimalPlaces) {
    // Whole values print without a decimal point, so 3.0 gives "3".
    if (count % 1 > 0) {
      if (numDecimalPlaces != null) {
        // Each requested place adds one zero, so 2 places gives "###0.00" and 2.5 becomes "2.50".
        String decimalFormatPattern = "###0.";
        for (int i = 0; i < numDecimalPlaces; i++) {
          decimalFormatPattern += "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat(decimalFormatPattern);
        return decimalFormat.format(count);
      } else {
        return Float.toString(count);
      }
    } else {
      return Integer.toString((int) count);
    }
  }

}
