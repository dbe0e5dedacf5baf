/*
 * Holds one habit's tally for a single day as a Firestore document in the habitDay subcollection
 * under that habit's document. The id is the day's date string, which getYearMonthDayInteger turns
 * into the key HabitRecord uses for its in-memory map of days. HabitRecord creates these objects,
 * adds each record's count to dayCount, carries counts forward from earlier days and batch-writes
 * them.
 */
package com.alrenex.workoutfh.model;

import com.alrenex.workoutfh.util.AuthenticationUtil;
import com.alrenex.workoutfh.util.DateUtil;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.Query;

public class HabitDay {
  public static final String HABIT_DAY_COLLECTION = "habitDay";

  public static final String FIELD_ID = "id";

  public static final String FIELD_USER_EMAIL = "userEmail";
  private String mUserEmail;

  public static final String FIELD_HABIT_ID = "habitId";
  private String mHabitId;

  public static final String FIELD_YEAR_MONTH_DAY = "yearMonthDay";
  private String mId;

  public static final String FIELD_DAY_COUNT = "dayCount";
  private float mDayCount;

  /**
   * No FIELD constants exist for these two, but their public getters let Firestore store them.
   * HabitRecord sets the last known count from the day listed just before this one, and the best
   * known count to the highest count seen on earlier days.
   */
  private float mLastKnownDayCount;
  private float mBestKnownDayCount;

  public static final String FIELD_CREATED_AT_MILLIS = "createdAtMillis";
  private long mCreatedAtMillis;

  /**
   * Firestore needs this no-argument constructor to rebuild objects from documents.
   */
  public HabitDay() {}

  public HabitDay(String habitId, String habitDayId, float dayCount) {
    // Stamps the signed-in user and the creation time; the last and best known counts stay 0 until
    // HabitRecord sets them.
    mUserEmail = AuthenticationUtil.getUserEmail();
    mHabitId = habitId;
    mId = habitDayId;
    mDayCount = dayCount;
    mCreatedAtMillis = System.currentTimeMillis();
  }

  @Exclude
  public static DocumentReference getHabitDayReference(String habitId, String id) {
    // The day id is also the document id, so each date has at most one document per habit.
    return getHabitDaySubcollection(habitId).document(id);
  }

  @Exclude
  private static CollectionReference getHabitDaySubcollection(String habitId) {
    return Habit.getHabitSubcollection().document(habitId).collection(HABIT_DAY_COLLECTION);
  }

  @Exclude
  public static Query getHabitDayQuery(String habitId) {
    return getHabitDaySubcollection(habitId);
  }

  @Exclude
  public int getYearMonthDayInteger() {
    return DateUtil.getYearMonthDayInteger(getId());
  }

  //
  // Getters & Setters
  //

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
    this.mUserEmail = userEmail;
  }

  public String getHabitId() {
    return mHabitId;
  }

  public void setHabitId(String habitId) {
    mHabitId = habitId;
  }

  public float getDayCount() {
    return mDayCount;
  }

  public void setDayCount(float dayCount) {
    mDayCount = dayCount;
  }

  public long getCreatedAtMillis() {
    return mCreatedAtMillis;
  }

  public void setCreatedAtMillis(long createdAtMillis) {
    mCreatedAtMillis = createdAtMillis;
  }

  public float getLastKnownDayCount() {
    return mLastKnownDayCount;
  }

  public void setLastKnownDayCount(float lastKnownDayCount) {
    mLastKnownDayCount = lastKnownDayCount;
  }

  public float getBestKnownDayCount() {
    return mBestKnownDayCount;
  }

  public void setBestKnownDayCount(float bestKnownDayCount) {
    mBestKnownDayCount = bestKnownDayCount;
  }
}
