// Stand-in for Firebase Auth: users kept in memory, one state per process. Anonymous sign-in, Google credentials
// (an ID token whose payload carries sub, email and name) for sign-in and linking, with a collision when that
// Google account already belongs to another user.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth {
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseAuth instance = new FirebaseAuth();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, FirebaseUser> usersByGoogleId = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        return instance;
    }

    /** Test hook: forgets every user and listener. */
    public static synchronized void resetForTests() {
        instance = new FirebaseAuth();
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    private void setCurrentUser(FirebaseUser user) {
        if (user == currentUser) return;
        currentUser = user;
        for (AuthStateListener l : listeners) post(l);
    }

    private static AuthResult result(FirebaseUser user) {
        return () -> user;
    }

    private FirebaseUser newUser() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        return new FirebaseUser(uid.toString());
    }

    /** Keeps a signed-in anonymous user; otherwise signs in a new one. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) setCurrentUser(newUser());
        return Tasks.forResult(result(currentUser));
    }

    /** Signs in the user of the credential's Google account, making one for an account not seen before. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims;
        try {
            claims = claims(credential);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        // Users live only in this in-memory map, so a Google account finds the same user only
        // until the process ends or resetForTests runs; the Firebase service keeps users across
        // runs.
        FirebaseUser user = usersByGoogleId.get(claims.optString("sub"));
        if (user == null) {
            user = newUser();
            attach(user, claims);
        }
        setCurrentUser(user);
        return Tasks.forResult(result(user));
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        try {
            JSONObject claims = claims(credential);
            FirebaseUser owner = usersByGoogleId.get(claims.optString("sub"));
            if (owner != null && owner != user) {
                throw new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                        "This credential is already associated with a different user account.");
            }
            if (user.googleId != null) {
                throw new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider.");
            }
            attach(user, claims);
            return Tasks.forResult(result(user));
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    private void attach(FirebaseUser user, JSONObject claims) {
        user.email = claims.optString("email", null);
        user.displayName = claims.optString("name", null);
        user.googleId = claims.optString("sub");
        usersByGoogleId.put(user.googleId, user);
    }

    /** The payload of the credential's ID token (a JWT: header.payload.signature, base64url). */
    private static JSONObject claims(AuthCredential credential) throws FirebaseAuthException {
        try {
            String payload = credential.idToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8));
            // Only the provider and a non-empty sub are checked; the Firebase service also
            // verifies the Google ID token's signature, audience and expiry, which nothing here
            // looks at. Any failure, such as a token with no dot or bad base64, becomes
            // ERROR_INVALID_CREDENTIAL.
            if (!GoogleAuthProvider.PROVIDER_ID.equals(credential.provider) || claims.optString("sub").isEmpty()) {
                throw new IllegalArgumentException("no subject");
            }
            return claims;
        } catch (Exception e) {
            throw new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.");
        }
    }

    synchronized Task<Void> delete(FirebaseUser user) {
        if (user.googleId != null) usersByGoogleId.remove(user.googleId);
        if (user == currentUser) setCurrentUser(null);
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        setCurrentUser(null);
    }
}
