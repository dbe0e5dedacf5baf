// Stand-in for the Firebase Authentication SDK: the signed-in account.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Unlike the SDK's abstract class, this stub is concrete and holds only three fixed values.
 */
public class FirebaseUser {

  private final String mEmail;
  private final String mDisplayName;
  private final Uri mPhotoUrl;

  FirebaseUser(String email, String displayName, Uri photoUrl) {
    mEmail = email;
    mDisplayName = displayName;
    mPhotoUrl = photoUrl;
  }

  @Nullable
  public String getEmail() {
    return mEmail;
  }

  @Nullable
  public String getDisplayName() {
    return mDisplayName;
  }

  @Nullable
  public Uri getPhotoUrl() {
    return mPhotoUrl;
  }
}
