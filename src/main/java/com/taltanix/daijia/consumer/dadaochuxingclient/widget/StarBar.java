package com.taltanix.daijia.consumer.dadaochuxingclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

/**
 * 五颗星的评分条，点击或滑动设置分数（0~5）；setStep(true) 时只取整颗星
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private float starMark;
    private boolean step;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(getResources().getColor(R.color.orange));
        offPaint.setColor(getResources().getColor(R.color.star_off));
    }

    public void setStep(boolean step) {
        this.step = step;
    }

    public void setStarMark(float mark) {
        mark = Math.max(0, Math.min(STAR_COUNT, mark));
        starMark = step ? (float) Math.ceil(mark) : mark;
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0 && isEnabled()) {
            setStarMark(event.getX() * STAR_COUNT / getWidth());
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / STAR_COUNT;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2;
            canvas.drawCircle(cx, getHeight() / 2f, radius, offPaint);
            float part = Math.max(0, Math.min(1, starMark - i));
            if (part > 0) {
                canvas.save();
                canvas.clipRect(cx - radius, 0, cx - radius + 2 * radius * part, getHeight());
                canvas.drawCircle(cx, getHeight() / 2f, radius, onPaint);
                canvas.restore();
            }
        }
    }
}
