/*
 * Keeps the style list's StyleGalleryAdapter in step with the allStyles LiveData of the
 * StylesViewModel2 bound as infoData. setInfoData and changes to the observed list each set a bit
 * in mDirtyFlags under the object's lock and request a rebind. executeBindings clears those bits,
 * moves the one observer to the current allStyles and submits its value. Variable id 5 names
 * infoData in both setVariable and the property notification.
 */
package com.dalrarel.pastiche.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalrarel.pastiche.BR
import com.dalrarel.pastiche.data.Style
import app.gallery.adapters.StyleGalleryAdapter
import app.viewmodel.StylesViewModel2
import androidx.lifecycle.MutableLiveData

/**
 * mapBindings fills two slots without an id map. Slot 0 is the root, passed up as the
 * SwipeRefreshLayout, and slot 1 is the RecyclerView. The single observed field is the allStyles
 * LiveData.
 */
class FragmentStyleInfoGalleryBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View?,
    bindings: Array<Any?>
) : FragmentStyleInfoGalleryBinding(bindingComponent, root, 1, bindings[1] as RecyclerView?,
        bindings[0] as SwipeRefreshLayout?) {
    // bit 0: the styles list changed, bit 1: a new view model was set, bit 2: full rebind
    var mDirtyFlags: Long = -1

    constructor(bindingComponent: DataBindingComponent?, root: View?) : this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null))

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Taking and clearing the flags under one lock keeps bits set by another thread during
        // this pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var infoDataD: ArrayList<Style>? = null
        var infoDataAllStyles: LiveData<ArrayList<Style>>? = null
        val infoData = this.mInfoData
        // Bits 0, 1 and 2 all lead to the same work. For example, flags of 2 from setInfoData give
        // 2 and 7 = 2, so allStyles is read again.
        val dirtyFlagsVar6: Long = dirtyFlags and 7
        if (dirtyFlagsVar6 != 0L) {
            if (infoData != null) {
                infoDataAllStyles = infoData.allStyles
            }
            // Moves the observer from any earlier LiveData to the current view model's allStyles,
            // so only that list triggers rebinds.
            updateLiveDataRegistration(0, infoDataAllStyles)
            if (infoDataAllStyles != null) {
                infoDataD = infoDataAllStyles.value
            }
        }
        // infoList's adapter must already be a StyleGalleryAdapter, or this cast throws. Without a
        // view model, null is submitted.
        if (dirtyFlagsVar6 != 0L) {
            (this.infoList.adapter as StyleGalleryAdapter).submitList(infoDataD)
        }
    }

    /**
     * Sets bit 1, tells listeners that variable 5 changed, then asks for a rebind to run
     * executeBindings.
     */
    override fun setInfoData(InfoData: StylesViewModel2?) {
        this.mInfoData = InfoData
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2.toLong()
        }
        // 5 is the binding id of the infoData variable
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4
        }
        requestRebind()
    }

    /**
     * Any other id returns false, which tells the caller this layout has no such variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 5) {
            setInfoData(variable as StylesViewModel2?)
            return true
        }
        return false
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                `object` as MutableLiveData<*>?
                return onChangeViewModelLiveData(fieldId)
            }
        }
        return false
    }

    fun onChangeViewModelLiveData(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1.toLong()
            }
            return true
        }
        return false
    }

    /**
     * Clears the layout tags on both views and links the root to this binding. invalidateAll then
     * sets bit 2, so the first pass reads allStyles.
     */
    init {
        this.infoList.setTag(null)
        this.swipeRefresh.setTag(null)
        root!!.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }
}
