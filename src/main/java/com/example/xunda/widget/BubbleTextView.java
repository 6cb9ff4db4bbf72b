/*
 * Text view drawn on a filled rounded rectangle with a downward triangle centred under it. The
 * constructor reads the fill colour, turns the 4dp corner radius and 6dp arrow height into pixels,
 * and adds the arrow height to the bottom padding. onDraw paints the bubble and arrow first, so
 * the text drawn by TextView lands on top.
 */
package com.example.xunda.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.xunda.R;

/**
 * 气泡文字（地图标记上的项目名称），底部带向下的小三角
 * 气泡颜色由 app:bubbleColor 指定
 */
public class BubbleTextView extends TextView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private Path path = new Path();
    /** 圆角半径 */
    private float radius;
    /** 三角高度 */
    private float arrowHeight;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView);
        // The fill colour comes from app:bubbleColor, or the built-in default when the attribute
        // is absent.
        paint.setColor(a.getColor(R.styleable.BubbleTextView_bubbleColor, 0xFFE84E40));
        a.recycle();
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        arrowHeight = 6 * density;
        paint.setStyle(Paint.Style.FILL);
        // 给三角留出位置
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        // The rectangle stops arrowHeight above the bottom, leaving the padded strip free for the
        // triangle.
        float bottom = getHeight() - arrowHeight;
        rect.set(0, 0, width, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        path.reset();
        // The triangle base is twice arrowHeight wide, and its tip is on the view's bottom edge at
        // the centre; at density 2 that is 24px wide and 12px tall.
        path.moveTo(width / 2 - arrowHeight, bottom);
        path.lineTo(width / 2 + arrowHeight, bottom);
        path.lineTo(width / 2, getHeight());
        path.close();
        canvas.drawPath(path, paint);
        // super.onDraw runs last so the text is painted over the bubble.
        super.onDraw(canvas);
    }
}
