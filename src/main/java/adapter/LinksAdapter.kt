package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import model.CustomLink
import resources.R

/** Rows of saved links; a tap on a row and a tap on its delete button are told with the link. */
class LinksAdapter(private val list: List<CustomLink>) : RecyclerView.Adapter<LinksAdapter.LinkViewHolder>() {
    /**
     * Read when a delete is tapped, so it can be set after binding. While it is null, tapping
     * delete only refreshes the list.
     */
    var onDeleteClick: ((CustomLink, Int) -> Unit)? = null
    /**
     * Read when a row is tapped. While it is null, the tap does nothing.
     */
    var onItemClick: ((CustomLink, Int) -> Unit)? = null

    class LinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.link_title)
        val delete: View = view.findViewById(R.id.delete_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LinkViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_custom_link, parent, false))

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        // The link is captured when the row is bound, while the position passed to callbacks is
        // read when the tap happens.
        val link = list[position]
        holder.title.text = link.title
        // bindingAdapterPosition is the row's current position. It is RecyclerView.NO_POSITION
        // (-1) while the row is being removed.
        holder.itemView.setOnClickListener { onItemClick?.invoke(link, holder.bindingAdapterPosition) }
        holder.delete.setOnClickListener {
            onDeleteClick?.invoke(link, holder.bindingAdapterPosition)
            // The callback takes the link off the list that this adapter shows.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = list.size
}
