/*
 * A RecyclerView holder for one colour choice. setColor stores the colour and tints the circle.
 * The click listener, set once in the constructor, reports whichever colour was set last.
 */
package com.alrenex.workoutfh.color_picker;

import android.content.res.ColorStateList;

import androidx.recyclerview.widget.RecyclerView;

import com.alrenex.workoutfh.databinding.ColorPickerItemBinding;

/** Shows one colour as a circle and reports a tap on it. */
public class ColorPickerViewHolder extends RecyclerView.ViewHolder {

  private final ColorPickerItemBinding mBinding;
  private int mColor;

  public ColorPickerViewHolder(
      ColorPickerRecyclerAdapter.ColorPickerCallBack callback, ColorPickerItemBinding binding) {
    super(binding.getRoot());
    mBinding = binding;
    // mColor is read at click time, so a recycled holder reports its current colour rather than
    // the one from its first bind.
    binding.colorCircleButton.setOnClickListener(view -> callback.onColorSelected(mColor));
  }

  public void setColor(int color) {
    mColor = color;
    mBinding.colorCircle.setBackgroundTintList(ColorStateList.valueOf(color));
  }
}
