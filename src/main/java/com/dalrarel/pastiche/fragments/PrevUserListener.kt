package com.dalrarel.pastiche.fragments

import app.account.User
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Second merge step: reads the previous user's document, deletes it and signs in with the
 * colliding credential.
 * The delete waits until [merged] is completed, so a failed merge keeps the document.
 */
class PrevUserListener(
    val linkListener: LinkCredentialListener,
    val prevUserDoc: DocumentReference
) : OnCompleteListener<DocumentSnapshot> {

    /** Completed by MergeAccountsListener once the merge is written. */
    val merged = TaskCompletionSource<Void>()

    override fun onComplete(getPrevUserTask: Task<DocumentSnapshot>) {
        // A failed read has nothing to merge; LinkCredentialListener has already shown the error.
        if (!getPrevUserTask.isSuccessful) return
        getPrevUserTask.result?.let { prevUserDS ->
            val prevUser = prevUserDS.toObject(User::class.java)!!
            merged.task.onSuccessTask { prevUserDoc.delete() }
                .addOnCompleteListener(
                    TaskExecutors.MAIN_THREAD,
                    DeleteUserListener
                )
            FirebaseAuth.getInstance()
                .signInWithCredential(linkListener.credential)
                .addOnCompleteListener(
                    TaskExecutors.MAIN_THREAD,
                    MergeAccountsListener(prevUser,this)
                )
        }
    }

}
