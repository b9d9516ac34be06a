package util

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.Toast
import java.net.URL
import kotlin.concurrent.thread
import kotlin.math.roundToInt

/**
 * Example: 2.5 dp at density 3 is 7.5, which rounds to 8 px.
 */
fun dpToPx(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

/** dp to px on the device's display, for the Float and the Int calls. */
fun toPx(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

/** 61500 ms is "01:01"; an hour or more adds the hours, "1:00:05". */
fun formatTime(ms: Long): String {
    val seconds = ms / 1000
    val clock = "%02d:%02d".format(seconds / 60 % 60, seconds % 60)
    // Hours are not zero-padded, so 3605000 ms gives "1:00:05".
    return if (seconds >= 3600) "${seconds / 3600}:$clock" else clock
}

/** Loads the image at [url] into [view] off the main thread; a failed load leaves the view as it is. */
fun loadImage(view: ImageView, url: String?) {
    // A null url returns without touching the view.
    url ?: return
    // Each call starts its own thread, so two loads into one view can finish in either order.
    thread {
        // Any failure, whether a bad URL, an IO error or undecodable bytes, becomes null.
        val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
        // The view is touched only on its own thread, through post.
        if (bitmap != null) view.post { view.setImageBitmap(bitmap) }
    }
}

fun showMessage(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
