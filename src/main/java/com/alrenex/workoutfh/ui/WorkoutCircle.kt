/*
 * Draws a progress ring for a habit: an outer ring for today's count and an inner grey ring for
 * the last known day's count. Each ring sweeps clockwise from the top by the count divided by the
 * best known count, times 360 degrees. Callers push counts through the setters, each of which
 * invalidates, and onDraw rebuilds every path from the current fields. Today's count can animate
 * through a ValueAnimator whose updates write mTodayCount back and redraw. Each ring ends in a
 * round cap with a shadow cap and the count text, and a count at or past the best fills the whole
 * ring.
 */
package com.alrenex.workoutfh.ui

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.content.Context
import android.view.View

import com.alrenex.etils.etil.DrawEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.eui.FontCache
import com.alrenex.workoutfh.R
import com.alrenex.workoutfh.model.Habit
import com.alrenex.workoutfh.util.StringUtil

import timber.log.Timber

class WorkoutCircle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {

  /**
   * Paints, paths and rects are created once in init and reused by every onDraw; today's colors
   * are reassigned on each draw by initTodayStrokePaintColor.
   */
  private lateinit var mTodayStrokePaint: Paint
  private lateinit var lastKnownStrokePaint: Paint
  private lateinit var todaySolidPaint: Paint
  private lateinit var lastKnownSolidPaint: Paint
  private lateinit var todayShadowSolidPaint: Paint
  private lateinit var lastKnownShadowSolidPaint: Paint

  private lateinit var todayTextPaint: TextPaint
  private lateinit var lastKnownTextPaint: TextPaint
  /**
   * Reused for every text measurement, so drawing text allocates no new Rect.
   */
  private lateinit var mReusableTextBounds: Rect

  /**
   * Stroke width in pixels, set once from 23dp; half of it is the cap radius, and it is also the
   * width limit for the count text.
   */
  private var mStrokeWidth: Int = 0
  private lateinit var mTodayStrokeRectF: RectF
  private lateinit var mLastKnownStrokeRectF: RectF
  private var mLargeFontSize: Int = 0
  private var mMediumFontSize: Int = 0

  private lateinit var mTodayStrokePath: Path
  private lateinit var mLastKnownStrokePath: Path

  private lateinit var mTodayShadowStrokePath: Path
  private lateinit var mLastKnownShadowStrokePath: Path

  /**
   * These three counts are internal so WorkoutCircleLongClickListener can read them; null means
   * not set, and the best count is the denominator for every sweep angle.
   */
  internal var mLastKnownDayCount: Float? = null
  internal var mTodayCount: Float? = null
  internal var mBestKnownDayCount: Float? = null
  /**
   * Created only on the first animated setTodayCount, so setTodayCount checks isInitialized before
   * cancelling it.
   */
  private lateinit var mTodayValueAnimator: ValueAnimator
  private val mResources: Resources

  internal var habit: Habit? = null

  init {
    mResources = context.resources

    init()
  }

  private fun init() {
    mStrokeWidth = Etil.dpToPx(23)
    mLargeFontSize = Etil.dpToPx(14)
    mMediumFontSize = Etil.dpToPx(13)

    // The last-known ring, its cap and its text use fixed grey colors set here, unlike today's
    // paints, whose colors change with the counts.
    val greyColor = mResources.getColor(R.color.wtb_10)
    mTodayStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    mTodayStrokePaint.setStrokeWidth(mStrokeWidth.toFloat())
    mTodayStrokePaint.setStyle(Paint.Style.STROKE)
    mTodayStrokePaint.setStrokeCap(Paint.Cap.BUTT)

    lastKnownStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    lastKnownStrokePaint.setStrokeWidth(mStrokeWidth.toFloat())
    lastKnownStrokePaint.setColor(greyColor)
    lastKnownStrokePaint.setStyle(Paint.Style.STROKE)
    lastKnownStrokePaint.setStrokeCap(Paint.Cap.BUTT)

    todaySolidPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    lastKnownSolidPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    lastKnownSolidPaint.setColor(greyColor)

    // Only the last-known shadow gets a fixed color here; the today shadow color is picked on each
    // draw.
    val blackColor = mResources.getColor(R.color.black_t15)
    todayShadowSolidPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    todayShadowSolidPaint.setStyle(Paint.Style.FILL)
    lastKnownShadowSolidPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    lastKnownShadowSolidPaint.setStyle(Paint.Style.FILL)
    lastKnownShadowSolidPaint.setColor(blackColor)

    todayTextPaint = TextPaint()
    todayTextPaint.setColor(mResources.getColor(R.color.white))
    // Letter spacing is set explicitly instead of relying on the default
    todayTextPaint.letterSpacing = -.06F
    todayTextPaint.typeface = FontCache.get(context, 40)
    lastKnownTextPaint = TextPaint()
    lastKnownTextPaint.setColor(mResources.getColor(R.color.wtb_40))
    lastKnownTextPaint.letterSpacing = -.06F
    lastKnownTextPaint.typeface = FontCache.get(context, 40)

    mReusableTextBounds = Rect()

    mTodayStrokeRectF = RectF()
    mLastKnownStrokeRectF = RectF()

    mTodayStrokePath = Path()
    mLastKnownStrokePath = Path()

    mTodayShadowStrokePath = Path()
    mLastKnownShadowStrokePath = Path()
  }

  /**
   * Called on each animation frame: the animated value replaces mTodayCount, so onDraw sees the
   * intermediate counts while the ring grows or shrinks.
   */
  override fun onAnimationUpdate(animation: ValueAnimator) {
    mTodayCount = animation.animatedValue as Float
    Timber.d("\n(habit: %s) animation today count: %s", habit?.habitName, mTodayCount)
    invalidate()
  }

  fun setHabit(habit: Habit?) {
    this.habit = habit
  }

  /**
   * The first value is shown at once with no animation. Later values animate from the current
   * count once a best count is set. A null count hides the ring at once.
   */
  fun setTodayCount(todayCount: Float?) {
    Timber.d("(habit: %s) (%s, %s)", habit?.habitName, mTodayCount, todayCount)
    // A running animation stops here, so it cannot write its older count after this one
    if (::mTodayValueAnimator.isInitialized) mTodayValueAnimator.cancel()
    // Animation needs a previous count, a new count and a best count; otherwise the value is
    // applied directly. Example: previous 2, new 6 and best 10 give a ratio of 0.4 and a 2500 ms
    // animation.
    if (mTodayCount != null && todayCount != null && mBestKnownDayCount != null) {
      mTodayValueAnimator = ValueAnimator.ofFloat(mTodayCount!!, todayCount)
      mTodayValueAnimator.duration = getAnimationDuration(mTodayCount!!, todayCount, mBestKnownDayCount!!).toLong()
      mTodayValueAnimator.addUpdateListener(this)
      if (!mTodayValueAnimator.isRunning) {
        mTodayValueAnimator.start()
      }
    } else {
      // Redrawn at once; this branch covers the first value, a null that hides the ring, and any
      // count set before the best count.
      mTodayCount = todayCount
      invalidate()
    }
  }

  fun setLastKnownDayCount(lastKnownDayCount: Float?) {
    this.mLastKnownDayCount = lastKnownDayCount
    invalidate()
  }

  fun setBestKnownDayCount(bestKnownDayCount: Float) {
    this.mBestKnownDayCount = bestKnownDayCount
    invalidate()
  }

  /**
   * A last-known count of null or zero hides the inner ring, its cap and its text.
   */
  private val hasValidLastKnownDayCount: Boolean
    get() = mLastKnownDayCount != null && mLastKnownDayCount != 0f

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // The width spec is passed as the height spec too, so the view always measures square.
    // let's just override the height with the width. square is fun!
    super.onMeasure(widthMeasureSpec, widthMeasureSpec)
  }

  override fun onDraw(canvas: Canvas) {
    Timber.d("onDraw today count: %s", mTodayCount)

    // Paths are reset because addArc appends to whatever the path already holds.
    mTodayStrokePath.reset()
    mLastKnownStrokePath.reset()

    var todaySweepAngle = 0f
    var lastKnownSweepAngle = 0f
    var exceededTodayPathByStartAngle = false
    var exceededLastKnownPathByStartAngle = false

    initTodayStrokePaintColor()

    // The today rect starts as the whole view and goes through DrawEtil.constrainRect with half
    // the stroke width; the inner rect copies it and goes through again with twice the stroke
    // width.
    mTodayStrokeRectF.set(0f, 0f, width.toFloat(), height.toFloat())
    DrawEtil.constrainRect(mTodayStrokeRectF, mStrokeWidth / 2f)
    mLastKnownStrokeRectF.set(mTodayStrokeRectF)
    DrawEtil.constrainRect(mLastKnownStrokeRectF, mStrokeWidth * 2f)

    if (mTodayCount != null) {
      todaySweepAngle = getSweepAngle(mTodayCount!!)
      Timber.d("Habit: %s Today sweep angle: %s count: %s best known: %s", habit?.habitName, todaySweepAngle, mTodayCount, mBestKnownDayCount)
      // At or past the best count the arc is clamped to a full circle and flagged, so the cap
      // logic below can handle the wrapped part. Example: count 15 with best 10 gives 540, drawn
      // as 360.
      if (todaySweepAngle >= 360) {
        exceededTodayPathByStartAngle = true
        todaySweepAngle = 360f
      }
      mTodayStrokePath.addArc(mTodayStrokeRectF, START_ANGLE.toFloat(), todaySweepAngle)
    }
    if (hasValidLastKnownDayCount) {
      lastKnownSweepAngle = getSweepAngle(mLastKnownDayCount!!)
      Timber.d("Habit: %s Last known sweep angle: %s count: %s best known: %s", habit?.habitName, lastKnownSweepAngle, mLastKnownDayCount, mBestKnownDayCount)
      if (lastKnownSweepAngle >= 360) {
        exceededLastKnownPathByStartAngle = true
        lastKnownSweepAngle = 360f
      }
      mLastKnownStrokePath.addArc(mLastKnownStrokeRectF, START_ANGLE.toFloat(), lastKnownSweepAngle)
    }

    // Both rings are stroked before any cap or text, so the caps and counts sit on top of both
    // rings.
    if (mTodayCount != null) {
      canvas.drawPath(mTodayStrokePath, mTodayStrokePaint)
    }
    if (hasValidLastKnownDayCount) {
      canvas.drawPath(mLastKnownStrokePath, lastKnownStrokePaint)
    }

    if (mTodayCount != null) {
      // The cap arc starts at the top like the ring, so it ends where the ring ends
      val todayRoundCapStartAngle = START_ANGLE.toFloat()
      // The cap position uses the sweep reduced by Etil.betterMod against 360, so for a count past
      // the best it follows how far the count wraps beyond the full ring rather than the clamped
      // 360.
      val todayRoundCapSweepAngle = Etil.betterMod(getSweepAngle(mTodayCount!!), 360f)
      var drewPortionExceeding360 = false
      // For a full ring, drawPortionExceeding360 handles only a reduced angle of 0 and otherwise
      // returns false, so the normal arc-and-cap drawing runs for the wrapped part on top of the
      // full ring.
      if (exceededTodayPathByStartAngle) {
        drewPortionExceeding360 = drawPortionExceeding360(canvas,
            mTodayStrokeRectF, todayShadowSolidPaint, todaySolidPaint, todayTextPaint, mTodayCount!!, todayRoundCapSweepAngle
        )
      }
      if (!drewPortionExceeding360) {
        drawStrokeRoundCapAndText(canvas,
            mTodayStrokeRectF, mTodayStrokePath, mTodayStrokePaint,
            mTodayShadowStrokePath, todayShadowSolidPaint,
            todaySolidPaint, todayTextPaint, mTodayCount!!,
            todayRoundCapStartAngle, todayRoundCapSweepAngle)
      }
    }

    // Same steps as for today, on the inner rect with the grey paints.
    if (hasValidLastKnownDayCount) {
      val lastKnownRoundCapStartAngle = START_ANGLE.toFloat()
      val lastKnownRoundCapSweepAngle = Etil.betterMod(getSweepAngle(mLastKnownDayCount!!), 360f)
      var drewPortionExceeding360 = false
      if (exceededLastKnownPathByStartAngle) {
        drewPortionExceeding360 = drawPortionExceeding360(canvas,
            mLastKnownStrokeRectF, lastKnownShadowSolidPaint, lastKnownSolidPaint, lastKnownTextPaint, mLastKnownDayCount!!, lastKnownRoundCapSweepAngle
        )
      }
      if (!drewPortionExceeding360) {
        drawStrokeRoundCapAndText(canvas,
            mLastKnownStrokeRectF, mLastKnownStrokePath, lastKnownStrokePaint,
            mLastKnownShadowStrokePath, lastKnownShadowSolidPaint,
            lastKnownSolidPaint, lastKnownTextPaint, mLastKnownDayCount!!,
            lastKnownRoundCapStartAngle, lastKnownRoundCapSweepAngle)
      }
    }
  }

  /**
   * Centers a circle of half the stroke width at the point Etil.getDistanceInPathCoordinates
   * returns for 1f on the path, giving the butt-capped arc a rounded end.
   */
  private fun drawRoundCapForEndOfPath(canvas: Canvas, pathToDrawCapOn: Path, solidPaint: Paint) {
    val coords = Etil.getDistanceInPathCoordinates(pathToDrawCapOn, 1f)
    val endX = coords[0]
    val endY = coords[1]
    val circleRadius = mStrokeWidth / 2f
    canvas.drawCircle(endX, endY, circleRadius, solidPaint)
  }

  /**
   * Draws a round cap centered at the given coordinates.
   */
  private fun drawRoundCapAtCoord(canvas: Canvas, solidPaint: Paint, endX: Float, endY: Float) {
    val circleRadius = mStrokeWidth / 2f
    canvas.drawCircle(endX, endY, circleRadius, solidPaint)
  }

  /**
   * Finds the rounded coordinates of the path and draws the text there
   */
  private fun drawCountText(canvas: Canvas, strokePath: Path, textPaint: TextPaint, count: Float) {
    // Uses the same path point as drawRoundCapForEndOfPath, so the text lands in the middle of the
    // solid cap.
    val coords = Etil.getDistanceInPathCoordinates(strokePath, 1f)
    val endX = coords[0]
    val endY = coords[1]
    drawCountTextAtCoord(canvas, textPaint, endX, endY, count)
  }

  /**
   * Draws the text horizontally and vertically centered at those coordinates
   *
   * @param endX      The x coordinate of where to center horizontally
   * @param endY      The y coordinate of where to center vertically
   * @param count     The number to plot
   */
  private fun drawCountTextAtCoord(canvas: Canvas, textPaint: TextPaint, endX: Float, endY: Float, count: Float) {
    // Tries the 14dp size first and drops to 13dp when the text plus 4dp of padding is wider than
    // the 23dp stroke, so long counts still fit inside the cap.
    val countString = StringUtil.getCountString(count, 1)
    textPaint.textSize = mLargeFontSize.toFloat()
    textPaint.getTextBounds(countString, 0, countString.length, mReusableTextBounds)
    if (mReusableTextBounds.width() + Etil.dpToPx(4) > mStrokeWidth) {
      textPaint.textSize = mMediumFontSize.toFloat()
      textPaint.getTextBounds(countString, 0, countString.length, mReusableTextBounds)
    }

    // Centered on the coordinates, nudged 1dp to the left
    val textX = endX - mReusableTextBounds.width() / 2f - Etil.dpToPx(1)
    // Adding half the bounds height to the baseline y puts the text's vertical middle near endY.
    val textY = endY + mReusableTextBounds.height() / 2f
    canvas.drawText(countString, textX, textY, textPaint)
  }

  /**
   * Handles a full ring whose reduced cap angle is exactly 0: the caps and text go at the top
   * center of the rect, where the 270-degree start lies, with the shadow cap 2dp to the right. It
   * returns true only in that case, which tells onDraw to skip drawStrokeRoundCapAndText.
   */
  private fun drawPortionExceeding360(canvas: Canvas, strokeRectF: RectF, shadowSolidPaint: Paint, solidPaint: Paint, textPaint: TextPaint,
                                      count: Float, sweepAngleExceeding360: Float): Boolean {
    if (sweepAngleExceeding360 == 0f) {
      val capWidth = Etil.dpToPx(2)
      val endX = strokeRectF.left + strokeRectF.width() / 2f
      val endY = strokeRectF.top

      drawRoundCapAtCoord(canvas, shadowSolidPaint, endX + capWidth, endY)
      drawRoundCapAtCoord(canvas, solidPaint, endX, endY)
      drawCountTextAtCoord(canvas, textPaint, endX, endY, count)
      return true
    }
    return false
  }

  private fun drawStrokeRoundCapAndText(canvas: Canvas, strokeRectF: RectF,
                                        strokePath: Path, strokePaint: Paint,
                                        shadowStrokePath: Path,
                                        shadowSolidPaint: Paint, solidPaint: Paint,
                                        textPaint: TextPaint,
                                        count: Float, startAngle: Float,
                                        sweepAngle: Float) {
    // Both paths are reset here, so the ring path that onDraw already built and drew is replaced
    // by the shorter arc below.
    shadowStrokePath.reset()
    strokePath.reset()

    // Shadow arc, whose end cap is drawn beneath the solid cap
    val sweepAngleNoMoreThan360 = Math.min(360f, sweepAngle)
    shadowStrokePath.addArc(strokeRectF, startAngle, sweepAngleNoMoreThan360)
    Timber.d("(habit: %s) last %s best %s start angle %s sweep angle %s",
        habit?.habitName, mLastKnownDayCount, mBestKnownDayCount, startAngle, sweepAngleNoMoreThan360)

    // The stroke arc is 3 degrees shorter than the shadow arc (never below 0)
    strokePath.addArc(strokeRectF, startAngle,
        Math.max(0f, sweepAngleNoMoreThan360 - 3))
    // Only the shortened arc is stroked, so the shadow cap at the longer arc's end peeks out ahead
    // of the solid cap. Example: a sweep of 90 puts the solid cap at 87 degrees and the shadow cap
    // at 90.
    canvas.drawPath(strokePath, strokePaint)

    // The shadow cap goes first so the solid cap and then the text paint over it.
    drawRoundCapForEndOfPath(canvas, shadowStrokePath, shadowSolidPaint)
    drawRoundCapForEndOfPath(canvas, strokePath, solidPaint)
    drawCountText(canvas, strokePath, textPaint, count)
  }

  /**
   * Picks today's colors against the last known count: at or above it is green, above half of it
   * is yellow, and anything else is red. Example: a last count of 10 gives yellow for 6 and red
   * for 5, since 5 is not above 5. When either count is null, the colors from the previous draw
   * stay.
   */
  private fun initTodayStrokePaintColor() {
    val todayCount = mTodayCount
    val lastCount = mLastKnownDayCount
    if (todayCount != null && lastCount != null) {
      if (todayCount >= lastCount) {
        mTodayStrokePaint.color = mResources.getColor(R.color.progress_green)
        todaySolidPaint.color = mResources.getColor(R.color.progress_green)
        todayShadowSolidPaint.color = mResources.getColor(R.color.progress_dark_green)
      } else if (todayCount > lastCount / 2) {
        mTodayStrokePaint.color = mResources.getColor(R.color.progress_yellow)
        todaySolidPaint.color = mResources.getColor(R.color.progress_yellow)
        todayShadowSolidPaint.setColor(mResources.getColor(R.color.progress_dark_yellow))
      } else {
        mTodayStrokePaint.color = mResources.getColor(R.color.progress_red)
        todaySolidPaint.color = mResources.getColor(R.color.progress_red)
        todayShadowSolidPaint.setColor(mResources.getColor(R.color.progress_dark_red))
      }
    }
  }

  private fun getSweepAngle(count: Float): Float {
    // A best count of 0 makes any count a full ring instead of dividing by zero.
    if (mBestKnownDayCount == 0f) {
      Timber.d("(habit: %s) Best known is 0, returning 360 for sweep angle", habit?.habitName)
      return 360f
    }

    Timber.d("(habit: %s) count: %s best known: %s", habit?.habitName, count, mBestKnownDayCount)
    // Example: count 5 with best 10 gives 180 degrees, half the ring.
    return count / mBestKnownDayCount!! * 360
  }

  companion object {
    /**
     * In Android's clockwise angles measured from 3 o'clock, 270 degrees is the top, so both rings
     * start at 12 o'clock.
     */
    private const val START_ANGLE = 270

    /**
     * Larger changes relative to the best count animate faster: a ratio below 0.5 takes 2500 ms,
     * below 1 takes 2000 ms, and anything else takes 1500 ms. A falling count gives a negative
     * ratio and so 2500 ms.
     */
    fun getAnimationDuration(startCount: Float, endCount: Float, bestCount: Float): Int {
      val animationRatio = (endCount - startCount) / bestCount
      return if (animationRatio < .5f) {
        2500
      } else if (animationRatio < 1f) {
        2000
      } else
        1500
    }
  }
}
