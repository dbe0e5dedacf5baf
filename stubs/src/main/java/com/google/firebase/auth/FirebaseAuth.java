// Stand-in for the Firebase Authentication SDK: signs in the one Google account named by the system properties auth.standin.email, auth.standin.displayName and auth.standin.photoUrl.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

  private static FirebaseAuth sInstance;
  private FirebaseUser mCurrentUser;

  private FirebaseAuth() {}

  public static synchronized FirebaseAuth getInstance() {
    if (sInstance == null) sInstance = new FirebaseAuth();
    return sInstance;
  }

  /** Null when nobody is signed in. */
  @Nullable
  public synchronized FirebaseUser getCurrentUser() {
    return mCurrentUser;
  }

  public synchronized void signOut() {
    mCurrentUser = null;
  }

  /** The account is read from the system properties at each sign-in. */
  public Task<AuthResult> signInWithCredential(AuthCredential credential) {
    if (credential == null) throw new NullPointerException("credential must not be null");
    String photoUrl = System.getProperty("auth.standin.photoUrl");
    final FirebaseUser user = new FirebaseUser(
        System.getProperty("auth.standin.email", "user@example.com"),
        System.getProperty("auth.standin.displayName", "Sample User"),
        photoUrl == null || photoUrl.isEmpty() ? null : Uri.parse(photoUrl));
    synchronized (this) {
      mCurrentUser = user;
    }
    return Tasks.forResult(() -> user);
  }
}
