package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;

import j.l.i.a;

/**
 * No variables are bound, so d() only clears the dirty flags, whatever bits are set.
 */
public class FragmentStyleGalleryBindingImpl extends FragmentStyleGalleryBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh, 1);
        sViewsWithIds.put(R.id.styles_list, 2);
        // Slots 1 to 3 match the argument order in the private constructor: sort_button at 3,
        // styles_list at 2 and swipe_refresh at 1.
        sViewsWithIds.put(R.id.sort_button, 3);
    }
    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // non-zero while bindings are pending
    public long mDirtyFlags = -1L;
    public FragmentStyleGalleryBindingImpl(j.l.e_2 bindingComponent, View root) {
        // Four slots, numbered 0 to 3.
        this(bindingComponent, root, ViewDataBinding.k(bindingComponent, root, 4, sViewsWithIds));
    }
    private FragmentStyleGalleryBindingImpl(j.l.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(a.dataBinding, this);
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        o();
    }
    @Override
    public boolean g() {
        // Returns true while any dirty bit remains, including the 0x2 set by the constructor.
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
    public void d() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
