// Stands in for GPUImage's GPUImageView: a frame whose ImageView shows the picture with the filter applied in software.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {
    private final GPUImage gpuImage;
    private final ImageView imageView;
    private boolean hasImage;

    public GPUImageView(Context context) { this(context, null); }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new GPUImage(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GPUImage getGPUImage() { return gpuImage; }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        hasImage = bitmap != null;
        render();
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        render();
    }

    /** Filters the picture again and shows the result. */
    private void render() {
        // Unlike GPUImageView, which renders on its GL thread, this stub runs the whole software
        // filter pass on the caller's thread.
        imageView.setImageBitmap(hasImage ? gpuImage.getBitmapWithFilterApplied() : null);
    }
}
