/*
 * Final merge step: after signing in with the colliding credential, it adds the previous user's
 * fcmTokens and favStyles to the signed-in account's users document and stamps updatedAt. A
 * successful write completes PrevUserListener's merged task, which lets the previous document be
 * deleted, then clears userChanged and leaves the screen. A failed write only stops the loading
 * state. A failed sign-in is just logged, so merged stays incomplete and the previous document is
 * kept.
 */
package com.dalrarel.pastiche.fragments

import android.util.Log
import app.account.User
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.AuthResult
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

class MergeAccountsListener(
    val prevUser: User,
    val prevListener: PrevUserListener
) : OnCompleteListener<AuthResult> {

    override fun onComplete(signInTask: Task<AuthResult>) {
        if (signInTask.isSuccessful) {
            // Update user doc with fields
            val user = signInTask.result.user!!
            val userDoc = FirebaseFirestore.getInstance().collection("users").document(user.uid)

            val map = mutableMapOf<String, Any?>(
                "updatedAt" to FieldValue.serverTimestamp()
            )
            // arrayUnion adds only elements not already present, so entries shared by both
            // accounts appear once; a null list leaves that field unchanged.
            prevUser.fcmTokens?.also {
                map["fcmTokens"] = FieldValue.arrayUnion(*it.toTypedArray())
            }
            prevUser.favStyles?.also {
                map["favStyles"] = FieldValue.arrayUnion(*it.toTypedArray())
            }
            // update fails when the document does not exist, which leads to the error branch.
            userDoc.update(map).addOnCompleteListener(
                TaskExecutors.MAIN_THREAD,
                object : OnCompleteListener<Void> {
                    override fun onComplete(updateTask: Task<Void>) {
                        val fragment = prevListener.linkListener.fragment
                        if (updateTask.isSuccessful) {
                            prevListener.merged.setResult(null)
                            Log.d("RemoveAdsFragment", "Accounts merged successfully")
                            fragment.userViewModel.userChanged.value = null
                            // The user may have left the screen meanwhile: nothing to close then.
                            if (!fragment.isAdded) return
                            fragment.navController.navigateUp()
                        } else {
                            Log.e("RemoveAdsFragment", "Error merging accounts")
                            if (!fragment.isAdded) return
                            fragment.setLoading(false)
                        }
                    }
                }
            )
        } else {
            Log.e("RemoveAdsFragment", "Error signing in to merge accounts", signInTask.exception)
        }
    }

}
