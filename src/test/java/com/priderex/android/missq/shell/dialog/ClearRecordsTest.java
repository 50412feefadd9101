package com.priderex.android.missq.shell.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.ListView;

import com.priderex.android.database.MeasureDatabase;
import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.missq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClearRecordsTest {
    private Activity_Main main;

    @After
    public void stopAudio() throws InterruptedException {
        AppHost.stopAudio();
    }

    @Test
    public void confirmingEmptiesTheRecordTab() throws Exception {
        main = AppHost.start();
        for (String spot : new String[] {"1", "2", "3", "5"})
            MeasureDatabase.insert(new String[] {"", "60", "35", "100", "rsvd", spot, "0"});
        deleteAllRecords(R.id.img_dwbmp, DialogInterface.BUTTON_NEGATIVE); // cancelled: all kept
        Dialog trace = tapNewestRecord();
        assertTrue(trace.isShowing());
        trace.findViewById(R.id.btn_back).performClick();

        deleteAllRecords(R.id.img_girl, DialogInterface.BUTTON_POSITIVE);
        assertFalse(tapNewestRecord().isShowing());
    }

    private void deleteAllRecords(int tapped, int answer) {
        AppHost.openTab(main, 4);
        ListView rows = main.findViewById(R.id.list);
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        Dialog records = ShadowDialog.getLatestDialog();
        records.findViewById(tapped).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        AppHost.idle(100);
        records.findViewById(R.id.btn_back).performClick();
    }

    /** Opens the Record tab and taps the newest point of the chart; returns the latest dialog. */
    private Dialog tapNewestRecord() {
        AppHost.openTab(main, 2);
        int x = ScreenMetrics.getBaseX() + ScreenMetrics.getChartOffsetX() + 9 * ScreenMetrics.getSpacing() + 1;
        main.findViewById(R.id.img_chart).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, ScreenMetrics.getBaseY(), 0));
        AppHost.idle(100);
        return ShadowDialog.getLatestDialog();
    }
}
