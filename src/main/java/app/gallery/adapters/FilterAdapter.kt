package app.gallery.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.Filter
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.databinding.FilterItemBinding

/**
 * ListAdapter showing filters mixed with native ads
 *
 * @param onClickListener the [FilterClickListener] called with the position of a clicked filter
 */
class FilterAdapter(private val onClickListener: FilterClickListener) :
	ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

	/**
	 * Ads are type 2, everything else type 1; onCreateViewHolder and onBindViewHolder branch on
	 * these same numbers.
	 */
	override fun getItemViewType(position: Int) = when (val item = getItem(position)) {
		is UnifiedNativeAd -> 2
		else -> 1
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
		1 -> FilterViewHolder(FilterItemBinding.inflate(LayoutInflater.from(parent.context)))
		else -> NativeAdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ad, parent, false))
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (getItemViewType(position)) {
			1 -> {
				// Every non-ad item must be a Filter, or this cast throws.
				val filter = getItem(position) as Filter
				val filterViewHolder = holder as FilterViewHolder
				holder.itemView.setOnClickListener {
					// Reports the holder's current position (a list change can move it without a rebind), not the Filter itself.
					onClickListener.clickListener(holder.adapterPosition)
				}
				filterViewHolder.binding.filter = filter
				filterViewHolder.binding.executePendingBindings()
			}
			2 -> {
				val nativeAd = getItem(position) as UnifiedNativeAd
				val adViewHolder = holder as NativeAdViewHolder
				NativeAdViewHolder.bind(nativeAd, adViewHolder.adView)
			}
		}
	}

	class FilterViewHolder(val binding: FilterItemBinding) :
		RecyclerView.ViewHolder(binding.root)

	class FilterClickListener(val clickListener: (Int) -> Unit)

	companion object DIFF_CALLBACK : DiffUtil.ItemCallback<Any>() {
		/**
		 * Filters match by name, ads by headline; a Filter and an ad never match.
		 */
		override fun areItemsTheSame(oldItem: Any, newItem: Any) =
			if (oldItem is Filter && newItem is Filter) oldItem.name == newItem.name
			else oldItem is UnifiedNativeAd && newItem is UnifiedNativeAd && oldItem.headline == newItem.headline

		/**
		 * Both branches compare identity, so a replaced object with the same key is always
		 * rebound.
		 */
		override fun areContentsTheSame(oldItem: Any, newItem: Any) = when (oldItem) {
			is Filter -> (oldItem === newItem)
			else -> (oldItem === newItem)
		}

	}
}
