/*
 * Binds a Filter's name and image resource to the filter item views. setFilter records the value
 * and sets dirty bit 0x1, and invalidateAll sets bit 0x2. executeBindings takes and clears those
 * bits under the instance lock, then pushes the icon and title to the views when either bit was
 * set.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.account.Filter;

import unnamed.TextBindings;

public class FilterItemBindingImpl extends FilterItemBinding  {

    public final android.widget.FrameLayout mboundView0;

    public FilterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // With no id map, all three slots come from the layout's binding tags: slot 0 is the root
        // FrameLayout, slot 1 the icon button and slot 2 the title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    private FilterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.iconButton.setTag(null);
        this.titleView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root under the data-binding tag key, so later lookups on that
        // view return this instance.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // The invalidate-all bit makes the first pass apply the filter, even if setFilter
                // is never called.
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
        // Only the filter variable is recognised. Other ids return false.
        if (com.dalrarel.pastiche.BR.filter == variableId) {
            setFilter((Filter) variable);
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
    public void setFilter(Filter Filter) {
        this.mFilter = Filter;
        synchronized(this) {
            // Bit 0x1 records that the filter changed, and executeBindings tests it together with
            // the invalidate-all bit 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable local fields are registered, so this binding never reacts to field
        // changes.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a setter that runs after this point
            // schedules a new rebind instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String filterName = null;
        int filterImageResource = 0;
        Filter filter = mFilter;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null filter leaves the name null and the image resource 0, and those values
                // are still pushed to the views below.
                if (filter != null) {
                    filterName = filter.name;
                    filterImageResource = filter.imageResource;
                }

            if ((dirtyFlags & 0x3L) != 0) {
                this.iconButton.setImageResource(filterImageResource);
                TextBindings.setText(this.titleView, filterName);
            }
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): filter
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
