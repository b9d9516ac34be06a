package shadow

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShadowPainterTest {
    private fun alpha(bitmap: Bitmap, x: Int, y: Int) = Color.alpha(bitmap.getPixel(x, y))

    @Test
    fun rectShadowFadesFromTheStartAlphaAtTheBottomToNoneAtTheTop() {
        val bitmap = Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888)
        // top 20, bottom 60, size 20: the shadow covers 0..60, ending at alpha 68 at the bottom.
        ShadowPainter().drawRectShadow(Canvas(bitmap), Matrix(), RectF(0f, 20f, 10f, 60f), 20)
        // The tolerance of 3 allows for rounding in the gradient; row 0 is the shadow's far edge.
        assertEquals(0.0, alpha(bitmap, 5, 0).toDouble(), 3.0)
        assertEquals(20.0, alpha(bitmap, 5, 30).toDouble(), 3.0)
        assertEquals(68.0, alpha(bitmap, 5, 59).toDouble(), 3.0)
        // Row 70 lies below the rect's bottom at 60, so no shadow falls there.
        assertEquals(0, alpha(bitmap, 5, 70))
    }

    @Test
    fun arcShadowFallsOnlyOutsideTheArcWithinItsSweep() {
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        // Oval 20..80 around (50, 50), radius 30, shadow 10: the shadow ring runs from 30 to 40,
        // alpha 68 at its inner edge, 20 at 35 and 0 at 40, in the 0..90 degree quadrant only.
        // Pixel centres 31.5 and 35.5 from the centre lie 30% and 10% into their gradient steps.
        ShadowPainter().drawArcShadow(Canvas(bitmap), Matrix(), RectF(20f, 20f, 80f, 80f), 10, 0f, 90f)
        assertEquals(68 - 0.3 * 48, alpha(bitmap, 50, 81).toDouble(), 3.0)
        assertEquals(20 - 0.1 * 20, alpha(bitmap, 50, 85).toDouble(), 3.0)
        // Row 70 is 20 from the centre, inside the arc, which the shadow leaves clear.
        assertEquals(0, alpha(bitmap, 50, 70))
        // 31 above the centre is within the ring's reach but outside the 0..90 sweep, which
        // Android measures clockwise from the positive x axis.
        assertEquals(0, alpha(bitmap, 50, 19))
        // 31 left of the centre sits at 180 degrees, also outside the sweep.
        assertEquals(0, alpha(bitmap, 19, 50))
    }
}
