// Plain stand-in for Firebase Authentication, which is not served here. No sign-in service is
// reachable, so signing in takes the first account on the device.
package com.google.firebase.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Signs in with the device's first account; returns null (sign-in failed) when there is none. */
    public FirebaseUser signInWithDeviceAccount(Context context) {
        Account[] accounts;
        try {
            accounts = AccountManager.get(context).getAccounts();
        } catch (SecurityException e) { // accounts not readable: same as having none
            return null;
        }
        if (accounts.length == 0) return null;
        Account account = accounts[0];
        String uid = UUID.nameUUIDFromBytes((account.type + "/" + account.name).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        currentUser = new FirebaseUser(uid, account.name);
        return currentUser;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
