/*
 * Draws a line chart into a square bitmap as wide as the screen and sets it as a view's
 * background. All state is static: the constructor stores the context and layout metrics for every
 * instance, setValues loads up to 100 points, and cycleMaxValue picks how many are plotted (10, 50
 * or 100). draw then renders the axes, the x labels, and finally the line and dots. The
 * constructor must run before draw, since every helper reads the stored context. getAverage
 * reflects the values counted during the most recent draw, not the latest setValues.
 */
package com.priderex.android.ui.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.priderex.android.util.BitmapUtil;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.missq.R;

import java.util.ArrayList;

//도형 : 차트
public final class ChartView {
    private static Context context = null;

    private static int chartLeft = 0;
    private static int chartTop = 0;
    private static int barSpacing = 0;
    private static int yScaleUnit = 0;
    private static int maxValue = 0;
    private static int lineColor = 0;
    /**
     * After setValues this holds the values newest first; entries past the loaded count are 0.
     */
    private static int[] chartValues = new int[100];
    /**
     * Count and sum of the positive plotted values, refreshed by each drawLines call for
     * getAverage.
     */
    private static int valueCount = 0;
    private static int valueSum = 0;

    private static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    private static Bitmap chartBitmap = null;

    public ChartView(Context ctx) {
        context = ctx;

        chartLeft = ScreenMetrics.getBaseX() + ScreenMetrics.getChartOffsetX();
        chartTop = ScreenMetrics.getBaseY() - ScreenMetrics.getDotRadius();
        barSpacing = ScreenMetrics.getSpacing();
        yScaleUnit = ScreenMetrics.getScaleUnitY();

        // Starts at 10 plotted points; only cycleMaxValue changes it.
        maxValue = 10;

        lineColor = context.getResources().getColor(R.color.green);
    }

    public static int cycleMaxValue() {
        // Cycles 10 to 50 to 100 and back to 10; any other value resets to 10.
        if (maxValue == 10) {
            maxValue = 50;
        } else if (maxValue == 50) {
            maxValue = 100;
        } else {
            maxValue = 10;
        }
        return maxValue;
    }

    public static void setLineColor(int color) {
        lineColor = color;
    }

    private static void drawLines(Canvas canvas, int chartLeft, int chartTop, int yScaleUnit) {
        int[] chartValuesCopy = chartValues.clone();
        // Reset here so the average covers only this draw.
        valueCount = 0;
        valueSum = 0;

        Paint dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(context.getResources().getColor(R.color.blue));

        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ScreenMetrics.getUnitSize() / 4.0F);
        linePaint.setColor(lineColor);

        // The x axis is ten bar spacings wide, and maxValue points share it. For example, spacing
        // 30 gives width 300 and a step of 30 for 10 points, or 3 for 100.
        int chartWidthFull = barSpacing * 10;
        float scaleStepWidth = (float) chartWidthFull / maxValue;

        int[] yList = chartValuesCopy.clone();
        // A value v sits v*yScaleUnit/10 above the x axis, so 100 reaches the top of the y axis at
        // ten scale units.
        yList[0] = chartTop - chartValuesCopy[0] * yScaleUnit / 10;
        // Points run right to left. Index 0, the newest value, sits one step in from the right
        // end: chartLeft + 270 for width 300 and 10 points, with index 9 landing on chartLeft.
        int startX = chartWidthFull + chartLeft - chartWidthFull / maxValue;

        // Joins point i-1 to point i, filling yList as it goes; maxValue is only ever 10, 50 or
        // 100, so it stays within the array.
        for (int i = 1, length = maxValue; i < length; ++i) {
            yList[i] = chartTop - chartValuesCopy[i] * yScaleUnit / 10;

            canvas.drawLine(startX - (i - 1) * scaleStepWidth,
                    yList[i - 1],
                    startX - i * scaleStepWidth,
                    yList[i],
                    linePaint);
        }

        int i = maxValue < chartValuesCopy.length ? maxValue : chartValuesCopy.length;
        for (int j = 0, n = i; j < n; ++j) {
            // Each dot's radius is a quarter of the step between points.
            canvas.drawCircle(startX - j * scaleStepWidth,
                    yList[j],
                    scaleStepWidth / 4.0F,
                    dotPaint);

            // Zero and negative values are left out of the average, so the zero padding from
            // setValues does not pull it down.
            if (chartValuesCopy[j] > 0) {
                ++valueCount;
                valueSum += chartValuesCopy[j];
            }
        }
    }

    private static void drawAxes(Canvas canvas, int chartLeft, int chartTop, int barSpacing, int yScaleUnit) {
        // The y labels are fixed at 0 to 100 whatever maxValue is, and padded to three characters
        // so they line up.
        String[] axisNumbers = {"  0", " 20", " 40", " 60", " 80", "100"};

        Paint axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(ScreenMetrics.getUnitSize() / 8.0F);
        axisPaint.setColor(context.getResources().getColor(R.color.black));
        axisPaint.setTextSize((int) (ScreenMetrics.getUnitSize() * context.getResources().getDisplayMetrics().density));

        canvas.drawLine(chartLeft, chartTop, chartLeft + 10 * barSpacing, chartTop, axisPaint);

        // Long ticks go every two spacings and short ticks every spacing, so the major positions
        // get both.
        for (int x = chartLeft; x <= chartLeft + 10 * barSpacing; x += barSpacing * 2) {
            canvas.drawLine(x, chartTop, x, chartTop + ScreenMetrics.getUnitSize(), axisPaint);
        }

        for (int x = chartLeft; x <= chartLeft + 10 * barSpacing; x += barSpacing) {
            canvas.drawLine(x, chartTop, x, chartTop + ScreenMetrics.getUnitSize() / 2.0F, axisPaint);
        }

        canvas.drawLine(chartLeft, chartTop, chartLeft, chartTop - yScaleUnit * 10, axisPaint);

        int index = 0;
        // Six iterations, from the axis up to ten scale units in steps of two, one for each entry
        // in axisNumbers.
        for (int y = chartTop; y >= chartTop - yScaleUnit * 10; y -= yScaleUnit * 2) {
            canvas.drawLine(chartLeft, y, chartLeft - ScreenMetrics.getUnitSize(), y, axisPaint);

            // Each label starts five units left of the axis, with its baseline half a unit below
            // its tick.
            canvas.drawText(axisNumbers[index],
                    chartLeft - ScreenMetrics.getUnitSize() * 5.0F,
                    y + ScreenMetrics.getUnitSize() / 2.0F,
                    axisPaint);

            ++index;
        }

        for (int y = chartTop; y >= chartTop - yScaleUnit * 10; y -= yScaleUnit) {
            canvas.drawLine(chartLeft, y, chartLeft - ScreenMetrics.getUnitSize() / 2.0F, y, axisPaint);
        }
    }

    // 최대 100개의 값을 역순으로 저장
    public static void setValues(ArrayList<Integer> values) {
        for (int i = 0; i < 100; ++i) {
            chartValues[i] = 0;
        }

        int size = 0;

        if (values != null) {
            // A longer list is cut to its first 100 items.
            size = 100 >= values.size() ? values.size() : 100;
        }

        // Reverses the order, so [a, b, c] is stored as c, b, a followed by zeros. A null element
        // fails unboxing and is stored as 0.
        for (int i = 0, j = size - 1; i < size; ++i, --j) {
            try {
                chartValues[i] = values.get(j);
            } catch (Exception e) {
                chartValues[i] = 0;
            }
        }
    }

    public static int getAverage() {
        // Integer average, truncated: a sum of 25 over 2 values gives 12. It is 0 when nothing
        // positive was plotted.
        return (valueSum == 0 || valueCount == 0) ? 0 : valueSum / valueCount;
    }

    private static void drawLabels(Canvas canvas, int chartLeft, int chartTop, int barSpacing, int maxValue) {
        // The x labels match the plotted point count: 0 to 10, 0 to 50 or 0 to 100, in five steps.
        String[] labels = {"0", "2", "4", "6", "8", "10"};

        if (maxValue == 100) {
            labels = new String[]{"0", "20", "40", "60", "80", "100"};
        } else if (maxValue == 50) {
            labels = new String[]{"0", "10", "20", "30", "40", "50"};
        }

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.black));
        textPaint.setTextSize((int) (ScreenMetrics.getUnitSize() * context.getResources().getDisplayMetrics().density));

        // The baseline is three units below the x axis, clear of the ticks, which reach one unit
        // down.
        float textY = chartTop + 3 * ScreenMetrics.getUnitSize();

        for (int i = 0; i < labels.length; ++i) {
            // Each label sits under a major tick, two spacings apart, shifted left by half a unit
            // per character so it looks centred.
            if (labels[i].length() == 2) {
                canvas.drawText(labels[i],
                        chartLeft + i * barSpacing * 2 - ScreenMetrics.getUnitSize(),
                        textY,
                        textPaint);
            } else if (labels[i].length() == 3) {
                canvas.drawText(labels[i],
                        chartLeft + i * barSpacing * 2 - ScreenMetrics.getUnitSize() - ScreenMetrics.getUnitSize() / 2.0F,
                        textY,
                        textPaint);
            } else {
                canvas.drawText(labels[i],
                        chartLeft + i * barSpacing * 2 - ScreenMetrics.getUnitSize() / 2.0F,
                        textY,
                        textPaint);
            }
        }
    }

    public static void recycle() {
        // Hands the last chart bitmap to BitmapUtil.recycle.
        BitmapUtil.recycle(chartBitmap);
    }

    public final void draw(View view) {
        // Any exception thrown during drawing is swallowed, and the view's background stays
        // unchanged.
        try {
            try {
                // A new bitmap, screen width on each side, is allocated on every draw.
                chartBitmap = Bitmap.createBitmap(ScreenMetrics.getScreenWidth(), ScreenMetrics.getScreenWidth(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
            }

            if (chartBitmap != null) {
                Canvas canvas = new Canvas(chartBitmap);
                canvas.setDrawFilter(drawFilter);

                // Order matters: the line and dots come last so they paint over the axes, and
                // drawLines also refreshes the average.
                drawAxes(canvas, chartLeft, chartTop, barSpacing, yScaleUnit);
                drawLabels(canvas, chartLeft, chartTop, barSpacing, maxValue);

                drawLines(canvas, chartLeft, chartTop, yScaleUnit);

                view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), chartBitmap));
            }
        } catch (Exception e) {

        }
    }
}
