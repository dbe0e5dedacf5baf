package com.alrenex.etils.etil

import android.content.Context
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View

// region Vibration Constants
const val NORMAL = 4
// endregion

object VibrationEtil {

  /**
   * Vibrates for the given number of milliseconds, e.g. NORMAL.
   */
  @JvmStatic fun vibrate(context: Context, milliseconds: Int) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    @Suppress("DEPRECATION")
    vibrator.vibrate(milliseconds.toLong())
  }

  /**
   * A short haptic tick through the view, as for a key press.
   */
  @JvmStatic fun vibrate(view: View) {
    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
  }
}
