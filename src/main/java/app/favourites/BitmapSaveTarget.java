/*
 * Glide target that receives a loaded bitmap, hands it with two mutable copies to
 * ImageUtils.ImageOps.saveTempBitmaps, and on success marks the styles view model as processing
 * and leaves the screen through the host fragment's activity. The constructor bitmap and the
 * owner's context stay with the target until the resource arrives.
 */
package app.favourites;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.imaging.ImageUtils;
import app.viewmodel.StylesViewModel;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalrarel.pastiche.fragments.ArtworksGalleryFragment;

public final class BitmapSaveTarget
  extends CustomTarget {
  public final Bitmap bitmap;
  public final ArtworksGalleryFragment.SaveListener.SaveTask owner;

  public BitmapSaveTarget(ArtworksGalleryFragment.SaveListener.SaveTask owner, Bitmap bitmap, int width, int height) {
    super(width, height);
    this.owner = owner;
    this.bitmap = bitmap;
  }

  @Override
  public void onLoadCleared(@Nullable Drawable placeholder) {

  }

  @Override
  public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
    BitmapSaveTarget target = this;
    Bitmap bitmapResource = (Bitmap)resource;
    boolean isBitmapSaved;
    Bitmap copiedBitmap;
    StylesViewModel stylesViewModel;
    ComponentActivity activity;

    // Each copy is mutable and keeps the resource's config; the loaded resource itself is not
    // passed to the save call.
    Bitmap watermarkedBitmap = bitmapResource.copy(bitmapResource.getConfig(), true);
    copiedBitmap = bitmapResource.copy(bitmapResource.getConfig(), true);
    isBitmapSaved = ImageUtils.ImageOps.saveTempBitmaps(target.owner.context, target.bitmap, watermarkedBitmap, copiedBitmap);

    // On success flag the view model and leave the screen
    if (isBitmapSaved) {
      stylesViewModel = ((StylesViewModel) target.owner.host.fragment.viewModel.getValue());
      // postValue delivers the flag to observers on the main thread later, not at once.
      stylesViewModel.isProcessing.postValue(Boolean.TRUE);
      activity = target.owner.host.fragment.getActivity();
      // A detached fragment has no activity, so the screen then stays open even though the save
      // succeeded.
      if (activity != null) {
          activity.onBackPressed();
      }
    }
  }
}
