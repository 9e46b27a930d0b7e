// Plain stand-in for Firebase Authentication, which is not served here (no sign-in service is
// reachable): the user signed in from a device account.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String displayName;

    FirebaseUser(String uid, String displayName) {
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Always null: device accounts carry no photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
