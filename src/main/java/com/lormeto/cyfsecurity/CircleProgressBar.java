package com.lormeto.cyfsecurity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The challenge dialog's progress: a grey ring with an arc of the progress in the dialog's colour; after each
 * update the arc's start turns for a second (ten frames).
 */
public final class CircleProgressBar extends View {
    /** The progress, 0 to {@link #c}. */
    public float b;
    public final float c = 100f;
    /** Frames of the turn since the last update. */
    public int h;
    public final Handler i = new Handler(Looper.getMainLooper());
    public final Runnable j = new Runnable() {
        @Override
        public void run() {
            if (h < 10) {
                h++;
                invalidate();
                i.postDelayed(this, 100L);
            }
        }
    };
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressBar(Context context, int color) {
        super(context);
        float width = 6 * getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(width);
        ring.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(width);
        arc.setColor(color);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        bounds.set(inset, inset, inset + size, inset + size);
        canvas.drawOval(bounds, ring);
        canvas.drawArc(bounds, -90 + 36 * h, 360 * b / c, false, arc);
    }
}
