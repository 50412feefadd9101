/*
 * Covers the sensitivity calibration in Setting. calibrate queues a frame, opens tab 4, clicks row
 * 3 of the settings list and starts the reading from the dialog's image. A good reading fills the
 * three sensitivity preferences and the seek bar, and a later measurement at that level asks the
 * user to check the probe. A failed reading leaves the baseline at its default, and only the seek
 * bar then sets the first preference.
 */
package com.priderex.android.missq.shell.measure;

import static com.priderex.android.missq.shell.measure.Measuring.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.SeekBar;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import probe.Probe;

@RunWith(RobolectricTestRunner.class)
public class SensitivityTest extends AppHost {
    /** Opens Setting, taps its sensitivity row and starts the calibration with the probe sending the frame. */
    private static Dialog calibrate(Activity_Main main, int... frame) {
        Probe.send(frame);
        AppHost.openTab(main, 4);
        ListView list = main.findViewById(R.id.list);
        // performItemClick needs the row's view, so it is built from the adapter for position 3,
        // and 3 is passed as the id as well.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_dwbmp).performClick();
        return dialog;
    }

    @Test
    public void readingBecomesTheBaselineAndAReadingAtItAsksToCheckTheProbe() throws Exception {
        Activity_Main main = AppHost.start();
        Prefs.putStringById(R.string.preference_userinfo_age, "2");
        Dialog dialog = calibrate(main, FRAME);
        // The calibration alert is a plain message, so its text is found under
        // android.R.id.message.
        assertTrue(showing(android.R.id.message, R.string.lbl_sense_setting_alert));
        // The wait ends when setting 2 reads "96.0"; setting 3 then holds "94.0", two below it.
        AppHost.waitInTime(() -> Prefs.getStringById(R.string.preference_sensitivity_setting_2).equals("96.0"));
        assertEquals("94.0", Prefs.getStringById(R.string.preference_sensitivity_setting_3));
        SeekBar seek = dialog.findViewById(R.id.seekbar_sense);
        // Setting 1 is the seek bar progress over 100, so a progress of 97 is stored as "0.97".
        assertEquals(97, seek.getProgress());
        assertEquals("0.97", Prefs.getStringById(R.string.preference_sensitivity_setting_1));
        dialog.findViewById(R.id.btn_back).performClick();

        AppHost.openTab(main, 1);
        AppHost.waitInTime(() -> main.findViewById(R.id.connect_title).getVisibility() == android.view.View.INVISIBLE);
        main.findViewById(R.id.tab_measure_btn_private).performClick();
        main.findViewById(R.id.measure_spot_center).performClick();
        // Back on Measure with the same frame, a reading at the new baseline brings the connect
        // confirmation instead of the result.
        AppHost.waitInTime(() -> showing(R.id.txt_info, R.string.lbl_measure_connect_confirm));
        // OK goes on to the result
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        AppHost.idle(100);
        assertTrue(showing(R.id.txt_title, R.string.lbl_result_title));
        // btn1 cancels the result dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
    }

    @Test
    public void failedReadingShowsTheFailPromptAndTheSeekBarSetsTheBaseline() throws Exception {
        Activity_Main main = AppHost.start();
        // This frame makes the calibration fail, as the wait below expects.
        Dialog dialog = calibrate(main, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06);
        AppHost.waitInTime(() -> showing(R.id.txt_title, R.string.lbl_test_fail));
        // The failed reading leaves setting 2 at Prefs' default value.
        assertEquals(Prefs.getDefaultValue(), Prefs.getStringById(R.string.preference_sensitivity_setting_2));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dummy).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekbar_sense)).setProgress(35);
        // Progress 35 is stored as "0.35", the same division by 100 that turned 97 into "0.97"
        // above.
        assertEquals("0.35", Prefs.getStringById(R.string.preference_sensitivity_setting_1));
    }
}
