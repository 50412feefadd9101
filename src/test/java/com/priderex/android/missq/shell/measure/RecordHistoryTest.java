/*
 * Checks the Record tab (index 2): the chart's trace dialog, position swipes, zoom steps, colour
 * filters and the ad image with its level. The start helper inserts rows straight into
 * MeasureDatabase, four spots for each water value. The tests read state back through pixels: ad()
 * samples the centre of the shown ad, drawn() the corner of a bundled drawable, and adLevel()
 * matches them against the rows of RecordView.adDrawables. Native graphics mode makes those
 * bitmaps hold real pixels.
 */
package com.priderex.android.missq.shell.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.android.database.MeasureDatabase;
import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import portal.Portal;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordHistoryTest extends AppHost {
    /**
     * Set by start or by a test directly; every helper below finds its views through it.
     */
    private Activity_Main main;

    @Test
    public void chartTraceZoomPositionsAndAd() throws Exception {
        start("40", "60"); // evaluation scores 59 and 79, average 69: ad level 3
        main = AppHost.start(); // launched again in the same process, the scores stay
        AppHost.openTab(main, 2);
        assertEquals(text(R.string.lbl_record_eval), position());
        assertEquals(3, adLevel());

        // The trace opens at the newest record, numbered 1 of 2, with score 79.
        Dialog trace = AppHost.tapNewestPoint(main);
        assertEquals("1 / 2", Measuring.text(trace, R.id.record_num));
        assertTrue(Measuring.text(trace, R.id.record).endsWith(text(R.string.lbl_result_eval_level) + " 79"));
        trace.findViewById(R.id.img_dwbmp).performClick(); // previous
        assertEquals("2 / 2", Measuring.text(trace, R.id.record_num));
        assertTrue(Measuring.text(trace, R.id.record).endsWith(" 59"));
        AppHost.swipe(trace.findViewById(R.id.img_dwbmp), 300, 0); // next
        assertEquals("1 / 2", Measuring.text(trace, R.id.record_num));
        // Tapping img_girl offers sharing, which is checked through the share dialog's title.
        trace.findViewById(R.id.img_girl).performClick();
        assertSharing();
        trace.findViewById(R.id.btn_back).performClick();
        assertFalse(trace.isShowing());

        // A left swipe on img_position moves to the T zone; later, two right swipes from there
        // reach the neck.
        AppHost.swipe(main.findViewById(R.id.img_position), -300, 0);
        assertEquals(text(R.string.lbl_record_position_t), position());
        AppHost.tapNewestPoint(main); // the newest T-zone record: water 60, score 79
        // The text is read from trace, the dialog the first tap returned, so the test expects the
        // tap to show that same dialog again for the T zone record.
        assertTrue(Measuring.text(trace, R.id.record).startsWith(text(R.string.lbl_result_humidity_level) + " 60\n"));
        assertTrue(Measuring.text(trace, R.id.record).endsWith(" 79"));
        trace.findViewById(R.id.btn_back).performClick();
        AppHost.swipe(main.findViewById(R.id.img_position), 300, 0);
        AppHost.swipe(main.findViewById(R.id.img_position), 300, 0);
        assertEquals(text(R.string.lbl_record_position_neck), position());
        // Each zoom tap moves RecordView.maxCount to the next value: 50, then 100, then 10.
        for (int points : new int[] {50, 100, 10}) {
            main.findViewById(R.id.img_zoom).performClick();
            assertEquals(points, RecordView.maxCount);
        }

        View ad = main.findViewById(R.id.tab_record_img_ad);
        // The centre pixel stands for the picture shown. A left swipe must change it while staying
        // on level 3, and a right swipe brings the first picture back.
        int shown = ad();
        AppHost.swipe(ad, -300, 0);
        assertTrue(ad() != shown && adLevel() == 3);
        AppHost.swipe(ad, 300, 0);
        assertEquals(shown, ad());
        ad.performClick();
        assertSharing();
        // The tap on the ad must also write the image to share as a non-empty shareImg.png in the
        // cache.
        assertTrue(new File(Prefs.getCacheDir(), "shareImg.png").length() > 0);
    }

    @Test
    public void colourButtonsFilterByStartDatesAndColourTheLine() throws Exception {
        start("40", "60");
        startDate(R.id.btn_yellow, -1);
        startDate(R.id.btn_red, 1); // a start date in the future keeps no record
        AppHost.openTab(main, 2);
        main.findViewById(R.id.tab_record_btn_yellow).performClick();
        // The yellow start date is yesterday, so the records are drawn in yellow and no green
        // pixel is left.
        assertTrue(chartHas(R.color.yellow) && !chartHas(R.color.green));
        assertEquals("1 / 2", Measuring.text(AppHost.tapNewestPoint(main), R.id.record_num));
        ShadowDialog.getLatestDialog().dismiss();

        main.findViewById(R.id.tab_record_btn_red).performClick();
        assertTrue(chartHas(R.color.red) && !chartHas(R.color.yellow));
        assertEquals(1, adLevel()); // no score: the lowest level
        // No record comes after the future red date, so tapping the chart leaves no dialog
        // showing.
        assertFalse(AppHost.tapNewestPoint(main).isShowing());
    }

    @Test
    public void refusedShareLinkKeepsTheBundledAds() throws Exception {
        start("60");
        Prefs.putStringById(R.string.preference_reg, "NOVE123456"); // no vendor-NOVE folder
        AppHost.openTab(main, 2);
        // Three seconds of real time give the share image requests time to fail before the
        // sharelink request is checked.
        long end = System.currentTimeMillis() + 3000; // the share images are asked for and fail
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(Portal.lastReceived("sharelink").contains("\"NOVE123456\""));

        View ad = main.findViewById(R.id.tab_record_img_ad);
        // Takes the bundled row for the current level. The first loop swipes at most five times
        // until bundled[0] shows; from there four left swipes cycle through 1, 2, 3 and back to 0.
        int[] bundled = RecordView.adDrawables[adLevel()];
        for (int i = 0; i < 5 && ad() != drawn(bundled[0]); i++) AppHost.swipe(ad, -300, 0);
        for (int image : new int[] {bundled[1], bundled[2], bundled[3], bundled[0]}) {
            AppHost.swipe(ad, -300, 0);
            assertEquals(drawn(image), ad());
        }
        AppHost.swipe(ad, 300, 0); // before the first comes the last
        assertEquals(drawn(bundled[3]), ad());
    }

    /**
     * Inserts one row for each water value at spots 1, 2, 3 and 5, with the other fields fixed, so
     * two waters give eight rows.
     */
    private void start(String... waters) throws Exception {
        main = AppHost.start();
        for (String water : waters)
            for (String spot : new String[] {"1", "2", "3", "5"})
                MeasureDatabase.insert(new String[] {"", water, "35", "100", "rsvd", spot, "0"});
    }

    /** Sets a care-product category's start date in the Accessory tab, days from today. */
    private void startDate(int category, int days) {
        AppHost.openTab(main, 3);
        main.findViewById(category).performClick();
        main.findViewById(R.id.btn_date).performClick();
        // The picker is the latest dialog once btn_date has been clicked.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls the month and year over, so -1 on the first of a month gives the last
        // day of the month before. MONTH stays zero-based, which is what updateDate takes.
        day.add(Calendar.DATE, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the chosen date be stored before the caller opens another tab.
        AppHost.idle(100);
    }

    private void assertSharing() {
        AppHost.idle(100);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(text(R.string.lbl_shareto), Measuring.text(share, R.id.txt_title));
    }

    private int ad() {
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.tab_record_img_ad)).getDrawable()).getBitmap();
        // Compares ads by their centre pixel alone, so two images with the same centre colour read
        // as equal.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** The ad level whose bundled row holds the image shown. */
    private int adLevel() {
        for (int level = 0; level < RecordView.adDrawables.length; level++)
            for (int image : RecordView.adDrawables[level]) if (drawn(image) == ad()) return level;
        return -1;
    }

    private int drawn(int drawable) {
        return BitmapFactory.decodeResource(main.getResources(), drawable).getPixel(0, 0);
    }

    private boolean chartHas(int colour) {
        // Scans every pixel of the chart background for an exact match with the colour resource; a
        // single matching pixel is enough.
        Bitmap chart = ((BitmapDrawable) main.findViewById(R.id.img_chart).getBackground()).getBitmap();
        int[] pixels = new int[chart.getWidth() * chart.getHeight()];
        chart.getPixels(pixels, 0, chart.getWidth(), 0, 0, chart.getWidth(), chart.getHeight());
        for (int pixel : pixels) if (pixel == main.getResources().getColor(colour)) return true;
        return false;
    }

    private String text(int string) {
        return main.getString(string);
    }

    private String position() {
        return ((TextView) main.findViewById(R.id.txt_position)).getText().toString();
    }
}
