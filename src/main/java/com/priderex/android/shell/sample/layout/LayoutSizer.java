/*
 * Copies a width and height into layout params, skipping any value that is zero or negative.
 */
package com.priderex.android.shell.sample.layout;

import android.view.ViewGroup;

public final class LayoutSizer {
    public static void setSize(ViewGroup.LayoutParams p, int W, int H) {
        if (W > 0) {
            p.width = W;
        }
        if (H > 0) {
            p.height = H;
        }
    }
}
