/*
 * Sets layout gravity on a view with FrameLayout or LinearLayout params; other param types are
 * left unchanged.
 */
package com.alrenex.etils.etil

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

fun View.setGravity(gravity: Int) {
  if (this.layoutParams is FrameLayout.LayoutParams) {
    (this.layoutParams as FrameLayout.LayoutParams).gravity = gravity
  } else if (this.layoutParams is LinearLayout.LayoutParams) {
    (this.layoutParams as LinearLayout.LayoutParams).gravity = gravity
  }
  // Reassigning the params asks the view for a new layout so the gravity takes effect.
  this.layoutParams = this.layoutParams
}
