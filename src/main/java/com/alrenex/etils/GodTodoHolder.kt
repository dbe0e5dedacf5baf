package com.alrenex.etils

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.GodTodoItemBinding

class GodTodoHolder(private val binding: GodTodoItemBinding) : RecyclerView.ViewHolder(binding.root) {

  private val context: Context = binding.root.context
  private lateinit var todo: TodoFS

  init {
    binding.todoCheckbox.setOnCheckedChangeListener { checkBox, isChecked ->
      todo.updateField(FIELD_IS_CHECKED, isChecked)
    }
  }

  fun bind(todo: TodoFS) {
    this.todo = todo
    binding.todoText.text = todo.todoText
    binding.todoCheckbox.isChecked = todo.isChecked
  }
}
