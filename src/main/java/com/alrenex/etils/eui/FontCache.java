package com.alrenex.etils.eui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Typefaces made from the font files in assets/fonts, by font index, each made once.
 */
public class FontCache {

  private static final String REGULAR = "fonts/OpenSans-Regular.ttf";
  private static final String BOLD = "fonts/OpenSans-Bold.ttf";

  private static final SparseArray<String> FONT_FILES = new SparseArray<>();
  static {
    // 9 and 10 (the default text font) are regular; 14 (the selected day) and 40 (counts) are bold.
    FONT_FILES.put(9, REGULAR);
    FONT_FILES.put(10, REGULAR);
    FONT_FILES.put(14, BOLD);
    FONT_FILES.put(40, BOLD);
  }

  private static final SparseArray<Typeface> sTypefaces = new SparseArray<>();

  /**
   * An index with no font file gets the system's default typeface.
   */
  public static Typeface get(Context context, int index) {
    Typeface typeface = sTypefaces.get(index);
    if (typeface == null) {
      String file = FONT_FILES.get(index);
      typeface = file == null ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), file);
      sTypefaces.put(index, typeface);
    }
    return typeface;
  }

}
