/*
 * Writes the receiver string to logcat at debug level under the tag CastRepository.
 */
package cast.repository

import android.util.Log

internal fun String.log() {
    Log.d("CastRepository", this)
}
