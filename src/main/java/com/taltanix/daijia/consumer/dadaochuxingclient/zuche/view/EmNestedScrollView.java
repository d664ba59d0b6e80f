/*
 * Caps the scroll view's measured height at the default display's height minus 130dp, so its
 * content can grow up to that limit but never taller.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class EmNestedScrollView extends NestedScrollView {
    public EmNestedScrollView(Context context) {
        super(context);
    }

    public EmNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int dp130 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130,
                getResources().getDisplayMetrics());

        int measureHeight = display.getHeight() - dp130;

        // AT_MOST lets the view stay shorter than the cap when its content is small. The parent's
        // incoming height spec is replaced rather than combined. Example: a 1920px display at
        // density 3 gives 1920 - 390 = 1530px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.AT_MOST));
    }
}
