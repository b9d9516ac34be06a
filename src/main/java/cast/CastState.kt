/*
 * Process-wide cast state shared through a singleton: the chosen route, whether casting is on, and
 * the latest session and item ids with their statuses. It also holds a status listener and
 * playback state as LiveData that views can observe.
 */
package cast

import androidx.lifecycle.MutableLiveData
import androidx.mediarouter.media.MediaItemStatus
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaSessionStatus
import androidx.mediarouter.media.RemotePlaybackClient

/** The cast state of the process: the route, the remote session and item, and whether it plays. */
object CastState {
    var isCasting = false
    var savedRoute: MediaRouter.RouteInfo? = null
    val isPlaying = MutableLiveData(false)
    var listener: RemotePlaybackClient.StatusCallback? = null
    var sessionId: String? = null
    var sessionStatus: MediaSessionStatus? = null
    var itemId: String? = null
    var itemStatus: MediaItemStatus? = null
    var isNewSession = true

    /**
     * Overwrites all four status fields together; a null argument clears that field.
     */
    fun updateStatus(sessionId: String?, sessionStatus: MediaSessionStatus?, itemStatus: MediaItemStatus?, itemId: String?) {
        this.sessionId = sessionId
        this.sessionStatus = sessionStatus
        this.itemStatus = itemStatus
        this.itemId = itemId
    }
}
