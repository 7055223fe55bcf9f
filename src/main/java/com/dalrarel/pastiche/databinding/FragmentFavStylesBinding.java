/*
 * The abstract data-binding class for the fragment_fav_styles layout, exposing its RecyclerView
 * and a StylesViewModel2 variable that a subclass sets. bind attaches to an already inflated view
 * with the default binding component.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.StylesViewModel2;

import com.dalrarel.pastiche.R;

public abstract class FragmentFavStylesBinding extends ViewDataBinding {
  public final RecyclerView list;

  /**
   * Written by the subclass's setViewModel and returned as is by getViewModel.
   */
  public StylesViewModel2 mViewModel;

  public FragmentFavStylesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  public abstract void setViewModel(StylesViewModel2 stylesViewModel2);

  public StylesViewModel2 getViewModel() {
    return mViewModel;
  }

  public static FragmentFavStylesBinding bind(View root) {
    // The cast assumes the view came from fragment_fav_styles.
    return (FragmentFavStylesBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), root,
        R.layout.fragment_fav_styles);
  }
}
