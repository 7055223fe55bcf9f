/*
 * Declares the views and the Style variable of the style_info_gallery_item layout and how to
 * inflate or bind it; the Impl subclass holds the binding logic.
 */
package com.dalrarel.pastiche.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;

/**
 * Base type for style_info_gallery_item bindings: the thumbnail and title of one Style.
 */
public abstract class StyleInfoGalleryItemBinding extends ViewDataBinding {

  public final ImageView thumbnail;

  public final TextView titleText;

  /**
   * Set only through setStyle, and null until then.
   */
  public Style mStyle;

  public StyleInfoGalleryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.titleText = titleText;
  }

  public abstract void setStyle(Style Style);

  public Style getStyle() {
    return mStyle;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add the root to its container
   * itself.
   */
  public static StyleInfoGalleryItemBinding inflate(LayoutInflater inflater) {
    return (StyleInfoGalleryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.style_info_gallery_item, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of this layout and carry its tag, or the mapper's tag check throws.
   */
  public static StyleInfoGalleryItemBinding bind(View view) {
    return (StyleInfoGalleryItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.style_info_gallery_item);
  }
}
