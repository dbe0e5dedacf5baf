/*
 * Converts sizes between pixels and density-scaled units using the system display density, reads
 * dimension and color resources from a Context, and tests whether a RecyclerView is scrolled to
 * its top.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Divides by density and truncates toward zero, e.g. 90 at density 3.0 gives 30.
 */
val Int.dp: Int
  get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Int.px: Int
  get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.px: Float
  get() = this * Resources.getSystem().displayMetrics.density

fun Context.dimen(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

fun Context.color(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

val RecyclerView.isScrolledToTop: Boolean get() {
  // Returns true if top item is at the top of the RecyclerView
  val manager = this.layoutManager as LinearLayoutManager
  // Counts as at the top only when item 0 sits exactly at its own top margin, e.g. top 8 with
  // topMargin 8.
  return manager.findFirstVisibleItemPosition() == 0 &&
      manager.findViewByPosition(0)?.top ==
      manager.findViewByPosition(0)?.let { (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 }
}
