/*
 * Draws a ring-shaped progress indicator: a full circle in the track colour, then an arc in the
 * progress colour over it that starts at the top and sweeps clockwise by progress/max of 360
 * degrees. Colours and stroke width are read from XML attributes once, in the constructor. setMax
 * and setProgress only change state, and setProgress also schedules the redraw that onDraw
 * performs.
 */
package com.example.xunda.uitls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.xunda.R;

/**
 * 圆形进度条（录音计时）
 */
public class RoundProgressBar extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    /** 圆环颜色 */
    private int roundColor;
    /** 进度颜色 */
    private int roundProgressColor;
    /** 圆环宽度 */
    private float roundWidth;
    private int max = 100;
    private int progress = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFDDDDDD);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF1E90FF);
        // The default stroke width is 5dp in pixels; for example, density 2.0 gives 10px.
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth,
                5 * context.getResources().getDisplayMetrics().density);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The radius is pulled in by half the stroke so the stroke stays inside the view; for
        // example, a 200x100px view with a 10px stroke gives min(100, 50) - 5 = 45px.
        float radius = Math.min(centerX, centerY) - roundWidth / 2;
        paint.setStrokeWidth(roundWidth);

        // 画圆环
        paint.setColor(roundColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // 画进度
        paint.setColor(roundProgressColor);
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // -90 degrees starts the arc at 12 o'clock, and 360f makes the product a float; for
        // example, progress 25 of max 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }

    /**
     * 设置最大进度
     */
    public void setMax(int max) {
        // Non-positive values are ignored, so the division in onDraw always has a positive max;
        // the current progress is not re-clamped and no redraw is requested here.
        if (max > 0) {
            this.max = max;
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // Progress is clamped to [0, max] using max as it is at this call; for example, with max
        // 60, passing 75 stores 60.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        // postInvalidate, unlike invalidate, may be called off the UI thread, such as from a
        // timer.
        postInvalidate();
    }
}
