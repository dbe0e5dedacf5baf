/*
 * Lets the user pick one of three themes by tapping circle views, saves the choice as an Int in
 * SharedPreferences under CURRENT_THEME and recreates the activity. A checkmark view is faded in
 * and aligned over the chosen circle both at construction and after each tap. The top-level
 * functions turn the stored Int back into a Theme, falling back to DAY for unknown values, and map
 * it to a theme resource the caller supplies.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.RelativeLayout
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.NORMAL
import com.alrenex.etils.etil.VibrationEtil

class SettingsThemeController(
    val activity: Activity,
    val sharedPreferences: SharedPreferences,
    val dayThemeCircle: View,
    val nightThemeCircle: View,
    val duskThemeCircle: View,
    val themeCheckmark: View
) : View.OnClickListener {

  var context: Context = dayThemeCircle.context

  init {
    // A missing preference defaults to DAY; getThemeByValue never returns null, so the !! cannot
    // throw.
    val selectedTheme = getThemeByValue(sharedPreferences.getInt(CURRENT_THEME, Theme.DAY.value))!!
    initThemeCheckmark(selectedTheme)
    setListeners()
  }

  private fun initThemeCheckmark(theme: Theme) {
    themeCheckmark.alpha = 0F

    themeCheckmark.animate()
        .setDuration(200)
        .alpha(1F)
    // Positioning is posted because view widths and heights are 0 until layout has run. The
    // margins centre the checkmark using the day circle's size: a 48 px circle and a 24 px
    // checkmark give 12 px margins, so all circles are expected to share that size.
    themeCheckmark.post(object: Runnable {
      override fun run() {
        val circleResId = when (theme) {
          Theme.DAY -> dayThemeCircle.id
          Theme.NIGHT -> nightThemeCircle.id
          Theme.DUSK -> duskThemeCircle.id
        }
        val layoutParams = themeCheckmark.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, circleResId)
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, circleResId)

        val deltaY = (dayThemeCircle.height - themeCheckmark.height) / 2
        layoutParams.marginStart = (dayThemeCircle.width - themeCheckmark.width) / 2
        layoutParams.topMargin = deltaY

        themeCheckmark.layoutParams = layoutParams
      }
    })
  }

  private fun setListeners() {
    dayThemeCircle.setOnClickListener(this)
    nightThemeCircle.setOnClickListener(this)
    duskThemeCircle.setOnClickListener(this)
  }

  override fun onClick(v: View?) {
    VibrationEtil.vibrate(context, NORMAL)

    val selectedTheme = when (v) {
      dayThemeCircle -> Theme.DAY
      nightThemeCircle -> Theme.NIGHT
      duskThemeCircle -> Theme.DUSK
      else -> {
        CrashEtil.logAndShowToast("Did not find the correct selected theme, default to day.")
        Theme.DAY
      }
    }

    // Saved before recreate() so the restarted activity can read the new value.
    val editor = sharedPreferences.edit()
    editor.putInt(CURRENT_THEME, selectedTheme.value)
    editor.apply()

    initThemeCheckmark(selectedTheme)
    activity.recreate()
  }
}

const val CURRENT_THEME = "current_theme"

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
