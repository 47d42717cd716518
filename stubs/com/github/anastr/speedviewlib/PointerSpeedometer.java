// Stand-in for SpeedView's PointerSpeedometer: a plain dial from 0 to 200 km/h with a pointer
// and the speed written in the middle.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Draws a fixed 0 to 200 km/h dial: speedTo clamps the value and invalidates, and onDraw turns it
 * into a pointer and an arc swept clockwise from 135 degrees. Unlike SpeedView, whose speedTo
 * animates the pointer to the new value, this stub jumps there at once and reads none of that
 * library's own layout attributes.
 */
public class PointerSpeedometer extends View {

    public static final float MIN_SPEED = 0f;
    public static final float MAX_SPEED = 200f;
    /** The dial starts at the lower left (135 degrees clockwise from 3 o'clock) and sweeps 270. */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private float speed;

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dialBounds = new RectF();

    public PointerSpeedometer(Context context) {
        this(context, null);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setColor(Color.WHITE);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the speed shown, in km/h, kept within 0..200 (a value that is not a number shows 0). */
    public void speedTo(float speed) {
        if (Float.isNaN(speed)) {
            speed = MIN_SPEED;
        }
        this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    /** The pointer's angle in degrees, clockwise from 3 o'clock. */
    public float getPointerAngle() {
        return START_ANGLE + SWEEP_ANGLE * (speed - MIN_SPEED) / (MAX_SPEED - MIN_SPEED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float stroke = size / 20f;
        float radius = size / 2f - stroke;

        dialPaint.setStrokeWidth(stroke);
        dialBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, dialPaint);

        double angle = Math.toRadians(getPointerAngle());
        float pointerLength = radius * 0.8f;
        pointerPaint.setStrokeWidth(stroke / 1.5f);
        canvas.drawLine(cx, cy, cx + (float) (pointerLength * Math.cos(angle)),
                cy + (float) (pointerLength * Math.sin(angle)), pointerPaint);
        pointerPaint.setStrokeWidth(stroke);
        canvas.drawArc(dialBounds, START_ANGLE, SWEEP_ANGLE * speed / MAX_SPEED, false, pointerPaint);

        textPaint.setTextSize(size / 6f);
        canvas.drawText(String.format(Locale.US, "%.0f", speed), cx, cy + radius * 0.45f, textPaint);
        textPaint.setTextSize(size / 14f);
        canvas.drawText("km/h", cx, cy + radius * 0.65f, textPaint);
    }
}
