package com.dalrarel.pastiche.fragments

import app.account.User
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Second merge step: reads the previous user's document, deletes it and signs in with the
 * colliding credential.
 */
class PrevUserListener(
    val linkListener: LinkCredentialListener,
    val prevUserDoc: DocumentReference
) : OnCompleteListener<DocumentSnapshot> {

    override fun onComplete(getPrevUserTask: Task<DocumentSnapshot>) {
        getPrevUserTask.result?.let { prevUserDS ->
            val prevUser = prevUserDS.toObject(User::class.java)!!
            prevUserDoc.delete()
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
