// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Tells a left, right, up or down fling and a tap apart. */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
  // Shortest fling, in pixels, that counts as a swipe.
  static final float MIN_DISTANCE = 100f;

  private final SwipeCallback callback;

  public SwipeGestureListener(SwipeCallback callback) {
    this.callback = callback;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return true;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    callback.onSwipeTap();
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (e1 == null) return false;
    float dx = e2.getX() - e1.getX();
    float dy = e2.getY() - e1.getY();
    if (Math.abs(dx) >= Math.abs(dy)) {
      if (Math.abs(dx) < MIN_DISTANCE) return false;
      if (dx > 0) callback.onSwipeRight(); else callback.onSwipeLeft();
    } else {
      if (Math.abs(dy) < MIN_DISTANCE) return false;
      if (dy > 0) callback.onSwipeDown(); else callback.onSwipeUp();
    }
    return true;
  }

  public interface SwipeCallback {
    void onSwipeDown();

    void onSwipeTap();

    void onSwipeRight();

    void onSwipeLeft();

    void onSwipeUp();
  }
}
