/*
 * Launches the main activity directly, after starting Portal and unplugging the probe, so the
 * splash can be checked before the tab host exists. It then walks the five tabs in order and
 * checks one view that each page sets up.
 */
package com.priderex.android.missq.shell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {
    @Test
    public void splashThenFiveTabsEachOpeningItsPage() throws Exception {
        portal.Portal.start();
        probe.Probe.unplug();
        // Built directly rather than through AppHost.start, so the splash state can still be seen
        // by the first checks.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // the splash shows the built-in images until the splash task hands over
        assertTrue(main.findViewById(R.id.rr_splash).getBackground() instanceof BitmapDrawable);
        assertNotNull(((ImageView) main.findViewById(R.id.img_rightbottom)).getDrawable());
        assertNotNull(((ImageView) main.findViewById(R.id.img_leftbottom)).getDrawable());
        // The tab host appears only once the splash hands over, and openTab before that would find
        // no tabs.
        AppHost.waitFor(() -> main.findViewById(R.id.tabHost) != null);

        TabHost tabs = AppHost.openTab(main, 0);
        // Tags in tab index order. Index 4, Setting, holds the list whose rows the other tests
        // open by position.
        String[] tags = {"Home", "Measure", "Record", "Accessory", "Setting"};
        for (int i = 0; i < 5; i++) {
            AppHost.openTab(main, i);
            assertEquals(tags[i], tabs.getCurrentTabTag());
        }
        // each page was refreshed as its tab opened
        assertTrue(main.findViewById(R.id.bg_main).getBackground() instanceof BitmapDrawable);
        assertEquals(main.getString(R.string.lbl_connect_check_wait), ((TextView) main.findViewById(R.id.connect_title)).getText().toString());
        assertTrue(main.findViewById(R.id.img_chart).getBackground() instanceof BitmapDrawable);
        assertTrue(main.findViewById(R.id.main_bg).getBackground() instanceof BitmapDrawable);
        // The Setting list has five rows. Rows 0, 1, 2 and 4 open the user info, licence, record
        // and suggestion dialogs in the other tests.
        assertEquals(5, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
    }
}
