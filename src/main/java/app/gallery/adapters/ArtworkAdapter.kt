/*
 * Shows Artwork items in a RecyclerView and lets the user select some of them for deletion. A long
 * click on an artwork whose srcArtwork is non-empty turns on selection mode, shows deleteFAB and
 * selects that artwork. While the mode is on, clicks on such artworks toggle their selection, and
 * other clicks go to onClickListener. onBindViewHolder, toggleSelection and takeSelection share
 * the selectedArtworks list and the selectionMode flag, and takeSelection clears both.
 */
package app.gallery.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.data.Artwork
import com.dalrarel.pastiche.databinding.ArtworkGalleryItemBinding

class ArtworkAdapter(private val onClickListener: ArtworkClickListener, private val deleteFAB: FloatingActionButton) :
	ListAdapter<Artwork, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
	/**
	 * Decides whether a click toggles a selection or goes to the listener; it stays true until the
	 * list empties or takeSelection runs.
	 */
	private var selectionMode: Boolean = false
	/**
	 * contains and remove match items with Artwork's equals.
	 */
	private val selectedArtworks = arrayListOf<Artwork>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding = ArtworkGalleryItemBinding.inflate(LayoutInflater.from(parent.context))
		return ArtworkViewHolder(binding)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val artwork = getItem(position)
		val artworkViewHolder = holder as ArtworkViewHolder
		// A recycled holder can still show the overlay of its previous item, so each bind sets the
		// overlay from the selection list.
		if (selectedArtworks.contains(artwork))
			artworkViewHolder.itemView.findViewById<FrameLayout>(R.id.overlay_selected).visibility = View.VISIBLE
		else
			artworkViewHolder.itemView.findViewById<FrameLayout>(R.id.overlay_selected).visibility = View.GONE
		// Listeners are replaced on every bind so that they capture this row's artwork. Returning
		// true consumes the long click, so no plain click follows it.
		holder.itemView.setOnLongClickListener {
			if (!selectionMode) { // this is the first selection
				if (!artwork.srcArtwork.isNullOrEmpty()) {
					// only artworks with a source artwork can be selected for deletion
					selectionMode = true
					deleteFAB.visibility = View.VISIBLE
					toggleSelection(artworkViewHolder, artwork)
				}
			}
			true
		}
		holder.itemView.setOnClickListener {
			if (selectionMode && !artwork.srcArtwork.isNullOrEmpty()) {
				toggleSelection(artworkViewHolder, artwork)
			} else {
				onClickListener.clickListener(artwork) // just an item click in default mode or trying to click undeletable item
			}
		}
		// executePendingBindings applies the new artwork to the views right away, not on the next
		// frame.
		holder.binding.artwork = artwork
		holder.binding.executePendingBindings()
	}

	/**
	 * Example: with two artworks selected, toggling both off empties the list, which turns the
	 * mode off and hides deleteFAB.
	 */
	private fun toggleSelection(holder: ArtworkViewHolder, item: Artwork) {
		if (selectedArtworks.contains(item)) {
			selectedArtworks.remove(item)
			holder.itemView.findViewById<FrameLayout>(R.id.overlay_selected).visibility = View.GONE
			if (selectedArtworks.isEmpty()) {  // clear selection -- all selections gone
				selectionMode = false
				deleteFAB.visibility = View.GONE
			}
		} else {
			selectedArtworks.add(item)
			holder.itemView.findViewById<FrameLayout>(R.id.overlay_selected).visibility = View.VISIBLE
		}
	}

	/**
	 * Returns the selected artworks and leaves selection mode; the caller hides the delete button.
	 */
	fun takeSelection(): List<Artwork> {
		// The copy is made before clear so that the returned list keeps the items.
		val selection = ArrayList(selectedArtworks)
		selectedArtworks.clear()
		selectionMode = false
		return selection
	}

	class ArtworkViewHolder(val binding: ArtworkGalleryItemBinding) :
		RecyclerView.ViewHolder(binding.root)

	/**
	 * Callback for item clicks outside of selection mode
	 * @property clickListener Called with the clicked [Artwork]
	 */
	class ArtworkClickListener(val clickListener: (Artwork) -> Unit) {}

	companion object DIFF_CALLBACK : DiffUtil.ItemCallback<Artwork>() {
		/**
		 * Rows match by id, but contents count as equal only for the same instance, so a new
		 * Artwork object with the same id rebinds its row.
		 */
		override fun areItemsTheSame(oldItem: Artwork, newItem: Artwork) = oldItem.id == newItem.id
		override fun areContentsTheSame(oldItem: Artwork, newItem: Artwork) = oldItem === newItem
	}
}
