/*
 * Static debug helpers that log the heap in use and recycle bitmaps; neither keeps any state.
 */
package com.priderex.android.util;

import android.graphics.Bitmap;
import android.util.Log;

//디버그 : 메모리 기록, 비트맵 해제
public final class BitmapUtil {

    /**
     * Logs the memory in use at a numbered checkpoint.
     */
    public static void mark(int step) {
        Runtime runtime = Runtime.getRuntime();
        // Used memory is total heap less free heap; the step is zero-padded to four digits, so 7
        // logs as [0007].
        Log.i("MEM", String.format("[%04d] Memory = ", step) + (runtime.totalMemory() - runtime.freeMemory()));
    }

    /**
     * Recycles a bitmap that is set and not yet recycled.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }
}
