// Stands in for GPUImage's GPUImage (its GL renderer cannot run on the host): the filter is applied in software.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {}

    public void setImage(Bitmap bitmap) { image = bitmap; }

    public void setFilter(GPUImageFilter filter) { this.filter = filter; }

    public Bitmap getBitmapWithFilterApplied() { return getBitmapWithFilterApplied(image); }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) { return filter.applyTo(bitmap); }
}
