/*
 * Builds Activity_Facebook from the extras the share dialogs pass and checks the share intent it
 * starts for a result. The picture extra is IMAGE itself, even though the activity was given the
 * cache file's path. Whatever result comes back, the activity finishes. With no image nothing is
 * started, and with no link the portal's address is shared.
 */
package com.priderex.android.missq.shell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.widget.FacebookDialog;
import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.regcode.Base64Codec;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The Facebook share of a text, a cached image and a link. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {
    /**
     * Its Base64 encoding is the name of the cache file passed as Images.
     */
    private static final String IMAGE = "http://www.skincare.example/etc/img/deals1.jpg";

    /** Starts the share as the share dialogs do; the image is the cache file FetchTask made from IMAGE. */
    private static Activity_Facebook share(String images, String link) {
        // The extras Text, Images and Link are keyed as the activity reads them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Facebook.class)
                .putExtra("Text", "Deal 1").putExtra("Images", images).putExtra("Link", link);
        return Robolectric.buildActivity(Activity_Facebook.class, intent).setup().get();
    }

    private static String cached() {
        // The path lies in the external cache directory, under the Base64 of IMAGE.
        return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), Base64Codec.encode(IMAGE)).getPath();
    }

    @Test
    public void shareDialogIsPresentedThenTheResultClosesIt() {
        Activity_Facebook facebook = share(cached(), AppHost.MANUAL);
        // setup() has already started the share, so it is the next activity started for a result.
        IntentForResult presented = shadowOf(facebook).getNextStartedActivityForResult();
        assertEquals(FacebookDialog.ACTION_SHARE, presented.intent.getAction());
        assertEquals(IMAGE, presented.intent.getStringExtra("picture"));
        assertEquals("Deal 1", presented.intent.getStringExtra("description"));
        assertEquals(AppHost.MANUAL, presented.intent.getStringExtra("link"));

        // The result is delivered, then 200 ms of looper work lets the activity finish.
        shadowOf(facebook).receiveResult(presented.intent, Activity.RESULT_OK, new Intent());
        AppHost.idle(200);
        assertTrue(facebook.isFinishing());
    }

    @Test
    public void withoutAnImageNothingIsSharedAndACancelledShareStillCloses() {
        // An empty image path starts no share at all.
        Activity_Facebook facebook = share("", "");
        assertNull(shadowOf(facebook).getNextStartedActivityForResult());

        // without a link the portal's address is shared
        facebook = share(cached(), "");
        IntentForResult presented = shadowOf(facebook).getNextStartedActivityForResult();
        assertEquals("http://www.skincare.example", presented.intent.getStringExtra("link"));
        // A cancel with a null data intent still ends in the activity finishing.
        shadowOf(facebook).receiveResult(presented.intent, Activity.RESULT_CANCELED, null);
        AppHost.idle(200);
        assertTrue(facebook.isFinishing());
    }
}
