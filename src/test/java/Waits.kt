import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** Runs the main looper's due tasks; a task that reposts itself at once runs a bounded number of times. */
fun idle() {
    val looper = shadowOf(Looper.getMainLooper())
    var tasks = 0
    while (!looper.isIdle && tasks++ < 200) looper.runOneTask()
}

/**
 * Runs the main looper as a device does, its clock moving on 10 ms a step, until [condition]
 * holds; replies from the network arrive on other threads meanwhile.
 */
fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    // The timeout is measured in wall time, because this loop moves the shadow clock itself.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        // Advancing the shadow clock makes delayed posts due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10))
        // The real sleep gives network threads time to deliver their replies.
        Thread.sleep(2)
    }
    // Runs whatever the last step made due once the condition holds.
    idle()
}

/** Lets [ms] of the app's time pass. */
fun passTime(ms: Long) {
    // uptimeMillis reads the shadow clock. Example: passTime(1500) takes about 150 steps of 10 ms.
    val until = SystemClock.uptimeMillis() + ms
    waitUntil { SystemClock.uptimeMillis() >= until }
}
