/*
 * Logs whether the previous user's Firestore document was deleted; PrevUserListener attaches this
 * one shared object to a delete that runs only after the merge succeeds.
 */
package com.dalrarel.pastiche.fragments

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

object DeleteUserListener : OnCompleteListener<Void> {

    override fun onComplete(deleteTask: Task<Void>) {
        if (deleteTask.isSuccessful) {
            Log.d("RemoveAdsFragment", "Previous user deleted from Firestore")
        } else {
            Log.d("RemoveAdsFragment", "Previous user was not deleted from Firestore")
        }
    }

}
