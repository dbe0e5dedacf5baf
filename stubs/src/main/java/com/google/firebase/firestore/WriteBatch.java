// Stand-in for the Cloud Firestore SDK: writes that commit() applies all at once, or none of them.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class WriteBatch {

  private final FirebaseFirestore db;
  private final List<FirebaseFirestore.Write> writes = new ArrayList<>();

  WriteBatch(FirebaseFirestore db) {
    this.db = db;
  }

  public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
    writes.add(FirebaseFirestore.setWrite(ref, data, true));
    return this;
  }

  public WriteBatch update(DocumentReference ref, String field, Object value, Object... moreFieldsAndValues) {
    writes.add(FirebaseFirestore.updateWrite(ref, FirebaseFirestore.fields(field, value, moreFieldsAndValues)));
    return this;
  }

  public Task<Void> commit() {
    return db.commit(writes);
  }
}
