/*
 * Fills a picture editor row from a Filter, putting its name into the title, its value into the
 * description, and its slider bounds and position into the slider. setItem stores the Filter and
 * sets bit 0x1, while the constructor and invalidateAll set 0x2. executeBindings copies and clears
 * the flags under the lock before writing the views on either bit.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.account.Filter;

import unnamed.TextBindings;

public class PictureEditorItemBindingImpl extends PictureEditorItemBinding {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // non-zero while bindings are pending
    public long mDirtyFlags = -1L;
    public PictureEditorItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // All four slots are filled by views this binding writes, so no id-only table is passed;
        // size 4 fits slots 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }
    private PictureEditorItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.slider.Slider) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.slider.setTag(null);
        this.descriptionText.setTag(null);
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
        // Only BR.item is accepted; a non-Filter value with that id fails the cast.
        if (com.dalrarel.pastiche.BR.item == variableId) {
            setItem((Filter) variable);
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
    public void setItem(Filter Parent) {
        this.mItem = Parent;
        synchronized(this) {
            // OR-ing keeps a pending 0x2, so a setItem right after invalidateAll leaves 0x3 and
            // one pass handles both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.dalrarel.pastiche.BR.item);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemValue = null;
        // With a null item these defaults reach the slider as a 0 to 0 range holding 0, and both
        // texts get null.
        int itemSliderValue = 0;
        java.lang.String itemName = null;
        int itemSliderTo = 0;
        int itemSliderFrom = 0;
        Filter item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemSliderFrom = item.sliderFrom;
                    itemSliderValue = item.sliderValue;
                    itemValue = item.value;
                    itemName = item.name;
                    itemSliderTo = item.sliderTo;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // the range is set before the value so the value falls inside it
            TextBindings.setText(this.descriptionText, itemValue);
            // For example, sliderFrom 0, sliderTo 100 and sliderValue 40 give a 0 to 100 slider at
            // 40; the int fields widen to the slider's float parameters.
            this.slider.setValueFrom(itemSliderFrom);
            this.slider.setValueTo(itemSliderTo);
            this.slider.setValue(itemSliderValue);
            TextBindings.setText(this.titleText, itemName);
        }
    }
}
