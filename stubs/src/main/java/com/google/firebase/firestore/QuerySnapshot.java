// Stand-in for the Cloud Firestore SDK: the documents a query found, in its order.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

  private final List<DocumentSnapshot> documents;

  QuerySnapshot(List<DocumentSnapshot> documents) {
    this.documents = documents;
  }

  public List<DocumentSnapshot> getDocuments() {
    return new ArrayList<>(documents);
  }

  public <T> List<T> toObjects(Class<T> clazz) {
    List<T> out = new ArrayList<>();
    for (DocumentSnapshot d : documents) out.add(d.toObject(clazz));
    return out;
  }

  public int size() {
    return documents.size();
  }

  public boolean isEmpty() {
    return documents.isEmpty();
  }

  @Override
  public boolean equals(Object o) {
    // Only the documents are compared; Firestore also compares the query and the snapshot
    // metadata.
    return o instanceof QuerySnapshot && ((QuerySnapshot) o).documents.equals(documents);
  }

  @Override
  public int hashCode() {
    return documents.hashCode();
  }
}
