/*
 * Fills the record store with four measurements, then runs the Setting tab's record dialog twice.
 * After cancelling the delete, the Record tab still opens a trace for the newest point. After
 * confirming, it opens none.
 */
package com.priderex.android.missq.shell.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.priderex.android.database.MeasureDatabase;
import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClearRecordsTest extends AppHost {
    /**
     * Set by the test before deleteAllRecords, which reads it.
     */
    private Activity_Main main;

    @Test
    public void confirmingEmptiesTheRecordTab() throws Exception {
        main = AppHost.start();
        // One record per spot value; the other fields are the same in each.
        for (String spot : new String[] {"1", "2", "3", "5"})
            MeasureDatabase.insert(new String[] {"", "60", "35", "100", "rsvd", spot, "0"});
        deleteAllRecords(R.id.img_dwbmp, DialogInterface.BUTTON_NEGATIVE); // cancelled: all kept
        AppHost.openTab(main, 2);
        Dialog trace = AppHost.tapNewestPoint(main);
        assertTrue(trace.isShowing());
        trace.findViewById(R.id.btn_back).performClick();

        deleteAllRecords(R.id.img_girl, DialogInterface.BUTTON_POSITIVE);
        AppHost.openTab(main, 2);
        assertFalse(AppHost.tapNewestPoint(main).isShowing());
    }

    /**
     * tapped is the view in the record dialog that raises the delete question, and answer is the
     * alert button pressed. The dialog is closed with its back button before the caller opens the
     * Record tab.
     */
    private void deleteAllRecords(int tapped, int answer) {
        AppHost.openTab(main, 4);
        ListView rows = main.findViewById(R.id.list);
        // Row 2 of the Setting list opens the record dialog.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        Dialog records = ShadowDialog.getLatestDialog();
        records.findViewById(tapped).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        AppHost.idle(100);
        records.findViewById(R.id.btn_back).performClick();
    }
}
