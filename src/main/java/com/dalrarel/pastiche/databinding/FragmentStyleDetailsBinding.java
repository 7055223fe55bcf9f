/*
 * Declares the style details screen's binding, which holds view references for the title, creator,
 * date and rights rows and the source image, plus one Style variable that a subclass copies into
 * those views. Subclasses supply every view to the constructor and implement setStyle. bind wraps
 * an already inflated fragment_style_details root.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;

public abstract class FragmentStyleDetailsBinding extends ViewDataBinding {

  public final TextView creatorValue;

  public final LinearLayout creatorContainer;

  public final TextView creatorLabel;

  public final TextView dateValue;

  public final LinearLayout dateContainer;

  public final TextView dateLabel;

  public final ImageView sourceImage;

  public final TextView rightsValue;

  public final LinearLayout rightsContainer;

  public final TextView rightsLabel;

  public final TextView titleValue;

  public final LinearLayout titleContainer;

  public final TextView titleLabel;

  /**
   * Holds the Style passed to setStyle; getStyle reads it back and returns null before the first
   * set or after a null one.
   */
  public Style mDescription;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass in this package passes 0
   * because it watches no observable fields.
   */
  public FragmentStyleDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView creatorValue, LinearLayout creatorContainer, TextView creatorLabel,
      TextView dateValue, LinearLayout dateContainer, TextView dateLabel, ImageView sourceImage,
      TextView rightsValue, LinearLayout rightsContainer, TextView rightsLabel,
      TextView titleValue, LinearLayout titleContainer, TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.creatorValue = creatorValue;
    this.creatorContainer = creatorContainer;
    this.creatorLabel = creatorLabel;
    this.dateValue = dateValue;
    this.dateContainer = dateContainer;
    this.dateLabel = dateLabel;
    this.sourceImage = sourceImage;
    this.rightsValue = rightsValue;
    this.rightsContainer = rightsContainer;
    this.rightsLabel = rightsLabel;
    this.titleValue = titleValue;
    this.titleContainer = titleContainer;
    this.titleLabel = titleLabel;
  }

  public abstract void setStyle(Style style);

  public Style getStyle() {
    return mDescription;
  }

  /**
   * Uses the library's default component and the fragment_style_details layout id. The cast
   * assumes the view is that layout's root.
   */
  public static FragmentStyleDetailsBinding bind(View view) {
    return (FragmentStyleDetailsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_style_details);
  }
}
