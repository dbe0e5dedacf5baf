/*
 * Third pager page that only inflates its layout and returns the root.
 */
package com.alrenex.workoutfh.god

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alrenex.workoutfh.databinding.ThirdGodFragmentBinding

class ThirdGodFragment : Fragment() {
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // Inflated without the container, so the root's layout parameters are not built for a parent.
    val b = ThirdGodFragmentBinding.inflate(inflater)
    return b.root
  }
}
