/*
 * Exercises what a Success registration verdict does to the app, and provides two helpers that
 * HomeTabTest also uses. brand stores a fresh DEMO code, lets Setting check it and waits for the
 * verdict text, then opens REG with Success as an extra and waits for the splash logo preference
 * to turn ON. showSlides hands the feed paths to showItems and waits for the last image's cache
 * file. The tests then follow the Home text, the bubble's slide cycle with pause and tool bar, and
 * the splash of a later start.
 */
package com.priderex.android.missq.shell.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.regcode.Base64Codec;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Vendor branding on a Success verdict (handed over by the test), then the service links' slideshow. */
@RunWith(RobolectricTestRunner.class)
public class VendorBrandingTest extends AppHost {
    /**
     * Serves both as the Intent's action and as the key of the extra that carries the verdict.
     */
    static final String REG = "http://www.skincare.example/cgi-bin/registration.cgi?";

    /** Stores a new DEMO code, lets the stand-in refuse it, then hands MainScreen a Success verdict and waits for the chain's end. */
    static void brand(Activity_Main main) throws InterruptedException {
        TextView verdict = main.findViewById(R.id.txt_reg);
        // nanoTime modulo 1000000 gives at most six digits, so each call stores a code that is
        // unlikely to have been used before.
        Prefs.putStringById(R.string.preference_reg, "DEMO" + System.nanoTime() % 1000000);
        AppHost.openTab(main, 4);
        // The verdict text is cleared before returning to Home, so the wait below can only end on
        // a verdict given for the new code.
        verdict.setText("");
        AppHost.openTab(main, 0);
        AppHost.waitFor(() -> verdict.length() > 0);
        main.openExternal(new Intent(REG).putExtra(REG, "Success"));
        // preference_splashlogo_on turning ON marks the end of the chain the intent starts.
        AppHost.waitFor(() -> "ON".equals(Prefs.getStringById(R.string.preference_splashlogo_on)));
    }

    /** Hands over the service links as IntentRouter does for a registered code's servicelink reply; waits until the slideshow shows its first slide. */
    static void showSlides(Activity_Main main) throws InterruptedException {
        // FEEDS is cloned so that anything showItems does to the array leaves the shared one
        // unchanged.
        main.showItems(AppHost.FEEDS.clone());
        File last = new File(Prefs.getCacheDir(), Base64Codec.encode("http://www.skincare.example/etc/img/im3.jpg"));
        // im3.jpg reaching the cache is the sign that the feed's images are in; the 10 s idle then
        // lets the first slide show.
        AppHost.waitFor(last::isFile);
        AppHost.idle(10000);
    }

    @Test
    public void successBrandsHomeAndServiceLinksCycleTheBubble() throws Exception {
        Activity_Main main = AppHost.start();
        brand(main);
        TextView ad = main.findViewById(R.id.txt_ad);
        // The ad text ends in a newline, and the comparison includes it.
        assertEquals("Vendor ad text from the portal stand-in.\n", ad.getText().toString());
        assertTrue(new File(Prefs.getStringById(R.string.preference_mainlogo_path)).isFile());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_company_link).getVisibility());

        // the service links: im.json and its three images, then the bubble cycles
        showSlides(main);
        assertEquals("Info 1: placeholder text from the portal stand-in.", ad.getText().toString());
        // An 8000 ms idle moves the slideshow on by one slide; after the pause the same idle
        // leaves it on Info 2.
        AppHost.idle(8000);
        assertTrue(ad.getText().toString().startsWith("Info 2"));
        View bubble = main.findViewById(R.id.img_dwbmp);
        AppHost.swipe(bubble, 0, 300); // the harmless mistake: a vertical swipe changes no slide
        assertTrue(ad.getText().toString().startsWith("Info 2"));
        // A right swipe goes back to Info 1 and a left swipe goes forward again to Info 2.
        AppHost.swipe(bubble, 300, 0);
        assertTrue(ad.getText().toString().startsWith("Info 1"));
        AppHost.swipe(bubble, -300, 0);
        assertTrue(ad.getText().toString().startsWith("Info 2"));
        View pause = main.findViewById(R.id.img_pause);
        assertEquals(View.VISIBLE, pause.getVisibility());
        pause.performClick();
        AppHost.idle(8000);
        assertTrue(ad.getText().toString().startsWith("Info 2"));
        bubble.performClick(); // the tool bar; closing it resumes
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_line4).performClick();
        AppHost.idle(8000);
        // Once the tool bar closes, the slideshow runs again and 8 s brings Info 3.
        assertTrue(ad.getText().toString().startsWith("Info 3"));

        // the next start shows the cached vendor splash images
        Activity_Main next = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // The cached splash image used as the background is 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) next.findViewById(R.id.rr_splash).getBackground()).getBitmap().getWidth());
        AppHost.waitFor(() -> next.findViewById(R.id.tabHost) != null);
    }

    @Test
    public void aFeedOfOneItemStillShowsItsSlide() throws Exception {
        Activity_Main main = AppHost.start();
        brand(main); // a new code clears any earlier slideshow
        // Only the fourth path differs from FEEDS; it gives a single-item feed, which must still
        // show Info 1.
        main.showItems(new String[] {AppHost.FEEDS[0], AppHost.FEEDS[1], AppHost.FEEDS[2], "/single/etc/json/im.json"});
        TextView ad = main.findViewById(R.id.txt_ad);
        AppHost.waitInTime(() -> ad.getText().toString().startsWith("Info 1"));
    }
}
