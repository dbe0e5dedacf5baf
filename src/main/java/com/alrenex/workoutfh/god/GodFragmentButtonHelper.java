/*
 * Animates a view to 1.2 times its size when selected and back to normal size otherwise.
 */
package com.alrenex.workoutfh.god;

import android.view.View;

public class GodFragmentButtonHelper {
  public static void setGodFragmentButtonSelectedState(boolean selected, View v) {
    float scale = selected ? 1.2f : 1f;
    v.animate().scaleX(scale).scaleY(scale);
  }
}
