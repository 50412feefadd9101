/*
 * Draws a five-dot page indicator into a bitmap and sets it as a view's background. The dot at
 * selectedIndex is white and the others are pink.
 */
package com.priderex.android.ui.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.priderex.android.util.ScreenMetrics;
import com.priderex.missq.R;

//도형 : 점 표시
public final class DotIndicator {
    private static PaintFlagsDrawFilter dotFilter = new PaintFlagsDrawFilter(0, 3);

    public static void drawDots(Context context, View view, int selectedIndex) {
        // Dot x centres from left to right: two dots at the wide and the normal spacing left of
        // baseX, one at baseX, and two mirrored to the right.
        int[] dotCenters = new int[]{
                ScreenMetrics.getBaseX() - ScreenMetrics.getWideSpacing(),
                ScreenMetrics.getBaseX() - ScreenMetrics.getSpacing(),
                ScreenMetrics.getBaseX(),
                ScreenMetrics.getBaseX() + ScreenMetrics.getSpacing(),
                ScreenMetrics.getBaseX() + ScreenMetrics.getWideSpacing()
        };

        Paint unfilledPaint = new Paint();
        unfilledPaint.setAntiAlias(true);
        unfilledPaint.setColor(context.getResources().getColor(R.color.pink_mid));

        Paint filledPaint = new Paint();
        filledPaint.setAntiAlias(true);
        filledPaint.setColor(context.getResources().getColor(R.color.white));

        Bitmap dotsBitmap = null;
        try {
            // The bitmap size comes from ScreenMetrics; any dot that falls outside it is clipped.
            dotsBitmap = Bitmap.createBitmap(
                    ScreenMetrics.getIndicatorWidth(),
                    ScreenMetrics.getIndicatorHeight(),
                    Bitmap.Config.ARGB_8888
            );
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError nothing is drawn and the view keeps its old background.
            dotsBitmap = null;
        }

        if (dotsBitmap != null) {
            Canvas canvas = new Canvas(dotsBitmap);
            canvas.setDrawFilter(dotFilter);

            int i = 0, n = 5;
            while (i < n) {
                canvas.drawCircle(
                        dotCenters[i],
                        ScreenMetrics.getDotCenterY(),
                        ScreenMetrics.getDotRadius(),
                        (selectedIndex == i) ? filledPaint : unfilledPaint
                );
                ++i;
            }

            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), dotsBitmap));
        }
    }
}
