/*
 * Fills the style details screen from one Style, writing the title, creator, date and rights text
 * views and the source image. setStyle stores the value, sets dirty bit 0x1 and asks for a rebind,
 * while the constructor and invalidateAll set bit 0x2. executeBindings takes and clears the flags
 * under the lock and, on either bit, reads the five fields from the Style and writes them into the
 * views. Labels and row containers are mapped by id only and are never written.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;

import app.extras.image.loading.binding.ImageBindings;

import unnamed.TextBindings;

public class FragmentStyleDetailsBindingImpl extends FragmentStyleDetailsBinding {

    /**
     * Slots 6 to 13 are the id-only labels and containers; slots 1 to 5, the views that
     * executeBindings writes, are not listed here.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_container, 6);
        sViewsWithIds.put(R.id.title_lbl, 7);
        sViewsWithIds.put(R.id.creator_container, 8);
        sViewsWithIds.put(R.id.creator_lbl, 9);
        sViewsWithIds.put(R.id.date_container, 10);
        sViewsWithIds.put(R.id.date_lbl, 11);
        sViewsWithIds.put(R.id.rights_container, 12);
        sViewsWithIds.put(R.id.rights_lbl, 13);
    }
    // views
    public final android.widget.ScrollView mboundView0;
    // non-zero while bindings are pending
    public long mDirtyFlags = -1L;
    public FragmentStyleDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private FragmentStyleDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Tags are reset only on the root and on the views this binding writes; the id-only views
        // are left as they are.
        this.creatorValue.setTag(null);
        this.dateValue.setTag(null);
        this.sourceImage.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.rightsValue.setTag(null);
        this.titleValue.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // 0x2 is the invalidate-all bit, so the first pass runs even if setStyle is never
            // called, and it then writes null into every bound view.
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
        // Only BR.style is accepted, and any other id returns false to signal that this layout
        // declares no such variable. A non-Style value with that id fails the cast.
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
    public void setStyle(Style Description) {
        this.mDescription = Description;
        synchronized(this) {
            // OR-ing keeps a bit that is already pending, e.g. 0x2 | 0x1 = 0x3, so one pass covers
            // both requests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalrarel.pastiche.BR.style);
        // Schedules executeBindings rather than running it here.
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing together under the lock means a setStyle that lands during this
        // pass sets a fresh bit and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String styleDateCreated = null;
        java.lang.String styleCreator = null;
        java.lang.String styleTitle = null;
        java.lang.String styleSrc = null;
        com.dalrarel.pastiche.data.Style description = mDescription;
        java.lang.String descriptionRights = null;

        // The 0x3 mask covers both bits, giving 0x1 after setStyle alone and 0x2 after
        // invalidateAll, and either makes the test true. With a null Style every value stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (description != null) {
                    styleDateCreated = description.getDateCreated();
                    styleCreator = description.getCreator();
                    styleTitle = description.getTitle();
                    styleSrc = description.getSrc();
                    descriptionRights = description.getRights();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindings.setText(this.creatorValue, styleCreator);
            TextBindings.setText(this.dateValue, styleDateCreated);
            ImageBindings.loadImage(this.sourceImage, styleSrc);
            TextBindings.setText(this.rightsValue, descriptionRights);
            TextBindings.setText(this.titleValue, styleTitle);
        }
    }
}
