/*
 * Declares the styles main screen's binding, which exposes a TabLayout and a ViewPager2 and has no
 * data variables. A subclass passes both views to the constructor, and bind wraps an already
 * inflated fragment_styles_main root with the library's default component.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalrarel.pastiche.R;

public abstract class FragmentStylesMainBinding extends ViewDataBinding {

  public final TabLayout tabs;

  public final ViewPager2 viewPager;

  public FragmentStylesMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  public static FragmentStylesMainBinding bind(View view) {
    return (FragmentStylesMainBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_styles_main);
  }
}
