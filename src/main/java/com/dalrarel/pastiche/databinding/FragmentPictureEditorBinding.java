/*
 * The abstract data-binding class for the fragment_picture_editor layout. It exposes the
 * GPUImageView picture and its background image, the filters list, the sliders container, the
 * reset button, and the clear and done buttons. It has no binding variables, and bind attaches it
 * to an already inflated view using the default component.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalrarel.pastiche.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public abstract class FragmentPictureEditorBinding extends ViewDataBinding {
  public final FloatingActionButton fabClear;

  public final FloatingActionButton fabDone;

  public final RecyclerView filtersList;

  public final GPUImageView picture;

  public final ImageView pictureBg;

  public final ExtendedFloatingActionButton resetButton;

  public final FrameLayout sliders;

  /**
   * The views are passed by position in alphabetical order of their field names. fabClear and
   * fabDone share a type and sit next to each other, so exchanging them still compiles.
   */
  public FragmentPictureEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabClear, FloatingActionButton fabDone, RecyclerView filtersList,
      GPUImageView picture, ImageView pictureBg, ExtendedFloatingActionButton resetButton,
      FrameLayout sliders) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabClear = fabClear;
    this.fabDone = fabDone;
    this.filtersList = filtersList;
    this.picture = picture;
    this.pictureBg = pictureBg;
    this.resetButton = resetButton;
    this.sliders = sliders;
  }

  public static FragmentPictureEditorBinding bind(View root) {
    // The cast assumes the view was inflated from fragment_picture_editor.
    return (FragmentPictureEditorBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), root,
        R.layout.fragment_picture_editor);
  }
}
