@file:JvmName("TodoFSKt")

package com.alrenex.etils

const val TODO_COLLECTION = "todo"

/**
 * These must match the property names Firestore stores. queryForUser filters on userEmail.
 */
const val FIELD_USER_EMAIL: String = "userEmail"
const val FIELD_TODO_TEXT: String = "todoText"
const val FIELD_IS_CHECKED: String = "isChecked"
