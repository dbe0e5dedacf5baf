/*
 * Firestore model for one habit, mapped through its public getters and setters. @Exclude keeps the
 * query helper, the save method and the computed methods out of the stored fields. The second
 * constructor fills in a new habit with a generated id, the signed-in email and the current time.
 * saveHabitToFirestore then merges it into the user's habit subcollection at that id.
 * updateTotalHabitCount adds a record's count in memory, and findLastKnownHabitDayId scans the
 * ascending day list for the latest day before a given one.
 */
package com.alrenex.workoutfh.model;

import com.alrenex.workoutfh.util.AuthenticationUtil;
import com.alrenex.workoutfh.util.DateUtil;
import com.alrenex.workoutfh.util.FirestoreUtil;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Firestore document for one habit, stored in the "habit" subcollection under the user's document.
 * HabitRecord keeps totalHabitCount and habitDayIdsList (day ids, ascending) current.
 */
public class Habit {
  public static final String HABIT_COLLECTION = "habit";

  public static final String FIELD_CREATED_AT_MILLIS = "createdAtMillis";
  /** Key of the colour (an int) in options. */
  public static final String OPTION_COLOR = "color";

  private String mId;
  private String mUserEmail;
  private String mHabitName;
  private Map<String, Object> mOptions;
  private float mTotalHabitCount;
  /**
   * Starts empty, so a new habit has no earlier day; the setter replaces it with a copy.
   */
  private List<String> mHabitDayIdsList = new ArrayList<>();
  private long mCreatedAtMillis;

  /**
   * Needed by Firestore's toObjects, which creates the object and then fills it through the
   * setters.
   */
  public Habit() {}

  public Habit(String habitName, Map<String, Object> options) {
    // The id is generated before the document exists, so the save writes to a known document.
    mId = FirestoreUtil.generateId(getHabitSubcollection());
    mUserEmail = AuthenticationUtil.getUserEmail();
    mHabitName = habitName;
    mOptions = options;
    mCreatedAtMillis = System.currentTimeMillis();
  }

  @Exclude
  public static CollectionReference getHabitSubcollection() {
    // Built fresh on each call from the current email, so it follows whoever is signed in at call
    // time.
    return FirebaseFirestore.getInstance().collection(UserFS.USER_COLLECTION)
        .document(AuthenticationUtil.getUserEmail()).collection(HABIT_COLLECTION);
  }

  @Exclude
  public Task<Void> saveHabitToFirestore() {
    // merge() writes this object's fields without removing other fields already in the document.
    return getHabitSubcollection().document(mId).set(this, SetOptions.merge());
  }

  @Exclude
  public void updateTotalHabitCount(HabitRecord habitRecord) {
    // Changes only this object; the stored total stays as it was until the habit is saved again.
    mTotalHabitCount += habitRecord.getHabitCount();
  }

  /**
   * @return the latest listed day before habitDayId, or null if no listed day is earlier
   */
  @Exclude
  public String findLastKnownHabitDayId(String habitDayId) {
    int day = DateUtil.getYearMonthDayInteger(habitDayId);
    String lastKnownHabitDayId = null;
    for (String listedDayId : mHabitDayIdsList) {
      // The list is ascending, so the scan stops at the first day that is not earlier than the
      // target. With day integers 3, 5 and 8, target 6 stops at 8 and returns 5, and target 3
      // returns null.
      if (DateUtil.getYearMonthDayInteger(listedDayId) >= day) break;
      lastKnownHabitDayId = listedDayId;
    }
    return lastKnownHabitDayId;
  }

  /** The colour chosen in NewHabitFragment, or null. */
  @Exclude
  public Integer getColor() {
    // Null options or a missing key give null. Any Number is accepted, because Firestore reads a
    // stored whole number back as a Long.
    Object color = mOptions == null ? null : mOptions.get(OPTION_COLOR);
    return color instanceof Number ? ((Number) color).intValue() : null;
  }

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  public String getUserEmail() {
    return mUserEmail;
  }

  public void setUserEmail(String userEmail) {
    mUserEmail = userEmail;
  }

  public String getHabitName() {
    return mHabitName;
  }

  public void setHabitName(String habitName) {
    mHabitName = habitName;
  }

  public Map<String, Object> getOptions() {
    return mOptions;
  }

  public void setOptions(Map<String, Object> options) {
    mOptions = options;
  }

  public float getTotalHabitCount() {
    return mTotalHabitCount;
  }

  public void setTotalHabitCount(float totalHabitCount) {
    mTotalHabitCount = totalHabitCount;
  }

  public List<String> getHabitDayIdsList() {
    return mHabitDayIdsList;
  }

  public void setHabitDayIdsList(List<String> habitDayIdsList) {
    // A copy, since HabitRecord inserts into it
    mHabitDayIdsList = new ArrayList<>(habitDayIdsList);
  }

  public long getCreatedAtMillis() {
    return mCreatedAtMillis;
  }

  public void setCreatedAtMillis(long createdAtMillis) {
    mCreatedAtMillis = createdAtMillis;
  }
}
