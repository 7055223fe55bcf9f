// Stands in for Google Mobile Ads' MediaView: an empty frame (local ads carry no media).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    private ImageView.ScaleType scaleType;

    public MediaView(Context context) { super(context); }

    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setImageScaleType(ImageView.ScaleType scaleType) { this.scaleType = scaleType; }
}
