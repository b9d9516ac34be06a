/*
 * Tracks a single media-routing session around a NetCastPlayer. startSession creates a random id
 * and resets the item counter and the player. setItemAndPlay wraps a URI in a PlaylistItem that
 * carries that id and counter, then has the player play it. Player events arrive through
 * NetCastPlayer.Callbacks and are relayed to the registered Callback as item or status changes.
 * setPlayer must come first, since most operations return null or do nothing without a player and
 * a valid session.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import android.app.PendingIntent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.mediarouter.media.MediaSessionStatus;

import ir.zenvovel.app.routeprovider.common.CastItem;
import ir.zenvovel.app.routeprovider.common.Util;

import java.util.List;

@Keep
public class SessionManager implements NetCastPlayer.Callbacks {

	public interface Callback {

		void onItemChanged(String sessionId, PlaylistItem item);

		void onStatusChanged(String sessionId);
	}

	private static final boolean DEBUG = true;

	private static final String TAG = "SessionManager";
	private final String mName;
	private String mSessionId;
	private boolean mSessionValid;
	private NetCastPlayer mPlayer;
	private Callback mCallback;
	private boolean mPaused;
	private int mItemId;

	public SessionManager(String packageName) {
		mName = packageName;
		mSessionValid = false;
		mSessionId = null;
	}

	/**
	 * An error ends the item with state 7 and a normal completion with state 4.
	 */
	private void finishItem(boolean error) {
		if (getCurrentItem() != null)
			removeItem(getCurrentItem().getItemId(), error ? 7 : 4);
	}

	private PlaylistItem removeItem(String itemId, int endState) {
		if (!checkPlayerAndSession())
			return null;

		PlaylistItem item = null;
		// Only the current item can be ended; any other id is just logged and null is returned.
		if (itemId.equals(getCurrentItem().getItemId())) {
			// If the item is active, stop it.
			int state = getCurrentItem().getState();
			// The player is stopped only while the item's state is 1 or 2.
			if (state == 1 || state == 2) {
				mPlayer.stop();
			}
			getCurrentItem().setState(endState);
			item = getCurrentItem();
			if (mCallback != null) {
				mCallback.onItemChanged(mSessionId, item);
			}
		} else {
			log("item not found");
		}

		return item;
	}

	public boolean endSession() {
		if (mSessionValid) {
			if (mPlayer != null) {
				mPlayer.release();
			}
			mSessionValid = false;
			// The status callback runs before mSessionId is cleared, so the listener still
			// receives the ending session's id.
			updateSessionStatus();
			mSessionId = null;
			return true;
		}
		// There was no valid session to end.
		return false;
	}

	public void release() {
	}

	public PlaylistItem getCurrentItem() {
		if (mPlayer != null)
			return mPlayer.getCurrentItem();

		return null;
	}

	public PlaylistItem getItemForStatus(String itemId) {
		if (!checkPlayerAndSession())
			return null;

		if (getCurrentItem() == null)
			return null;

		if (getCurrentItem().getItemId().equals(itemId))
			return getCurrentItem();
		return null;
	}

	public MediaSessionStatus getSessionStatus(String sessionId) {

		// 0 = active, 2 = invalidated
		int state = MediaSessionStatus.SESSION_STATE_INVALIDATED;
		// Only a matching, valid id counts as active; a null, stale or foreign id yields
		// invalidated.
		if (sessionId != null && sessionId.equals(mSessionId) && mSessionValid) {
			state = MediaSessionStatus.SESSION_STATE_ACTIVE;
		}

		Log.d(TAG, "getSessionStatus: " + state);
		return new MediaSessionStatus.Builder(state)
				.setQueuePaused(mPaused)
				.build();
	}

	public void keyDown(String keyCode) {
		log("keyDown");
		if (mPlayer != null)
			mPlayer.keyDown(keyCode);
	}

	@Override
	public void onPlaylistChanged() {
		if (mCallback != null) {
			mCallback.onItemChanged(getSessionId(), getCurrentItem());
		}
	}

	@Override
	public void onSessionChanged() {
		if (mCallback != null) {
			mCallback.onStatusChanged(getSessionId());
		}
	}

	public void pause() {
		log("pause");
		if (mPlayer != null)
			mPlayer.pause();
	}

	public void resume() {
		log("resume");
		if (mPlayer != null)
			mPlayer.resume();
	}

	/**
	 * Unlike startSession, this adopts an external id without resetting the item counter or the
	 * player.
	 */
	public void resumeSession(String sessionId) {
		mSessionId = sessionId;
		mSessionValid = true;
	}

	public PlaylistItem seek(String itemId, long position) {
		log("seek: iid=" + itemId + ", pos=" + position);
		// itemId is only logged, and the current item is always the one used.
		if (!checkPlayerAndSession() || getCurrentItem() == null) {
			return null;
		}

		PlaylistItem item = getCurrentItem();
		// For an item at 5000, seek(id, 5000) returns it without calling the player.
		if (position != item.getPosition()) {
			item.setPosition(position);
			mPlayer.seek(item);
		}
		return item;
	}

	public PlaylistItem seekRelative(String itemId, long position) {
		log("seek: iid=" + itemId + ", pos relative=" + position);
		if (!checkPlayerAndSession() || getCurrentItem() == null) {
			return null;
		}

		PlaylistItem item = getCurrentItem();
		// With a position of 5000 and a delta of -2000, 3000 is stored and the player receives the
		// item plus -2000.
		item.setPosition(item.getPosition() + position);
		mPlayer.seekRelative(item, position);
		return item;
	}

	public void setCurrentItem(PlaylistItem item) {
		if (mPlayer != null)
			mPlayer.setCurrentItem(item);
	}

	public PlaylistItem setItemAndPlay(String sessionId, Uri uri, List<CastItem.Subtitle> captions, String contentType, PendingIntent receiver, long position) {
		log("add: uri=" + uri + ", receiver=" + receiver);

		// A null id starts a new session; a non-null id is used without being compared with
		// mSessionId.
		if (sessionId == null)
			startSession();
		if (!checkPlayerAndSession()) {
			return null;
		}

		// The counter becomes the item id, so the first item after startSession is "0" and the
		// next is "1".
		PlaylistItem item = new PlaylistItem(mSessionId, Integer.toString(mItemId), uri.toString(), captions, contentType, receiver);
		item.setPosition(position);
		mPlayer.setCurrentItem(item);
		mPlayer.play(item);
		mItemId++;

		return item;
	}

	public void setPlayer(NetCastPlayer player) {
		mPlayer = player;
		// The callback is registered only for a non-null player, so setPlayer(null) just detaches
		// it.
		if (checkPlayer()) {
			mPlayer.setCallback(this);
		}
	}

	public String startSession() {
		// A fresh 8-character random hex id is made on every call, replacing any current session.
		mSessionId = Util.getRandomHexString(8);

		mItemId = 0;
		mPaused = false;
		mSessionValid = true;

		if (mPlayer != null)
			mPlayer.reset();
		return mSessionId;
	}

	public void stop() {
		log("stop");
		// Clearing mPaused makes getSessionStatus report the queue as not paused afterwards.
		mPlayer.stop();
		mPaused = false;
	}

	@Override
	public String toString() {
		return getCurrentItem() != null ?
				"Media Queue: \n" + getCurrentItem()
				: "Media Queue: " + "<empty>";
	}

	public void updateSessionStatus() {
		if (mCallback != null) {
			mCallback.onStatusChanged(mSessionId);
		}
	}

	private boolean checkItemCurrent(String itemId) {
		return getCurrentItem() != null && getCurrentItem().getItemId().equals(itemId);
	}

	private boolean checkPlayer() {
		return mPlayer != null;
	}

	private boolean checkPlayerAndSession() {
		return checkPlayer() && checkSession();
	}

	private boolean checkSession() {
		return mSessionValid;
	}

	private void log(String msg) {
		if (DEBUG) {
			Log.d(TAG, mName + ": " + msg);
		}
	}

	public String getSessionId() {
		// Returns null before any session and after endSession, so onPlaylistChanged and
		// onSessionChanged pass null then.
		return mSessionValid ? mSessionId : null;
	}

	public boolean hasSession() {
		return mSessionValid;
	}

	@Override
	public void invalidateSession() {
		// The player ends the session the same way an explicit endSession call does.
		endSession();
	}

	@Override
	public void onCompletion() {
		finishItem(false);
	}

	@Override
	public void onError() {
		finishItem(true);
	}

	@Override
	public void onSetPauseState(boolean paused) {
		// Stored so that getSessionStatus can report it as queuePaused.
		mPaused = paused;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}
}
