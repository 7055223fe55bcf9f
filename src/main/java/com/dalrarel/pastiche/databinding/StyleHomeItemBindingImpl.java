/*
 * Fills a home screen style item from a Style, writing the title into the text view and handing
 * the style's source to ImageBindings.loadImage for the thumbnail. setStyle stores the Style and
 * sets bit 0x1, while the constructor and invalidateAll set 0x2. executeBindings clears the flags
 * under the lock and rewrites both views on either bit. The locked frame at slot 3 is mapped by id
 * and left untouched.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;

import app.extras.image.loading.binding.ImageBindings;

import unnamed.TextBindings;

public class StyleHomeItemBindingImpl extends StyleHomeItemBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.locked_frame, 3);
    }
    // views
    public final android.widget.FrameLayout mboundView0;
    // non-zero while bindings are pending
    public long mDirtyFlags = -1L;
    public StyleHomeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private StyleHomeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The frame at slot 3 is passed first because the arguments follow the parent
        // constructor's order, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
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
        // Only BR.style is accepted; a non-Style value with that id fails the cast.
        if (com.dalrarel.pastiche.BR.style == variableId) {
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
            // OR-ing keeps a pending 0x2, so 0x2 | 0x1 = 0x3 and one pass covers both requests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalrarel.pastiche.BR.style);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing together under the lock means a setStyle arriving mid-pass sets
            // a new bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String styleTitle = null;
        com.dalrarel.pastiche.data.Style style = mStyle;
        java.lang.String styleSrc = null;

        // Either bit passes the 0x3 mask. With a null Style the title and source stay null and are
        // still written to the views.
        if ((dirtyFlags & 0x3L) != 0) {
                if (style != null) {
                    styleTitle = style.getTitle();
                    styleSrc = style.getSrc();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageBindings.loadImage(this.thumbnail, styleSrc);
            TextBindings.setText(this.titleText, styleTitle);
        }
    }
}
