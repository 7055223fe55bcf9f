// Stand-in for Google Sign-In: the result intent carries the chosen account as extras; the ID token is an
// unsigned JWT whose payload holds the account's sub, email, name and the requested client id (aud).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public final class GoogleSignIn {
    static final String EXTRA_SERVER_CLIENT_ID = "googleSignIn.serverClientId";
    static final String EXTRA_EMAIL_REQUESTED = "googleSignIn.emailRequested";
    private static final String EXTRA_ID = "googleSignIn.id";
    private static final String EXTRA_ID_TOKEN = "googleSignIn.idToken";
    private static final String EXTRA_EMAIL = "googleSignIn.email";
    private static final String EXTRA_NAME = "googleSignIn.displayName";
    /** Google's status code for a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;
    static volatile GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    /** The account the result intent carries, or a failed task with an ApiException. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR)));
        String id = data.getStringExtra(EXTRA_ID);
        if (id == null) return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        lastSignedIn = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME));
        return Tasks.forResult(lastSignedIn);
    }

    /**
     * Test and start hook: the result a sign-in activity returns when the user picks the Google account with
     * this email. signInIntent (may be null: ID token and email) says what the app asked for. The same email
     * always gives the same account id.
     */
    public static Intent signInResultIntent(Intent signInIntent, String email, String displayName) {
        String id = Long.toString(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        String clientId = signInIntent == null ? "" : signInIntent.getStringExtra(EXTRA_SERVER_CLIENT_ID);
        boolean withEmail = signInIntent == null || signInIntent.getBooleanExtra(EXTRA_EMAIL_REQUESTED, false);
        Intent result = new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_NAME, displayName);
        if (withEmail) result.putExtra(EXTRA_EMAIL, email);
        if (clientId != null) {
            try {
                JSONObject payload = new JSONObject().put("sub", id).put("aud", clientId).put("name", displayName);
                if (withEmail) payload.put("email", email);
                Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
                result.putExtra(EXTRA_ID_TOKEN, b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                        + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".");
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return result;
    }
}
