/*
 * Follows a cancelled measurement to the suggestions that come back with the uploaded record. The
 * reply's text and images appear in an ad dialog, and swipes on its image move between items.
 * imageShown checks both sides of an image download: the cache file named by the Base64Codec form
 * of the product URL, and the BitmapDrawable the dialog shows.
 */
package com.priderex.android.missq.shell.measure;

import static com.priderex.android.missq.shell.measure.Measuring.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.regcode.Base64Codec;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SuggestionTest extends AppHost {
    /** The item's image was fetched to the cache and the dialog shows it. */
    private static boolean imageShown(Dialog ad, int item) {
        String url = "http://www.skincare.example/etc/img/product" + item + ".jpg";
        // File.length gives 0 for a file that does not exist, so this one test covers both a file
        // not yet written and an empty one.
        return new File(Prefs.getCacheDir(), Base64Codec.encode(url)).length() > 0
                && ((ImageView) ad.findViewById(R.id.img_dwbmp)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void replyBringsTheSuggestionsIntoTheAdDialog() throws Exception {
        Activity_Main main = connect("2", FRAME);
        // the result cancelled uploads the record; the reply brings the suggestions
        main.findViewById(R.id.tab_measure_btn_private).performClick();
        measure(main, R.id.measure_spot_center).findViewById(R.id.btn1).performClick();
        // The ad dialog is recognised by its first item's text. Images load after the text, so
        // each one is waited for separately.
        AppHost.waitInTime(() -> showing(R.id.txt_info, "Suggested product 1: placeholder text."));
        Dialog ad = ShadowDialog.getLatestDialog();
        AppHost.waitInTime(() -> imageShown(ad, 1));
        // A left swipe on the image moves to the second item.
        AppHost.swipe(ad.findViewById(R.id.img_dwbmp), -300, 0);
        assertEquals("Suggested product 2: placeholder text.", text(ad, R.id.txt_info));
        AppHost.waitInTime(() -> imageShown(ad, 2));
        // a tap on the image offers to share it
        ad.findViewById(R.id.img_dwbmp).performClick();
        assertTrue(showing(R.id.txt_title, R.string.lbl_shareto));
        ShadowDialog.getLatestDialog().dismiss();
        // the link opens in the web page dialog
        ad.findViewById(R.id.btn1).performClick();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.wv);
        assertEquals(AppHost.MANUAL, shadowOf(page).getLastLoadedUrl());
    }
}
