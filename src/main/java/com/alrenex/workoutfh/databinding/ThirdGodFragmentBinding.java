/*
 * Binds a layout whose only bound view is its LinearLayout root, so no child ids are looked up.
 * inflate follows the same sequence as the other bindings: detached inflate, optional addView,
 * then bind.
 */
package com.alrenex.workoutfh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrenex.workoutfh.R;

public final class ThirdGodFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ThirdGodFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdGodFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThirdGodFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.third_god_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdGodFragmentBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this null check is the only validation before the
    // cast, which throws ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ThirdGodFragmentBinding((LinearLayout) rootView);
  }
}
