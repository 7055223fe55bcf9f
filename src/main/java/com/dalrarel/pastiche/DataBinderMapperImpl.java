/*
 * Turns a layout id and its inflated root view into the matching generated binding. LAYOUT_TAGS
 * pairs each root tag with its layout id and serves both getLayoutId and the check in
 * getDataBinder, while BR_NAMES maps binding variable ids back to their names. getDataBinder first
 * answers null for layouts it does not know, then requires the root's tag to name the same layout
 * before it constructs that layout's Impl.
 */
package com.dalrarel.pastiche;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.databinding.*;

import java.util.HashMap;

/**
 * Maps each data binding layout of the app to its binding Impl. The root of each layout carries
 * the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by root tag and valued by layout resource id; the static block fills it once and
   * afterwards it is only read.
   */
  private static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<>();

  /**
   * Indexed by BR id: the named entries match BR's constants, and the ids BR does not name here
   * hold null.
   */
  private static final String[] BR_NAMES = {"_all", "artwork", null, null, "filter", "infoData",
      "item", null, "style", null, "viewModel"};

  static {
    LAYOUT_TAGS.put("layout/artwork_gallery_item_0", R.layout.artwork_gallery_item);
    LAYOUT_TAGS.put("layout/filter_item_0", R.layout.filter_item);
    LAYOUT_TAGS.put("layout/fragment_artworks_gallery_0", R.layout.fragment_artworks_gallery);
    LAYOUT_TAGS.put("layout/fragment_fav_styles_0", R.layout.fragment_fav_styles);
    LAYOUT_TAGS.put("layout/fragment_home_0", R.layout.fragment_home);
    LAYOUT_TAGS.put("layout/fragment_picture_editor_0", R.layout.fragment_picture_editor);
    LAYOUT_TAGS.put("layout/fragment_remove_ads_0", R.layout.fragment_remove_ads);
    LAYOUT_TAGS.put("layout/fragment_segmentation_0", R.layout.fragment_segmentation);
    LAYOUT_TAGS.put("layout/fragment_style_details_0", R.layout.fragment_style_details);
    LAYOUT_TAGS.put("layout/fragment_style_gallery_0", R.layout.fragment_style_gallery);
    LAYOUT_TAGS.put("layout/fragment_style_info_gallery_0", R.layout.fragment_style_info_gallery);
    LAYOUT_TAGS.put("layout/fragment_styles_main_0", R.layout.fragment_styles_main);
    LAYOUT_TAGS.put("layout/picture_editor_item_0", R.layout.picture_editor_item);
    LAYOUT_TAGS.put("layout/style_gallery_item_0", R.layout.style_gallery_item);
    LAYOUT_TAGS.put("layout/style_home_item_0", R.layout.style_home_item);
    LAYOUT_TAGS.put("layout/style_info_gallery_item_0", R.layout.style_info_gallery_item);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Null tells the caller this mapper has no binding for the layout; because of this check, only
    // the sixteen listed layouts ever reach the switch below.
    if (!LAYOUT_TAGS.containsValue(layoutId)) {
      return null;
    }
    Object tag = view.getTag();
    // Example: a filter_item root tagged "layout/filter_item_0" looks up R.layout.filter_item and
    // passes, while a missing tag, or one naming another layout so that getLayoutId returns a
    // different id or 0, throws.
    if (tag == null || getLayoutId(tag.toString()) != layoutId) {
      throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
    switch (layoutId) {
      case R.layout.artwork_gallery_item: return new ArtworkGalleryItemBindingImpl(component, view);
      case R.layout.filter_item: return new FilterItemBindingImpl(component, view);
      case R.layout.fragment_artworks_gallery: return new FragmentArtworksGalleryBindingImpl(component, view);
      case R.layout.fragment_fav_styles: return new FragmentFavStylesBindingImpl(component, view);
      case R.layout.fragment_home: return new FragmentHomeBindingImpl(component, view);
      case R.layout.fragment_picture_editor: return new FragmentPictureEditorBindingImpl(component, view);
      case R.layout.fragment_remove_ads: return new FragmentRemoveAdsBindingImpl(component, view);
      case R.layout.fragment_segmentation: return new FragmentSegmentationBindingImpl(component, view);
      case R.layout.fragment_style_details: return new FragmentStyleDetailsBindingImpl(component, view);
      case R.layout.fragment_style_gallery: return new FragmentStyleGalleryBindingImpl(component, view);
      case R.layout.fragment_style_info_gallery: return new FragmentStyleInfoGalleryBindingImpl(component, view);
      case R.layout.fragment_styles_main: return new FragmentStylesMainBindingImpl(component, view);
      case R.layout.picture_editor_item: return new PictureEditorItemBindingImpl(component, view);
      case R.layout.style_gallery_item: return new StyleGalleryItemBindingImpl(component, view);
      case R.layout.style_home_item: return new StyleHomeItemBindingImpl(component, view);
      // Reached only by style_info_gallery_item, the one listed layout without its own case, since
      // unknown ids already returned null.
      default: return new StyleInfoGalleryItemBindingImpl(component, view);
    }
  }

  /**
   * No layout of the app is a merge layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, which no layout resource id takes, so it can never pass the
    // tag check in getDataBinder.
    Integer layoutId = tag == null ? null : LAYOUT_TAGS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Negative ids and ids past 10 give null, as do the gaps inside the array: 8 gives "style",
    // while 2 gives null.
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }
}
