/*
 * The abstract data-binding class for the filter_item layout. It holds an icon button and a title
 * text view plus one Filter variable, and the subclass supplies setFilter. inflate and bind create
 * or attach the binding through ViewDataBinding with the default component.
 */
package com.dalrarel.pastiche.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.account.Filter;

import com.dalrarel.pastiche.R;

public abstract class FilterItemBinding extends ViewDataBinding {
  public final ImageButton iconButton;

  public final TextView titleView;

  /**
   * Set only by the subclass's setFilter. It is read back by getFilter and by executeBindings.
   */
  public Filter mFilter;

  public FilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton iconButton, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconButton = iconButton;
    this.titleView = titleView;
  }

  public abstract void setFilter(Filter filter);

  public Filter getFilter() {
    return mFilter;
  }

  public static FilterItemBinding inflate(LayoutInflater inflater) {
    // The root is inflated without a parent and left unattached.
    return (FilterItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.filter_item, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static FilterItemBinding bind(View view) {
    // The cast assumes the view was inflated from filter_item.
    return (FilterItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.filter_item);
  }
}
