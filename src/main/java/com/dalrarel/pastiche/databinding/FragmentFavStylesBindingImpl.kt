package com.dalrarel.pastiche.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.pastiche.BR
import com.dalrarel.pastiche.data.Style
import app.gallery.adapters.StyleGalleryAdapter
import app.viewmodel.StylesViewModel2
import androidx.lifecycle.MutableLiveData

class FragmentFavStylesBindingImpl
 /**
  * The root view itself is the RecyclerView in slot 0, and no other views take part in binding.
  */
 constructor(bindingComponent: DataBindingComponent?, root: View?) : FragmentFavStylesBinding(bindingComponent, root, 1, ViewDataBinding.mapBindings(bindingComponent,
        root, 1, null, null)[0] as RecyclerView?) {
    // bit 0: the favourite styles list changed, bit 1: a new view model was set, bit 2: full rebind
    var mDirtyFlags: Long = -1

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewModelFavStyles: ArrayList<Style>? = null
        val viewModel = this.mViewModel
        var viewModelFavStyleLiveData: LiveData<ArrayList<Style>>? = null
        // Mask 7 covers a list change, a new view model and a full rebind. Each one re-reads
        // favStyles and resubmits, or submits null when no view model is set.
        val dirtyFlagsVar6: Long = dirtyFlags and 7
        if (dirtyFlagsVar6 != 0L) {
            if (viewModel != null) {
                viewModelFavStyleLiveData = viewModel.favStyles
            }
            // Re-registering slot 0 on every pass follows a view model swap, so only the current
            // LiveData feeds onFieldChange.
            updateLiveDataRegistration(0, viewModelFavStyleLiveData)
            if (viewModelFavStyleLiveData != null) {
                viewModelFavStyles = viewModelFavStyleLiveData.value
            }
        }
        if (dirtyFlagsVar6 != 0L) {
            // A copy: favStyles is edited in place, and the adapter ignores a list it already holds.
            (this.list.adapter as StyleGalleryAdapter).submitList(viewModelFavStyles?.let { ArrayList(it) })
        }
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

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Ids other than 10 return false, so the caller knows this layout has no such variable.
        if (variableId == 10) {
            setViewModel(variable as StylesViewModel2?)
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

    override fun setViewModel(ViewModel: StylesViewModel2?) {
        this.mViewModel = ViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2.toLong()
        }
        // 10 is the binding id of this layout's view model variable
        notifyPropertyChanged(10)
        super.requestRebind()
    }

    init {
        this.list.setTag(null)
        root!!.setTag(androidx.databinding.library.R.id.dataBinding, this)
        // Starts with a full rebind once the root is tagged.
        invalidateAll()
    }
}
