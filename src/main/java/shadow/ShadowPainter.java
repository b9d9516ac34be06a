package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * Draws soft arc and edge shadows from three cached colors. The gradient arrays are static and
 * rewritten by every draw call on every instance, so draws must not run concurrently on different
 * threads.
 */
public class ShadowPainter {
    private final Path arcPath = new Path();
    /**
     * int[] used for three-stop linear gradients.
     */
    private static final int[] threeStopColors = new int[3];
    /**
     * float[] used for three-stop linear gradients.
     */
    private static final float[] THREE_STOP_POSITIONS = new float[]{0.0f, 0.5f, 1.0f};
    /**
     * int[] used for four-stop radial gradients.
     */
    private static final int[] fourStopColors = new int[4];
    /**
     * float[] used for four-stop radial gradients.
     */
    private static final float[] FOUR_STOP_POSITIONS = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    /**
     * Color cache for shadow inner color.
     */
    private int shadowColorStart;
    /**
     * Color cache for shadow middle color.
     */
    private int shadowColorMid;
    /**
     * Color cache for shadow outer color.
     */
    private int shadowColorEnd;
    /**
     * Paint used when drawing a filled shadow path.
     */
    private Paint pathPaint;
    /**
     * Paint used when drawing a filled color/border.
     */
    private final Paint colorPaint = new Paint();
    /**
     * Paint used when drawing a radial shadow.
     */
    private final Paint radialPaint;
    /**
     * Paint used when drawing a linear shadow.
     */
    private final Paint linearPaint;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    /**
     * Constructs a new ShadowPainter.
     */
    public ShadowPainter(int shadowColor) {
        // Works before the paints below are built because it only touches colorPaint, which its
        // field initializer has already created.
        setShadowColor(shadowColor);

        pathPaint = new Paint();
        pathPaint.setColor(Color.TRANSPARENT);
        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        // Copies radialPaint's dither flag and fill style, so it must stay after those lines.
        linearPaint = new Paint(radialPaint);

    }

    /**
     * Draws a radial shadow for the arc that starts at angle sweep and spans offset degrees. A
     * non-negative offset enlarges the caller's oval in place, so pass a copy if the rect is
     * reused.
     */
    public void drawArcShadow(
            Canvas canvas, Matrix transform, RectF oval, int shadowSize, float sweep, float offset) {
        // Zero and NaN count as forward; only a negative span takes the inward branch.
        boolean forward = !(offset < 0);
        Path shadowRenderPath = arcPath;
        RectF shadowBounds;
        if (!forward) {
            shadowBounds = oval;

            // Invert to forward sweep.
            fourStopColors[0] = Color.TRANSPARENT;
            fourStopColors[1] = shadowColorEnd;
            fourStopColors[2] = shadowColorMid;
            fourStopColors[3] = shadowColorStart;
        } else {
            // Path of the arc so it can be clipped out.
            shadowRenderPath.rewind();
            shadowRenderPath.moveTo(oval.centerX(), oval.centerY());
            shadowRenderPath.arcTo(oval, sweep, offset);
            shadowRenderPath.close();

            // Path of the neighborhood of the arc to be shadowed.
            float shadowBoxOffset = -shadowSize;
            // A negative inset grows the rect on every side: shadowSize 10 turns a 100-wide oval
            // into a 120-wide one.
            oval.inset(shadowBoxOffset, shadowBoxOffset);
            shadowBounds = oval;

            // Regular sweep.
            fourStopColors[0] = Color.TRANSPARENT;
            fourStopColors[1] = shadowColorStart;
            fourStopColors[2] = shadowColorMid;
            fourStopColors[3] = shadowColorEnd;
        }
        float shadowRadius = shadowBounds.width() / 2f;
        // An empty or inverted rect draws nothing, but in the forward case the oval is already
        // enlarged and arcPath rebuilt.
        if (shadowRadius <= 0) {
            return;
        }
        // Example: radius 60 and shadowSize 10 give 1 - 10/60 ≈ 0.833 and a mid stop of ≈ 0.917.
        // The inner 50 px lie under the clipped-out arc, so only the outer band shows.
        float centerStop = 1 - shadowSize / shadowRadius;
        FOUR_STOP_POSITIONS[1] = centerStop;
        FOUR_STOP_POSITIONS[2] = centerStop + ((1 - centerStop) / 2f);

        RadialGradient shadowGradient =
                new RadialGradient(
                        shadowBounds.centerX(),
                        shadowBounds.centerY(),
                        shadowRadius,
                        fourStopColors,
                        FOUR_STOP_POSITIONS,
                        Shader.TileMode.CLAMP);

        radialPaint.setShader(shadowGradient);

        canvas.save();
        canvas.concat(transform);
        // Scales everything drawn until restore vertically by height/width, e.g. 0.5 for 120x60
        // bounds, so the circular gradient becomes elliptical.
        canvas.scale(1f, shadowBounds.height() / shadowBounds.width());
        if (forward) {
            // Excludes the arc wedge so shadow lands only outside it; restore() drops this clip.
            canvas.clipPath(shadowRenderPath, Region.Op.DIFFERENCE);
            canvas.drawPath(shadowRenderPath, pathPaint);
        }
        canvas.drawArc(shadowBounds, sweep, offset, true, radialPaint);
        canvas.restore();

    }

    public void drawRectShadow(
            Canvas canvas, Matrix transform, RectF oval, int shadowSize) {
        // Draw straight sides of shadow rectangle.

        oval.bottom += shadowSize;
        // With the previous line this moves only the top edge up: top 10, bottom 50, shadowSize 5
        // become top 5, bottom 50.
        oval.offset(0, -shadowSize);

        threeStopColors[0] = shadowColorEnd;
        threeStopColors[1] = shadowColorMid;
        threeStopColors[2] = shadowColorStart;

        LinearGradient shadowGradient =
                new LinearGradient(
                        oval.left,
                        oval.top,
                        oval.left,
                        oval.bottom,
                        threeStopColors,
                        THREE_STOP_POSITIONS,
                        Shader.TileMode.CLAMP);

        linearPaint.setShader(shadowGradient);

        canvas.save();
        canvas.concat(transform);
        canvas.drawRect(oval, linearPaint);
        canvas.restore();
    }

    /**
     * Returns the live paint; caller changes affect this painter, and setShadowColor resets its
     * color.
     */
    public Paint getColorPaint() {
        return colorPaint;
    }

    /**
     * Every later draw uses these three cached colors; gradients built earlier keep the old ones
     * until the next draw.
     */
    public void setShadowColor(int color) {
        this.shadowColorStart = ColorUtils.setAlphaComponent(color, 15 * 4 + 8);
        this.shadowColorMid = ColorUtils.setAlphaComponent(color, 5 * 4);
        this.shadowColorEnd = ColorUtils.setAlphaComponent(color, 0);
        colorPaint.setColor(shadowColorStart);
    }
}
