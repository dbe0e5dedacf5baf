package com.alrenex.etils.eui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alrenex.etils.R;

public class FontTextView extends AppCompatTextView {

  /**
   * Index 0 of the FontTextView styleable is the font index for FontCache. Without it the default
   * text font, 10, is used.
   */
  public FontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (isInEditMode()) return;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
    setTypeface(FontCache.get(context, a.getInt(R.styleable.FontTextView_fontIndex, 10)));
    a.recycle();
  }

}
