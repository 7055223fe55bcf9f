/*
 * The abstract data-binding class for the fragment_segmentation layout. It exposes the
 * IntelligentScissorsImageView with its background image, an overlay with a progress bar, and six
 * FloatingActionButton controls: clear, done, segmentation, intelligent segmentation, invert and
 * undo. It declares no binding variables, and bind attaches it to an already inflated view using
 * the default component.
 */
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

public abstract class FragmentSegmentationBinding extends ViewDataBinding {
  public final FloatingActionButton fabClear;

  public final FloatingActionButton fabDone;

  public final FloatingActionButton fabSegmentation;

  public final IntelligentScissorsImageView imageView;

  public final FloatingActionButton intelligentSegmentationButton;

  public final FloatingActionButton invertSegmentationButton;

  public final FrameLayout overlay;

  public final ImageView pictureBg;

  public final ProgressBar progress;

  public final FloatingActionButton undoButton;

  /**
   * Parameter order is neither alphabetical nor grouped by type, and undoButton comes last. Match
   * arguments by position, not by name.
   */
  public FragmentSegmentationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabClear, FloatingActionButton fabDone, FloatingActionButton fabSegmentation,
      IntelligentScissorsImageView imageView, FloatingActionButton intelligentSegmentationButton,
      FloatingActionButton invertSegmentationButton, FrameLayout overlay, ImageView pictureBg, ProgressBar progress,
      FloatingActionButton undoButton) {
    // The parameters are in fact in alphabetical order of their field names. Because six of the
    // ten are FloatingActionButton, a misplaced argument still compiles and silently wires the
    // wrong button.
    super(_bindingComponent, _root, _localFieldCount);
    this.fabClear = fabClear;
    this.fabDone = fabDone;
    this.fabSegmentation = fabSegmentation;
    this.imageView = imageView;
    this.intelligentSegmentationButton = intelligentSegmentationButton;
    this.invertSegmentationButton = invertSegmentationButton;
    this.overlay = overlay;
    this.pictureBg = pictureBg;
    this.progress = progress;
    this.undoButton = undoButton;
  }

  public static FragmentSegmentationBinding bind(View root) {
    // The cast assumes the view was inflated from fragment_segmentation.
    return (FragmentSegmentationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), root,
        R.layout.fragment_segmentation);
  }
}
