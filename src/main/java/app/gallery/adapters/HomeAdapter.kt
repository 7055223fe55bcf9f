/*
 * Shows a mixed list of styles and native ads in a RecyclerView. getItemViewType picks a type for
 * each item, onCreateViewHolder builds the holder for that type, and onBindViewHolder fills it by
 * casting the item back. Any item that is not a native ad is treated as a style, so the list must
 * hold only these two kinds.
 */
package app.gallery.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.data.Style
import com.dalrarel.pastiche.databinding.StyleHomeItemBinding

class HomeAdapter(
    private val onClickListener: StyleClickListener
) : ListAdapter<Any, RecyclerView.ViewHolder>(DiffCallback) {

    // View type 1 is a style item, view type 2 a native ad.
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is UnifiedNativeAd -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val item = getItem(position) as Style
                (holder as StyleViewHolder).apply {
                    // The listener is set again on every bind, so a recycled holder reports the
                    // item it now shows, not the one it held before.
                    itemView.setOnClickListener {
                        onClickListener.clickListener(item)
                    }
                    holder.binding.style = item
                    // Applies the new style to the views at once rather than on the next frame, so
                    // a recycled row never shows its old content.
                    holder.binding.executePendingBindings()
                }
            }
            2 -> {
                val item = getItem(position) as UnifiedNativeAd
                // The holder's ad view was already wired to its child views when the holder was
                // built; bind only sets the headline and attaches the ad.
                NativeAdViewHolder.bind(item, (holder as NativeAdViewHolder).adView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        // Type 1 gets a style row; any other type, which in practice means 2, gets the ad layout.
        when(viewType){
            1 -> {
                viewHolder =
                    StyleViewHolder(
                        StyleHomeItemBinding.inflate(
                            LayoutInflater.from(
                                parent.context
                            )
                        )
                    )
            }
            else -> {
                // The parent is passed so its layout params apply, but attaching is left to
                // RecyclerView.
                val unifiedNativeLayoutView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_ad,
                    parent,
                    false)
                viewHolder = NativeAdViewHolder(unifiedNativeLayoutView)
            }
        }
        return viewHolder

    }

    class StyleViewHolder(
        val binding: StyleHomeItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Wraps the lambda that receives the tapped style.
     */
    class StyleClickListener(val clickListener: (style: Style) -> Unit)

    companion object DiffCallback : DiffUtil.ItemCallback<Any>() {

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Two styles match by id. Two native ads, and no other pair, are matched by
            // headline.
            return if (oldItem is Style && newItem is Style){
                oldItem.id == newItem.id
            }
            else{
                oldItem is UnifiedNativeAd && newItem is UnifiedNativeAd && oldItem.headline == newItem.headline
            }

        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Only the very same instance counts as unchanged, so a new object with the same id or
            // headline is bound again.
            return oldItem === newItem
        }
    }
}
