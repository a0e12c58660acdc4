/*
 * Stand-in for HoloCircularProgressBar of the holocircularprogressbar library (de.passsy), which
 * no package registry serves. Written for this app from its callers: only the members they use,
 * with the behaviour they rely on.
 */
package de.passsy.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose coloured arc, drawn clockwise from the top, stands for the progress.
 */
public class HoloCircularProgressBar extends View {

    /**
     * The colours are fixed here, so colour attributes set in XML have no effect, unlike the
     * library, which reads them.
     */
    private static final int TRACK_COLOR = 0xFFB0BEC5;
    private static final int PROGRESS_COLOR = 0xFF1E88E5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBounds = new RectF();
    private float mProgress;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param progress from 0 (empty ring) to 1 (full ring)
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float strokeWidth = size / 12;
        float inset = strokeWidth / 2;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mRingBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        mPaint.setStrokeWidth(strokeWidth);

        mPaint.setColor(TRACK_COLOR);
        canvas.drawOval(mRingBounds, mPaint);
        mPaint.setColor(PROGRESS_COLOR);
        canvas.drawArc(mRingBounds, -90, 360 * mProgress, false, mPaint);
    }
}
