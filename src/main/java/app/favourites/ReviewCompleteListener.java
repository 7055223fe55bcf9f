package app.favourites;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.dalrarel.pastiche.fragments.HomeFragment;

/**
 * Starts the review flow on the fragment only when task.f() returns true. Otherwise the completion
 * is ignored.
 */
public final class ReviewCompleteListener<ResultT>
  implements l.e.b.d.a.i.a<Void>
{
  public final HomeFragment.ReviewRequestListener callback;
  public final ReviewInfo reviewInfo;

  public ReviewCompleteListener(HomeFragment.ReviewRequestListener callback, ReviewInfo reviewInfo)
  {
    this.callback = callback;
    this.reviewInfo = reviewInfo;
  }

  @Override
  public final void a(@NonNull l.e.b.d.a.i.p_2<Void> task)
  {
      if (task.f()) {
          HomeFragment.launchReviewFlow(callback.fragment);
      }
  }
}
