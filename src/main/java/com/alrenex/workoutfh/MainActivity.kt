package com.alrenex.workoutfh

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.alrenex.etils.GodTodoAdapter
import com.alrenex.etils.GodTodoPresenter
import com.alrenex.etils.TODO_COLLECTION
import com.alrenex.etils.TodoFS
import com.alrenex.etils.TriggerViewMethod
import com.alrenex.workoutfh.databinding.MainActivityBinding
import com.alrenex.workoutfh.god.GodFragmentButtonHelper
import com.alrenex.workoutfh.god.GodPagerAdapter
import com.alrenex.workoutfh.god.GodPagerAdapter2
import com.alrenex.workoutfh.god.POSITION_SECOND
import com.alrenex.workoutfh.util.AuthenticationUtil
import com.alrenex.workoutfh.util.CrashUtil
import com.alrenex.workoutfh.util.FirestoreUtil
import com.alrenex.workoutfh.util.OnboardingUtil
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

class MainActivity : BaseActivity() {

  private lateinit var binding: MainActivityBinding
  /**
   * Filled in place by the snapshot listener (clear, then addAll) and never reassigned, so the
   * list given to GodTodoAdapter is the one that gets updated.
   */
  private val todos = ArrayList<TodoFS>()
  private lateinit var godTodoAdapter: GodTodoAdapter
  /**
   * Set when the lambda given to GodTodoAdapter registers the listener; stays null until then.
   */
  private var todosRegistration: ListenerRegistration? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // BaseActivity has handed a signed-out user to the sign-in screen.
    if (isFinishing) return

    binding = MainActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)
    initGodViewPager()
    initGodTodos(AuthenticationUtil.getUserEmail())

    Analytics.track(Analytics.MAIN_ACTIVITY_OPEN)
    OnboardingUtil.trackSessionStart(this)
  }

  override fun onDestroy() {
    todosRegistration?.remove()
    super.onDestroy()
  }

  private fun initGodViewPager() {
    val viewPager = binding.godViewPager2
    viewPager.adapter = GodPagerAdapter2(this)
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) = markSelectedPageButton(position)
    })
    // false jumps straight to POSITION_SECOND without a scroll animation.
    viewPager.setCurrentItem(POSITION_SECOND, false)

    // The buttons only move the pager; the buttons' selected state is updated from onPageSelected,
    // not here.
    binding.settingsGodFragmentButton.setOnClickListener { viewPager.currentItem = GodPagerAdapter.SETTINGS_POSITION }
    binding.todoGodFragmentButton.setOnClickListener { viewPager.currentItem = GodPagerAdapter.TODO_POSITION }
  }

  private fun markSelectedPageButton(position: Int) {
    // Each button is selected exactly when the position equals its page constant; on any other
    // page both buttons are unselected.
    GodFragmentButtonHelper.setGodFragmentButtonSelectedState(
        position == GodPagerAdapter.SETTINGS_POSITION, binding.settingsGodFragmentButton)
    GodFragmentButtonHelper.setGodFragmentButtonSelectedState(
        position == GodPagerAdapter.TODO_POSITION, binding.todoGodFragmentButton)
  }

  /** The pager restores its page (e.g. after a theme change) without telling onPageSelected. */
  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    markSelectedPageButton(binding.godViewPager2.currentItem)
  }

  /** Holding the todo button opens the user's todos; the list follows the stored todos. */
  private fun initGodTodos(email: String) {
    // Each snapshot replaces the whole list and redraws every row with notifyDataSetChanged. A
    // failed snapshot leaves the list as it was and only logs the error.
    godTodoAdapter = GodTodoAdapter(todos) {
      // Snapshots arrive on the main looper, after godTodoAdapter is assigned.
      todosRegistration = TodoFS.queryForUser(email).addSnapshotListener { snapshot, error ->
        if (snapshot == null) {
          CrashUtil.log("Failed to load todos: $error")
          return@addSnapshotListener
        }
        todos.clear()
        todos.addAll(snapshot.toObjects(TodoFS::class.java))
        godTodoAdapter.notifyDataSetChanged()
      }
    }
    GodTodoPresenter(supportFragmentManager, godTodoAdapter) { text ->
      val todoCollection = FirebaseFirestore.getInstance().collection(TODO_COLLECTION)
      TodoFS(FirestoreUtil.generateId(todoCollection), email, text).saveToFirestoreWithKey()
    }.bindTriggerView(binding.todoGodFragmentButton, TriggerViewMethod.HOLD)
  }
}
