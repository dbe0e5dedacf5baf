// Stand-in for the Cloud Firestore SDK: a document's fields as they were when read.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

import com.google.firebase.ValueMapper;

import java.util.Map;

public class DocumentSnapshot {

  private final DocumentReference ref;
  private final Map<String, Object> data;

  /** Holds the store's map: a commit replaces a document's map and never changes it in place. */
  DocumentSnapshot(DocumentReference ref, Map<String, Object> data) {
    this.ref = ref;
    this.data = data;
  }

  public String getId() {
    return ref.getId();
  }

  public DocumentReference getReference() {
    return ref;
  }

  public boolean exists() {
    return data != null;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public Map<String, Object> getData() {
    return data == null ? null : (Map<String, Object>) ValueMapper.copy(data);
  }

  /** A field's value, or null; "a.b" reads field b of map field a. */
  @Nullable
  public Object get(String field) {
    if (data == null) return null;
    Object v = FirebaseFirestore.getPath(data, field);
    return v == FirebaseFirestore.MISSING ? null : ValueMapper.copy(v);
  }

  @Nullable
  public <T> T toObject(Class<T> valueType) {
    return data == null ? null : ValueMapper.toObject(data, valueType, Exclude.class);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof DocumentSnapshot)) return false;
    DocumentSnapshot s = (DocumentSnapshot) o;
    return ref.equals(s.ref) && (data == null ? s.data == null : data.equals(s.data));
  }

  @Override
  public int hashCode() {
    return ref.hashCode() * 31 + (data == null ? 0 : data.hashCode());
  }
}
