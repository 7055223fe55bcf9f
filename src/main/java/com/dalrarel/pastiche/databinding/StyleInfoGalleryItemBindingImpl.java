/*
 * Keeps the title and thumbnail of one style_info_gallery_item in step with its Style. setStyle
 * and invalidateAll mark dirty bits and ask for a rebind, and executeBindings later takes and
 * clears those bits under the lock and pushes the Style's title and src to the views. Bit 0x1
 * marks a new Style and bit 0x2 a full rebind.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.data.Style;

import app.extras.image.loading.binding.ImageBindings;

import unnamed.TextBindings;

public class StyleInfoGalleryItemBindingImpl extends StyleInfoGalleryItemBinding {

    // views
    public final android.widget.FrameLayout mboundView0;
    // non-zero while bindings are pending
    public long mDirtyFlags = -1L;
    public StyleInfoGalleryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the thumbnail at 1 and the title at 2, all tagged.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    private StyleInfoGalleryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The plain tags mapBindings used to find the views are cleared, and the root keeps this
        // binding under the dataBinding tag key instead.
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.titleText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned, not ORed: it replaces the initial -1 with only the full-rebind bit, so the
            // first pass binds whatever Style is set by then, null if none.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.style (8) is accepted and any other id returns false; a non-null value that is
        // not a Style throws ClassCastException.
        if (com.dalrarel.pastiche.BR.style == variableId) {
            setStyle((Style) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so no field
        // change ever triggers a rebind.
        return false;
    }

    @Override
    public void setStyle(Style Parent) {
        this.mStyle = Parent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalrarel.pastiche.BR.style);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are taken and cleared under the lock, so a setStyle during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        String styleTitle = null;
        String styleSrc = null;
        Style style = mStyle;

        // Example: after setStyle the flags are 0x1, and 0x1 & 0x3 is non-zero, so both views
        // update.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null Style sends null to both the thumbnail and the title.
            if (style != null) {
                styleTitle = style.getTitle();
                styleSrc = style.getSrc();
            }
            ImageBindings.loadImage(this.thumbnail, styleSrc);
            TextBindings.setText(this.titleText, styleTitle);
        }
    }
}
