/*
 * Opens the god mode dialog as a child of the given fragment on a long press.
 */
package com.alrenex.workoutfh.god

import android.view.View
import com.alrenex.workoutfh.GodModeFragment

internal class SecondGodFragmentLongClickListener(
  private val secondGodFragment: SecondGodFragment
) : View.OnLongClickListener {

  override fun onLongClick(view: View?): Boolean {
    GodModeFragment.newInstance().show(secondGodFragment.childFragmentManager, GodModeFragment.TAG)
    // Consumes the long press, so no regular click follows it.
    return true
  }
}
