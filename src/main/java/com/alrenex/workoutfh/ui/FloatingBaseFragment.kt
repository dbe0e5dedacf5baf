package com.alrenex.workoutfh.ui

import android.view.View
import com.alrenex.etils.etil.KeyboardEtil

/**
 * The app's floating dialog: etils' FloatingBaseFragment animates it, with blackBackground as the
 * curtain. mainDialogContainer is etils' Java getter getMainDialogContainer().
 */
abstract class FloatingBaseFragment : com.alrenex.etils.eui.FloatingBaseFragment() {

  abstract val blackBackground: View

  /** The keyboard is hidden from this view on dismiss; null when the dialog has no input. */
  abstract val keyboardFocusView: View?

  override fun getBlackCurtainBackground(): View = blackBackground

  override fun dismissWithAnimation() {
    keyboardFocusView?.let { KeyboardEtil.hideKeyboard(it) }
    super.dismissWithAnimation()
  }
}
