/*
 * A horizontal progress bar that draws the progress and the max as centred text on top of the
 * standard drawing.
 */
package com.lormebex.promoter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/** A horizontal progress bar that writes "progress/max" over itself. */
public class ProgressBar extends android.widget.ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute makes the bar horizontal even when the layout
        // gives no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setTextSize(getHeight() * 0.6f);
        // Ascent is negative, so (height - ascent - descent) / 2 puts the middle of the glyphs at
        // half the view's height.
        float baseline = (getHeight() - this.paint.ascent() - this.paint.descent()) / 2;
        canvas.drawText(getProgress() + "/" + getMax(), getWidth() / 2f, baseline, this.paint);
    }
}
