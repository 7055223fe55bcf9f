package com.dalrarel.pastiche.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalrarel.pastiche.IntelligentScissorsImageView;
import com.dalrarel.pastiche.R;

/**
 * Binding for fragment_segmentation: the IntelligentScissorsImageView, a plain image, an overlay
 * with progress, and the fab controls.
 */
public abstract class FragmentSegmentationBinding extends ViewDataBinding {
  public final FloatingActionButton fabCancel;

  public final FloatingActionButton fabDone;

  public final FloatingActionButton fabReset;

  public final IntelligentScissorsImageView scissorsImage;

  public final FloatingActionButton fabZoomIn;

  public final FloatingActionButton fabZoomOut;

  public final FrameLayout overlay;

  public final ImageView image;

  public final ProgressBar progress;

  public final FloatingActionButton fabSave;

  /**
   * Parameter order is neither alphabetical nor grouped by type, and fabSave comes last. Match
   * arguments by position, not by name.
   */
  public FragmentSegmentationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabCancel, FloatingActionButton fabDone, FloatingActionButton fabReset,
      IntelligentScissorsImageView scissorsImage, FloatingActionButton fabZoomIn,
      FloatingActionButton fabZoomOut, FrameLayout overlay, ImageView image, ProgressBar progress,
      FloatingActionButton fabSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabCancel = fabCancel;
    this.fabDone = fabDone;
    this.fabReset = fabReset;
    this.scissorsImage = scissorsImage;
    this.fabZoomIn = fabZoomIn;
    this.fabZoomOut = fabZoomOut;
    this.overlay = overlay;
    this.image = image;
    this.progress = progress;
    this.fabSave = fabSave;
  }

  /**
   * Only bind is offered. The view must already be the root of an inflated fragment_segmentation
   * layout.
   */
  public static FragmentSegmentationBinding bind(View root) {
    return (FragmentSegmentationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), root,
        R.layout.fragment_segmentation);
  }
}
