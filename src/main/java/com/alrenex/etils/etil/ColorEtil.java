/*
 * Static helpers for ARGB color ints: scaling alpha, tinting drawables, resolving theme attribute
 * colors, scaling saturation and brightness in HSV, blending two colors and formatting hex
 * strings. The HSV helpers share the index constants into the array filled by Color.colorToHSV.
 */
package com.alrenex.etils.etil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

public class ColorEtil {

  public static final int HUE = 0;
  public static final int SATURATION = 1;
  public static final int VALUE = 2;

  public static int applyAlpha(Context context, @ColorRes int colorResId, float fractionAsAlpha) {
    return applyAlpha(context.getResources().getColor(colorResId), fractionAsAlpha);
  }

  public static int applyAlpha(@ColorInt int color, float fractionAsAlpha) {
    // Scales the existing alpha rather than replacing it; alpha 255 at 0.5 gives Math.round(127.5)
    // = 128.
    return Color.argb(Math.round(fractionAsAlpha * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
  }


  public static void applyColorFilter(Drawable drawable, @ColorInt int colorFilter) {
    applyColorFilter(drawable, colorFilter, false);
  }

  public static void applyColorFilter(Drawable drawable, @ColorInt int colorFilter, boolean mutate) {
    PorterDuff.Mode mode;
    drawable.clearColorFilter();
    if (colorFilter == Color.TRANSPARENT) {
      mode = PorterDuff.Mode.SRC_ATOP;
    } else {
      mode = PorterDuff.Mode.SRC_IN;
    }
    if (mutate) {
      // mutate gives the drawable its own state, so the filter does not spread to other drawables
      // loaded from the same resource.
      drawable.mutate().setColorFilter(colorFilter, mode);
    } else {
      drawable.setColorFilter(colorFilter, mode);
    }
  }

  public static int getAttributeColor(Context context, @AttrRes int attrId) {
    TypedArray a = context.obtainStyledAttributes(new int[] {attrId});
    // Falls back to white when the attribute does not resolve to a color; recycle must follow
    // because TypedArrays are pooled.
    int workingColorInt = a.getColor(0, Color.WHITE);
    a.recycle();
    return workingColorInt;
  }

  public static int applySaturationValueMultiplier(@ColorInt int color, float saturationMultiplier, float valueMultiplier) {
    @ColorInt int result = color;
    result = applySaturationMultiplier(result, saturationMultiplier);
    result = applyValueMultiplier(result, valueMultiplier);
    return result;
  }

  public static int applySaturationMultiplier(@ColorInt int color, float multiplier) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[SATURATION] = hsv[SATURATION] * multiplier;
    // HSVToColor with no alpha argument returns an opaque color, so any input alpha is dropped.
    return Color.HSVToColor(hsv);
  }

  public static int applyValueMultiplier(@ColorInt int color, float multiplier) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[VALUE] = hsv[VALUE] * multiplier;
    return Color.HSVToColor(hsv);
  }

  public static int darkenColorToUseForText(@ColorInt int color) {

    float darkeningFactor = 0.6f;
    float hueShiftCorrectionFactor = 1.5f;

    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[VALUE] = hsv[VALUE] * darkeningFactor; // Darken
    // Saturation 0.4 becomes 0.6 and value 0.8 becomes 0.48.
    hsv[SATURATION] = hsv[SATURATION] * hueShiftCorrectionFactor; // Boost saturation

    return Color.HSVToColor(hsv);
  }

  public static int getIntermediateColor(@ColorInt int color1, @ColorInt int color2, float fractionCompleted) {
    // Linear blend per channel, clamped to 0..255; red 100 to 200 at 0.25 gives 125. The result is
    // opaque.
    int red = Math.max(0, Math.min(
            Color.red(color1) + Math.round((Color.red(color2) - Color.red(color1)) * fractionCompleted), 255));
    int green = Math.max(0, Math.min(
            Color.green(color1) + Math.round((Color.green(color2) - Color.green(color1)) * fractionCompleted), 255));
    int blue = Math.max(0, Math.min(
            Color.blue(color1) + Math.round((Color.blue(color2) - Color.blue(color1)) * fractionCompleted), 255));
    return Color.rgb(red, green, blue);
  }

  public static String convertToHexString(@ColorInt int color) {
    // Masks off alpha, so 0x80FF0000 formats as "#FF0000".
    return String.format("#%06X", (0xFFFFFF & color));
  }

}
