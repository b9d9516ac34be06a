/*
 * Persists cast state in the default SharedPreferences under the three key constants. The current
 * PlaylistItem is stored as a single Gson JSON string, while the route id and the session code are
 * stored as plain strings. updateState is a read-modify-write over the saved item. The saves use
 * commit, which writes synchronously; removal uses apply, which writes asynchronously.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

public class PlaylistItemManager {

	public static final String KEY_PLAYLIST_ITEM = "key_playlist_item";
	public static final String ROUTE_INFO = "route_info";
	public static final String SESSION_CODE = "session_code";

	public static PlaylistItem retrievePlaylistItem(Context context) {
		SharedPreferences defShared = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();

		// A missing key, malformed JSON or any Gson failure all produce null, so callers cannot
		// tell them apart.
		try {
			String string = defShared.getString(KEY_PLAYLIST_ITEM, null);
			return string == null ? null : gson.fromJson(string, PlaylistItem.class);
		} catch (Exception e) {
			return null;
		}
	}

	public static void removePlaylistItem(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context)
			.edit()
			.remove(KEY_PLAYLIST_ITEM)
			.apply();
	}

	public static void savePlaylistItem(Context context, PlaylistItem item) {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = shared.edit();
		Gson gson = new Gson();
		String json = gson.toJson(item);
		// Logs the full serialized item at debug level on every save.
		Log.d("PlaylistItemManager", "savePlaylistItem: " + json);
		editor.putString(KEY_PLAYLIST_ITEM, json);
		// commit blocks the calling thread until the disk write finishes and reports success,
		// which is ignored here.
		editor.commit();
	}

	public static String retrieveRouteInfo(Context context) {
		SharedPreferences defShared = PreferenceManager.getDefaultSharedPreferences(context);
		return defShared.getString(ROUTE_INFO, null);
	}

	public static void saveRouteInfo(Context context, String routeId) {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(ROUTE_INFO, routeId);
		editor.commit();
	}

	public static String retrieveSessionCode(Context context) {
		SharedPreferences defShared = PreferenceManager.getDefaultSharedPreferences(context);
		return defShared.getString(SESSION_CODE, null);
	}

	public static void saveSessionCode(Context context, String code) {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(SESSION_CODE, code);
		editor.commit();
	}

	/**
	 * retrievePlaylistItem returns null when nothing is stored, so an item must have been saved
	 * before this is called. The whole item is rewritten even though only its state changes.
	 */
	public static void updateState(Context context, int newState) {
		PlaylistItem item = retrievePlaylistItem(context);
		item.setState(newState);
		PlaylistItemManager.savePlaylistItem(context, item);

	}
}
