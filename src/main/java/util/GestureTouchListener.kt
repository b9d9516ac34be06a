/*
 * Sends every touch to one GestureDetector, whose listener calls onTap or onSwipeUp for subclasses
 * to override.
 */
package util

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/** Tells a tap and an upward swipe on the view it listens to. */
open class GestureTouchListener(context: Context) : View.OnTouchListener {
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Accepting the down event is what lets the detector go on to report taps and flings.
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTap()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling counts as upward when it rises further than it moves sideways. For example,
            // y going from 500 to 300 with x moving 80 gives 200 > 80, which is a swipe up. A null
            // start event never counts.
            val up = e1 != null && e1.y - e2.y > Math.abs(e2.x - e1.x)
            if (up) onSwipeUp()
            return up
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent) = detector.onTouchEvent(event)

    open fun onSwipeUp() {}

    open fun onTap() {}
}
