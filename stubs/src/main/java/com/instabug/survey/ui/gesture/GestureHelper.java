// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.ui.gesture;

import android.view.MotionEvent;
import android.view.View;

/** Drags a registered survey view sideways with the finger; SwipeGestureListener tells the swipe. */
public class GestureHelper {
  private static boolean registered;
  private static float downX;

  public static void register() {
    registered = true;
  }

  public static void unregister() {
    registered = false;
  }

  public static void handleTouch(View view, MotionEvent event, boolean isSpecialSurvey, boolean locked,
      SurveyActionCallback callback) {
    if (!registered || isSpecialSurvey || locked) return;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getRawX();
        break;
      case MotionEvent.ACTION_MOVE:
        view.setTranslationX(event.getRawX() - downX);
        break;
      default:
        view.setTranslationX(0f);
    }
  }

  public interface SurveyActionCallback {
    void showCurrentSurvey();

    void submitSurvey();
  }
}
