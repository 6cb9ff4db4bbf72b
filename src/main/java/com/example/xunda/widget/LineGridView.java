/*
 * GridView that draws 1px light-grey dividers over its cells after the children are drawn: a
 * right-edge line on each cell not in the last column and a bottom line on every cell. Lines are
 * drawn only for the visible child views, using their current positions.
 */
package com.example.xunda.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 带分割线的GridView（每格右边和下边画线）
 */
public class LineGridView extends GridView {

    private Paint paint = new Paint();

    public LineGridView(Context context) {
        super(context);
        init();
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFE5E5E5);
        paint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw puts the lines on top of the cell contents.
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        int column = getNumColumns();
        // getNumColumns can report AUTO_FIT (-1) before layout, so non-positive counts skip
        // drawing, which also keeps the modulo below from dividing by zero.
        if (childCount == 0 || column <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 不是最后一列时画右边线
            if ((i + 1) % column != 0) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            }
            // 每格画下边线
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
        }
    }
}
