/*
 * Maps a press on the chart to a bar and opens the trace dialog for the record behind that bar.
 * The x coordinate becomes a bar index through RecordView's shared maxCount and chartOffset. Bars
 * count back from the newest entry, so the last bar maps to the last of dataSize entries. At
 * position 0 the four rating index lists are shown together; at any other position the position
 * index list is used.
 */
package com.priderex.android.missq.shell.measure;

import android.view.MotionEvent;
import android.view.View;

import com.priderex.android.util.ScreenMetrics;

final class ChartTouchListener implements View.OnTouchListener {
    final RecordView owner;

    ChartTouchListener(RecordView rv) {
        owner = rv;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Presses above the chart top return false, so the press is not consumed and other
            // handlers can take it.
            if (e.getY() < ScreenMetrics.getChartTop())
                return false;

            // Bar width is the chart bar spacing * 10 / maxCount. For example, with spacing 60 and maxCount 30
            // each bar is 20 px, and x = chartOffset + 45 gives bar 2.
            float avgWidth = (float) (ScreenMetrics.getSpacing() * 10) / RecordView.maxCount;
            int index = (int) ((e.getX() - RecordView.chartOffset) / avgWidth);
            if (index >= 0 && index < RecordView.maxCount){
                if (RecordView.position == 0) {
                    if (RecordView.ratingOneIndices != null && RecordView.ratingTwoIndices != null &&
                            RecordView.ratingThreeIndices != null && RecordView.ratingFiveIndices != null) {
                        // at most 5000 entries, limited by the shortest list
                        int dataSize = 5000;
                        if (dataSize >= RecordView.ratingOneIndices.size())
                            dataSize = RecordView.ratingOneIndices.size();
                        if (dataSize >= RecordView.ratingTwoIndices.size())
                            dataSize = RecordView.ratingTwoIndices.size();
                        if (dataSize >= RecordView.ratingThreeIndices.size())
                            dataSize = RecordView.ratingThreeIndices.size();
                        if (dataSize >= RecordView.ratingFiveIndices.size())
                            dataSize = RecordView.ratingFiveIndices.size();

                        // Bars are counted from the right end. With dataSize 100, maxCount 30 and
                        // index 29, id is 99, the newest entry, while index 0 gives 70. When
                        // dataSize is below maxCount, the leading bars give negative ids and open
                        // nothing.
                        int id = dataSize - (RecordView.maxCount - index);
                        if (id >= 0 && id < dataSize) {
                            RecordView.traceDialog.showPositionResult(dataSize, id, RecordView.recordData,
                                    RecordView.ratingOneIndices, RecordView.ratingTwoIndices,
                                    RecordView.ratingThreeIndices, RecordView.ratingFiveIndices);
                            RecordView.traceDialog.show();
                        }
                    }
                } else {
                    if (RecordView.recordData != null) {
                        int dataSize = 5000;
                        // positionIndices is read without its own null check, so it must be set
                        // whenever recordData is.
                        if (dataSize >= RecordView.positionIndices.size())
                            dataSize = RecordView.positionIndices.size();

                        int idx = dataSize - (RecordView.maxCount - index);
                        if (idx >= 0 && idx < dataSize) {
                            RecordView.traceDialog.showTraceResult(RecordView.positionIndices, idx, RecordView.recordData);
                            RecordView.traceDialog.show();
                        }
                    }
                }
            }
        }
        // Presses at or below the chart top are consumed even when they open no dialog.
        return true;
    }
}
