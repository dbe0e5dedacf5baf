/*
 * Holds the string key for the first-login preference entry.
 */
package com.alrenex.workoutfh;

public class PreferenceConstants {

  public static final String FIRST_LOGIN_MILLIS = "first_login_millis";

}
