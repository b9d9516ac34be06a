/*
 * Gives read-only access to the private "cast_shared_preferences" file, which is separate from the
 * default preferences PlaylistItemManager uses. Nothing in this class writes to that file.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

	private final SharedPreferences castSharedPreferences;

	private static final String CAST_SESSION_ID = "cast_session_id";
	private static final String CAST_ITEM_ID = "cast_item_id";
	private static final String CASTING_ITEM_TITLE = "playing_item_title";
	private static final String CASTING_ITEM = "playing_item";

	public PrefManager(Context context) {
		this.castSharedPreferences = context.getSharedPreferences("cast_shared_preferences", Context.MODE_PRIVATE);
	}

	public String getCastSessionId() {
		return castSharedPreferences.getString(CAST_SESSION_ID, null);
	}

	/**
	 * Returns null when absent; NotificationManager sends this value as the "session_id" extra.
	 */
	public String getCastSessionItemId() {
		return castSharedPreferences.getString(CAST_ITEM_ID, null);
	}

	public String getCastingItemTitle() {
		// Defaults to "" rather than null when no title is stored.
		return castSharedPreferences.getString(CASTING_ITEM_TITLE, "");
	}

}
