/*
 * Runs the care product test from the Measure tab's advanced menu. measureRow makes the probe
 * report a level, starts one of the three rows and waits until that row shows the level. Readings
 * persist when the dialog is reopened, until a reset is confirmed. The second test checks that,
 * without a probe, the menu row only asks to connect.
 */
package com.priderex.android.missq.shell.measure;

import static com.priderex.android.missq.shell.measure.Measuring.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import probe.Probe;

@RunWith(RobolectricTestRunner.class)
public class CareTestTest extends AppHost {
    /** Opens the advanced menu and, from its first row, the care product test. */
    private static Dialog openCareTest(Activity_Main main) {
        // The advanced menu's first row is the care test. The dialog returned is whatever that row
        // opened, which without a probe is the connect request.
        main.findViewById(R.id.tab_measure_btn_advance).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_line1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Measures the row with the probe at the given level and waits for its value. */
    private static void measureRow(Dialog care, int row, int level) throws Exception {
        // Only the first three values vary with the level.
        Probe.sendValues(level, level, level, 0x60, 0x30, 0x5E);
        // row 0 to 2 selects the start button and the value view. Any other row throws
        // ArrayIndexOutOfBoundsException.
        care.findViewById(new int[] {R.id.start_btn_0, R.id.start_btn_1, R.id.start_btn_2}[row]).performClick();
        int value = new int[] {R.id.alyz_value_0, R.id.alyz_value_1, R.id.alyz_value_2}[row];
        AppHost.waitInTime(() -> text(care, value).equals(String.valueOf(level)));
    }

    @Test
    public void careTestKeepsThreeTimedReadingsAndRatesTheImprovement() throws Exception {
        // A private measurement of the center spot is saved with btn1. Waiting for two items in
        // main's list makes sure it is recorded before the advanced menu is opened.
        Activity_Main main = connect("2", FRAME);
        main.findViewById(R.id.tab_measure_btn_private).performClick();
        measure(main, R.id.measure_spot_center).findViewById(R.id.btn1).performClick();
        AppHost.waitFor(() -> main.getItems().size() == 2);
        main.findViewById(R.id.tab_measure_btn_advance).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(showing(R.id.txt_title, R.string.lbl_advance));
        assertEquals(main.getString(R.string.lbl_care_test), text(menu, R.id.txt_line1));
        // Row 3 shows a suggestion text and row 4 is hidden.
        assertEquals("Suggested product 2: placeholder text.", text(menu, R.id.txt_line3));
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.txt_line4).getVisibility());
        menu.findViewById(R.id.txt_line1).performClick();
        Dialog care = ShadowDialog.getLatestDialog();
        measureRow(care, 0, 20);
        // A measured row replaces its no-data time label.
        assertTrue(!text(care, R.id._time_0).equals(main.getString(R.string.lbl_care_anlyz_nodata)));
        // the readings are kept when the test is opened again
        care.findViewById(R.id.btn_back).performClick();
        care = openCareTest(main);
        assertEquals("20", text(care, R.id.alyz_value_0));
        measureRow(care, 1, 50);
        measureRow(care, 2, 35);
        // half of the rise from the first reading to the second is kept at the third
        care.findViewById(R.id.icon_start).performClick();
        assertTrue(showing(R.id.txt_warning_line2, main.getString(R.string.lbl_result_average) + " 50%"));
        ShadowDialog.getLatestDialog().dismiss();
        // reset asks first: cancelling keeps the readings, confirming clears them
        care.findViewById(R.id.reset_btn).performClick();
        assertTrue(showing(R.id.txt_info, R.string.lbl_care_anlyz_reset));
        // btn1 cancels the reset, so row 1 still reads 50.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        assertEquals("50", text(care, R.id.alyz_value_1));
        care.findViewById(R.id.reset_btn).performClick();
        // btn2 confirms the reset. After reopening, the cleared row shows value 0 and the no-data
        // label.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        care.findViewById(R.id.btn_back).performClick();
        care = openCareTest(main);
        assertEquals("0", text(care, R.id.alyz_value_1));
        assertEquals(main.getString(R.string.lbl_care_anlyz_nodata), text(care, R.id._time_1));
    }

    @Test
    public void withoutProbeTheCareRowOnlyAsksToConnect() throws Exception {
        // Started without connect, unlike the test above.
        Activity_Main main = AppHost.start();
        AppHost.openTab(main, 1);
        openCareTest(main);
        assertTrue(showing(R.id.txt_title, R.string.lbl_no_connected_title));
    }
}
