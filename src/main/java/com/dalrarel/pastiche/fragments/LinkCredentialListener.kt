package com.dalrarel.pastiche.fragments

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.firestore.FirebaseFirestore
import com.dalrarel.pastiche.R
import de.mateware.snacky.Snacky

/**
 * Handles the result of linking `credential` to the signed-in user. The credential is kept so the
 * merge chain can later sign in with it.
 */
class LinkCredentialListener(
    val fragment: RemoveAdsFragment,
    val credential: AuthCredential
) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            Log.d("RemoveAdsFragment", "linkWithCredential:success")
            // The user may have left the screen meanwhile: nothing to show or close then.
            if (!fragment.isAdded) return
            Snacky.builder()
                .setView(fragment.binding.root)
                .setText(R.string.authentication_with_google)
                .setDuration(0)
                .success()
                .show()
            fragment.navController.navigateUp()
        } else {
            // Linking failed; if the credential already belongs to another account,
            // the current user's data is merged into that account.
            Log.w("RemoveAdsFragment", "linkWithCredential:failure", task.exception)
            // Only a collision starts the merge chain; any other failure just shows the error and
            // clears loading.
            if (task.exception is FirebaseAuthUserCollisionException) {
                // Read before any sign-in, so this is still the account whose document gets merged
                // and deleted.
                val prevUser = FirebaseAuth.getInstance().currentUser!!
                val prevUserDoc = FirebaseFirestore
                    .getInstance()
                    .collection("users")
                    .document(prevUser.uid)

                prevUserDoc.get()
                    .addOnCompleteListener(TaskExecutors.MAIN_THREAD, PrevUserListener(this, prevUserDoc))
            }
            if (!fragment.isAdded) return
            Snacky.builder()
                .setView(fragment.binding.root)
                .setText(R.string.linked_authentication_failed)
                .setDuration(0)
                .error()
                .show()
            // Runs on every failure while the screen is shown, including a collision, whose merge may later
            // navigate up.
            fragment.setLoading(false)
        }
    }

}
