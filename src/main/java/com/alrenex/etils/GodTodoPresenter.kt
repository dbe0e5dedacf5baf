package com.alrenex.etils

import android.view.View
import androidx.fragment.app.FragmentManager

class GodTodoPresenter(
  private val fragmentManager: FragmentManager,
  private val godTodoAdapter: GodTodoAdapter,
  private val saveNewTodo: (String) -> Unit
) {

  private var anchorView: View? = null

  /**
   * The dialog is built once, on the first open, with whatever anchor was bound at that moment.
   * Later bindTriggerView calls do not change its anchor.
   */
  private val godTodoDialog: GodTodoDialog by lazy {
    GodTodoDialog(anchorView!!,
      this::onCreateButtonClick,
      godTodoAdapter)
  }

  fun bindTriggerView(anchorView: View, triggerViewMethod: TriggerViewMethod) {
    this.anchorView = anchorView
    when (triggerViewMethod) {
      TriggerViewMethod.CLICK -> anchorView.setOnClickListener { openTodoDialog() }
      TriggerViewMethod.HOLD -> anchorView.setOnLongClickListener {
        openTodoDialog()
        // Returning true consumes the long press.
        true
      }
    }
  }

  private fun openTodoDialog() {
    godTodoDialog.show(fragmentManager, GodTodoPresenter::class.java.simpleName)
  }

  fun onCreateButtonClick(text: String) {
    saveNewTodo(text)
  }
}
