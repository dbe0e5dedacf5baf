/*
 * Tests etils' view helpers under Robolectric: ColorEtil theme lookup and colour arithmetic, and
 * DrawEtil rect resizing. It also covers KeyboardEtil showing and hiding and its layout-based
 * keyboard listener, and ViewEtil margins, touch-target expansion, coordinate checks, animations
 * and rounded corners. Most tests lay out plain views by hand at fixed pixel sizes, so each
 * expected value follows from those numbers. The animation test pauses the Choreographer and steps
 * the clock in 16 ms frames to sample values on the way.
 */
package com.alrenex.etils

import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.fragment.app.FragmentActivity
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.DrawEtil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.ViewEtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Colours, rect helpers, the keyboard and view helpers. */
@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {

  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun attributeColourIsReadFromTheThemeWithWhiteAsFallback() {
    // The night theme defines fgPrimary and the device default theme does not, so the helper
    // returns white for the second; checking that the night colour is not white keeps the first
    // check from passing on that fallback.
    val night = ContextThemeWrapper(app, com.alrenex.workoutfh.R.style.NightTheme_Custom)
    val fg = TypedValue().also { night.theme.resolveAttribute(R.attr.fgPrimary, it, true) }.data
    assertEquals(fg, ColorEtil.getAttributeColor(night, R.attr.fgPrimary))
    assertNotEquals(Color.WHITE, fg)
    val noCustomAttrs = ContextThemeWrapper(app, android.R.style.Theme_DeviceDefault)
    assertEquals(Color.WHITE, ColorEtil.getAttributeColor(noCustomAttrs, R.attr.fgPrimary))
  }

  @Test
  fun colourArithmetic() {
    // Half of 255 rounds to an alpha of 128, and halving again gives 64.
    val halfRed = ColorEtil.applyAlpha(Color.RED, 0.5f)
    assertEquals(Color.argb(128, 255, 0, 0), halfRed)
    // The fraction scales the colour's own alpha.
    assertEquals(64, Color.alpha(ColorEtil.applyAlpha(halfRed, 0.5f)))
    val darkRed = Color.rgb(200, 0, 0)
    // Black to (200,0,0) at 0.25 gives a red of 50; at 1.5 it would be 300, which is clamped to
    // 255.
    assertEquals(Color.rgb(50, 0, 0), ColorEtil.getIntermediateColor(Color.BLACK, darkRed, 0.25f))
    assertEquals(Color.rgb(255, 0, 0), ColorEtil.getIntermediateColor(Color.BLACK, darkRed, 1.5f))
    // The alpha byte is dropped, so 0x80FF8800 prints as "#FF8800".
    assertEquals("#FF8800", ColorEtil.convertToHexString(0x80FF8800.toInt()))
    val hsv = FloatArray(3)
    // The pale red (255,170,170) starts at about 0.33 saturation and full value; the helper moves
    // it to 0.5 and 0.6.
    Color.colorToHSV(ColorEtil.darkenColorToUseForText(Color.rgb(255, 170, 170)), hsv)
    assertEquals(0.5f, hsv[ColorEtil.SATURATION], 0.01f)
    assertEquals(0.6f, hsv[ColorEtil.VALUE], 0.01f)
  }

  @Test
  fun rectsShrinkAndGrow() {
    val rect = RectF(0f, 0f, 100f, 50f)
    // constrainRect takes 10 off each dimension, 5 per side: (0,0,100,50) becomes (5,5,95,45).
    // expandRectEachSide adds 10 to every side, expandRect adds 5 per side, and
    // constrainRectEachSide then takes those 5 off again.
    DrawEtil.constrainRect(rect, 10f)
    assertEquals(RectF(5f, 5f, 95f, 45f), rect)
    DrawEtil.expandRectEachSide(rect, 10f)
    assertEquals(RectF(-5f, -5f, 105f, 55f), rect)
    DrawEtil.expandRect(rect, 10f)
    DrawEtil.constrainRectEachSide(rect, 5f)
    assertEquals(RectF(-5f, -5f, 105f, 55f), rect)
  }

  @Test
  fun keyboardIsShownHiddenAndItsChangesReported() {
    val imm = app.getSystemService(InputMethodManager::class.java)
    val root = FrameLayout(app)
    val content = View(app)
    root.addView(content)
    // Showing takes a context, while hiding takes a view.
    KeyboardEtil.showKeyboard(app)
    assertTrue(shadowOf(imm).isSoftInputVisible)
    KeyboardEtil.hideKeyboard(content)
    assertFalse(shadowOf(imm).isSoftInputVisible)

    val changes = mutableListOf<Boolean>()
    val keyboardEtil = KeyboardEtil()
    keyboardEtil.addKeyboardStateListener(content) { changes.add(it) }
    root.layout(0, 0, 100, 1000)
    // The keyboard counts as shown when it takes more than 15% of the root's height.
    for (height in intArrayOf(1000, 860, 600, 640, 1000)) {
      content.layout(0, 0, 100, height)
      content.viewTreeObserver.dispatchOnGlobalLayout()
    }
    // Against a root of 1000 the gaps are 0, 140, 400, 360 and 0; only 400 and 360 pass 150, and
    // the listener reports changes only, so it gets true at 600 and false at the final 1000.
    assertEquals(listOf(true, false), changes)
    // Once removed, the listener hears nothing, even for a keyboard-sized layout.
    keyboardEtil.removeKeyboardStateListener()
    content.layout(0, 0, 100, 600)
    content.viewTreeObserver.dispatchOnGlobalLayout()
    assertEquals(2, changes.size)
  }

  @Test
  fun expandedTouchTargetsOfTwoSiblingsBothWork() {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val parent = FrameLayout(activity)
    val left = View(activity)
    val right = View(activity)
    parent.addView(left, FrameLayout.LayoutParams(20, 20).apply { leftMargin = 40; topMargin = 40 })
    parent.addView(right, FrameLayout.LayoutParams(20, 20).apply { leftMargin = 140; topMargin = 40 })
    activity.setContentView(parent)
    shadowOf(Looper.getMainLooper()).idle()
    var clicks = ""
    left.setOnClickListener { clicks += "L" }
    right.setOnClickListener { clicks += "R" }
    // Both siblings are expanded in the same parent, and the taps below check that the second
    // expansion leaves the first working.
    ViewEtil.expandTouchTarget(left, 10)
    ViewEtil.expandTouchTarget(right, 10)
    shadowOf(Looper.getMainLooper()).idle()

    // Each point is outside its view but inside the view's area grown by 10 dp (10 px here).
    tap(parent, 32f, 35f)
    tap(parent, 168f, 68f)
    // Grown by 10, the left view covers 30 to 70 on both axes and the right view covers 130 to 170
    // across and 30 to 70 down; (100,100) lies in neither, so the clicks are L then R.
    tap(parent, 100f, 100f)
    assertEquals("LR", clicks)
  }

  @Test
  fun marginsPaddingAndCoordinateRules() {
    val view = View(app)
    view.layoutParams = ViewGroup.MarginLayoutParams(100, 100).apply { setMargins(1, 2, 3, 4) }
    // VERTICAL sets the top and bottom margins to 8 and leaves left and right alone.
    ViewEtil.setMargin(view, ViewEtil.Position.VERTICAL, 8)
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    assertEquals(listOf(1, 8, 3, 8), listOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin))
    ViewEtil.setPaddingTop(view, 6)
    assertEquals(listOf(0, 6, 0, 0), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))

    // Edges count as outside.
    view.layout(0, 0, 100, 100)
    val topLeft = intArrayOf(50, 0)
    // The given top-left of 50 puts the view at 50 to 150 across, so 50 and 150 sit on the edges
    // and fail, while 51 is inside.
    assertFalse(ViewEtil.isWithinCoord(topLeft, view, 50f, 10f))
    assertTrue(ViewEtil.isWithinCoord(topLeft, view, 51f, 10f))
    assertFalse(ViewEtil.isWithinCoord(topLeft, view, 150f, 10f))
  }

  @Test
  fun animationsAndSpringsEndWhereAskedAndCornersAreRounded() {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val parent = FrameLayout(activity)
    val box = View(activity)
    val label = View(activity)
    parent.addView(box, FrameLayout.LayoutParams(100, 40))
    parent.addView(label)
    activity.setContentView(parent)
    // A frame per clock step, so each can be watched.
    ShadowChoreographer.setPaused(true)
    var minScale = 1f
    var maxY = 0f
    // Forty steps of 16 ms cover 640 ms, past the 300 ms height animation and the 100 ms fades;
    // scale and translation are sampled after each step.
    val frames = { repeat(40) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
      minScale = minOf(minScale, box.scaleX)
      maxY = maxOf(maxY, box.translationY)
    } }
    var grown = false
    // Grows the box's height to 120 over 300 ms, then runs the end runnable.
    ViewEtil.animateViewHeight(box, 120, 300, null, Runnable { grown = true })
    ViewEtil.runTouchFeedbackAnimation(box)
    ViewEtil.hideAndAnimateViews(arrayOf(label), 100)
    ViewEtil.runSpringAnimation(box, DynamicAnimation.TRANSLATION_X, 50f)
    ViewEtil.runSpringAnimationBackToOrigin(box, DynamicAnimation.TRANSLATION_Y, 0f, 30f)
    ViewEtil.setRoundCorner(box, 12f)
    frames()
    // On the way: shrunk to 80%, sprung down towards 30.
    assertEquals(listOf(0.8f, true, true), listOf(minScale, maxY > 20f, grown))
    // When done, the height is 120, the scale is back to 1, the spring rests at 50 across and 0
    // down, and the hidden label is fully transparent.
    assertEquals(listOf(120, 1f, 50f, 0f, 0f), listOf(box.height, box.scaleX, box.translationX, box.translationY, label.alpha))
    ViewEtil.showAndAnimateViews(arrayOf(label), 100)
    frames()
    assertEquals(1f, label.alpha)

    val outline = Outline().also { box.outlineProvider.getOutline(box, it) }
    assertTrue(box.clipToOutline)
    // The outline is read after the height animation, so it covers the grown 100 by 120 box with
    // the 12 px corner radius, and clipping to it is on.
    assertEquals(listOf(12f, Rect(0, 0, 100, 120)), listOf(outline.radius, Rect().also { outline.getRect(it) }))
  }

  private fun tap(view: View, x: Float, y: Float) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
  }
}
