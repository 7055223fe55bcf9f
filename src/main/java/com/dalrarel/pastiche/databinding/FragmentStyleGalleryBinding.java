/*
 * Declares the style gallery screen's binding, which exposes the sort button, the styles list and
 * its swipe-to-refresh container and binds no data. The constructor stores the views a subclass
 * supplies, and bind wraps an already inflated fragment_style_gallery root using the library's
 * default component.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalrarel.pastiche.R;

public abstract class FragmentStyleGalleryBinding extends ViewDataBinding {

  public final FloatingActionButton sortButton;

  public final RecyclerView stylesList;

  public final SwipeRefreshLayout swipeRefresh;

  public FragmentStyleGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton sortButton, RecyclerView stylesList, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sortButton = sortButton;
    this.stylesList = stylesList;
    this.swipeRefresh = swipeRefresh;
  }

  public static FragmentStyleGalleryBinding bind(View view) {
    return (FragmentStyleGalleryBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_style_gallery);
  }
}
