package com.alrenex.etils

import com.alrenex.etils.efirebase.BaseModelFS
import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.Query
import timber.log.Timber

class TodoFS : BaseModelFS {

  /** Stored under FIELD_IS_CHECKED, which the field updates name. */
  @get:PropertyName(FIELD_IS_CHECKED)
  @set:PropertyName(FIELD_IS_CHECKED)
  var isChecked: Boolean = false
  lateinit var id: String
  lateinit var userEmail: String
  lateinit var todoText: String

  constructor()

  constructor(id: String, userEmail: String, todoText: String) {
    this.id = id
    this.userEmail = userEmail
    this.todoText = todoText
  }

  companion object {
    @JvmStatic
    fun queryForUser(email: String): Query {
      return FirebaseFirestore.getInstance().collection(TODO_COLLECTION)
          .whereEqualTo(FIELD_USER_EMAIL, email)
    }
  }

  /**
   * Excluded so the reference is not written into the document data.
   */
  @get:Exclude
  override val collectionReference: CollectionReference = FirebaseFirestore.getInstance().collection(TODO_COLLECTION)

  /**
   * Reading key before id is set throws, since id is lateinit.
   */
  override val key: String get() = id

  @Exclude
  fun updateField(field: String, value: Any) {
    collectionReference.document(id)
        .update(field, value)
        .addOnCompleteListener {
          // When the error handler reports a failure, the success message is skipped.
          if (FirebaseEtil.handleFirestoreErrorVoid(it, "Couldn't update field($field) with value($value)")) return@addOnCompleteListener
          Timber.d("Successfully updated field($field) with value($value)")
        }
  }
}

const val TODO_COLLECTION = "todo"

const val FIELD_USER_EMAIL: String = "userEmail"
const val FIELD_TODO_TEXT: String = "todoText"
const val FIELD_IS_CHECKED: String = "isChecked"
