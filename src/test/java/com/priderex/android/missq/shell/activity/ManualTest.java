/*
 * Follows the manual from the Home swipe. The manual loads MANUAL, and a short drag leaves it
 * open. A long swipe right opens the promotions at page 2 with the full feed list and closes the
 * manual, and the back button also closes it.
 */
package com.priderex.android.missq.shell.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.priderex.android.missq.AppHost;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user manual. */
@RunWith(RobolectricTestRunner.class)
public class ManualTest extends AppHost {
    @Test
    public void manualPageLoadsSwipeOpensPromotionsBackCloses() throws Exception {
        Activity_Main main = AppHost.start();
        // A copy is passed, so FEEDS stays as it was for the comparison below.
        main.showItems(AppHost.FEEDS.clone());
        // the swipe to the right on Home
        main.turnPage(-1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Manual.class.getName(), opened.getComponent().getClassName());
        // The manual is built from the captured intent, the way the system would start it.
        Activity_Manual manual = Robolectric.buildActivity(Activity_Manual.class, opened).setup().get();
        WebView page = manual.findViewById(R.id.webView1);
        assertEquals(AppHost.MANUAL, shadowOf(page).getLastLoadedUrl());

        // a drag too short for a swipe leaves the manual open
        AppHost.swipe(page, 60, 0);
        assertNull(shadowOf(manual).getNextStartedActivity());
        assertFalse(manual.isFinishing());

        // A 300 px drag to the right counts as a swipe where 60 px did not.
        AppHost.swipe(page, 300, 0);
        Intent promotions = shadowOf(manual).getNextStartedActivity();
        assertEquals(Activity_Promotion.class.getName(), promotions.getComponent().getClassName());
        // Page 2 is the third feed, the news one, as the awaitPage check for "news" confirms.
        assertEquals(2, promotions.getIntExtra("PromotionId", -1));
        assertArrayEquals(AppHost.FEEDS, promotions.getStringArrayExtra("PromotionUrl"));
        assertTrue(manual.isFinishing());
        PromotionTest.awaitPage(Robolectric.buildActivity(Activity_Promotion.class, promotions).setup().get(), "news", "News 1");

        // A fresh manual from the same intent lets the back button be tested on its own.
        manual = Robolectric.buildActivity(Activity_Manual.class, opened).setup().get();
        manual.findViewById(R.id.btn_back).performClick();
        assertTrue(manual.isFinishing());
    }
}
