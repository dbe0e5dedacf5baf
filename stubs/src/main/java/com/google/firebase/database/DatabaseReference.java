// Stand-in for the Firebase Realtime Database SDK: a location in the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ValueMapper;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

  public interface CompletionListener {
    void onComplete(@Nullable DatabaseError error, DatabaseReference ref);
  }

  private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
  private static final SecureRandom RANDOM = new SecureRandom();

  private final FirebaseDatabase mDatabase;
  private final String mPath;

  DatabaseReference(FirebaseDatabase database, String path) {
    mDatabase = database;
    mPath = path;
  }

  /** Appends a relative path; keys may not contain '.', '#', '$', '[' or ']'. */
  static String join(String base, String path) {
    StringBuilder sb = new StringBuilder(base);
    for (String key : path.split("/")) {
      if (key.isEmpty()) continue;
      if (key.matches(".*[.#$\\[\\]].*")) throw new IllegalArgumentException("Invalid Firebase Database path: " + path);
      if (sb.length() > 0) sb.append('/');
      sb.append(key);
    }
    return sb.toString();
  }

  public DatabaseReference child(String path) {
    return new DatabaseReference(mDatabase, join(mPath, path));
  }

  /** A child with a new key that starts with the time, so later keys sort after earlier ones; nothing is written. */
  public DatabaseReference push() {
    char[] key = new char[20];
    long time = System.currentTimeMillis();
    for (int i = 7; i >= 0; i--, time /= 64) key[i] = PUSH_CHARS.charAt((int) (time % 64));
    for (int i = 8; i < 20; i++) key[i] = PUSH_CHARS.charAt(RANDOM.nextInt(64));
    return child(new String(key));
  }

  /** The last key of the path; null at the root. */
  @Nullable
  public String getKey() {
    return mPath.isEmpty() ? null : mPath.substring(mPath.lastIndexOf('/') + 1);
  }

  /** Replaces the node; objects are stored as maps of their properties. */
  public Task<Void> setValue(@Nullable Object value) {
    mDatabase.put(mPath, ValueMapper.toValue(value, Exclude.class));
    return Tasks.forResult(null);
  }

  /** Sets each named child (a key or a relative path), keeping the others; the listener is called on the main thread. */
  public void updateChildren(Map<String, Object> update, @Nullable final CompletionListener listener) {
    Map<String, Object> values = new LinkedHashMap<>();
    for (Map.Entry<String, Object> e : update.entrySet()) {
      values.put(join(mPath, e.getKey()), ValueMapper.toValue(e.getValue(), Exclude.class));
    }
    synchronized (mDatabase) {
      for (Map.Entry<String, Object> e : values.entrySet()) mDatabase.put(e.getKey(), e.getValue());
    }
    if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
  }

  public Task<DataSnapshot> get() {
    return Tasks.forResult(new DataSnapshot(mDatabase.read(mPath)));
  }
}
