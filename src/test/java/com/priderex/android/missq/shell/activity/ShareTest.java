/*
 * Drives the share dialog from two places, the tool bar and a promotion item, and checks the
 * intent each row starts. tap clicks a row and reads the next started activity from the host's
 * shadow. assertSent checks the action, target package, MIME type, stream and text of a send.
 * assertRowsShare runs every row for one set of content. installApps must run before the
 * outside-app rows can reach anything.
 */
package com.priderex.android.missq.shell.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.regcode.Base64Codec;
import com.priderex.android.missq.shell.dialog.ToolBarDialog;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The share dialogs send the text, image and link to the app of the row tapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppHost {
    /**
     * Flattened component names: the package, then the class with a leading dot relative to that
     * package. unflattenFromString turns each into the ComponentName that installApps registers,
     * and these packages are the targets assertSent expects.
     */
    private static final String[] APPS = {"com.facebook.katana/.Share", "com.twitter.android/.Composer", "com.sina.weibo/.EditActivity",
            "com.tencent.wblog/.Share", "com.tencent.mm/.ui.tools.ShareImgUI"};

    /** Installs the apps, each with an activity that takes a shared image. */
    private static void installApps() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String app : APPS) {
            ComponentName activity = ComponentName.unflattenFromString(app);
            packages.addActivityIfNotPresent(activity);
            packages.addIntentFilterForActivity(activity, new IntentFilter(Intent.ACTION_SEND, "image/*"));
        }
    }

    private static File copy() {
        // Only builds the path where the rows that send a copy expect it. It neither creates nor
        // reads the file.
        return new File(Prefs.getCacheDir(), "shareImg.png");
    }

    /** Taps the row and gives what it started, with a chooser's target unwrapped. */
    private static Intent tap(Activity host, Dialog share, int row) {
        share.findViewById(row).performClick();
        Intent sent = shadowOf(host).getNextStartedActivity();
        // When a row wraps its send in ACTION_CHOOSER, the real send sits in EXTRA_INTENT. A null
        // result means the tap started nothing, and it is returned as is so callers can assertNull
        // it.
        return sent != null && Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
    }

    private static void assertSent(Intent sent, String app, String type, File stream, String text) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // A send may name its target either by package or by explicit component, so either one is
        // accepted as the app.
        assertEquals(app, sent.getPackage() != null ? sent.getPackage() : sent.getComponent().getPackageName());
        assertEquals(type, sent.getType());
        // EXTRA_STREAM must be the file: Uri of the given file, or absent when stream is null, as
        // for a text-only send.
        assertEquals(stream == null ? null : Uri.fromFile(stream), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** WeChat with a text asks first; the button with the label given is tapped. */
    private static Intent weChat(Activity host, Dialog share, String choice) {
        share.findViewById(R.id.txt_line5).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.lbl_share_share_msg), ((TextView) ask.findViewById(R.id.txt_info)).getText().toString());
        // Only the button whose label equals choice is clicked. If neither label matches, nothing
        // is clicked and the isShowing check below fails.
        for (int id : new int[] {R.id.btn1, R.id.btn2})
            if (((Button) ask.findViewById(id)).getText().toString().equals(choice)) ask.findViewById(id).performClick();
        assertFalse(ask.isShowing());
        return shadowOf(host).getNextStartedActivity();
    }

    /** Each of the six rows sends to its app; the image goes to some apps as a copy in shareImg.png. */
    private static void assertRowsShare(Activity host, Dialog share, String text, File image, String link) throws Exception {
        assertTrue(share.isShowing());
        Intent facebook = tap(host, share, R.id.txt_line1);
        // The first row opens the app's own Activity_Facebook rather than an outside send. It
        // passes the text, image path and link under the keys Text, Images and Link.
        assertEquals(Activity_Facebook.class.getName(), facebook.getComponent().getClassName());
        assertEquals(text, facebook.getStringExtra("Text"));
        assertEquals(image.getPath(), facebook.getStringExtra("Images"));
        assertEquals(link, facebook.getStringExtra("Link"));
        assertSent(tap(host, share, R.id.txt_line2), "com.twitter.android", "image/*", image, text);
        // Row 3, row 6 and the image choice of row 5 carry the copy, while rows 2 and 4 carry the
        // original cache file.
        assertSent(tap(host, share, R.id.txt_line3), "com.sina.weibo", "image/*", copy(), text);
        assertSent(tap(host, share, R.id.txt_line4), "com.tencent.wblog", "image/*", image, text);
        Intent timeline = tap(host, share, R.id.txt_line6);
        // Row 6 sends the copy without text to an explicit timeline activity in the same package
        // that row 5 uses.
        assertSent(timeline, "com.tencent.mm", "image/*", copy(), null);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
        assertSent(weChat(host, share, "Text"), "com.tencent.mm", "text/plain", null, text);
        assertSent(weChat(host, share, "Image"), "com.tencent.mm", "image/*", copy(), null);
        // Compares the original file with shareImg.png, proving that the copy holds the same
        // bytes.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy().toPath()));
    }

    @Test
    public void toolBarSharesToEachAppOpensTheLinkAndCloses() throws Exception {
        Activity_Main main = AppHost.start();
        // the slideshow's image, cached as FetchTask names it, and the bubble's tool bar as a tap on it shows it
        File image = new File(Prefs.getCacheDir(), Base64Codec.encode("http://www.skincare.example/etc/img/im1.jpg"));
        // The content is arbitrary. Only the byte comparison at the end of assertRowsShare reads
        // it.
        Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The text, image path and link set here are what every row must pass on. The tool bar's
        // first button then opens the share dialog and closes the tool bar.
        ToolBarDialog.setShareContent("Ad text", image.getPath(), AppHost.MANUAL);
        ToolBarDialog.show();
        Dialog toolBar = ShadowDialog.getLatestDialog();
        toolBar.findViewById(R.id.btn_line1).performClick();
        assertFalse(toolBar.isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.lbl_shareto), ((TextView) share.findViewById(R.id.txt_title)).getText().toString());

        // no app to share with: the rows send nothing
        for (int row : new int[] {R.id.txt_line2, R.id.txt_line3, R.id.txt_line4, R.id.txt_line6})
            assertNull(tap(main, share, row));
        // Installed only after the null checks, so the same dialog is seen first with no receiver
        // and then with one.
        installApps();
        assertRowsShare(main, share, "Ad text", image, AppHost.MANUAL);

        ToolBarDialog.show();
        toolBar.findViewById(R.id.btn_line3).performClick();
        // The third button opens the link in a web dialog, whose WebView has last loaded
        // AppHost.MANUAL.
        assertEquals(AppHost.MANUAL, shadowOf((android.webkit.WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wv)).getLastLoadedUrl());
        // The fourth button closes the tool bar.
        toolBar.findViewById(R.id.btn_line4).performClick();
        assertFalse(toolBar.isShowing());

        // an image without a text goes to Facebook and WeChat at once
        ToolBarDialog.setShareContent("", image.getPath(), "");
        ToolBarDialog.show();
        toolBar.findViewById(R.id.btn_line1).performClick();
        // With empty text, the first row no longer opens Activity_Facebook. It sends the copy
        // straight to the com.facebook.katana package with an empty EXTRA_TEXT.
        assertSent(tap(main, share, R.id.txt_line1), "com.facebook.katana", "image/*", copy(), "");
        // Row 5 with no text sends the image copy at once, without the question that weChat
        // answers.
        assertSent(tap(main, share, R.id.txt_line5), "com.tencent.mm", "image/*", copy(), null);
    }

    @Test
    public void promotionAdSharesToEachApp() throws Exception {
        Activity_Main main = AppHost.start();
        installApps();
        // PromotionId 0 and the FEEDS address choose the feed the page loads. awaitPage waits for
        // its deals heading and its first item.
        Intent open = new Intent(main, Activity_Promotion.class).putExtra("PromotionId", 0).putExtra("PromotionUrl", AppHost.FEEDS);
        Activity_Promotion page = Robolectric.buildActivity(Activity_Promotion.class, open).setup().get();
        PromotionTest.awaitPage(page, "deals", "Deal 1");
        ListView list = page.findViewById(R.id.list_promotion);
        // Tapping the first deal opens its detail dialog. That dialog's img_dwbmp view then opens
        // the share dialog.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppHost.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_dwbmp).performClick();
        // The deal's cached image is named by Base64Codec.encode of its URL, the same scheme as
        // the tool bar image.
        File image = new File(Prefs.getCacheDir(), Base64Codec.encode("http://www.skincare.example/etc/img/deals1.jpg"));
        assertRowsShare(page, ShadowDialog.getLatestDialog(), "Deal 1: placeholder text from the portal stand-in.", image, AppHost.MANUAL);
    }
}
