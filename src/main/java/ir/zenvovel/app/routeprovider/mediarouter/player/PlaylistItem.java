package ir.zenvovel.app.routeprovider.mediarouter.player;

import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.mediarouter.media.MediaItemStatus;

import ir.zenvovel.app.routeprovider.common.CastItem;

import java.util.List;

/**
 * The one remote item of a session. Its state uses the MediaItemStatus numbers; PlaylistItemManager
 * keeps it as Gson JSON, so the status receiver, which cannot be serialized, is transient.
 */
@Keep
public class PlaylistItem {
    private final String sessionId;
    private final String itemId;
    private final String uri;
    private final List<CastItem.Subtitle> subtitles;
    private final String contentType;
    private final transient PendingIntent updateReceiver;
    /**
     * Stays pending until updateState takes the first status from the receiver.
     */
    private int state = MediaItemStatus.PLAYBACK_STATE_PENDING;
    private long position;
    private long duration;
    /**
     * Set at construction, so a status built before any update still has a time on the
     * elapsedRealtime clock.
     */
    private long timestamp = SystemClock.elapsedRealtime();

    public PlaylistItem(String sessionId, String itemId, String uri, List<CastItem.Subtitle> subtitles,
                        String contentType, PendingIntent updateReceiver) {
        this.sessionId = sessionId;
        this.itemId = itemId;
        this.uri = uri;
        this.subtitles = subtitles;
        this.contentType = contentType;
        this.updateReceiver = updateReceiver;
    }

    public String getSessionId() { return sessionId; }

    public String getItemId() { return itemId; }

    public String getUri() { return uri; }

    public List<CastItem.Subtitle> getSubtitles() { return subtitles; }

    public PendingIntent getUpdateReceiver() { return updateReceiver; }

    public int getState() { return state; }

    public void setState(int state) { this.state = state; }

    public long getPosition() { return position; }

    public void setPosition(long position) { this.position = position; }

    /**
     * elapsedRealtime of the last status taken from the receiver.
     */
    public long getTimestamp() { return timestamp; }

    /**
     * Takes the receiver's status. Its play states are the MediaItemStatus ones; a playing item
     * whose receiver is still buffering counts as buffering. Returns the new state.
     */
    public int updateState(Context context, int playState, int bufferState, long current, long duration) {
        // A bufferState of 0 means not buffering. Only the playing state turns into buffering; a
        // paused item stays paused whatever the buffer says.
        state = playState == MediaItemStatus.PLAYBACK_STATE_PLAYING && bufferState != 0
                ? MediaItemStatus.PLAYBACK_STATE_BUFFERING : playState;
        position = current;
        this.duration = duration;
        // MediaItemStatus timestamps are elapsedRealtime values, so this uses the same clock.
        timestamp = SystemClock.elapsedRealtime();
        return state;
    }

    public MediaItemStatus getStatus() {
        // A new status is built on each call from the values last taken.
        return new MediaItemStatus.Builder(state)
                .setContentPosition(position)
                .setContentDuration(duration)
                .setTimestamp(timestamp)
                .build();
    }

    @Override
    public String toString() {
        return "PlaylistItem[sid=" + sessionId + ", iid=" + itemId + ", uri=" + uri + ", type=" + contentType
                + ", state=" + state + ", pos=" + position + "/" + duration + "]";
    }
}
