/*
 * Connects the segmentation screen's views to typed fields and keeps the pending-bind bookkeeping
 * the data binding library expects, with no variables and no values to copy into views. The public
 * constructor has mapBindings collect the inflated tree into an eleven-slot array, and the private
 * one passes slots 1 to 10 up to FragmentSegmentationBinding and keeps slot 0 as the root layout.
 * Each rebind request sets mDirtyFlags and schedules a pass. executeBindings only zeroes the
 * flags, so hasPendingBindings turns false once a pass has run.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;

public class FragmentSegmentationBindingImpl extends FragmentSegmentationBinding {

    /**
     * Gives each id-only view its slot in the bindings array; slot 0 is not listed and holds the
     * root layout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.picture_bg, 1);
        sViewsWithIds.put(R.id.image_view, 2);
        sViewsWithIds.put(R.id.intelligent_segmentation_button, 3);
        sViewsWithIds.put(R.id.invert_segmentation_button, 4);
        sViewsWithIds.put(R.id.undo_button, 5);
        sViewsWithIds.put(R.id.fab_clear, 6);
        sViewsWithIds.put(R.id.fab_segmentation, 7);
        sViewsWithIds.put(R.id.fab_done, 8);
        sViewsWithIds.put(R.id.overlay, 9);
        sViewsWithIds.put(R.id.progress, 10);
    }
    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // non-zero while bindings are pending
    public long mDirtyFlags = -1L;
    public FragmentSegmentationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size 11 leaves room for slots 0 to 10, and null is passed for included
        // layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private FragmentSegmentationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched. Views go up in the parent constructor's
        // parameter order, not slot order, so fab_clear at slot 6 is passed first.
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (com.dalrarel.pastiche.IntelligentScissorsImageView) bindings[2]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[10]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root under the library's dataBinding key, which is where the
        // library looks for the binding already attached to a view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
