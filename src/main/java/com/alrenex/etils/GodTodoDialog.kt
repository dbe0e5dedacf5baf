package com.alrenex.etils

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrenex.etils.databinding.GodTodoDialogBinding
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.NORMAL
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.eui.BaseFloatingDialogFragment

class GodTodoDialog(
  private val anchorView: View?,
  private val onCreateButtonClick: (String) -> Unit,
  private val godTodoAdapter: GodTodoAdapter?
) : BaseFloatingDialogFragment() {

  /** Used by the fragment manager when it recreates the dialog, which then closes; see onCreate. */
  constructor() : this(null, {}, null)

  private lateinit var binding: GodTodoDialogBinding
  private lateinit var context: Context
  private lateinit var res: Resources

  /**
   * Each lazy colour reads res or context, so it is first read only after provideView has set
   * them. The text watcher is the only reader, and it is attached there.
   */
  private val activeCreateButtonBackground: Int by lazy { res.getColor(R.color.yellow_highlight) }
  private val inactiveCreateButtonBackground: Int by lazy { ColorEtil.getAttributeColor(context, R.attr.fgPrimaryT30) }
  private val activeCreateButtonTextColor: Int by lazy { res.getColor(R.color.white) }
  private val inactiveCreateButtonTextColor: Int by lazy { ColorEtil.getAttributeColor(context, R.attr.fgPrimaryT40) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // No Bundle holds the anchor, the callback or the adapter, so a recreated dialog closes
    if (anchorView == null) dismissAllowingStateLoss()
  }

  override fun provideView(inflater: LayoutInflater): View {
    this.context = inflater.context
    this.res = context.resources
    this.binding = GodTodoDialogBinding.inflate(inflater)

    initTodoRecyclerView()
    attachListeners()

    return binding.root
  }

  override fun provideAnchorView(): View {
    // The anchor is non-null only for a dialog built with an anchor, because the no-argument path
    // dismisses itself in onCreate.
    return anchorView!!
  }

  private fun initTodoRecyclerView() {
    binding.godTodosRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    binding.godTodosRecyclerView.adapter = godTodoAdapter
  }

  private fun attachListeners() {
    // A click on the root view, rather than a handled child, closes the dialog with an animation.
    binding.root.setOnClickListener {
      dismissWithAnimation()
    }
    binding.newTodoEditText.addTextChangedListener(object: TextWatcher {
      // This runs after every edit. For example, typing "a" gives length 1, so the button turns
      // yellow with white text; deleting back to empty restores the two attribute colours.
      override fun afterTextChanged(s: Editable?) {
        binding.newTodoCreateButton.let {
          it.setBackgroundColor(
            if (isCreateButtonActive()) activeCreateButtonBackground
            else inactiveCreateButtonBackground)
          it.setTextColor(
            if (isCreateButtonActive()) activeCreateButtonTextColor
            else inactiveCreateButtonTextColor)
        }
      }
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
    binding.newTodoCreateButton.setOnClickListener {
      // The vibration comes before the check, so a tap on an inactive button still gives feedback
      // but does nothing else.
      VibrationEtil.vibrate(context, NORMAL)
      if (!isCreateButtonActive()) return@setOnClickListener
      onCreateButtonClick(binding.newTodoEditText.text!!.toString())
      // Clearing the field fires the watcher again, which returns the button to its inactive
      // colours.
      binding.newTodoEditText.setText("")
    }
  }

  /**
   * Any character counts, so a single space makes the button active.
   */
  fun isCreateButtonActive() = binding.newTodoEditText.length() > 0
}
