package app.extras.image.loading.binding;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrarel.pastiche.R;

/**
 * Image setter the bindings use: Glide loads the image at src, showing loading_img until then.
 */
public final class ImageBindings {
  private ImageBindings() {
  }

  public static void loadImage(ImageView view, String src) {
    Glide.with(view.getContext()).load(src).placeholder(R.drawable.loading_img).into(view);
  }
}
