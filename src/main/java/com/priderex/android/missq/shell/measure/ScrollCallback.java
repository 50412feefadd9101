/*
 * WheelMarker implementation that only holds its MeasureController and defines no methods of its
 * own.
 */
package com.priderex.android.missq.shell.measure;

import com.priderex.android.widget.WheelMarker;

final class ScrollCallback implements WheelMarker
{
    final MeasureController controller;
    
    ScrollCallback(final MeasureController controller) {
        super();
        this.controller = controller;
    }
}
