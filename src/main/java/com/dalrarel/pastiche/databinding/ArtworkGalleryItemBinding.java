/*
 * The abstract data-binding class for the artwork_gallery_item layout. It holds the image, frame
 * and overlaySelected views plus one Artwork variable, and the subclass supplies setArtwork.
 * inflate and bind both go through ViewDataBinding with the default binding component and cast the
 * result to this type.
 */
package com.dalrarel.pastiche.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Artwork;

public abstract class ArtworkGalleryItemBinding extends ViewDataBinding {
  public final ImageView image;

  public final FrameLayout frame;

  public final FrameLayout overlaySelected;

  /**
   * Written only through setArtwork in the subclass. It is read by getArtwork and by the
   * subclass's executeBindings.
   */
  public Artwork mArtwork;

  /**
   * The view arguments are taken by position in the order image, frame, overlaySelected, and each
   * is kept in the field of the same name.
   */
  public ArtworkGalleryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, FrameLayout frame, FrameLayout overlaySelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.frame = frame;
    this.overlaySelected = overlaySelected;
  }

  public abstract void setArtwork(Artwork artwork);

  public Artwork getArtwork() {
    return mArtwork;
  }

  public static ArtworkGalleryItemBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent and attachToParent false, so the caller must add the returned
    // root to a container.
    return (ArtworkGalleryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.artwork_gallery_item, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from artwork_gallery_item.
   */
  public static ArtworkGalleryItemBinding bind(View view) {
    return (ArtworkGalleryItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.artwork_gallery_item);
  }
}
