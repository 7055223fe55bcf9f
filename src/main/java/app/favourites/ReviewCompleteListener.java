package app.favourites;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.dalrarel.pastiche.fragments.HomeFragment;

/**
 * Starts the review flow on the fragment only when the task is successful. Otherwise the completion
 * is ignored.
 */
public final class ReviewCompleteListener<ResultT>
  implements OnCompleteListener<Void>
{
  public final HomeFragment.ReviewRequestListener callback;
  public final ReviewInfo reviewInfo;

  public ReviewCompleteListener(HomeFragment.ReviewRequestListener callback, ReviewInfo reviewInfo)
  {
    this.callback = callback;
    this.reviewInfo = reviewInfo;
  }

  @Override
  public final void onComplete(@NonNull Task<Void> task)
  {
      if (task.isSuccessful()) {
          HomeFragment.launchReviewFlow(callback.fragment);
      }
  }
}
