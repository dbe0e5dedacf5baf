package com.alrenex.workoutfh.model;

import com.alrenex.workoutfh.util.AuthenticationUtil;
import com.alrenex.workoutfh.util.CrashUtil;
import com.alrenex.workoutfh.util.DateUtil;
import com.alrenex.workoutfh.util.FirestoreUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * One logged amount for a habit on a day. Saving it also changes the Habit's total, that day's
 * HabitDay and the days listed after it.
 */
public class HabitRecord {

  private static final boolean DEBUG = true;

  private static final String HABIT_RECORD_COLLECTION = "habitRecord";

  public static final String FIELD_ID = "id";
  private String mId;

  private static final String FIELD_USER_EMAIL = "userEmail";
  private String mUserEmail;

  private static final String FIELD_YEAR_MONTH_DAY = "yearMonthDay";
  private String mYearMonthDay;

  private static final String FIELD_HABIT_ID = "habitId";
  private String mHabitId;

  public static final String FIELD_HABIT_COUNT = "habitCount";
  private float mHabitCount;

  private static final String FIELD_CREATED_AT_MILLIS = "createdAtMillis";
  private long mCreatedAtMillis;

  public HabitRecord() {}

  public HabitRecord(String habitId, String yearMonthDay, float habitCount) {
    // The id is generated before any write, so saving can use it as the document id.
    mId = FirestoreUtil.generateId(getHabitRecordSubcollection(habitId));
    mUserEmail = AuthenticationUtil.getUserEmail();
    mHabitId = habitId;
    mYearMonthDay = yearMonthDay;
    mHabitCount = habitCount;
    mCreatedAtMillis = System.currentTimeMillis();
  }

  private static HabitRecord newInstance(Habit habit, String yearMonthDay, float habitCount) {
    return new HabitRecord(habit.getId(), yearMonthDay, habitCount);
  }

  @Exclude
  public static void createNewHabitRecordOnFirestore(
      final Habit habit,
      LinkedHashMap<Integer, HabitDay> yearMonthDayToHabitDayMap,
      final String yearMonthDay,
      final float habitCount) {

    HabitRecord newHabitRecord = HabitRecord.newInstance(habit, yearMonthDay, habitCount);

    // A null callback is passed, so the caller is never told when the write finishes.
    newHabitRecord.saveHabitRecordToFirestore(habit, yearMonthDayToHabitDayMap, null);
  }

  @Exclude
  private static CollectionReference getHabitRecordSubcollection(String habitId) {
    return Habit.getHabitSubcollection().document(habitId).collection(HABIT_RECORD_COLLECTION);
  }

  /**
   * Includes a timestamp ordering (newest first), so use this query if you care about the order.
   */
  @Exclude
  public static Query getHabitRecordQuery(String habitId, String yearMonthDay) {
    // Two equality filters plus ordering on a third field needs a Firestore composite index.
    return getHabitRecordSubcollection(habitId)
        .whereEqualTo(
            FIELD_USER_EMAIL,
            AuthenticationUtil.getUserEmail())
        .whereEqualTo(
            FIELD_YEAR_MONTH_DAY,
            yearMonthDay)
        .orderBy(
            FIELD_CREATED_AT_MILLIS,
            Query.Direction.DESCENDING);
  }

  @Exclude
  public void saveHabitRecordToFirestore(
      Habit habit, LinkedHashMap<Integer, HabitDay> yearMonthDayToHabitDayMap, Runnable runnable) {
    // All writes share one batch, so the Habit, its HabitDays and this record are committed
    // together or not at all.
    WriteBatch batch = FirebaseFirestore.getInstance().batch();

    String habitId = getHabitId();
    String yearMonthDay = getYearMonthDay();
    float habitCount = getHabitCount();

    // 1. Update the total count on the Habit

    DocumentReference habitReference = Habit.getHabitSubcollection().document(habitId);

    // The in-memory Habit is changed first, and the batch writes the total read back from it.
    habit.updateTotalHabitCount(this);
    batch.update(habitReference, "totalHabitCount", habit.getTotalHabitCount());

    if (DEBUG)
      Timber.d("Updated total count on the Habit itself to: %s", habit.getTotalHabitCount());

    // 2. Update the HabitDay

    // Usage: use the yearMonthDayToHabitDayMap by feeding it the yearMonthDay integer

    // If HabitDay doesn't exist in memory, create one!
    boolean newHabitDay;
    // The map is keyed by the integer form of the day. If it has no entry, nothing is loaded for
    // this day, so a new HabitDay starts at zero.
    HabitDay habitDay = yearMonthDayToHabitDayMap.get(getYearMonthDayInteger());
    if (habitDay == null) {
      newHabitDay = true;
      habitDay = new HabitDay(habitId, yearMonthDay, 0f);
      // Kept in the map, so a later record finds it loaded as its last known day
      yearMonthDayToHabitDayMap.put(getYearMonthDayInteger(), habitDay);
    } else {
      newHabitDay = false;
    }

    // Figure out the position of the current habit day relative to the habit days in the habitDayIdsList
    String lastKnownHabitDayId = habit.findLastKnownHabitDayId(habitDay.getId());
    int lastKnownHabitDayIndex;
    int currentHabitDayIndex;
    if (lastKnownHabitDayId == null) {
      // This probably means the user hasn't tracked anything up until this habit day...
      lastKnownHabitDayIndex = -1;
      currentHabitDayIndex = 0;
    } else {
      // The current day's position is one past the last known earlier day in habitDayIdsList.
      lastKnownHabitDayIndex = habit.getHabitDayIdsList().indexOf(lastKnownHabitDayId);
      currentHabitDayIndex = lastKnownHabitDayIndex + 1;
    }

    Timber.d(" lastKnownHabitDayIndex: " + lastKnownHabitDayIndex +
        " currentHabitDayIndex: " + currentHabitDayIndex);

    if (lastKnownHabitDayId != null) {
      // This expects the last known day to be loaded in the map.
      HabitDay lastKnownHabitDay = yearMonthDayToHabitDayMap.get(
          DateUtil.getYearMonthDayInteger(lastKnownHabitDayId));

      // Carry the best known day count forward from the last known habit day
      if (newHabitDay) {
        // A new day takes the larger of the previous day's best and count. Example: best 3, count
        // 5 gives 5. An existing day keeps the larger of its own best and the previous day's best.
        habitDay.setBestKnownDayCount(
            Math.max(lastKnownHabitDay.getBestKnownDayCount(), lastKnownHabitDay.getDayCount()));
      } else {
        habitDay.setBestKnownDayCount(Math.max(
            lastKnownHabitDay.getBestKnownDayCount(), habitDay.getBestKnownDayCount()));
      }
    }


    if (newHabitDay) {
      // When a HabitDay is created, update the known historical count.
      if (lastKnownHabitDayId != null) {
        HabitDay lastKnownHabitDay = yearMonthDayToHabitDayMap.get(
            DateUtil.getYearMonthDayInteger(lastKnownHabitDayId));
        habitDay.setLastKnownDayCount(lastKnownHabitDay.getDayCount());
      }
      // Listed after its last known day, or first when no earlier day is listed
      habit.getHabitDayIdsList().add(currentHabitDayIndex, habitDay.getId());
    }

    // The count is added only after the carry-over, so the best-known values come from earlier
    // days only. Example: 2 plus 1.5 gives 3.5.
    habitDay.setDayCount(habitDay.getDayCount() + habitCount);


    // Now update the days counts back to today's date and the next habitDays to be included if
    // needed. This method has a base case that returns null if there is nothing left to update.
    Map<HabitDay, DocumentReference> updatedHabitDaysMap = updateFutureHabitDays(
        habitDay, yearMonthDayToHabitDayMap,
        habitId, currentHabitDayIndex + 1, habit.getHabitDayIdsList());

    // This is written after the insertion above, so the stored list includes the new day.
    batch.update(habitReference, "habitDayIdsList", habit.getHabitDayIdsList());

    // Merge writes this object's fields without removing other fields on the document.
    batch.set(
        HabitDay.getHabitDayReference(habitId, yearMonthDay), habitDay, SetOptions.merge());

    batch.set(getHabitRecordSubcollection(getHabitId()).document(getId()), this, SetOptions.merge());

    // Now update the HabitDays we affected
    if (updatedHabitDaysMap != null) {
      for (HabitDay intermediateHabitDay : updatedHabitDaysMap.keySet()) {
        // The HashMap order does not matter, because the batch commits all writes at once.
        batch.set(updatedHabitDaysMap.get(intermediateHabitDay), intermediateHabitDay, SetOptions.merge());
      }
    }

    // A failure is only logged. Changes already made to the in-memory Habit and HabitDays stay in
    // place.
    batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
      @Override
      public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
          if (DEBUG) Timber.d("Successfully saved habit record for habit name: %s", habit.getHabitName());
        } else {
          CrashUtil.logAndShowToast("Habit record failed to batch write.");
        }
      }
    });
  }

  @Exclude
  private int getYearMonthDayInteger() {
    return DateUtil.getYearMonthDayInteger(getYearMonthDay());
  }

  /**
   * @param habitId needed for constructing document references.
   * @return the updated habit days mapped to their references, or null if there is nothing to update
   */
  @Exclude
  private Map<HabitDay, DocumentReference> updateFutureHabitDays(
      HabitDay justSavedHabitDay,
      LinkedHashMap<Integer, HabitDay> yearMonthDayToHabitDayMap,
      String habitId,
      int nextHabitDayIndex,
      List<String> habitDayIdsList) {
    // Only the first day after the saved one gets its last known count replaced. Every later
    // listed day has its best raised to the saved count if that is higher. Example: saved count 4,
    // later bests 2, 5, 3 become 4, 5, 4.
    if (DEBUG)
      Timber.d("Updating future habit days with nextHabitDayIndex: %s out of %s", nextHabitDayIndex, habitDayIdsList.size());

    // There is no later day in the list, so there is nothing to update.
    if (nextHabitDayIndex > habitDayIdsList.size() - 1) {
      return null;
    }

    Map<HabitDay, DocumentReference> updatedHabitDaysMap = new HashMap<>();

    String nextHabitDayId = habitDayIdsList.get(nextHabitDayIndex);
    DocumentReference nextHabitDayRef = HabitDay.getHabitDayReference(habitId, nextHabitDayId);
    // Every id in habitDayIdsList is expected to be loaded in the map.
    HabitDay nextHabitDay = yearMonthDayToHabitDayMap.get(DateUtil.getYearMonthDayInteger(nextHabitDayId));

    nextHabitDay.setLastKnownDayCount(justSavedHabitDay.getDayCount());
    if (nextHabitDay.getBestKnownDayCount() < justSavedHabitDay.getDayCount()) {
      nextHabitDay.setBestKnownDayCount(justSavedHabitDay.getDayCount());
    }
    updatedHabitDaysMap.put(nextHabitDay, nextHabitDayRef);

    if (nextHabitDayIndex + 1 > habitDayIdsList.size()) {
      return updatedHabitDaysMap;
    } else {
      for (int i = nextHabitDayIndex + 1; i < habitDayIdsList.size(); i++) {
        String nextNextHabitDayId = habitDayIdsList.get(i);
        DocumentReference nextNextHabitDayRef = HabitDay.getHabitDayReference(habitId, nextNextHabitDayId);
        HabitDay nextNextHabitDay = yearMonthDayToHabitDayMap.get(DateUtil.getYearMonthDayInteger(nextNextHabitDayId));
        // Now update the nextNextHabitDay's best known count
        if (justSavedHabitDay.getDayCount() > nextNextHabitDay.getBestKnownDayCount()) {
          nextNextHabitDay.setBestKnownDayCount(justSavedHabitDay.getDayCount());
        }
        updatedHabitDaysMap.put(nextNextHabitDay, nextNextHabitDayRef);
      }
    }
    return updatedHabitDaysMap;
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
    this.mUserEmail = userEmail;
  }

  public String getYearMonthDay() {
    return mYearMonthDay;
  }

  public void setYearMonthDay(String yearMonthDay) {
    mYearMonthDay = yearMonthDay;
  }

  public String getHabitId() {
    return mHabitId;
  }

  public void setHabitId(String habitId) {
    mHabitId = habitId;
  }

  public float getHabitCount() {
    return mHabitCount;
  }

  public void setHabitCount(float habitCount) {
    mHabitCount = habitCount;
  }

  public long getCreatedAtMillis() {
    return mCreatedAtMillis;
  }

  public void setCreatedAtMillis(long createdAtMillis) {
    mCreatedAtMillis = createdAtMillis;
  }
}
