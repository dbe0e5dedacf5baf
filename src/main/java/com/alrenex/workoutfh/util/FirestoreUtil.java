/*
 * Gets a fresh document ID by creating an unsaved document reference in the collection, without
 * writing anything.
 */
package com.alrenex.workoutfh.util;

import com.google.firebase.firestore.CollectionReference;

public class FirestoreUtil {

  public static String generateId(CollectionReference collectionReference) {
    return collectionReference.document().getId();
  }

}
