/*
 * Builds a Material bottom sheet dialog holding the given view; the caller still has to show it.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetEtil {

  companion object {
    fun createBottomSheet(c: Context, rootView: View): BottomSheetDialog {
      val dialog = BottomSheetDialog(c)
      dialog.setContentView(rootView)
      return dialog
    }
  }

}
