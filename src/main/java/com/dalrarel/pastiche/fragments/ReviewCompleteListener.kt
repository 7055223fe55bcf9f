/*
 * Receives the result of an in-app review request and, when it succeeds, launches the review flow
 * on the fragment's activity.
 */
package com.dalrarel.pastiche.fragments

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class ReviewCompleteListener(private val manager: ReviewManager,private val fragment: HomeFragment):
        OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        // A failed request is dropped without any retry.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            // A detached fragment has no activity, so no flow starts.
            fragment.activity?.let { activity->
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener {}
            }
        }
    }
}
