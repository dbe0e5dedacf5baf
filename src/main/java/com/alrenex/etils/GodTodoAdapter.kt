package com.alrenex.etils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.GodTodoItemBinding

class GodTodoAdapter(private val todos: List<TodoFS>, initTodoRecyclerView: () -> Unit) : RecyclerView.Adapter<GodTodoHolder>() {

  /**
   * The setup callback runs once, while the adapter is being constructed, before any holder is
   * created.
   */
  init {
    initTodoRecyclerView()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GodTodoHolder {
    val binding: GodTodoItemBinding = GodTodoItemBinding.inflate(LayoutInflater.from(parent.context))
    return GodTodoHolder(binding)
  }

  override fun onBindViewHolder(holder: GodTodoHolder, position: Int) {
    holder.bind(todos[position])
  }

  override fun getItemCount(): Int {
    return todos.size
  }
}
