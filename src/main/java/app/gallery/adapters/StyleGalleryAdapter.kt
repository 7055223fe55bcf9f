/*
 * Shows a list of styles in a RecyclerView with a single row layout. Each row binds its style
 * through data binding and reports taps to the supplied listener. DiffCallback lets ListAdapter
 * match rows by style id when a new list is submitted.
 */
package app.gallery.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.pastiche.data.Style
import com.dalrarel.pastiche.databinding.StyleInfoGalleryItemBinding

class StyleGalleryAdapter(
    private val onClickListener: StyleGalleryAdapter.StyleClickListener
) : ListAdapter<Style, RecyclerView.ViewHolder>(DiffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val style = getItem(position)
        // The listener is set again on every bind, so a recycled row reports the style it now
        // shows.
        holder.itemView.setOnClickListener {
            onClickListener.clickListener(style)
        }
        val viewHolder = (holder as StyleViewHolder)
        viewHolder.binding.style = style
        viewHolder.binding.executePendingBindings()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is only one view type, so viewType is not read.
        return StyleViewHolder(StyleInfoGalleryItemBinding.inflate(LayoutInflater.from((parent.context))))
    }

    class StyleViewHolder(
        val binding: StyleInfoGalleryItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class StyleClickListener(val clickListener: (style: Style) -> Unit)

    companion object DiffCallback : DiffUtil.ItemCallback<Style>() {

        override fun areItemsTheSame(oldItem: Style, newItem: Style): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Style, newItem: Style): Boolean {
            // Only the same instance counts as unchanged, so a fresh object with the same id is
            // bound again even if its data is equal.
            return oldItem === newItem
        }
    }
}
