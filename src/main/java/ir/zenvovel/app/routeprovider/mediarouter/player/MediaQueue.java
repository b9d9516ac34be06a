/*
 * Keeps a one-item play queue on top of a NetStickPlayer. newQueue opens a queue with a generated
 * id, addItem wraps a URI in a MediaItem numbered by a per-queue counter and hands it to the
 * player, and stopQueue closes the queue and tells the QueueListener. The player is the only store
 * of the current item, so every item lookup goes through getCurrentItem and gives null until
 * attachPlayer has supplied a player. As the player's PlayerListener, the queue forwards item
 * changes, stops itself on a playback error and records the mute flag that buildPlaybackState
 * reports. Item operations need both a player and an open queue.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import android.app.PendingIntent;
import android.net.Uri;

import androidx.mediarouter.media.MediaSessionStatus;

import common.IdGenerator;
import common.PlayRequest;

import java.util.List;

import media.MediaItem;

public class MediaQueue implements NetStickPlayer.PlayerListener {
    private final String logTag;
    private NetStickPlayer player;
    private boolean active;
    /**
     * Holds the id of the open queue; newQueue sets it and stopQueue clears it.
     */
    private String queueId;
    /**
     * Next item id within the queue; newQueue resets it to 0, so ids restart at "0" in each queue.
     */
    private int itemCounter;
    private boolean muted;
    private QueueListener listener;

    public MediaQueue(final String logTag) {
        this.logTag = logTag;
        active = false;
        queueId = null;
    }

    private boolean hasPlayer() {
        return player != null;
    }

    /**
     * Item operations need both an attached player and an open queue; without either they return
     * null.
     */
    private boolean isReady() {
        return hasPlayer() && isActive();
    }

    private boolean isActive() {
        return active;
    }

    private void setPlaying(boolean playing) {
        // Sets the current item to state 7 when playing is true and to 4 otherwise;
        // updateItemState also informs the listener.
        if (getCurrentItem() != null)
            updateItemState(getCurrentItem().getItemId(), playing ? 7 : 4);
    }

    private void log(String msg) {
        // Messages are not written anywhere.
    }

    private MediaItem updateItemState(String iid, int state) {
        if (!isReady()) return null;

        MediaItem active_item = null;
        String currentItemId = getCurrentItem().getItemId();


        if (iid.equals(currentItemId)) {
            // An item in state 1 or 2 has the player stopped before its new state is written.
            if (getCurrentItem().getState() == 1 || getCurrentItem().getState() == 2)
                player.stop();
            getCurrentItem().setState(state);

            active_item = getCurrentItem();

            if (listener != null) listener.onItemChanged(queueId, active_item);
        } else
            log("item not found");

        return active_item;
    }

    public void notifyQueueCleared() {
        if (listener != null) listener.onQueueCleared(queueId);
    }

    /* NetStickPlayer.PlayerListener */
    @Override
    public void onItemUpdated() {
        if (listener != null) listener.onItemChanged(getActiveQueueId(), getCurrentItem());
    }

    /* NetStickPlayer.PlayerListener */
    @Override
    public void onPlaybackError() {
        // A playback error closes the whole queue, which stops the player after a delay and sends
        // onQueueCleared.
        stopQueue();
    }

    /* NetStickPlayer.PlayerListener */
    @Override
    public void onPlaybackFinished() {
        // Finished playback moves the current item to state 4.
        setPlaying(false);
    }

    /* NetStickPlayer.PlayerListener */
    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Order matters: notifyQueueCleared runs while queueId still holds the old id, so the listener
     * receives that id; clearing it first would pass null.
     */
    public boolean stopQueue() { // returns if the queue was stopped by this call
        final boolean wasActive = active;
        if (active) {
            // stopDelayed sends the stop command now and clears the player's connection state a
            // second later.
            if (player != null) player.stopDelayed();

            active = false;
            notifyQueueCleared();
            queueId = null;
        }
        return wasActive;
    }

    public MediaItem getCurrentItem() {
        if (player != null) return player.getCurrentItem();
        return null;
    }

    public MediaItem findItem(String iid) {
        if (!isReady()) return null;

        MediaItem active_item = null;
        String currentItemId = null;

        if (getCurrentItem() == null)
            return null;
        else
            currentItemId = getCurrentItem().getItemId();

        // Only the current item can match; any other id gives null.
        if (currentItemId.equals(iid))
            active_item = getCurrentItem();

        return active_item;
    }

    public String getActiveQueueId() {
        return active ? queueId : null;
    }

    public MediaSessionStatus buildPlaybackState(String acid) {
        // State 0 is reported only when acid names the open queue, otherwise 2; for example acid
        // "A" while queueId is "B" gives 2. The muted flag becomes the queue-paused flag.
        int state = (acid != null && acid.equals(queueId) && active)
                ? 0
                : 2;

        return new MediaSessionStatus.Builder(state).setQueuePaused(muted).build();
    }

    public boolean isQueueActive() {
        return active;
    }

    public interface QueueListener {
        void onItemChanged(String qid, MediaItem ii);

        void onQueueCleared(String qid);
    }

    /* Request Dispatch methods */
    public void sendKeyDown(String keycode) {
        log("keyDown");
        if (player != null) player.sendKeyDown(keycode);
    }

    public void pause() {
        log("pause");
        if (player != null) player.pause();
    }

    public void resume() {
        log("resume");
        if (player != null) player.resume();
    }

    public MediaItem seekTo(String iid, long position) {
        log("seek: iid=" + iid + ", pos=" + position);
        if (!isReady()) return null;

        MediaItem item = getCurrentItem();

        // A seek request goes out only when the position changes, and it always moves the current
        // item whatever iid is passed.
        if (position != item.getPosition()) {
            item.setPosition(position);
            player.seekAbsolute(item);
        }
        return item;
    }

    @Override
    public String toString() {
        return getCurrentItem() != null ? "Media Queue: \n" + getCurrentItem() : "Media Queue: <empty>";
    }

    public MediaItem seekRelative(String iid, long offset) {
        log("seek: iid=" + iid + ", pos relative=" + offset);
        if (!isReady()) return null;

        MediaItem item = getCurrentItem();
        // The local position is moved by the offset before the player is asked; for example 30000
        // plus 10000 stores 40000.
        item.setPosition(item.getPosition() + offset);
        player.seekRelative(item, offset);

        return item;
    }

    public void setListener(QueueListener listener) {
        this.listener = listener;
    }

    public MediaItem addItem(String qid, Uri item, List<PlayRequest.RequestOption> options, String description, PendingIntent receiver) {
        log("add: uri=" + item + ", receiver=" + receiver);
        // A null qid opens a new queue first, which also resets the player; the new item is always
        // tagged with queueId, not with the qid argument.
        if (qid == null) qid = newQueue();

        if (!isReady()) return null;

        // The item id is the counter as text, so the third item of a queue gets "2".
        MediaItem ii = new MediaItem(queueId, Integer.toString(itemCounter), item, options, description, receiver);
        player.play(ii);

        itemCounter++;

        return ii;
    }

    public void attachPlayer(NetStickPlayer player) {
        this.player = player;
        // Registers this queue for the player's callbacks; passing null only detaches the player.
        if (hasPlayer()) this.player.setListener(this);
    }

    public String newQueue() {
        queueId = IdGenerator.generate(8);
        itemCounter = 0;
        muted = false;
        active = true;
        // The player reset clears its current item and session code and cancels status polling.
        if (player != null) player.reset();

        return queueId;
    }

    public void stop() {
        log("stop");
        // Unlike stopQueue, this leaves the queue open, and it needs an attached player.
        player.stop();
        muted = false;
    }
}
