/*
 * Forwards every touch on its view to RecordView's shared swipe detector and returns true, so the
 * view consumes the whole gesture.
 */
package com.priderex.android.missq.shell.measure;

import android.view.MotionEvent;
import android.view.View;

final class ChartTouchForwardListener implements View.OnTouchListener {
    final RecordView owner;

    ChartTouchForwardListener(RecordView rv) {
        owner = rv;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        RecordView.swipeDetector.getGestureType(event);
        return true;
    }
}
