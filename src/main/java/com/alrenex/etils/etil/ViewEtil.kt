package com.alrenex.etils.etil

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Outline
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.Interpolator
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.alrenex.etils.TouchDelegateComposite

object ViewEtil {

  @JvmStatic
  fun expandTouchTarget(button: View, dp: Int) {
    // The parent must be a View; the cast throws otherwise.
    val parentView = button.parent as View
    val expandByPixels = Etil.dpToPx(dp)
    // Posted so the hit rect is read after the parent has laid out the button.
    parentView.post {
      val rect = Rect()
      button.getHitRect(rect)
      // Every side grows by the same amount, so a 40x40 hit rect expanded by 10 px becomes 60x60.
      rect.top -= expandByPixels
      rect.bottom += expandByPixels
      rect.left -= expandByPixels
      rect.right += expandByPixels

      var touchDelegateComposite: TouchDelegateComposite
      // An existing composite is reused so several children of one parent each keep their enlarged
      // area; any other kind of delegate is replaced.
      if (parentView.touchDelegate != null && parentView.touchDelegate is TouchDelegateComposite) {
        touchDelegateComposite = parentView.touchDelegate as TouchDelegateComposite
      } else {
        touchDelegateComposite = TouchDelegateComposite(parentView)
      }
      touchDelegateComposite.addDelegate(TouchDelegate(rect, button))
      parentView.touchDelegate = touchDelegateComposite
    }
  }

  /**
   * Animates a view's rotation to `rotationY` using duration `duration` and then animates
   * back to original rotation
   * @param v
   * @param duration
   * @param rotationY
   */
  @JvmStatic
  fun animateTouchFeedbackRotationY(v: View, duration: Int, rotationY: Float) {
    // The return animation is an end action, so it runs only if the first one ends normally. Total
    // time is twice the duration.
    v.animate()
        .setDuration(duration.toLong())
        .rotationY(rotationY)
        .withEndAction(Runnable { v.animate().setDuration(duration.toLong()).rotationY(0f) })
  }

  /**
   * Animates a view's rotation to `rotationX` using duration `duration` and then animates
   * back to original rotation
   * @param v
   * @param duration
   * @param rotationX
   */
  @JvmStatic
  fun animateTouchFeedbackRotationX(v: View, duration: Int, rotationX: Float) {
    v.animate()
        .setDuration(duration.toLong())
        .rotationX(rotationX)
        .withEndAction(Runnable { v.animate().setDuration(duration.toLong()).rotationX(0f) })
  }

  /**
   * Animates the x and y scale of the view at the same time to `scale` using
   * duration `duration` and then animates back to original scale
   * @param v
   * @param duration
   * @param scale
   */
  @JvmStatic
  fun animateTouchFeedbackScale(v: View, duration: Int, scale: Float) {
    v.animate()
        .setDuration(duration.toLong())
        .scaleX(scale)
        .scaleY(scale)
        .withEndAction(Runnable { v.animate().setDuration(duration.toLong()).scaleX(1F).scaleY(1F) })
  }

  /**
   * Animates a view's translation to `translationX` using duration `duration` and then animates
   * back to original translation
   * @param v
   * @param duration
   * @param translationX
   */
  fun animateTouchFeedbackTranslationX(v: View, duration: Int, translationX: Float) {
    v.animate()
        .setDuration(duration.toLong())
        .translationX(translationX)
        .withEndAction(Runnable { v.animate().setDuration(duration.toLong()).translationX(0f) })
  }

  /**
   * Animates a view's translation to `translationY` using duration `duration` and then animates
   * back to original translation
   * @param v
   * @param duration
   * @param translationY
   */
  fun animateTouchFeedbackTranslationY(v: View, duration: Int, translationY: Float) {
    v.animate()
        .setDuration(duration.toLong())
        .translationY(translationY)
        .withEndAction(Runnable { v.animate().setDuration(duration.toLong()).translationY(0f) })
  }

  @JvmStatic
  @JvmOverloads
  fun runTouchFeedbackAnimation(v: View, scale: Float = 0.8f) {
    val DURATION_SHORT = 80
    val DURATION_LONG = 150

    // Shrinks over 80 ms, then returns to full size over 150 ms; the default 0.8f shrinks to 80%.
    v.animate().scaleX(scale).scaleY(scale)
        .setDuration(DURATION_SHORT.toLong())
        .withEndAction(Runnable { v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_LONG.toLong()) })
  }

  /**
   * Animates the height of the view from its current height to the target height.
   * @param v The view to be animated.
   * @param targetHeight Target height to animate to in pixels.
   * @param duration Duration of the animation (in milliseconds).
   */
  @JvmStatic
  @JvmOverloads
  fun animateViewHeight(v: View, targetHeight: Int, duration: Int, interpolator: Interpolator? = null, onAnimateEndRunnable: Runnable? = null) {

    // Starts from the current laid-out height, which is 0 before the first layout.
    val heightAnimator = ValueAnimator.ofInt(
        v.height, targetHeight)
    // A null interpolator makes the animator run linearly.
    heightAnimator.interpolator = interpolator
    heightAnimator.addUpdateListener { valueAnimator ->
      val intermediateHeight = valueAnimator.animatedValue as Int
      // Each frame reassigns the params so the new height triggers a layout.
      val layoutParams = v.layoutParams
      layoutParams.height = intermediateHeight
      v.layoutParams = layoutParams
    }
    if (onAnimateEndRunnable != null) {
      heightAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        // onAnimationEnd also fires after a cancel, so the runnable runs in that case too.
        override fun onAnimationEnd(animation: Animator) {
          onAnimateEndRunnable.run()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
      })
    }
    heightAnimator.duration = duration.toLong()
    heightAnimator.start()
  }

  @JvmStatic
  fun setVisibilities(views: Array<View?>, visibility: Int) {
    for (view in views) {
      view?.visibility = visibility
    }
  }

  /**
   * Animates each view to be RE-shown. That is, opaque after being transparent.
   * @param views
   */
  @JvmOverloads
  @JvmStatic
  fun showAndAnimateViews(views: Array<View?>, duration: Long = ANIM_DURATION_DEFAULT) {
    for (view in views) {
      view?.apply {
        // Alpha is forced to 0 first so the fade always starts from transparent. Visibility is
        // left unchanged.
        alpha = 0f
        // apply{} takes care of this so we don't need to do ?.
        animate().alpha(1f).duration = duration
      }
    }
  }

  /**
   * Animates each view to be HIDDEN in units of `duration`.
   * @param views
   */
  @JvmOverloads
  @JvmStatic
  fun hideAndAnimateViews(views: Array<View?>, duration: Long = ANIM_DURATION_DEFAULT) {
    for (view in views) {
      view?.apply {
        // Only alpha changes, so a faded-out view still takes space and receives touches.
        alpha = 1f
        animate().alpha(0f).duration = duration
      }
    }
  }

  @JvmStatic
  fun runAfterMeasured(viewToMeasure: View, thingToDo: Runnable) {
    val viewTreeObserver = viewToMeasure.viewTreeObserver
    // If the observer is no longer alive, thingToDo never runs.
    if (viewTreeObserver.isAlive) {
      viewTreeObserver.addOnGlobalLayoutListener(
          object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
              // Removed on the first callback so thingToDo runs once. The observer is fetched
              // again because the one captured earlier may no longer be alive.
              viewToMeasure.viewTreeObserver.removeOnGlobalLayoutListener(this)
              thingToDo.run()
            }
          })
    }
  }

  @JvmStatic
  fun setMargin(view: View, position: Position?, amountDp: Int) {
    // Throws if the view's params are not margin params. A null position leaves the margins
    // unchanged but still reassigns the params.
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    val marginPx = Etil.dpToPx(amountDp)
    if (position != null) {
      when (position) {
        Position.ALL -> {
          params.setMargins(marginPx, marginPx, marginPx, marginPx)
        }
        Position.VERTICAL -> {
          // Sides not named by the position keep their current margins.
          params.setMargins(params.leftMargin, marginPx, params.rightMargin, marginPx)
        }
        Position.HORIZONTAL -> {
          params.setMargins(marginPx, params.topMargin, marginPx, params.bottomMargin)
        }
        Position.TOP -> {
          params.setMargins(params.leftMargin, marginPx, params.rightMargin, params.bottomMargin)
        }
        Position.LEFT -> {
          params.setMargins(marginPx, params.topMargin, params.rightMargin, params.bottomMargin)
        }
        Position.RIGHT -> {
          params.setMargins(params.leftMargin, params.topMargin, marginPx, params.bottomMargin)
        }
        Position.BOTTOM -> {
          params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, marginPx)
        }
      }
    }
    view.layoutParams = params
  }

  @JvmStatic
  fun isWithinViewCoordOnScreen(v: View, x: Float, y: Float): Boolean {
    return isWithinCoord(getViewCoordOnScreen(v), v, x, y)
  }

  @JvmStatic
  fun isWithinCoord(topLeftCoord: IntArray, v: View, x: Float, y: Float): Boolean {
    // Comparisons are strict, so points on an edge count as outside. A 100 px wide view at x=50
    // accepts only 50 < x < 150.
    val xValid = x > topLeftCoord[0] && x < topLeftCoord[0] + v.width
    val yValid = y > topLeftCoord[1] && y < topLeftCoord[1] + v.height
    return xValid && yValid
  }

  @JvmStatic
  fun getViewCoordOnScreen(v: View): IntArray {
    val coords = intArrayOf(0, 0)
    // Screen coordinates, comparable to MotionEvent raw coordinates.
    v.getLocationOnScreen(coords) // update coordinates
    return coords
  }

  fun isWithinViewCoordInWindow(v: View, x: Float, y: Float): Boolean {
    return isWithinCoord(getViewCoordInWindow(v), v, x, y)
  }

  @JvmStatic
  fun getViewCoordInWindow(v: View): IntArray {
    val coords = intArrayOf(0, 0)
    // Relative to the window, not the screen.
    v.getLocationInWindow(coords) // update coordinates
    return coords
  }

  @JvmStatic
  fun setPaddingLeft(v: View, padding: Int) {
    // Padding is in pixels; the other three sides keep their current values.
    v.setPadding(padding, v.paddingTop, v.paddingRight, v.paddingBottom)
  }

  @JvmStatic
  fun setPaddingTop(v: View, padding: Int) {
    v.setPadding(v.paddingLeft, padding, v.paddingRight, v.paddingBottom)
  }

  @JvmStatic
  fun setPaddingRight(v: View, padding: Int) {
    v.setPadding(v.paddingLeft, v.paddingTop, padding, v.paddingBottom)
  }

  @JvmStatic
  fun setPaddingBottom(v: View, padding: Int) {
    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, padding)
  }

  @JvmStatic
  fun runSpringAnimation(v: View?, property: DynamicAnimation.ViewProperty?, finalPosition: Float) {
    val springAnimation = SpringAnimation(v, property, finalPosition)
    springAnimation.start()
  }

  fun runSpringAnimationBackToOrigin(v: View?,
                                     property: DynamicAnimation.ViewProperty?,
                                     initialPosition: Float,
                                     finalPosition: Float) {
    // The end listener fires whether or not the first spring was canceled, so the spring back to
    // initialPosition always follows.
    SpringAnimation(v, property, finalPosition).addEndListener { _, _, _, _ ->
      SpringAnimation(v, property, initialPosition).start()
    }.start()
  }

  @JvmStatic
  fun setRoundCorner(view: View, radius: Float) {
    // Without clipToOutline the rounded outline would only shape the shadow, not clip drawing.
    view.clipToOutline = true
    view.outlineProvider = object : ViewOutlineProvider() {
      // Reads the current size each time the outline is built, so it follows later resizes.
      override fun getOutline(view: View, outline: Outline) {
        val left = 0
        val top = 0
        val right = view.width
        val bottom = view.height

        outline.setRoundRect(left, top, right, bottom, radius)
      }
    }
  }

  /**
   * Meant to traverse up to go find the outermost ancestor view. `View.getParent()` returns
   * a `ViewParent`, so you can cast that to a `View` to get the parent `View` object
   * while traversing up.
   * @param v
   */
  fun recursivelyDisableClipOnParents(v: View?) {
    if (v == null) return
    // Only ViewGroups clip children. Recursion continues to the topmost View ancestor, turning
    // clipping off on every group on the way.
    if (v is ViewGroup) {
      v.clipChildren = false
    }
    // Keep hopping up until the parent is no longer a View
    recursivelyDisableClipOnParents(v.parent as? View)
  }

  enum class Position {
    ALL,
    VERTICAL,
    HORIZONTAL,
    TOP,
    LEFT,
    RIGHT,
    BOTTOM
  }

  /**
   * In milliseconds; the default for showAndAnimateViews and hideAndAnimateViews.
   */
  const val ANIM_DURATION_DEFAULT: Long = 800
}
