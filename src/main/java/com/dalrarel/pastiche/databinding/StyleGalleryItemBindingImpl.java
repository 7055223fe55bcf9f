/*
 * Fills a gallery item from a Style, writing the title text, the thumbnail from the style's source
 * and the favourite checkbox from its flag. setStyle stores the Style and sets bit 0x1, while the
 * constructor and invalidateAll set 0x2. executeBindings clears the flags under the lock and
 * rewrites the three views on either bit. The locked frame is mapped by id only and is never
 * written here.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;

import app.extras.image.loading.binding.ImageBindings;

import unnamed.TextBindings;

public class StyleGalleryItemBindingImpl extends StyleGalleryItemBinding {

    /**
     * Only the locked frame needs an id entry, at slot 4; the other slots are not listed here.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.locked_frame, 4);
    }
    // views
    public final android.widget.FrameLayout mboundView0;
    // non-zero while bindings are pending
    public long mDirtyFlags = -1L;
    public StyleGalleryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private StyleGalleryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are reset only on the root and on the views this binding writes; the locked frame
        // is not touched.
        this.favoriteCheckBox.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.titleText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.dalrarel.pastiche.BR.style == variableId) {
            // Any non-Style value passed with the BR.style id fails this cast.
            setStyle((Style) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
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
            mDirtyFlags = 0;
        }
        java.lang.String styleSrc = null;
        // The primitive defaults to false and the boxed copy starts null, so a null Style leaves
        // the box unchecked.
        boolean styleFav = false;
        com.dalrarel.pastiche.data.Style style = mStyle;
        java.lang.String styleTitle = null;
        java.lang.Boolean styleFav1 = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (style != null) {
                    styleTitle = style.getTitle();
                    styleFav1 = style.getFav();
                    styleSrc = style.getSrc();
                }
                // a missing favourite flag counts as unchecked
                if (styleFav1 != null) {
                    styleFav = styleFav1;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Writes only when the state differs. A box already showing true for a favourite is
            // left alone, while a checked box whose style returns false gets setChecked(false).
            if (this.favoriteCheckBox.isChecked() != styleFav) {
                this.favoriteCheckBox.setChecked(styleFav);
            }
            ImageBindings.loadImage(this.thumbnail, styleSrc);
            TextBindings.setText(this.titleText, styleTitle);
        }
    }
}
