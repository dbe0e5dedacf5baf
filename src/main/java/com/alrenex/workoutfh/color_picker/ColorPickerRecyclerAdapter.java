/*
 * Feeds an int array of colors into a RecyclerView: each row gets a new ColorPickerViewHolder
 * built from an inflated color item layout and the shared callback, and binding hands that holder
 * the color at the row's position.
 */
package com.alrenex.workoutfh.color_picker;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrenex.workoutfh.databinding.ColorPickerItemBinding;

public class ColorPickerRecyclerAdapter extends RecyclerView.Adapter<ColorPickerViewHolder> {

  /**
   * One entry per row; the array is kept as passed, so its length fixes the item count.
   */
  private int[] mColors;
  private ColorPickerCallBack mColorPickerCallback;

  public interface ColorPickerCallBack {
    void onColorSelected(int color);
  }

  public ColorPickerRecyclerAdapter(int[] colors, ColorPickerCallBack callback) {
    mColors = colors;
    mColorPickerCallback = callback;
  }

  @Override
  public ColorPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ColorPickerViewHolder(mColorPickerCallback, ColorPickerItemBinding.inflate(LayoutInflater.from(parent.getContext())));
  }

  @Override
  public void onBindViewHolder(ColorPickerViewHolder holder, int index) {
    holder.setColor(mColors[index]);
  }

  @Override
  public int getItemCount() {
    return mColors.length;
  }
}
