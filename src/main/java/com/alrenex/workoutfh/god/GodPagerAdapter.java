/*
 * Supplies the three pages of a pager, creating a new fragment for position 0, position 1, or any
 * other position.
 */
package com.alrenex.workoutfh.god;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class GodPagerAdapter extends FragmentPagerAdapter {

  public static final int SETTINGS_POSITION = 0;
  public static final int TODO_POSITION = 2;

  private final Context mContext;

  public GodPagerAdapter(Context context, FragmentManager fragmentManager) {
    super(fragmentManager);
    mContext = context;
  }

  @Override
  public Fragment getItem(int position) {
    switch (position) {
      case SETTINGS_POSITION:
        return new FirstGodFragment();
      case 1:
        return new SecondGodFragment();
      default:
        return new ThirdGodFragment();
    }
  }

  @Override
  public int getCount() {
    return 3;
  }
}
