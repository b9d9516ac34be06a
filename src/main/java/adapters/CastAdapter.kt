/*
 * Pages Movie items into thumbnail rows through a PagingDataAdapter, which diffs incoming pages
 * with DIFF_CALLBACK. Each bound row sets its movie as the layout's viewModel and gets a click
 * handler that passes that movie and its bind-time position to clickListener.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.ThumbnailBinding
import movie.model.Movie

class CastAdapter : PagingDataAdapter<Movie, CastAdapter.CastViewHolder>(DIFF_CALLBACK) {

    /**
     * Set by the caller; while it is null, taps on rows do nothing.
     */
    var clickListener: ((Movie, Int) -> Unit)? = null

    inner class CastViewHolder(private val binding: ThumbnailBinding) : RecyclerView.ViewHolder(binding.root) {

        private fun onItemClicked(adapter: CastAdapter, movie: Movie, position: Int, view: View) {
            adapter.clickListener?.invoke(movie, position)
        }

        fun bind(movie: Movie?, position: Int) {
            // getItem gives null for a placeholder row that has not loaded yet, and such a row
            // keeps its previous binding and click handler.
            movie ?: return

            // The handler captures the movie and position given at bind time and replaces any
            // handler left on a recycled row.
            itemView.setOnClickListener { onItemClicked(this@CastAdapter, movie, position, it) }

            binding.viewModel = movie
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CastViewHolder {
        val binding: ThumbnailBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.related_movies_recycle_view_item, parent, false
        )

        return CastViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CastViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    companion object {
        // Items are matched by id; contents by full equality
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Movie> = object : DiffUtil.ItemCallback<Movie>() {
            override fun areItemsTheSame(oldItem: Movie, newItem: Movie): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Movie, newItem: Movie): Boolean {
                // Relies on Movie's equals, so an item with the same id but changed fields is
                // rebound in place rather than removed and reinserted.
                return oldItem == newItem
            }
        }
    }
}
