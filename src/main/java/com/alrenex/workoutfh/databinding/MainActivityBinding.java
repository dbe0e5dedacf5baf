/*
 * Binds the main_activity layout: a RelativeLayout root holding a button row, a ViewPager2 and two
 * ColorImageView buttons. bind resolves the four children by id in a fixed order and throws,
 * naming the resource, at the first one that is missing. Both inflate overloads create the root
 * and pass it to bind, so each returned binding holds four non-null views plus the root.
 */
package com.alrenex.workoutfh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.workoutfh.R;

/**
 * Both layout classes here are the platform widgets, unlike the carbon types used by other
 * bindings.
 */
public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout godFragmentsButtonRow;

  @NonNull
  public final ViewPager2 godViewPager2;

  @NonNull
  public final ColorImageView settingsGodFragmentButton;

  @NonNull
  public final ColorImageView todoGodFragmentButton;

  private MainActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout godFragmentsButtonRow, @NonNull ViewPager2 godViewPager2,
      @NonNull ColorImageView settingsGodFragmentButton,
      @NonNull ColorImageView todoGodFragmentButton) {
    this.rootView = rootView;
    this.godFragmentsButtonRow = godFragmentsButtonRow;
    this.godViewPager2 = godViewPager2;
    this.settingsGodFragmentButton = settingsGodFragmentButton;
    this.todoGodFragmentButton = todoGodFragmentButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind casts to
    // RelativeLayout. addView then attaches it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.god_fragments_button_row;
      LinearLayout godFragmentsButtonRow = rootView.findViewById(id);
      if (godFragmentsButtonRow == null) {
        break missingId;
      }

      // ViewPager2 comes from AndroidX. A view with this id but of another class throws
      // ClassCastException here rather than taking the missing-id path.
      id = R.id.god_view_pager_2;
      ViewPager2 godViewPager2 = rootView.findViewById(id);
      if (godViewPager2 == null) {
        break missingId;
      }

      id = R.id.settings_god_fragment_button;
      ColorImageView settingsGodFragmentButton = rootView.findViewById(id);
      if (settingsGodFragmentButton == null) {
        break missingId;
      }

      id = R.id.todo_god_fragment_button;
      ColorImageView todoGodFragmentButton = rootView.findViewById(id);
      if (todoGodFragmentButton == null) {
        break missingId;
      }

      return new MainActivityBinding((RelativeLayout) rootView, godFragmentsButtonRow,
          godViewPager2, settingsGodFragmentButton, todoGodFragmentButton);
    }
    // If, say, only the two buttons were absent, id is R.id.settings_god_fragment_button, since
    // the lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
