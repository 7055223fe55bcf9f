/*
 * Declares the binding for one picture editor row, with a title, a description and a slider driven
 * by a Filter variable named item. inflate builds a new row from picture_editor_item with a null
 * parent and attach set to false, leaving it to the caller to add the returned root to a
 * container. bind wraps a root that was already inflated. A subclass implements setItem and copies
 * the Filter into the views.
 */
package com.dalrarel.pastiche.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.slider.Slider;
import com.dalrarel.pastiche.R;

import app.account.Filter;

public abstract class PictureEditorItemBinding extends ViewDataBinding {

  public final TextView descriptionText;

  public final Slider slider;

  public final TextView titleText;

  /**
   * Holds the Filter last passed to setItem; getItem returns it, null until set.
   */
  public Filter mItem;

  public PictureEditorItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionText, Slider slider, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.slider = slider;
    this.titleText = titleText;
  }

  public abstract void setItem(Filter item);

  public Filter getItem() {
    return mItem;
  }

  public static PictureEditorItemBinding inflate(LayoutInflater inflater) {
    return (PictureEditorItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.picture_editor_item, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static PictureEditorItemBinding bind(View view) {
    return (PictureEditorItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.picture_editor_item);
  }
}
