/*
 * Small helpers that set a view's text size in dp, its padding, its layout size and its
 * RelativeLayout margins.
 */
package com.priderex.android.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewUtils {
    // 크기 단위는 dp (1 = COMPLEX_UNIT_DIP)
    public static void setTextSize(View view, float size) {
        // Any view that is not a TextView is silently skipped.
        try {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        } catch (Exception e) {
            ;
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public static void setSize(ViewGroup.LayoutParams layoutParams, int width, int height) {
        // A zero or negative size leaves that dimension unchanged, so MATCH_PARENT and
        // WRAP_CONTENT cannot be set here.
        if (width > 0)
            layoutParams.width = width;
        if (height > 0) layoutParams.height = height;
    }

    public static void setMargins(View view, int topMargin, int bottomMargin, int rightMargin, int leftMargin) {
        // The arguments run top, bottom, right, left, and the view must have RelativeLayout params
        // or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
    }
}
