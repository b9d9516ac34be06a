/*
 * Shows a fixed list of Cast entries as data-bound actor rows in a RecyclerView:
 * onCreateViewHolder inflates a row binding, onBindViewHolder passes the entry at that position to
 * its holder, and the list size sets the row count.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActorItemBinding
import movie.model.Cast

class ActorAdapter(private val actorList: List<Cast>) : RecyclerView.Adapter<ActorAdapter.ActorViewHolder>() {

    inner class ActorViewHolder(private val binding: ActorItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(cast: Cast?) {
            // A null cast returns early, so the row keeps whatever actor it was last bound to.
            binding.actor = cast ?: return
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActorViewHolder {
        val binding = ActorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ActorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ActorViewHolder, position: Int) {
        holder.bind(actorList[position])
    }

    override fun getItemCount(): Int = actorList.size
}
