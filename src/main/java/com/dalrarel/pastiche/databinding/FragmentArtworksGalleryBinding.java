/*
 * The abstract data-binding class for the fragment_artworks_gallery layout. It exposes six views
 * (the list, the action button, the empty-state image and text, the root layout and the refresh
 * layout) plus an ArtworkViewModel variable whose setter a subclass provides. Only a bind factory
 * for an already inflated view is offered.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewmodel.ArtworkViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalrarel.pastiche.R;

public abstract class FragmentArtworksGalleryBinding extends ViewDataBinding {
  public final RecyclerView list;

  public final FloatingActionButton fab;

  public final ImageView emptyImage;

  public final ConstraintLayout root;

  public final TextView emptyText;

  public final SwipeRefreshLayout refreshLayout;

  /**
   * Assigned only by the subclass's setViewModel, and returned unchanged by getViewModel.
   */
  public ArtworkViewModel mViewModel;

  /**
   * The views arrive by position in the order list, fab, emptyImage, root, emptyText,
   * refreshLayout, which is neither alphabetical nor grouped by type. Each is kept in the final
   * field of the same name.
   */
  public FragmentArtworksGalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list, FloatingActionButton fab, ImageView emptyImage,
      ConstraintLayout root, TextView emptyText, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.fab = fab;
    this.emptyImage = emptyImage;
    this.root = root;
    this.emptyText = emptyText;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setViewModel(ArtworkViewModel artworkViewModel);

  public ArtworkViewModel getViewModel() {
    return mViewModel;
  }

  public static FragmentArtworksGalleryBinding bind(View root) {
    // The cast assumes the view was inflated from fragment_artworks_gallery.
    return (FragmentArtworksGalleryBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), root,
        R.layout.fragment_artworks_gallery);
  }
}
