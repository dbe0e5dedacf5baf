// Stand-in for the Firebase Realtime Database SDK: one in-memory tree of values per process.
package com.google.firebase.database;

import com.google.firebase.ValueMapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

  private static FirebaseDatabase sInstance;
  /** The root node: a Map of child nodes, or null when the tree is empty. */
  private Object mRoot;

  private FirebaseDatabase() {}

  public static synchronized FirebaseDatabase getInstance() {
    if (sInstance == null) sInstance = new FirebaseDatabase();
    return sInstance;
  }

  public DatabaseReference getReference(String path) {
    return new DatabaseReference(this, DatabaseReference.join("", path));
  }

  /** Sets the node at path; null (or an empty map) removes it, and parents left empty vanish. */
  synchronized void put(String path, Object value) {
    mRoot = put(mRoot, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
  }

  @SuppressWarnings("unchecked")
  private static Object put(Object node, String[] keys, int i, Object value) {
    if (i == keys.length) return value instanceof Map && ((Map<?, ?>) value).isEmpty() ? null : value;
    Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
    Object child = put(map.get(keys[i]), keys, i + 1, value);
    if (child == null) map.remove(keys[i]);
    else map.put(keys[i], child);
    return map.isEmpty() ? null : map;
  }

  synchronized Object read(String path) {
    Object node = mRoot;
    for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
      node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
    }
    return ValueMapper.copy(node);
  }
}
