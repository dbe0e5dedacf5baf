/*
 * Auto-complete text field whose typeface comes from a fontIndex layout attribute, falling back to
 * the user's saved font choice when that index is -1.
 */
package com.alrenex.workoutfh;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.alrenex.etils.eui.FontCache;

public class FontAutoCompleteTextView extends AppCompatAutoCompleteTextView {

  private Context mContext;

  public FontAutoCompleteTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    this.mContext = context;
    // Layout editor previews return here with the default typeface and never read preferences.
    if (isInEditMode()) return;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontAutoCompleteTextView);
    // An absent attribute yields DEFAULT_FONT; only an explicit -1 reads the saved preference.
    int fontIndex = a.getInt(R.styleable.FontAutoCompleteTextView_fontIndex, FontConstants.DEFAULT_FONT);
    if (fontIndex == -1) {
      // using default
      SharedPreferences sharedPreferences = WorkoutFHApplication.getSharedPreferences();
      // A missing preference also gives DEFAULT_FONT, which is 10.
      fontIndex = sharedPreferences.getInt(FontConstants.PREF_SELECTED_FONT, FontConstants.DEFAULT_FONT);
    }
    setCustomFont(fontIndex);
    a.recycle();
  }

  public void setCustomFont(int fontIndex) {
    // This can also be called later to switch the font, using the context kept from construction.
    Typeface tf = FontCache.get(mContext, fontIndex);
    setTypeface(tf);
  }

}
