/*
 * Shows a list that mixes Style items with UnifiedNativeAd ads. getItemViewType gives ads code 2
 * and everything else code 1, and both onCreateViewHolder and onBindViewHolder branch on that
 * code. A style row gets its Style through data binding, and an ad goes to
 * NativeAdViewHolder.bind. Row clicks and fav_icon toggles pass the bound Style to the two
 * listener wrappers.
 */
package app.gallery.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.material.checkbox.MaterialCheckBox
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.data.Style
import com.dalrarel.pastiche.databinding.StyleGalleryItemBinding

/**
 * ListAdapter showing styles mixed with native ads
 *
 * @param onStyleClickListener the [StyleClickListener] object callback when an Item is clicked
 * @param onStyleFavCheckedListener the [StyleFavCheckedListener] object callback when the favorite box of an Item is toggled
 */
class StyleAdapter(private val onStyleClickListener: StyleClickListener, private val onStyleFavCheckedListener: StyleFavCheckedListener) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

	/**
	 * Any item that is not an ad is later cast to Style, so the list may hold only these two
	 * types.
	 */
	override fun getItemViewType(position: Int) = when (val item = getItem(position)) {
		is UnifiedNativeAd -> 2
		else -> 1
	}

	/**
	 * Any viewType other than 1 gets the ad layout, which is inflated against parent but not
	 * attached to it.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
		1 -> StyleViewHolder(StyleGalleryItemBinding.inflate(LayoutInflater.from(parent.context)))
		else -> NativeAdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ad, parent, false))
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int){
		when (getItemViewType(position)) {
			1 ->{
				val style = getItem(position) as Style
				val styleViewHolder = holder as StyleViewHolder
				styleViewHolder.itemView.setOnClickListener {
					onStyleClickListener.clickListener(style)
				}
				// This listener is replaced on each bind so that it reports the style now shown.
				// It passes the button, the style and the new checked state.
				holder.itemView.findViewById<MaterialCheckBox>(R.id.fav_icon).setOnCheckedChangeListener { buttonView, isChecked ->
					onStyleFavCheckedListener.clickListener(buttonView, style, isChecked)
				}
				styleViewHolder.binding.style = style
				styleViewHolder.binding.executePendingBindings()
			}
			2 -> {
				val nativeAd = getItem(position) as UnifiedNativeAd
				val adViewHolder = holder as NativeAdViewHolder
				NativeAdViewHolder.bind(nativeAd, adViewHolder.adView)
			}
		}
	}

	class StyleViewHolder(val binding: StyleGalleryItemBinding) :
		RecyclerView.ViewHolder(binding.root)


	class StyleClickListener(val clickListener: (Style) -> Unit)
	class StyleFavCheckedListener(val clickListener: (CompoundButton, Style, Boolean) -> Unit)

	companion object DIFF_CALLBACK : DiffUtil.ItemCallback<Any>() {
		/**
		 * Styles match by id, ads by headline; a Style and an ad never match.
		 */
		override fun areItemsTheSame(oldItem: Any, newItem: Any) =
			if (oldItem is Style && newItem is Style) oldItem.id == newItem.id
			else oldItem is UnifiedNativeAd && newItem is UnifiedNativeAd && oldItem.headline == newItem.headline

		/**
		 * Contents are equal only for the same instance, so an updated Style with an unchanged id
		 * still rebinds its row.
		 */
		override fun areContentsTheSame(oldItem: Any, newItem: Any) = when (oldItem) {
			is Style ->  (oldItem === newItem)
			else ->  (oldItem === newItem)
		}

	}
}
