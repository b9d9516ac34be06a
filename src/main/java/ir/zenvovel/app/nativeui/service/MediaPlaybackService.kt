package ir.zenvovel.app.nativeui.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.session.MediaButtonReceiver

/**
 * Holds the media session it is given and hands it the media buttons that MediaButtonReceiver
 * passes on, such as the notification's actions.
 */
class MediaPlaybackService : Service() {
    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With no session attached the intent is ignored.
        mediaSession?.let { MediaButtonReceiver.handleIntent(it, intent) }
        // Not restarted after being killed, since a new process would have no session to hand
        // buttons to.
        return START_NOT_STICKY
    }

    companion object {
        var mediaSession: MediaSessionCompat? = null
            private set

        fun attachMediaSession(session: MediaSessionCompat) {
            mediaSession = session
        }
    }
}
