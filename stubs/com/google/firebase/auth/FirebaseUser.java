// Stand-in for Firebase Auth's FirebaseUser: kept in memory by the FirebaseAuth stand-in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    final String uid;
    volatile String googleId; // the "sub" of the linked Google account, if any
    volatile String email;
    volatile String displayName;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return googleId == null;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProviderId() {
        return "firebase";
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return FirebaseAuth.getInstance().link(this, credential);
    }

    public Task<Void> delete() {
        return FirebaseAuth.getInstance().delete(this);
    }

    @Override
    public String toString() {
        return "FirebaseUser{" + uid + (isAnonymous() ? ", anonymous" : ", " + email) + "}";
    }
}
