/*
 * Advances one page on click: it re-filters the record indices by the current mode and moves the
 * shared position forward by one. It then redraws the chart from RecordView's shared index lists.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

import java.util.ArrayList;

final class NextPageClickListener implements View.OnClickListener {
    final RecordView owner;

    NextPageClickListener(RecordView rv) {
        owner = rv;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<Integer> temp = owner.filterIndices(RecordView.mode, RecordView.recordData);
        owner.updatePosition(RecordView.position, 1, temp);
        owner.updateChart(RecordView.position, RecordView.positionIndices, RecordView.ratingOneIndices,
                RecordView.ratingTwoIndices, RecordView.ratingThreeIndices, RecordView.ratingFiveIndices);
    }
}
