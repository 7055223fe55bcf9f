/*
 * Declares the binding for one gallery item, with a thumbnail, a title, a favourite checkbox and a
 * locked overlay frame, fed by a Style variable. inflate builds a new item from style_gallery_item
 * with a null parent and without attaching it, and bind wraps a root already inflated from that
 * layout. A subclass implements setStyle. getStyle returns the stored mStyle, which is null before
 * any set.
 */
package com.dalrarel.pastiche.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;

public abstract class StyleGalleryItemBinding extends ViewDataBinding {

  public final MaterialCheckBox favoriteCheckBox;

  public final FrameLayout lockedFrame;

  public final ImageView thumbnail;

  public final TextView titleText;

  public com.dalrarel.pastiche.data.Style mStyle;

  public StyleGalleryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox favoriteCheckBox, FrameLayout lockedFrame, ImageView thumbnail,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favoriteCheckBox = favoriteCheckBox;
    this.lockedFrame = lockedFrame;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
  }

  public abstract void setStyle(Style Style);

  public Style getStyle() {
    return mStyle;
  }

  /**
   * Passing false for attach leaves adding the new root to a parent to the caller.
   */
  public static StyleGalleryItemBinding inflate(LayoutInflater inflater) {
    return (StyleGalleryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.style_gallery_item, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static StyleGalleryItemBinding bind(View view) {
    return (StyleGalleryItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.style_gallery_item);
  }
}
