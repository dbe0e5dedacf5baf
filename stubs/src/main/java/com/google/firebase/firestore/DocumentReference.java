// Stand-in for the Cloud Firestore SDK: one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class DocumentReference {

  final FirebaseFirestore db;
  final String path;

  DocumentReference(FirebaseFirestore db, String path) {
    this.db = db;
    this.path = path;
  }

  public String getId() {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public CollectionReference collection(String collectionPath) {
    return new CollectionReference(db, FirebaseFirestore.checkPath(path + "/" + collectionPath));
  }

  public Task<DocumentSnapshot> get() {
    // The task is already complete when returned, read from memory; Firestore's get() completes
    // asynchronously after a server or cache read.
    return Tasks.forResult(snapshot());
  }

  /** Replaces the document's fields. */
  public Task<Void> set(Object data) {
    return db.commit(Collections.singletonList(FirebaseFirestore.setWrite(this, data, false)));
  }

  /** With SetOptions.merge(), the fields not named in data stay as they are. */
  public Task<Void> set(Object data, SetOptions options) {
    // The options argument is ignored, so every call merges; Firestore also honors
    // SetOptions.mergeFields.
    return db.commit(Collections.singletonList(FirebaseFirestore.setWrite(this, data, true)));
  }

  /** Fails when the document does not exist. */
  public Task<Void> update(Map<String, Object> data) {
    return db.commit(Collections.singletonList(FirebaseFirestore.updateWrite(this, data)));
  }

  public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
    return update(FirebaseFirestore.fields(field, value, moreFieldsAndValues));
  }

  public Task<Void> delete() {
    return db.commit(Collections.singletonList(new FirebaseFirestore.Write(path, FirebaseFirestore.Write.DELETE, null)));
  }

  public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
    return db.watch(null, this, listener);
  }

  DocumentSnapshot snapshot() {
    synchronized (db) {
      return new DocumentSnapshot(this, db.docs.get(path));
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }
}
