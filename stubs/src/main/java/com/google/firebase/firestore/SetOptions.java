// Stand-in for the Cloud Firestore SDK: options of set(); merge() keeps the fields the data does not name.
package com.google.firebase.firestore;

public final class SetOptions {
  private static final SetOptions MERGE = new SetOptions();

  private SetOptions() {}

  public static SetOptions merge() {
    return MERGE;
  }
}
