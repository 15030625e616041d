/*
 * Draws one circle per entry of ConstantHandler.LayoutResourceids, spaced evenly across the width
 * and centred vertically. go stores the current step and invalidates, so onDraw repaints with the
 * new step highlighted.
 */
package com.dalsafen.photoscleaner.Views.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.R;

/**
 * Step indicator of the tutorial: one mark per tutorial page, the current one larger and in the
 * primary colour.
 */
public class StepView extends View {
    public int stepCount = ConstantHandler.LayoutResourceids.length;
    public int currentStep = 0;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void go(int step, boolean animate) {
        currentStep = step;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres sit at multiples of gap, leaving one gap at each end. For example, width 500
        // with 4 steps gives gap 100 and centres at 100 to 400, and height 40 gives radius min(10,
        // 25) = 10, with the current step at 15.
        float gap = getWidth() / (float) (stepCount + 1);
        float radius = Math.min(getHeight() / 4f, gap / 4f);
        for (int i = 0; i < stepCount; i++) {
            boolean current = i == currentStep;
            paint.setColor(ContextCompat.getColor(getContext(), current ? R.color.colorPrimary : R.color.light_gray));
            canvas.drawCircle(gap * (i + 1), getHeight() / 2f, current ? radius * 1.5f : radius, paint);
        }
    }
}
