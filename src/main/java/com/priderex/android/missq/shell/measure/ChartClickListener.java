/*
 * Handles a tap on the chart by cycling the chart's maximum bar count and redrawing the chart into
 * its image view. It then shows the ad level that matches the new average score.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

import com.priderex.missq.R;

final class ChartClickListener implements View.OnClickListener {
    final RecordView owner;

    ChartClickListener(RecordView rv) {
        owner = rv;
    }

    @Override
    public final void onClick(View v) {
        // maxCount is shared with ChartTouchListener, which uses it to map a press's x position to
        // a bar.
        RecordView.maxCount = RecordView.chartView.cycleMaxValue();
        RecordView.chartView.draw(RecordView.rootView.findViewById(R.id.img_chart));
        owner.showAdLevel(owner.levelFromScore(RecordView.chartView.getAverage()));
    }
}
