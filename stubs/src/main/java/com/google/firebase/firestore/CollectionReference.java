// Stand-in for the Cloud Firestore SDK: a collection or subcollection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class CollectionReference extends Query {

  CollectionReference(FirebaseFirestore db, String path) {
    super(db, path, Collections.<Object[]>emptyList(), Collections.<Object[]>emptyList());
  }

  /** A reference with a new random id; nothing is written. */
  public DocumentReference document() {
    return document(FirebaseFirestore.newId());
  }

  public DocumentReference document(String id) {
    if (id == null) throw new IllegalArgumentException("The document id must not be null");
    return new DocumentReference(db, FirebaseFirestore.checkPath(path + "/" + id));
  }

  public Task<DocumentReference> add(Object data) {
    DocumentReference ref = document();
    Task<Void> write = db.commit(Collections.singletonList(FirebaseFirestore.setWrite(ref, data, false)));
    return write.isSuccessful() ? Tasks.forResult(ref) : Tasks.<DocumentReference>forException(write.getException());
  }
}
