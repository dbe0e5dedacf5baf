package com.alrenex.etils.eui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose colour comes from its layout (android:tint).
 */
public class ColorImageView extends AppCompatImageView {

  public ColorImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

}
