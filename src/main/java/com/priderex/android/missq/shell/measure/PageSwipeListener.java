/*
 * Pages the record chart by swipe. A right swipe steps the shared position back by one and a left
 * swipe steps it forward. Each swipe first re-filters the indices by the current mode, then
 * redraws the chart.
 */
package com.priderex.android.missq.shell.measure;

import android.content.Context;

import com.priderex.android.gesture.TapSwipeTouchListener;

import java.util.ArrayList;

final class PageSwipeListener extends TapSwipeTouchListener {
    final RecordView owner;

    PageSwipeListener(RecordView rv, Context context) {
        super(context);
        owner = rv;
    }

    @Override
    public final void onSwipeRight() {
        // Filtering runs before updatePosition so that the step is taken over the indices of the
        // current mode. updateChart is then given RecordView's shared lists as they stand after
        // the update.
        ArrayList<Integer> temp = owner.filterIndices(RecordView.mode, RecordView.recordData);
        owner.updatePosition(RecordView.position, -1, temp);
        owner.updateChart(RecordView.position, RecordView.positionIndices, RecordView.ratingOneIndices,
                RecordView.ratingTwoIndices, RecordView.ratingThreeIndices, RecordView.ratingFiveIndices);
    }

    @Override
    public final void onSwipeLeft() {
        ArrayList<Integer> temp = owner.filterIndices(RecordView.mode, RecordView.recordData);
        owner.updatePosition(RecordView.position, 1, temp);
        owner.updateChart(RecordView.position, RecordView.positionIndices, RecordView.ratingOneIndices,
                RecordView.ratingTwoIndices, RecordView.ratingThreeIndices, RecordView.ratingFiveIndices);
    }
}
