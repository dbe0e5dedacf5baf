package com.alrenex.etils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * A TouchDelegate for a parent view that hands each touch to every delegate it holds, so several
 * children of one parent can each have an enlarged touch area.
 */
class TouchDelegateComposite(view: View) : TouchDelegate(Rect(), view) {

  private val delegates = mutableListOf<TouchDelegate>()

  fun addDelegate(delegate: TouchDelegate) {
    delegates.add(delegate)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    val x = event.x
    val y = event.y
    var handled = false
    for (delegate in delegates) {
      // A delegate moves the event onto its own view, so each one gets the original position.
      event.setLocation(x, y)
      handled = delegate.onTouchEvent(event) || handled
    }
    event.setLocation(x, y)
    return handled
  }
}
