/*
 * Runs whole measurements on the Measure tab after Measuring.connect, with stored age group "2"
 * and the shared frame. The private button uses the stored age, while public mode needs an age
 * tapped in the scroll list first. A spot tap starts the reading and a result dialog lists the
 * values. btn2 keeps the record and btn1 cancels it. Each test then checks the skin record the
 * portal received and, on the Record tab, the waters held in RecordView.recordData. SameTabShadow
 * applies to every test in the class.
 */
package com.priderex.android.missq.shell.measure;

import static com.priderex.android.missq.shell.measure.Measuring.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import probe.Probe;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.SameTabShadow.class)
public class MeasurementTest extends AppHost {
    @Test
    public void spotTapMeasuresShowsTheValuesAndSaveStoresAndUploads() throws Exception {
        Activity_Main main = connect("2", FRAME);
        main.findViewById(R.id.tab_measure_btn_private).performClick();
        main.findViewById(R.id.measure_spot_center).performClick();
        // A short idle lets the start status reach the latest dialog before its text is read.
        AppHost.idle(100);
        assertEquals(main.getString(R.string.lbl_start_test), text(ShadowDialog.getLatestDialog(), R.id.txt_status_line1));
        // the tab bar stays on Measure while the measurement runs
        assertEquals(1, AppHost.openTab(main, 2).getCurrentTab());
        AppHost.waitInTime(() -> showing(R.id.txt_title, R.string.lbl_result_title));
        Dialog result = ShadowDialog.getLatestDialog();
        // humidity, oil and active level of the frame for a T zone at 41 to 50
        assertTrue(text(result, R.id.txt_info).matches(".*75 \n.*51 \n.*56 "));
        // A stored age group of "2" is shown with the lbl_age_3 label.
        assertEquals(main.getString(R.string.lbl_select_age) + " " + main.getString(R.string.lbl_age_3), text(result, R.id.txt_age_result));
        // btn2 keeps the record: the evaluation shows on the tab, the upload carries recordIt 1,
        // and the Record tab lists water 75.
        result.findViewById(R.id.btn2).performClick();
        assertEquals(main.getString(R.string.lbl_result_excellent), ((TextView) main.findViewById(R.id.evaluate_result)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rr_tab_measure_eval).getVisibility());
        // The upload comes later than the click, so the test waits until the portal holds a skin
        // record before matching its fields.
        AppHost.waitFor(() -> upload() != null);
        assertTrue(upload().matches(".*\"position\":\"1\",\"water\":\"75\".*\"recordIt\":\"1\".*"));
        AppHost.openTab(main, 2);
        // List.of("75") fails if the list holds anything besides that single value.
        assertEquals(List.of("75"), RecordView.recordData.waters);
    }

    @Test
    public void readingFarFromTheReferenceAsksAndCancelOnlyUploads() throws Exception {
        Activity_Main main = connect("2", FRAME);
        // The T reference is set to 55, well away from the 75 the frame reads, so tapping
        // measure_spot_up brings the reference question before any result.
        Prefs.putStringById(R.string.preference_measure_reference_value_t, "55");
        main.findViewById(R.id.tab_measure_btn_private).performClick();
        main.findViewById(R.id.measure_spot_up).performClick();
        AppHost.waitInTime(() -> showing(R.id.txt_title, R.string.lbl_measure_ref_title));
        // btn2 on the question stores the new reading, 75, as the T reference, then goes on to the
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        assertEquals("75", Prefs.getStringById(R.string.preference_measure_reference_value_t));
        AppHost.idle(100);
        assertTrue(showing(R.id.txt_title, R.string.lbl_result_title));
        // btn1 cancels the result. The record is still uploaded, but with recordIt 0, and the
        // Record tab gets no water.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        AppHost.waitFor(() -> upload() != null);
        assertTrue(upload().matches(".*\"water\":\"75\".*\"recordIt\":\"0\".*"));
        AppHost.openTab(main, 2);
        assertEquals(List.of(), RecordView.recordData.waters);
    }

    @Test
    public void publicModeTakesTheTappedAgeAndANoisyFrameShowsTheNoiseError() throws Exception {
        Activity_Main main = connect("2", FRAME);
        // A second frame, differing from FRAME only in its last byte, is sent after the connection
        // check has passed. This test expects lbl_analysis_err after the result is confirmed and
        // back is pressed.
        Probe.send(0x50, 0x40, 0x4E, 0x60, 0x30, 0x5E, 0xCD);
        main.findViewById(R.id.tab_measure_btn_public).performClick();
        // Public mode first opens a notice, and btn_dummy closes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dummy).performClick();
        // a spot tapped before an age is picked only brings the notice again
        main.findViewById(R.id.measure_spot_hand).performClick();
        assertTrue(showing(R.id.txt_info, R.string.msg_no_age_selected));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dummy).performClick();
        // scroll_selection_5 picks the age shown as lbl_age_5, so the next spot tap measures.
        main.findViewById(R.id.scroll_selection_5).performClick();
        Dialog result = measure(main, R.id.measure_spot_hand);
        // humidity, oil and active level for a hand over 60
        assertTrue(text(result, R.id.txt_info).matches(".*75 \n.*18 \n.*56 "));
        assertEquals(main.getString(R.string.lbl_select_age) + " " + main.getString(R.string.lbl_age_5), text(result, R.id.txt_age_result));
        // In public mode btn2 is labelled label_confirmed.
        assertEquals(main.getString(R.string.label_confirmed), text(result, R.id.btn2));
        result.findViewById(R.id.btn2).performClick();
        View back = main.findViewById(R.id.tab_measure_btn_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(showing(R.id.txt_title, R.string.lbl_analysis_err));
        AppHost.waitFor(() -> upload() != null);
        // The hand spot uploads as position 3 and, although confirmed, with recordIt 0.
        assertTrue(upload().matches(".*\"position\":\"3\".*\"recordIt\":\"0\".*"));
    }
}
