package com.alrenex.etils.eui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.alrenex.etils.R;

public class FontEditText extends AppCompatEditText {

  /**
   * Index 0 of the FontEditText styleable is the font index for FontCache. Without it the default
   * text font, 10, is used.
   */
  public FontEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (isInEditMode()) return;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontEditText);
    setTypeface(FontCache.get(context, a.getInt(R.styleable.FontEditText_fontIndex, 10)));
    a.recycle();
  }

}
