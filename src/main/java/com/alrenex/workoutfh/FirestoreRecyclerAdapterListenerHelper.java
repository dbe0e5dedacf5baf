package com.alrenex.workoutfh;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the snapshot listeners of a recycler adapter's items, keyed by a name, and starts and
 * stops them together.
 */
public class FirestoreRecyclerAdapterListenerHelper {

  private final Map<String, Query> mQueries = new LinkedHashMap<>();
  private final Map<String, EventListener<QuerySnapshot>> mListeners = new LinkedHashMap<>();
  private final Map<String, ListenerRegistration> mRegistrations = new LinkedHashMap<>();
  private boolean mListening;

  /** Adds a listener once per key; it runs now if the others are running. */
  public void addListener(String key, Query query, EventListener<QuerySnapshot> listener) {
    if (mQueries.containsKey(key)) return;
    mQueries.put(key, query);
    mListeners.put(key, listener);
    if (mListening) register(key);
  }

  public void startListeningOnAllAdapters() {
    mListening = true;
    for (String key : mQueries.keySet()) {
      if (!mRegistrations.containsKey(key)) register(key);
    }
  }

  /** The listeners stay held and start again with startListeningOnAllAdapters. */
  public void stopListeningOnAllAdapters() {
    mListening = false;
    for (ListenerRegistration registration : mRegistrations.values()) {
      registration.remove();
    }
    mRegistrations.clear();
  }

  public void stopRegistrationsCompletely() {
    stopListeningOnAllAdapters();
    mQueries.clear();
    mListeners.clear();
  }

  private void register(String key) {
    mRegistrations.put(key, mQueries.get(key).addSnapshotListener(mListeners.get(key)));
  }
}
