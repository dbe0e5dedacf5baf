/*
 * Shrinks or grows a RectF in place. constrainRect and expandRect move each side by half the
 * amount, so width and height change by the amount. The EachSide variants move each side by the
 * full amount. Example: width 100 becomes 90 with constrainRect(10) and 80 with
 * constrainRectEachSide(10). Nothing clamps, so a large inset leaves left greater than right.
 */
package com.alrenex.etils.etil;

import android.graphics.RectF;

public class DrawEtil {

  public static void constrainRect(RectF rectF, float pixelsToConstrainEachSide) {
    rectF.left += pixelsToConstrainEachSide / 2;
    rectF.top += pixelsToConstrainEachSide / 2;
    rectF.bottom -= pixelsToConstrainEachSide / 2;
    rectF.right -= pixelsToConstrainEachSide / 2;
  }

  public static void constrainRectEachSide(RectF rectF, float pixelsToConstrainEachSide) {
    rectF.left += pixelsToConstrainEachSide;
    rectF.top += pixelsToConstrainEachSide;
    rectF.bottom -= pixelsToConstrainEachSide;
    rectF.right -= pixelsToConstrainEachSide;
  }

  public static void expandRect(RectF rectF, float pixelsToExpandEachSide) {
    rectF.left -= pixelsToExpandEachSide / 2;
    rectF.top -= pixelsToExpandEachSide / 2;
    rectF.bottom += pixelsToExpandEachSide / 2;
    rectF.right += pixelsToExpandEachSide / 2;
  }

  public static void expandRectEachSide(RectF rectF, float pixelsToExpandEachSide) {
    rectF.left -= pixelsToExpandEachSide;
    rectF.top -= pixelsToExpandEachSide;
    rectF.bottom += pixelsToExpandEachSide;
    rectF.right += pixelsToExpandEachSide;
  }

}
