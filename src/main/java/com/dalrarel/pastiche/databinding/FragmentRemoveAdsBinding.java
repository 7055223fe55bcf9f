/*
 * The abstract data-binding class for the fragment_remove_ads layout. It exposes the background
 * picture, the bullet list container, the pricing text, the buy, close and two reminder buttons,
 * the account hint text, a progress bar and the root layout. It declares no variables, and bind
 * attaches it to an already inflated view.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;

public abstract class FragmentRemoveAdsBinding extends ViewDataBinding {
  public final ImageView bgPicture;

  public final LinearLayout bullets;

  public final Button buyButton;

  public final ImageButton closeButton;

  public final Button doNotRememberLater;

  public final TextView offerPricingText;

  public final ProgressBar progress;

  public final Button rememberLater;

  public final ConstraintLayout root;

  public final TextView selectGoogleAccHint;

  /**
   * The ten views arrive by position in alphabetical order of their field names. Three of them are
   * Button (buyButton, doNotRememberLater and rememberLater), so mixing those up in a subclass
   * compiles without error.
   */
  public FragmentRemoveAdsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bgPicture, LinearLayout bullets, Button buyButton, ImageButton closeButton,
      Button doNotRememberLater, TextView offerPricingText, ProgressBar progress,
      Button rememberLater, ConstraintLayout root, TextView selectGoogleAccHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgPicture = bgPicture;
    this.bullets = bullets;
    this.buyButton = buyButton;
    this.closeButton = closeButton;
    this.doNotRememberLater = doNotRememberLater;
    this.offerPricingText = offerPricingText;
    this.progress = progress;
    this.rememberLater = rememberLater;
    this.root = root;
    this.selectGoogleAccHint = selectGoogleAccHint;
  }

  public static FragmentRemoveAdsBinding bind(View root) {
    // The cast assumes the view was inflated from fragment_remove_ads.
    return (FragmentRemoveAdsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), root,
        R.layout.fragment_remove_ads);
  }
}
