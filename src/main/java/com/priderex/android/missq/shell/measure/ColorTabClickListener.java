/*
 * Handles taps on the record screen's colour tabs. Each tab picks a filter mode and a chart line
 * colour, then the record data is filtered by that mode and the chart is redrawn. All of this
 * state lives in RecordView's static fields, so the mode and positions written here are read by
 * the redraw that follows.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

import com.priderex.android.ui.shape.ChartView;
import com.priderex.missq.R;

import java.util.ArrayList;

final class ColorTabClickListener implements View.OnClickListener
{
    final RecordView recordView;
    
    ColorTabClickListener(final RecordView recordView) {
        super();
        this.recordView = recordView;
    }
    
    public final void onClick(final View view) {
        // A null view is handled like the green tab and gives mode 4.
        if (view == null) {
            RecordView.mode = 4;
            ChartView.setLineColor(RecordView.context.getResources().getColor(R.color.green));
        }
        else if (view == RecordView.rootView.findViewById(R.id.tab_record_btn_green)) {
            RecordView.mode = 4;
            ChartView.setLineColor(RecordView.context.getResources().getColor(R.color.green));
        }
        else if (view == RecordView.rootView.findViewById(R.id.tab_record_btn_yellow)) {
            RecordView.mode = 0;
            ChartView.setLineColor(RecordView.context.getResources().getColor(R.color.yellow));
        }
        else if (view == RecordView.rootView.findViewById(R.id.tab_record_btn_red)) {
            RecordView.mode = 1;
            ChartView.setLineColor(RecordView.context.getResources().getColor(R.color.red));
        }
        else if (view == RecordView.rootView.findViewById(R.id.tab_record_btn_blue)) {
            RecordView.mode = 2;
            ChartView.setLineColor(RecordView.context.getResources().getColor(R.color.blue));
        }
        else if (view == RecordView.rootView.findViewById(R.id.tab_record_btn_pink)) {
            RecordView.mode = 3;
            ChartView.setLineColor(RecordView.context.getResources().getColor(R.color.pink));
        }
        // If the view matches no tab, the mode and colour keep their previous values, and the
        // toast and chart still run with the old mode.
        this.recordView.showGroupToast(RecordView.mode);
        final ArrayList<Integer> indices = RecordView.filterIndices(RecordView.mode, RecordView.recordData);
        // The position is recomputed against the filtered indices, with 0 as the second argument,
        // before updateChart reads RecordView.position and the rating index lists, so this order
        // must be kept.
        RecordView.updatePosition(RecordView.position, 0, indices);
        this.recordView.updateChart(RecordView.position, RecordView.positionIndices, RecordView.ratingOneIndices, RecordView.ratingTwoIndices, RecordView.ratingThreeIndices, RecordView.ratingFiveIndices);
    }
}
