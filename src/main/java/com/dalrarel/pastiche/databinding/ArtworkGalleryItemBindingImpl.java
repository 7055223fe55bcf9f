/*
 * Binds an Artwork to the gallery item views. setArtwork stores the value, marks a dirty bit and
 * requests a rebind; executeBindings later reads a snapshot of the dirty bits. It then loads the
 * artwork's source into the image and shows the frame only for an empty source. The bits in
 * mDirtyFlags are shared between the setters and executeBindings and are guarded by synchronizing
 * on this instance.
 */
package com.dalrarel.pastiche.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.extras.image.loading.binding.ImageBindings;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Artwork;

public class ArtworkGalleryItemBindingImpl extends ArtworkGalleryItemBinding  {

    /**
     * Maps overlay_selected to binding slot 3. The root (slot 0), the image (slot 1) and the frame
     * (slot 2) are located by mapBindings rather than by id.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.overlay_selected, 3);
    }
    public final android.widget.FrameLayout mboundView0;

    public ArtworkGalleryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots are requested: 0 is the root FrameLayout, 1 the image, 2 the frame and 3 the
        // overlay found through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ArtworkGalleryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.image.setTag(null);
        this.frame.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root under the data-binding tag key, so later lookups on the
        // root return this instance.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Starting with the invalidate-all bit set forces the first executeBindings to
                // apply the artwork, even before any setArtwork call.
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
        // Only the artwork variable is accepted. Any other id returns false so the caller knows
        // this layout does not declare it.
        if (com.dalrarel.pastiche.BR.artwork == variableId) {
            setArtwork((Artwork) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setArtwork(Artwork Artwork) {
        this.mArtwork = Artwork;
        synchronized(this) {
            // Bit 0x1 marks the artwork as changed. Together with the 0x2 invalidate-all bit, it
            // is the mask that executeBindings tests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable local fields, so there is never a field change
        // to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter running after this
            // point marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String artworkSrcArtwork = null;
        boolean artworkSrcArtworkEmpty = false;
        int frameViewVISIBLEViewGONE = 0;
        com.dalrarel.pastiche.data.Artwork artwork = mArtwork;

        // Mask 0x3 is true when the artwork changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

                if (artwork != null) {
                    artworkSrcArtwork = artwork.getSrcArtwork();
                }

                // A null artwork leaves the source null, and "".equals(null) is false. So a null
                // artwork gives a GONE frame, just as a non-empty source like "a.jpg" does. Only
                // an empty-string source shows the frame.
                artworkSrcArtworkEmpty = "".equals(artworkSrcArtwork);
            if((dirtyFlags & 0x3L) != 0) {
                if(artworkSrcArtworkEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // the frame is only shown while the artwork has no source
                frameViewVISIBLEViewGONE = ((artworkSrcArtworkEmpty) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null source is passed on to loadImage unchanged whenever the artwork is null.
            ImageBindings.loadImage(this.image, artworkSrcArtwork);
            this.frame.setVisibility(frameViewVISIBLEViewGONE);
        }
    }
    /**
     * All bits are set at construction, but the constructor body overwrites this value with 0x2
     * before any binding runs.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): artwork
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): srcArtwork not empty
        flag 3 (0x8L): srcArtwork empty
    flag mapping end*/
}
