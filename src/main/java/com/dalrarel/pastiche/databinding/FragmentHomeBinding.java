/*
 * The abstract data-binding class for the fragment_home layout. It exposes seventeen views: the
 * picture and its background, the styles list, the overlay with its progress bar, the two button
 * areas and their action buttons, the settings and undo buttons, and the root layout. It declares
 * no binding variables, so it only gives typed access to views, and bind attaches it to an already
 * inflated view.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalrarel.pastiche.R;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  public final FloatingActionButton cameraButton;

  public final FloatingActionButton compareButton;

  public final FrameLayout contentButtonsArea;

  public final FloatingActionButton downloadButton;

  public final FloatingActionButton editButton;

  public final FloatingActionButton galleryButton;

  public final FrameLayout overlay;

  public final ImageView picture;

  public final ImageView pictureBg;

  public final ProgressBar progress;

  public final ConstraintLayout root;

  public final ImageButton settingsButton;

  public final FloatingActionButton shareButton;

  public final FrameLayout styledButtonsArea;

  public final RecyclerView stylesList;

  public final ImageButton undoButton;

  public final FloatingActionButton watermarkButton;

  /**
   * The views are taken by position in alphabetical order of their field names. Seven of them are
   * FloatingActionButton and several are adjacent, so swapping two of those arguments still
   * compiles while wiring the wrong button. Check any new view's position against the subclass's
   * argument list.
   */
  public FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton cameraButton, FloatingActionButton compareButton,
      FrameLayout contentButtonsArea, FloatingActionButton downloadButton,
      FloatingActionButton editButton, FloatingActionButton galleryButton, FrameLayout overlay,
      ImageView picture, ImageView pictureBg, ProgressBar progress, ConstraintLayout root,
      ImageButton settingsButton, FloatingActionButton shareButton,
      FrameLayout styledButtonsArea, RecyclerView stylesList, ImageButton undoButton,
      FloatingActionButton watermarkButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraButton = cameraButton;
    this.compareButton = compareButton;
    this.contentButtonsArea = contentButtonsArea;
    this.downloadButton = downloadButton;
    this.editButton = editButton;
    this.galleryButton = galleryButton;
    this.overlay = overlay;
    this.picture = picture;
    this.pictureBg = pictureBg;
    this.progress = progress;
    this.root = root;
    this.settingsButton = settingsButton;
    this.shareButton = shareButton;
    this.styledButtonsArea = styledButtonsArea;
    this.stylesList = stylesList;
    this.undoButton = undoButton;
    this.watermarkButton = watermarkButton;
  }

  public static FragmentHomeBinding bind(View root) {
    // The cast assumes the view was inflated from fragment_home.
    return (FragmentHomeBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), root,
        R.layout.fragment_home);
  }
}
