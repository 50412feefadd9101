/*
 * Walks Activity_Promotion through the feed pages as Home opens them. awaitPage waits for a page's
 * three rows and cached images, and assertDot reads the page indicator's pixels. Native graphics
 * mode is needed so that bitmap holds real colours. The first test covers the deals page, the ad
 * dialog's link, share and close actions, the swipes to activity and news, and the last swipe on
 * to the manual. The second opens a page before all service links exist.
 */
package com.priderex.android.missq.shell.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.regcode.Base64Codec;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.missq.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The promotion pages, opened as the Home swipe opens them once the service links arrived. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromotionTest extends AppHost {
    /** Waits until the page lists the feed's three items and their images are cached. */
    static void awaitPage(Activity_Promotion page, String feed, String firstTitle) throws InterruptedException {
        ListView list = page.findViewById(R.id.list_promotion);
        // The wait is on the third image, and the loop below then checks all three, so an earlier
        // image that was never cached still fails.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && new File(Prefs.getCacheDir(), Base64Codec.encode("http://www.skincare.example/etc/img/" + feed + "3.jpg")).exists());
        // getView with a null convert view builds a fresh row to read the title from.
        assertEquals(firstTitle, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
        for (int i = 1; i <= 3; i++)
            assertTrue(new File(Prefs.getCacheDir(), Base64Codec.encode("http://www.skincare.example/etc/img/" + feed + i + ".jpg")).exists());
        // No dialog is left showing once the page is ready.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The page dots: only the given one (0 to 4) is white. */
    private static void assertDot(Activity_Promotion page, int lit) {
        android.graphics.Bitmap dots = ((BitmapDrawable) page.findViewById(R.id.img_pagecount).getBackground()).getBitmap();
        for (int i = 0; i < 5; i++)
            assertEquals(i == lit, dots.getPixel(ScreenMetrics.getBaseX() + (i - 2) * ScreenMetrics.getSpacing(), ScreenMetrics.getDotCenterY()) == Color.WHITE);
    }

    @Test
    public void feedsFillThePagesRowsOpenTheAdSwipesTurnThePage() throws Exception {
        Activity_Main main = AppHost.start();
        main.showItems(AppHost.FEEDS.clone());
        main.turnPage(1);
        // The page is built from the intent Home started, the way the system would start it.
        Activity_Promotion page = Robolectric.buildActivity(Activity_Promotion.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = page.findViewById(R.id.list_promotion);
        awaitPage(page, "deals", "Deal 1");
        assertEquals(page.getString(R.string.label_frag_deal), ((TextView) page.findViewById(R.id.lbl_title)).getText().toString());
        assertDot(page, 1);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog ad = ShadowDialog.getLatestDialog();
        // idle(0) runs the work already posted, so the ad dialog is showing before its views are
        // read.
        AppHost.idle(0);
        assertTrue(ad.isShowing());
        assertEquals("Deal 1", ((TextView) ad.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((ImageView) ad.findViewById(R.id.img_dwbmp)).getDrawable() instanceof BitmapDrawable);
        // the link opens in the web page dialog
        ad.findViewById(R.id.btn1).performClick();
        // The web dialog is dismissed so that the next latest dialog is the share dialog.
        Dialog web = ShadowDialog.getLatestDialog();
        assertEquals(AppHost.MANUAL, shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
        web.dismiss();
        // the image and the text share
        for (int view : new int[] {R.id.img_dwbmp, R.id.txt_info}) {
            ad.findViewById(view).performClick();
            Dialog share = ShadowDialog.getLatestDialog();
            assertEquals(page.getString(R.string.lbl_shareto), ((TextView) share.findViewById(R.id.txt_title)).getText().toString());
            share.findViewById(R.id.btn_dummy).performClick();
            assertFalse(share.isShowing());
        }
        // closing highlights the row
        ad.findViewById(R.id.btn2).performClick();
        assertFalse(ad.isShowing());
        // A row freshly built by getView is grey, so the adapter keeps the highlight.
        assertEquals(page.getColor(R.color.grey), ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());

        // A 300 px swipe to the left moves on to the activity feed, whose dot is 2.
        AppHost.swipe(list, -300, 0);
        awaitPage(page, "activity", "Event 1");
        assertEquals(page.getString(R.string.label_frag_activity), ((TextView) page.findViewById(R.id.lbl_title)).getText().toString());
        assertDot(page, 2);
        AppHost.swipe(list, -300, 0);
        awaitPage(page, "news", "News 1");
        assertDot(page, 3);
        // From news, one more left swipe leaves for the manual and hands it the same feed list.
        AppHost.swipe(list, -300, 0);
        Intent manual = shadowOf(page).getNextStartedActivity();
        assertEquals(Activity_Manual.class.getName(), manual.getComponent().getClassName());
        assertArrayEquals(AppHost.FEEDS, manual.getStringArrayExtra("PromotionUrl"));
    }

    @Test
    public void withoutServiceLinksThePageStaysEmptyAndStopsWaiting() throws Exception {
        Activity_Main main = AppHost.start();
        // Only one feed link is given, as if the service links had not all arrived.
        Intent early = new Intent(main, Activity_Promotion.class).putExtra("PromotionId", 0).putExtra("PromotionUrl", new String[] {AppHost.FEEDS[0]});
        Activity_Promotion page = Robolectric.buildActivity(Activity_Promotion.class, early).setup().get();
        // No dialog is left up and no adapter is set, so the page neither fills nor keeps waiting.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) page.findViewById(R.id.list_promotion)).getAdapter());
        // with fewer than four links a swipe still turns to the next page, which stays empty too
        AppHost.swipe(page.findViewById(R.id.list_promotion), -300, 0);
        // The title still moves on to the activity page.
        assertEquals(page.getString(R.string.label_frag_activity), ((TextView) page.findViewById(R.id.lbl_title)).getText().toString());
        assertNull(((ListView) page.findViewById(R.id.list_promotion)).getAdapter());
    }
}
