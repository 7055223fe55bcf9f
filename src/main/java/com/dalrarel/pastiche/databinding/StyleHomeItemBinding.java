/*
 * Declares the binding for one home screen style item, with a thumbnail, a title and a locked
 * overlay frame, fed by a Style variable. inflate creates a new item from style_home_item with a
 * null parent and without attaching it, and bind wraps a root already inflated from that layout. A
 * subclass implements setStyle, while getStyle returns the stored mStyle, null until set.
 */
package com.dalrarel.pastiche.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;

public abstract class StyleHomeItemBinding extends ViewDataBinding {

  public final FrameLayout lockedFrame;

  public final ImageView thumbnail;

  public final TextView titleText;

  public Style mStyle;

  public StyleHomeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout lockedFrame, ImageView thumbnail, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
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
  public static StyleHomeItemBinding inflate(LayoutInflater inflater) {
    return (StyleHomeItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.style_home_item, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static StyleHomeItemBinding bind(View view) {
    return (StyleHomeItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.style_home_item);
  }
}
