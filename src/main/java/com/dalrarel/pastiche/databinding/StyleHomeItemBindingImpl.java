package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;

import j.l.i.a;

import l.e.e.d.a0.t0;

import unnamed.h;

public class StyleHomeItemBindingImpl extends StyleHomeItemBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // locked_frame sits at slot 3, and slots 0 to 2 have their tags cleared below. lockedFrame
        // is never written in d().
        sViewsWithIds.put(R.id.locked_frame, 3);
    }
    // views
    public final android.widget.FrameLayout mboundView0;
    // non-zero while bindings are pending
    public long mDirtyFlags = -1L;
    public StyleHomeItemBindingImpl(j.l.e_2 bindingComponent, View root) {
        // Four slots, numbered 0 to 3.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 4, sViewsWithIds));
    }
    private StyleHomeItemBindingImpl(j.l.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.titleText.setTag(null);
        root.setTag(a.dataBinding, this);
        synchronized(this) {
            // Bit 0x2 forces one pass after construction. setStyle adds 0x1, and d() handles
            // either bit through the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        o();
    }
    @Override
    public boolean g() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean l(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setStyle(Style Parent) {
        // Assigned before the locked block so that d(), which reads it after taking the same lock,
        // sees this Style.
        this.mStyle = Parent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        a(8);
        super.o();
    }
    @Override
    public void d() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String styleTitle = null;
        com.dalrarel.pastiche.data.Style style = mStyle;
        java.lang.String styleSrc = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null Style sends null to both the thumbnail and the title.
                if (style != null) {
                    styleTitle = style.getTitle();
                    styleSrc = style.getSrc();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            t0.G(this.thumbnail, styleSrc);
            h.Z(this.titleText, styleTitle);
        }
    }
}
