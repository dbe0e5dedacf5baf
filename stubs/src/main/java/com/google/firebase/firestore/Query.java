// Stand-in for the Cloud Firestore SDK: the documents of one collection, filtered by equality and sorted.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ValueMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

  public enum Direction { ASCENDING, DESCENDING }

  final FirebaseFirestore db;
  final String path;
  private final List<Object[]> filters;
  private final List<Object[]> orders;

  Query(FirebaseFirestore db, String path, List<Object[]> filters, List<Object[]> orders) {
    this.db = db;
    this.path = path;
    this.filters = filters;
    this.orders = orders;
  }

  public Query whereEqualTo(String field, Object value) {
    List<Object[]> f = new ArrayList<>(filters);
    f.add(new Object[] {field, ValueMapper.toValue(value, Exclude.class)});
    return new Query(db, path, f, orders);
  }

  public Query orderBy(String field) {
    return orderBy(field, Direction.ASCENDING);
  }

  public Query orderBy(String field, Direction direction) {
    List<Object[]> o = new ArrayList<>(orders);
    o.add(new Object[] {field, direction});
    return new Query(db, path, filters, o);
  }

  public Task<QuerySnapshot> get() {
    // The task is already complete when returned, read from memory; Firestore completes get()
    // asynchronously.
    return Tasks.forResult(snapshot());
  }

  public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
    return db.watch(this, null, listener);
  }

  QuerySnapshot snapshot() {
    List<DocumentSnapshot> out = new ArrayList<>();
    synchronized (db) {
      // Paths of this collection's documents sort between "path/" and "path0" ('0' follows '/').
      for (Map.Entry<String, Map<String, Object>> e : db.docs.subMap(path + "/", path + "0").entrySet()) {
        if (e.getKey().indexOf('/', path.length() + 1) < 0 && matches(e.getValue())) {
          out.add(new DocumentSnapshot(new DocumentReference(db, e.getKey()), e.getValue()));
        }
      }
    }
    final boolean lastDescending = !orders.isEmpty() && orders.get(orders.size() - 1)[1] == Direction.DESCENDING;
    Collections.sort(out, (a, b) -> {
      for (Object[] o : orders) {
        int c = compare(a.get((String) o[0]), b.get((String) o[0]));
        if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
      }
      int c = a.getId().compareTo(b.getId());
      return lastDescending ? -c : c;
    });
    return new QuerySnapshot(out);
  }

  private boolean matches(Map<String, Object> data) {
    for (Object[] f : filters) {
      Object v = FirebaseFirestore.getPath(data, (String) f[0]);
      if (v == FirebaseFirestore.MISSING) return false;
      if (v instanceof Number && f[1] instanceof Number ? compare(v, f[1]) != 0 : !Objects.equals(v, f[1])) {
        return false;
      }
    }
    // A document without an ordered field is left out, as the service does.
    for (Object[] o : orders) {
      if (FirebaseFirestore.getPath(data, (String) o[0]) == FirebaseFirestore.MISSING) return false;
    }
    return true;
  }

  /** Orders null, booleans, numbers, strings, then other values. */
  private static int compare(Object a, Object b) {
    int ra = rank(a), rb = rank(b);
    if (ra != rb) return Integer.compare(ra, rb);
    if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
    if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
    if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    if (a instanceof String) return ((String) a).compareTo((String) b);
    // Values other than null, booleans, numbers and strings compare by their string form;
    // Firestore orders timestamps before strings and compares arrays and maps element by element.
    return a == null ? 0 : String.valueOf(a).compareTo(String.valueOf(b));
  }

  private static int rank(Object v) {
    if (v == null) return 0;
    if (v instanceof Boolean) return 1;
    if (v instanceof Number) return 2;
    if (v instanceof String) return 3;
    return 4;
  }
}
