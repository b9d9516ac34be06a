/*
 * Extension functions on MainActivity record playback, remote-control and route events. Each
 * public function fixes an event name, pairs its arguments with fixed parameter keys and passes
 * them to the private log helper. The helper packs the pairs into a Bundle with bundleOf and hands
 * it to the activity's firebaseAnalytics.
 */
package analytics

import androidx.core.os.bundleOf
import ir.zenvovel.app.nativeui.presentation.view.MainActivity

// Each function logs one Firebase Analytics event of the cast screen with its arguments.

private fun MainActivity.log(event: String, vararg params: Pair<String, Any?>) {
    // When firebaseAnalytics is null the event is dropped without error. A null item id or title
    // is stored as a null entry under its key.
    firebaseAnalytics?.logEvent(event, bundleOf(*params))
}

fun MainActivity.logMediaSessionAction(itemId: Int?, title: String?, action: String) =
    log("media_session_action", "item_id" to itemId, "item_title" to title, "action" to action)

/**
 * position goes in as a Long, and reason in logRouteUnselected as an Int; bundleOf accepts both
 * types.
 */
fun MainActivity.logMediaSessionSeek(itemId: Int?, title: String?, action: String, position: Long) =
    log("media_session_seek", "item_id" to itemId, "item_title" to title, "action" to action, "position" to position)

fun MainActivity.logCastStopped(itemId: Int?, title: String?) =
    log("cast_stopped", "item_id" to itemId, "item_title" to title)

fun MainActivity.logPause(itemId: Int?, title: String?) = log("pause", "item_id" to itemId, "item_title" to title)

fun MainActivity.logResume(itemId: Int?, title: String?) = log("resume", "item_id" to itemId, "item_title" to title)

fun MainActivity.logSeek(itemId: Int?, title: String?, action: String, position: Long) =
    log("seek", "item_id" to itemId, "item_title" to title, "action" to action, "position" to position)

fun MainActivity.logRemoteAction(itemId: Int?, title: String?, action: String) =
    log("remote_action", "item_id" to itemId, "item_title" to title, "action" to action)

fun MainActivity.logRouteSelected(routeId: String) = log("route_selected", "route_id" to routeId)

fun MainActivity.logRouteUnselected(routeId: String, reason: Int) =
    log("route_unselected", "route_id" to routeId, "reason" to reason)

fun MainActivity.logPlaybackStarted(itemId: Int?, title: String?, url: String) =
    log("playback_started", "item_id" to itemId, "item_title" to title, "url" to url)
