/*
 * Supplies a fixed three-page set to a ViewPager2, creating a fresh First, Second or Third god
 * fragment for each page index.
 */
package com.alrenex.workoutfh.god

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

const val POSITION_FIRST = 0
const val POSITION_SECOND = 1
const val POSITION_THIRD = 2
private const val NUM_PAGES = 3

class GodPagerAdapter2(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

  override fun getItemCount(): Int = NUM_PAGES

  override fun createFragment(position: Int): Fragment {
    // Any index outside 0 to 2 falls back to a new second-page fragment.
    return when (position) {
      POSITION_FIRST -> FirstGodFragment()
      POSITION_SECOND -> SecondGodFragment()
      POSITION_THIRD -> ThirdGodFragment()
      else -> SecondGodFragment()
    }
  }

}
