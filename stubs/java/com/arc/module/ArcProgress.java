// Stand-in for the ArcProgress library, which is not served here: an arc filled to the progress
// (out of 100), the value in its middle and the bottom text under it.
package com.arc.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private String bottomText = "";

    /**
     * XML attributes are not read in this stub, unlike the library, which takes colours, sizes,
     * max and text from its arc_ attributes.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(36);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public String getBottomText() {
        return bottomText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF arc = new RectF(12, 12, getWidth() - 12, getHeight() - 12);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(Color.rgb(255, 179, 0));
        canvas.drawArc(arc, 135, 270 * Math.min(progress, 100) / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawText(String.valueOf(progress), arc.centerX(), arc.centerY(), paint);
        canvas.drawText(bottomText, arc.centerX(), arc.bottom - 12, paint);
    }
}
