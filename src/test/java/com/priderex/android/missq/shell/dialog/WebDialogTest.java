/*
 * Opens the web page dialog on the main activity and drives its WebViewClient by hand through the
 * shadow. onPageFinished swaps the back button's icon, and onReceivedError hands the link to an
 * outside app.
 */
package com.priderex.android.missq.shell.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.WebDialog;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A link in the web page dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogTest extends AppHost {

    /**
     * Shows the dialog for url and returns its WebView. The dialog stays reachable as the latest
     * dialog.
     */
    private static WebView show(Activity_Main main, String url) {
        new WebDialog().showWebPage(main, url);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.wv);
    }

    @Test
    public void pageLoadsThenBackOrTitleBarCloses() throws Exception {
        Activity_Main main = AppHost.start();
        WebView page = show(main, AppHost.MANUAL);
        assertEquals(AppHost.MANUAL, shadowOf(page).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the hourglass shows until the page has loaded, then the home icon
        assertEquals(R.drawable.hourglass_double, shadowOf(dialog.findViewById(R.id.btn_back).getBackground()).getCreatedFromResId());
        shadowOf(page).getWebViewClient().onPageFinished(page, AppHost.MANUAL);
        assertEquals(R.drawable.homeicon, shadowOf(dialog.findViewById(R.id.btn_back).getBackground()).getCreatedFromResId());
        // Once the page has loaded, the back button closes the dialog.
        dialog.findViewById(R.id.btn_back).performClick();
        assertFalse(dialog.isShowing());

        show(main, AppHost.MANUAL);
        dialog = ShadowDialog.getLatestDialog();
        // The title bar closes the dialog too.
        dialog.findViewById(R.id.tab_setting_bar_title).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadErrorHandsTheLinkToAnOutsideApp() throws Exception {
        Activity_Main main = AppHost.start();
        WebView page = show(main, AppHost.MANUAL);
        // The error code and description are only passed in. What is checked is the failing URL,
        // started as ACTION_VIEW.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", AppHost.MANUAL);
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse(AppHost.MANUAL), outside.getData());

        // an empty link is not handed on
        page = show(main, "");
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "bad url", "");
        // A null next activity means nothing was started for the empty link.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
