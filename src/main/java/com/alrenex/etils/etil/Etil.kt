package com.alrenex.etils.etil

import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.LayoutInflater
import android.widget.Toast
import com.alrenex.etils.databinding.CustomToastViewBinding

object Etil {

  @JvmStatic fun dpToPx(dp: Int): Int = dp.px

  /**
   * Shows the message in the custom_toast_view layout. Does nothing without a context.
   */
  @JvmStatic fun showToast(context: Context?, message: String?) {
    if (context == null) return
    val binding = CustomToastViewBinding.inflate(LayoutInflater.from(context))
    binding.customToastText.text = message
    val toast = Toast(context)
    toast.duration = Toast.LENGTH_SHORT
    @Suppress("DEPRECATION")
    toast.view = binding.root
    toast.show()
  }

  /**
   * A remainder that is never negative: betterMod(-1f, 7f) is 6, where -1f % 7f is -1.
   */
  @JvmStatic fun betterMod(dividend: Float, divisor: Float): Float = ((dividend % divisor) + divisor) % divisor

  /**
   * The x and y at the given fraction of the path's length: 0 is its start, 1 its end.
   */
  @JvmStatic fun getDistanceInPathCoordinates(path: Path, fraction: Float): FloatArray {
    val pathMeasure = PathMeasure(path, false)
    val coords = FloatArray(2)
    pathMeasure.getPosTan(pathMeasure.length * fraction, coords, null)
    return coords
  }
}
