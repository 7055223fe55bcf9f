/*
 * Declares a binding for the style info gallery screen, with the info list, its swipe-to-refresh
 * container and a StylesViewModel2 variable named InfoData. A subclass stores the variable through
 * setInfoData, and the getter returns whatever was last stored, null until then. bind wraps an
 * already inflated fragment_style_info_gallery root.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrarel.pastiche.R;

import app.viewmodel.StylesViewModel2;

public abstract class FragmentStyleInfoGalleryBinding extends ViewDataBinding {

  public final RecyclerView infoList;

  public final SwipeRefreshLayout swipeRefresh;

  public StylesViewModel2 mInfoData;

  public FragmentStyleInfoGalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView infoList, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoList = infoList;
    this.swipeRefresh = swipeRefresh;
  }

  public abstract void setInfoData(StylesViewModel2 InfoData);

  public StylesViewModel2 getInfoData() {
    return mInfoData;
  }

  public static FragmentStyleInfoGalleryBinding bind(View view) {
    return (FragmentStyleInfoGalleryBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_style_info_gallery);
  }
}
