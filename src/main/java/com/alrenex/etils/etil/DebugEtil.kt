/*
 * Debug aid that marks a point on a view overlay with a small red square.
 */
package com.alrenex.etils.etil

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.view.ViewOverlay

object DebugEtil {

  fun drawPoint(overlay: ViewOverlay, point: PointF) {
    val marginColor = ColorDrawable(Color.RED)
    val pxRadius = 3.px
    // Spans pxRadius on each side: point (10, 10) with radius 6 gives bounds 4, 4, 16, 16.
    marginColor.setBounds(
        (point.x - pxRadius).toInt(),
        (point.y - pxRadius).toInt(),
        (point.x + pxRadius).toInt(),
        (point.y + pxRadius).toInt())
    overlay.add(marginColor)
  }

}
