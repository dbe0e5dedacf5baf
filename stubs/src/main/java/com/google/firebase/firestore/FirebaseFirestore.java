// Stand-in for the Cloud Firestore SDK: one in-memory document store per process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ValueMapper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

  private static FirebaseFirestore sInstance;
  private static final String ID_CHARS =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final SecureRandom RANDOM = new SecureRandom();
  static final Object MISSING = new Object();

  /** Document path ("user/a@b.c", "habit/x/habitDay/20240101") to its fields. */
  final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
  private final List<Watch> watches = new ArrayList<>();

  /** One write of a batch. */
  static final class Write {
    static final int SET = 0, MERGE = 1, UPDATE = 2, DELETE = 3;
    final String path;
    final int kind;
    final Map<String, Object> data;

    Write(String path, int kind, Map<String, Object> data) {
      this.path = path;
      this.kind = kind;
      this.data = data;
    }
  }

  private static final class Watch {
    final Query query;
    final DocumentReference doc;
    @SuppressWarnings("rawtypes") final EventListener listener;
    Object last;
    volatile boolean removed;

    Watch(Query query, DocumentReference doc, EventListener<?> listener) {
      this.query = query;
      this.doc = doc;
      this.listener = listener;
    }

    Object take() {
      return query != null ? query.snapshot() : doc.snapshot();
    }
  }

  FirebaseFirestore() {}

  public static synchronized FirebaseFirestore getInstance() {
    if (sInstance == null) sInstance = new FirebaseFirestore();
    return sInstance;
  }

  public CollectionReference collection(String path) {
    return new CollectionReference(this, checkPath(path));
  }

  public WriteBatch batch() {
    return new WriteBatch(this);
  }

  static String checkPath(String path) {
    // Only the path's form is checked; Firestore also rejects a collection path with an even
    // number of segments and a document path with an odd number.
    if (path == null || path.isEmpty() || path.startsWith("/") || path.endsWith("/") || path.contains("//")) {
      throw new IllegalArgumentException("Invalid path: " + path);
    }
    return path;
  }

  static String newId() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 20; i++) sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
    return sb.toString();
  }

  @SuppressWarnings("unchecked")
  static Write setWrite(DocumentReference ref, Object data, boolean merge) {
    Object value = ValueMapper.toValue(data, Exclude.class);
    if (!(value instanceof Map)) {
      throw new IllegalArgumentException("Invalid data: a Map or an object with properties is needed");
    }
    return new Write(ref.path, merge ? Write.MERGE : Write.SET, (Map<String, Object>) value);
  }

  @SuppressWarnings("unchecked")
  static Write updateWrite(DocumentReference ref, Map<String, Object> fields) {
    return new Write(ref.path, Write.UPDATE, (Map<String, Object>) ValueMapper.toValue(fields, Exclude.class));
  }

  static Map<String, Object> fields(String field, Object value, Object... more) {
    if (more.length % 2 != 0) throw new IllegalArgumentException("Field names and values must come in pairs");
    Map<String, Object> m = new LinkedHashMap<>();
    m.put(field, value);
    for (int i = 0; i < more.length; i += 2) m.put((String) more[i], more[i + 1]);
    return m;
  }

  /** Applies all writes at once, or none when one fails; then tells the listeners whose result changed. */
  @SuppressWarnings("unchecked")
  synchronized Task<Void> commit(List<Write> writes) {
    // Writes apply synchronously and the returned task is already complete, whereas a Firestore
    // write task completes only once the server acknowledges the write.
    TreeMap<String, Map<String, Object>> staged = new TreeMap<>(docs);
    for (Write w : writes) {
      Map<String, Object> old = staged.get(w.path);
      if (w.kind == Write.DELETE) {
        staged.remove(w.path);
        continue;
      }
      if (w.kind == Write.UPDATE && old == null) {
        return Tasks.forException(new FirebaseFirestoreException("No document to update: " + w.path));
      }
      Map<String, Object> data;
      if (w.kind == Write.SET) {
        data = (Map<String, Object>) ValueMapper.copy(w.data);
      } else {
        data = old == null ? new LinkedHashMap<>() : (Map<String, Object>) ValueMapper.copy(old);
        if (w.kind == Write.MERGE) {
          merge(data, w.data);
        } else {
          for (Map.Entry<String, Object> e : w.data.entrySet()) putPath(data, e.getKey(), ValueMapper.copy(e.getValue()));
        }
      }
      staged.put(w.path, data);
    }
    docs.clear();
    docs.putAll(staged);
    for (Watch watch : watches) {
      Object snapshot = watch.take();
      if (!snapshot.equals(watch.last)) deliver(watch, snapshot);
    }
    return Tasks.forResult(null);
  }

  @SuppressWarnings("unchecked")
  private static void merge(Map<String, Object> base, Map<String, Object> add) {
    for (Map.Entry<String, Object> e : add.entrySet()) {
      Object old = base.get(e.getKey());
      if (old instanceof Map && e.getValue() instanceof Map) {
        merge((Map<String, Object>) old, (Map<String, Object>) e.getValue());
      } else {
        base.put(e.getKey(), ValueMapper.copy(e.getValue()));
      }
    }
  }

  /** A dotted field path ("a.b") names a field inside a map field. */
  @SuppressWarnings("unchecked")
  private static void putPath(Map<String, Object> data, String path, Object value) {
    String[] parts = path.split("\\.");
    for (int i = 0; i < parts.length - 1; i++) {
      Object next = data.get(parts[i]);
      if (!(next instanceof Map)) data.put(parts[i], next = new LinkedHashMap<String, Object>());
      data = (Map<String, Object>) next;
    }
    data.put(parts[parts.length - 1], value);
  }

  static Object getPath(Map<String, Object> data, String path) {
    Object value = data;
    for (String part : path.split("\\.")) {
      if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(part)) return MISSING;
      value = ((Map<?, ?>) value).get(part);
    }
    return value;
  }

  synchronized ListenerRegistration watch(Query query, DocumentReference doc, EventListener<?> listener) {
    final Watch watch = new Watch(query, doc, listener);
    watches.add(watch);
    deliver(watch, watch.take());
    return () -> {
      watch.removed = true;
      synchronized (FirebaseFirestore.this) {
        watches.remove(watch);
      }
    };
  }

  @SuppressWarnings("unchecked")
  private void deliver(final Watch watch, final Object snapshot) {
    watch.last = snapshot;
    new Handler(Looper.getMainLooper()).post(() -> {
      // The error argument is always null here; Firestore can pass a listener an error, such as a
      // denied permission.
      if (!watch.removed) watch.listener.onEvent(snapshot, null);
    });
  }
}
