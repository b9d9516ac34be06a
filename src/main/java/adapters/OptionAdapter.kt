/*
 * Lists MovieItemLink options as radio-button rows, with at most one row checked. selectedPosition
 * is the only shared state: a click stores the row's adapter position, refreshes every row so each
 * bind recomputes its checked state, and then reports the item to listener.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.OptionItemBinding
import movie.model.MovieItemLink

class OptionAdapter(private val items: List<MovieItemLink>) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

    var listener: ((MovieItemLink) -> Unit)? = null
    /**
     * NO_POSITION means no row is checked until the first click.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    inner class OptionViewHolder(private val binding: OptionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun onItemClicked(
            holder: OptionViewHolder,
            adapter: OptionAdapter,
            item: MovieItemLink,
            view: View
        ) {
            // Clicking the row that is already selected skips the refresh but still notifies
            // listener.
            if (holder.adapterPosition != adapter.selectedPosition) {
                adapter.selectedPosition = holder.adapterPosition
                adapter.notifyDataSetChanged()
            }

            adapter.listener?.invoke(item)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun bind(item: MovieItemLink?) {
            item ?: return

            binding.item = item
            binding.executePendingBindings()

            // This is set on every bind because a recycled holder would otherwise keep another
            // row's state; after row 2 is clicked, row 0 binds false and row 2 binds true.
            binding.radioButton.isChecked = adapterPosition == selectedPosition

            binding.radioButton.setOnClickListener { view -> onItemClicked(this, this@OptionAdapter, item, view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = OptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
