/*
 * Drives the Home tab (index 0) in a single test. First a stored measurement and a visit to
 * Setting, then checks of the time, the ad text and the bubble images. Swipes on the ad text start
 * Promotion to the left and Manual to the right, and raw touch events on the activity check its
 * own swipe distance. The vendor part reuses VendorBrandingTest's brand and showSlides helpers,
 * then exercises the bubble's tool bar and the company link.
 */
package com.priderex.android.missq.shell.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.android.database.MeasureDatabase;
import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.missq.shell.activity.Activity_Manual;
import com.priderex.android.missq.shell.activity.Activity_Promotion;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Home tab: measure time, built-in ad, swipes to Promotion / Manual, vendor bubble and logo taps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppHost {

    @Test
    public void homeShowsTimeAndAdAndItsTapsAndSwipesOpenTheirPages() throws Exception {
        Activity_Main main = AppHost.start();
        // Gives the app a stored measurement row before the tabs are visited.
        MeasureDatabase.insert(new String[] {"", "75", "26", "56", "rsvd", "1", "40"});
        AppHost.openTab(main, 4);
        AppHost.openTab(main, 0);
        // After moving from Setting back to Home, the time shown must match the stored
        // preference_measure_time exactly.
        assertEquals(Prefs.getStringById(R.string.preference_measure_time), ((TextView) main.findViewById(R.id.txt_time)).getText().toString());
        TextView ad = main.findViewById(R.id.txt_ad);
        ImageView bubble = main.findViewById(R.id.img_dwbmp);
        assertEquals(main.getString(R.string.text_ad_main), ad.getText().toString());
        assertNotNull(bubble.getDrawable());
        assertTrue(main.findViewById(R.id.bubble_img_dwbmp).getBackground() instanceof BitmapDrawable);

        // A negative dx swipes to the left. getNextStartedActivity takes each start out of the
        // shadow's queue, so the next check sees only the later start.
        AppHost.swipe(ad, -300, 0);
        assertEquals(Activity_Promotion.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppHost.swipe(ad, 300, 0);
        assertEquals(Activity_Manual.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the page's own swipe turns it from a quarter of the screen's width (270 px), not from the Measure tab's threshold
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 900, 0));
        // Moving from x 500 to 300 covers 200 px, under the 270 px quarter, so no activity starts.
        // The next pair moves 300 px (500 to 200) and does open Promotion.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 900, 0));
        assertEquals(Activity_Promotion.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the harmless mistake: a tap on the built-in bubble opens nothing
        Dialog before = ShadowDialog.getLatestDialog();
        bubble.performClick();
        // The latest dialog is the same object as before the click, which shows the click created
        // no dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());

        // a vendor (Success handed over behind the licence check), then its service links bring a slide
        VendorBrandingTest.brand(main);
        VendorBrandingTest.showSlides(main);
        // Once slides are showing, the bubble click brings up a tool bar dialog, and btn_line4
        // closes it.
        bubble.performClick();
        Dialog toolbar = ShadowDialog.getLatestDialog();
        assertTrue(toolbar.isShowing());
        toolbar.findViewById(R.id.btn_line4).performClick();

        main.findViewById(R.id.img_company_link).performClick();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.wv);
        // The company link opens a dialog holding a WebView. Its last loaded URL is trimmed of
        // surrounding whitespace before it is compared with AppHost.MANUAL.
        assertEquals(AppHost.MANUAL, shadowOf(page).getLastLoadedUrl().trim());
    }
}
