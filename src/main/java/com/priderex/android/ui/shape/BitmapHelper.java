/*
 * Builds bitmaps for drawing. It makes a progress ring with centred text, copies of a source
 * bitmap masked to a circle or a fitted rounded shape, and decodes of resources and files that are
 * kept small to save memory. Both decode methods first read only the image bounds, ask
 * calculateInSampleSize for a power-of-two shrink factor, then decode for real. Each method that
 * allocates catches OutOfMemoryError and returns null (or placeholderBitmap) instead of throwing,
 * so callers must check the result. Every canvas made here draws through the one static draw
 * filter.
 */
package com.priderex.android.ui.shape;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.priderex.android.util.ScreenMetrics;

//도형 : 원, 사각형, ...
public final class BitmapHelper {
    /**
     * Shared by every canvas created in this class; it clears no paint flags and sets flag bits 3
     * on each draw.
     */
    private static PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, 3);
    /**
     * Returned by roundBitmap and cropToSquare when creating the output bitmap throws
     * OutOfMemoryError; while it is null, those methods skip drawing and return null.
     */
    private static Bitmap placeholderBitmap = null;
    private static Bitmap blankBitmap = null;

    // 요구 크기보다 작아지지 않는 최대 2의 거듭제곱 샘플 크기
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Requires options whose bounds were already filled by a decode with inJustDecodeBounds
        // set.
        int height = options.outHeight;
        int width = options.outWidth;
        int size = 1;

        // An image no larger than the request in both dimensions keeps size 1.
        if ((width > reqWidth) || (height > reqHeight)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles while both halved dimensions still exceed the request. For example,
            // 4000x3000 with a 500x500 request gives halves of 2000x1500, and size goes 1, 2, 4,
            // then stops because 2000/4 is not above 500. Decoding at 4 gives 1000x750, which is
            // still at least the request.
            while (halfHeight / size > reqHeight && halfWidth / size > reqWidth) {
                size *= 2;
            }
        }

        return size;
    }

    public static Bitmap createProgressCircle(Context context, int progress, String text) {
        // The diameter is the screen width less the wide spacing, capped at getMaxCircleSize.
        int circleSquareSize = ScreenMetrics.getScreenWidth() - ScreenMetrics.getWideSpacing();
        int standardSquareSize = ScreenMetrics.getMaxCircleSize();
        if (circleSquareSize > standardSquareSize) {
            circleSquareSize = standardSquareSize;
        }

        // Ring thickness. For example, a 600 px square gives a 100 px border and a ring radius of
        // 200 px.
        int borderWidth = circleSquareSize / 6;
        Bitmap roundBitmap = null;

        try {
            // On OutOfMemoryError roundBitmap stays null, all drawing is skipped and null is
            // returned.
            roundBitmap = Bitmap.createBitmap(circleSquareSize, circleSquareSize, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
        }

        if (roundBitmap != null) {
            Canvas canvas = new Canvas(roundBitmap);
            canvas.setDrawFilter(filter);

            Paint circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(Color.parseColor("#C0C0C0"));
            circlePaint.setStrokeWidth(borderWidth);
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.STROKE);

            // The grey ring is a stroke centred on radius size/2 - border, so its full thickness
            // stays inside the square.
            canvas.drawCircle(circleSquareSize / 2,
                    circleSquareSize / 2,
                    circleSquareSize / 2 - borderWidth,
                    circlePaint);

            circlePaint.setColor(Color.parseColor("#33CCFF"));
            circlePaint.setStrokeWidth(borderWidth);
            circlePaint.setStyle(Paint.Style.FILL);

            RectF arcRect = new RectF();
            circlePaint.setStyle(Paint.Style.STROKE);
            // Insetting the arc bounds by the border gives the arc the same radius as the grey
            // ring, so the coloured arc lies exactly over it.
            arcRect.set(borderWidth, borderWidth, circleSquareSize - borderWidth, circleSquareSize - borderWidth);

            // Progress is clamped to 0..100 and turned into whole degrees, sweeping clockwise from
            // 270 (the top). For example, 25 gives 90 degrees, a quarter ring.
            canvas.drawArc(arcRect, 270.0F, (progress > 100 ? 100 : progress < 0 ? 0 : progress) * 360 / 100, false, circlePaint);

            circlePaint.setAntiAlias(true);
            circlePaint.setStrokeWidth((circleSquareSize / 2 - borderWidth) / 50);
            circlePaint.setTextAlign(Paint.Align.CENTER);
            circlePaint.setColor(Color.parseColor("#B267DE"));
            circlePaint.setStyle(Paint.Style.FILL);

            // Text size is the ring radius divided by 6, then scaled by display density, with the
            // integer division done first. A radius of 200 gives 33, and times density 2 gives 66.
            circlePaint.setTextSize((int) ((circleSquareSize / 2 - borderWidth) / 6 * context.getResources().getDisplayMetrics().density));

            // Align.CENTER centres the text horizontally, and a baseline a third of the text size
            // below centre makes the glyphs look vertically centred.
            canvas.drawText(text, circleSquareSize / 2, circleSquareSize / 2 + circlePaint.getTextSize() / 3.0F, circlePaint);
        }
        return roundBitmap;
    }

    public static Bitmap decodeResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // The second pass decodes at the reduced size; a failed decode or OutOfMemoryError leaves
        // null.
        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError error) {
            ;
        }

        return bitmap;
    }

    public static Bitmap roundBitmap(Bitmap bitmap, int side) {
        Bitmap roundBitmap = placeholderBitmap;

        try {
            roundBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
        }

        if (roundBitmap != null) {
            Canvas canvas = new Canvas(roundBitmap);
            canvas.setDrawFilter(filter);

            // The whole source is stretched into side x side, so a non-square source is distorted
            // rather than cropped.
            Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect destinationRect = new Rect(0, 0, side, side);
            RectF destinationRectF = new RectF(destinationRect);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // Corner radii as large as the side round the square into a circular opaque mask.
            canvas.drawRoundRect(destinationRectF, side, side, paint);

            // SRC_IN keeps source pixels only where the mask is opaque, so the image shows inside
            // the circle and the corners stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(bitmap, sourceRect, destinationRect, paint);
        }
        return roundBitmap;
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Same two-pass decode as decodeResource, but forcing 32-bit pixels.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
        }

        return bitmap;
    }

    public static Bitmap cropToSquare(Bitmap bitmap, int side) {
        Bitmap roundBitmap = placeholderBitmap;

        try {
            roundBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
        }

        if (roundBitmap != null) {
            Canvas canvas = new Canvas(roundBitmap);
            canvas.setDrawFilter(filter);
            Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect destRect = null;

            // Scales the source to fit inside the square, keeps its aspect ratio and centres it,
            // leaving transparent bands. For example, 400x200 into side 100 gives height 50, bands
            // of 25 and dest (0,25,100,75).
            if (bitmap.getWidth() >= bitmap.getHeight()) {
                int heightRatio = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * side);
                int remainingHeight = side - heightRatio;
                destRect = new Rect(0, remainingHeight / 2, side, heightRatio + remainingHeight / 2);
            } else {
                int widthRatio = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * side);
                int remainingWidth = side - widthRatio;
                destRect = new Rect(remainingWidth / 2, 0, widthRatio + remainingWidth / 2, side);
            }

            RectF destRectF = new RectF(destRect);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The mask is the fitted rectangle rounded as fully as its size allows; SRC_IN then
            // clips the image to that shape.
            canvas.drawRoundRect(destRectF, side, side, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
        }
        return roundBitmap;
    }
}
