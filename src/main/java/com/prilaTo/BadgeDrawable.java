/*
 * Paints a count badge: a filled circle in the top-right corner of the drawable's bounds, with the
 * count text centred inside it. The badge is hidden when the count is null, empty or "0". setCount
 * stores the text and invalidates, so the host redraws. draw reads the bounds on every call, so
 * the badge scales with whatever size the containing layer gives it.
 */
package com.prilaTo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Draws the cart's item count in a red circle at the top right of the cart icon. */
public class BadgeDrawable extends Drawable {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String count = "";

    public BadgeDrawable(Context context) {
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        // Ten scaled pixels, so the text follows the user's font-size setting as well as the
        // screen density.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(String count) {
        this.count = count;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The test is on the string, so only exactly "0" hides the badge.
        if (count == null || count.isEmpty() || count.equals("0")) {
            return;
        }
        Rect bounds = getBounds();
        // Example: 48×48 bounds give radius 12 and a centre at (right−12, top+12), so the circle
        // touches the top and right edges.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down and centres the glyphs vertically on centerY.
        canvas.drawText(count, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
