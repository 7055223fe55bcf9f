/*
 * Keeps the gallery RecyclerView's ArtworkAdapter in step with the artworks LiveData of the bound
 * ArtworkViewModel. Setting a view model, or any change to the observed list, sets a bit in
 * mDirtyFlags under the object's lock and asks for a rebind. executeBindings then takes those bits
 * and points the single observer slot at the current LiveData. It then reads that LiveData's value
 * and submits it to the adapter. The list's adapter has to be attached before the first rebind
 * runs.
 */
package com.dalrarel.pastiche.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalrarel.pastiche.BR
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.data.Artwork
import app.gallery.adapters.ArtworkAdapter
import app.viewmodel.ArtworkViewModel
import androidx.lifecycle.MutableLiveData

/**
 * mapBindings fills the array. Slot 0 is the root coordinator layout and slot 1 the list. Slots 2
 * to 6 are the views found by id through sViewsWithIds. The 1 passed up is the number of observed
 * fields, here only the artworks LiveData.
 */
class FragmentArtworksGalleryBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View?,
    bindings: Array<Any?>
) : FragmentArtworksGalleryBinding(bindingComponent, root, 1, bindings[1] as RecyclerView?,
        bindings[3] as FloatingActionButton?, bindings[5] as ImageView?, bindings[4] as ConstraintLayout?,
        bindings[6] as TextView?, bindings[2] as SwipeRefreshLayout?) {
    // bit 0: the artworks list changed, bit 1: a new view model was set, bit 2: full rebind
    var mDirtyFlags: Long = -1
    val coordinatorLayout: CoordinatorLayout

    constructor(bindingComponent: DataBindingComponent?, root: View?) : this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds))

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Flags are read and cleared together under the lock. A change that arrives during a
        // rebind sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewModelD: ArrayList<Artwork>? = null
        val viewModel = this.mViewModel
        var viewModelArtworks: LiveData<ArrayList<Artwork>>? = null
        // Mask 7 takes all three bits, and each leads to the same work. After invalidateAll the
        // flags are 4, and 4 and 7 is 4, so the list is read again. The same holds for 2 after
        // setViewModel and for 1 after a list change.
        val dirtyFlagsVar6: Long = dirtyFlags and 7
        if (dirtyFlagsVar6 != 0L) {
            if (viewModel != null) {
                viewModelArtworks = viewModel.artworks
            }
            // Points observer slot 0 at the current LiveData, or at nothing when no view model is
            // set. A later change to that list then arrives as onFieldChange with local id 0.
            updateLiveDataRegistration(0, viewModelArtworks)
            if (viewModelArtworks != null) {
                // With no view model or no LiveData this stays null, and null is what gets
                // submitted.
                viewModelD = viewModelArtworks.value
            }
        }
        // The list's adapter must already be an ArtworkAdapter, or this cast throws.
        if (dirtyFlagsVar6 != 0L) {
            (this.list.adapter as ArtworkAdapter).submitList(viewModelD)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Replaces the flags instead of adding to them. Bit 2 alone is enough for the next
     * executeBindings to read everything again.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4
        }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == BR.viewModel) {
            setViewModel(variable as ArtworkViewModel?)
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

    /**
     * Only a BR._all notification sets bit 0 and returns true. Any other field id returns false
     * and schedules nothing.
     */
    fun onChangeViewModelLiveData(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1.toLong()
            }
            return true
        }
        return false
    }

    override fun setViewModel(ViewModel: ArtworkViewModel?) {
        this.mViewModel = ViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2.toLong()
        }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    companion object {
        /**
         * Maps view ids to array slots for mapBindings. Slots 0 and 1 are not listed here.
         */
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.swipe_refresh, 2)
            sViewsWithIds.put(R.id.delete_button, 3)
            sViewsWithIds.put(R.id.empty_list_view, 4)
            sViewsWithIds.put(R.id.empty_icon, 5)
            sViewsWithIds.put(R.id.empty_text, 6)
        }
    }

    /**
     * Clears the layout tags on the list and the root. It then links the root view to this binding
     * so the binding can be found from the view, and schedules the first full rebind.
     */
    init {
        this.list.setTag(null)
        this.coordinatorLayout = bindings[0] as CoordinatorLayout
        this.coordinatorLayout.setTag(null)
        root!!.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }
}
