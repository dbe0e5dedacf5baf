// Stand-in for the Firebase Realtime Database SDK: a node's value as it was when read.
package com.google.firebase.database;

import androidx.annotation.Nullable;

import com.google.firebase.ValueMapper;

public class DataSnapshot {

  private final Object mValue;

  DataSnapshot(Object value) {
    mValue = value;
  }

  /** A Map, List, Long, Double, String or Boolean; null when the node does not exist. */
  @Nullable
  public Object getValue() {
    return ValueMapper.copy(mValue);
  }
}
