// Stand-in for the Firebase Realtime Database SDK: the error of a failed operation.
package com.google.firebase.database;

public class DatabaseError {

  private final String mMessage;

  private DatabaseError(String message) {
    mMessage = message;
  }

  public static DatabaseError fromException(Throwable e) {
    return new DatabaseError(e.getMessage());
  }

  public String getMessage() {
    return mMessage;
  }

  public Exception toException() {
    return new Exception("Firebase Database error: " + mMessage);
  }

  @Override
  public String toString() {
    return "DatabaseError: " + mMessage;
  }
}
