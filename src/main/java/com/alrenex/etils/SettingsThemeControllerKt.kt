@file:JvmName("SettingsThemeControllerKt")

package com.alrenex.etils

import android.content.SharedPreferences
import com.alrenex.etils.etil.CrashEtil

const val CURRENT_THEME = "current_theme"

/**
 * An unknown value logs, shows a toast and returns DAY, so the result is never null.
 */
fun getThemeByValue(value: Int): Theme? {
  var themeFound: Theme? = null
  for (theme in Theme.values()) {
    if (theme.value == value) {
      themeFound = theme
      break
    }
  }
  if (themeFound == null) {
    CrashEtil.logAndShowToast("Theme was not found for value: $value")
    themeFound = Theme.DAY
  }

  return themeFound
}

/**
 * Returns whichever of the three given theme resources matches the saved theme. DAY applies when
 * nothing is saved.
 */
fun getThemeFromSharedPrefs(
    sharedPreferences: SharedPreferences,
    customDayTheme: Int,
    customNightTheme: Int,
    customDuskTheme: Int
): Int {
  val currentTheme = getThemeByValue(sharedPreferences.getInt(CURRENT_THEME, Theme.DAY.value))!!
  return when (currentTheme) {
    Theme.DAY -> customDayTheme
    Theme.NIGHT -> customNightTheme
    Theme.DUSK -> customDuskTheme
  }
}
