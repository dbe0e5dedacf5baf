/*
 * Shared preference key and default for choosing the font index.
 */
package com.alrenex.workoutfh;

public class FontConstants {

  public static final String PREF_SELECTED_FONT = "pref_font";

  public static final int DEFAULT_FONT = 10;

}
