/*
 * The tiles of the playlist screen: one per saved playlist, and the "add" tile (uid -1). A tap
 * hands the playlist and the current mode to the screen; outside SWITCH each playlist tile names
 * what a tap will do.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorvobex.rain.player.R
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

class PlaylistAdapter(
    private val onClick: (ConnectionInfoModel, PlaylistMode) -> Unit,
) : ListAdapter<ConnectionInfoModel, PlaylistAdapter.Holder>(Diff) {

    var mode: PlaylistMode = PlaylistMode.SWITCH
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.txt_playlist_name)!!
        val action: TextView = view.findViewById(R.id.txt_playlist_action)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_playlist, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val isAddTile = item.uid == -1L
        holder.name.text = if (isAddTile) "+ " + holder.itemView.context.getString(R.string.add_playlist) else item.friendly_name
        val actionText = when (mode) {
            PlaylistMode.EDIT -> R.string.edit
            PlaylistMode.DELETE -> R.string.delete
            PlaylistMode.SEND_TO_CLOUD -> R.string.send_to_cloud
            PlaylistMode.SWITCH -> 0
        }
        holder.action.visibility = if (actionText != 0 && !isAddTile) View.VISIBLE else View.GONE
        if (actionText != 0) holder.action.setText(actionText)
        holder.itemView.setOnClickListener { onClick(item, mode) }
    }

    private object Diff : DiffUtil.ItemCallback<ConnectionInfoModel>() {
        override fun areItemsTheSame(oldItem: ConnectionInfoModel, newItem: ConnectionInfoModel) = oldItem.uid == newItem.uid
        // A rename changes the listed object itself, so a reloaded tile is always bound again.
        override fun areContentsTheSame(oldItem: ConnectionInfoModel, newItem: ConnectionInfoModel) = false
    }
}
