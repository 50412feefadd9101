/*
 * Feeds a suggestion list to the main activity twice: first with the setting read as on, then
 * after it is switched off. suggestionsArrive hands main.openExternal an intent shaped like the
 * record upload reply. The suggestion dialog shows the first time and must not show the second
 * time.
 */
package com.priderex.android.missq.shell.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.regcode.Base64Codec;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics (java.io opened to Robolectric in the pom): the suggestion dialog decodes the
 * first image while FetchTask may still be writing it, and the legacy decoder throws on that where
 * a device's returns null.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuggestionSwitchTest extends AppHost {
    /**
     * Set before suggestionsArrive, which sends through it.
     */
    private Activity_Main main;

    @Test
    public void storedChoiceDecidesWhetherSuggestionsShow() throws Exception {
        main = AppHost.start();
        suggestionsArrive(); // nothing stored yet reads as on
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog suggestion = ShadowDialog.getLatestDialog();
        assertEquals("Suggested product 1: placeholder text.", ((TextView) suggestion.findViewById(R.id.txt_info)).getText().toString());
        // btn2 is pressed on the suggestion dialog before Setting is opened.
        suggestion.findViewById(R.id.btn2).performClick();

        AppHost.openTab(main, 4);
        ListView rows = main.findViewById(R.id.list);
        // Setting row 4 opens the suggestion switch.
        rows.performItemClick(rows.getAdapter().getView(4, null, rows), 4, 4);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tab_suggestion_off).performClick();
        choice.findViewById(R.id.btn_back).performClick();
        assertEquals(main.getString(R.string.lbl_off), Prefs.getStringById(R.string.preference_suggestion_on));

        File firstImage = new File(Prefs.getCacheDir(), Base64Codec.encode("http://www.skincare.example/etc/img/product1.jpg"));
        // Deleted so that its reappearance shows the second list was handled. An image left from
        // the first pass would end the wait at once.
        firstImage.delete();
        suggestionsArrive();
        AppHost.waitFor(firstImage::exists); // fetched after the list, when the choice was read
        assertFalse(suggestion.isShowing());
    }

    /** The record upload's reply, as IntentRouter hands it on: the path of a suggestion list. */
    private void suggestionsArrive() {
        // The intent's action is the upload URL, and EXTRA_URL_ADDRESS holds the list's path.
        Intent reply = new Intent("http://www.skincare.example/cgi-bin/skinrecord.cgi?");
        reply.putExtra("EXTRA_URL_ADDRESS", "/etc/json/suggestion.json");
        main.openExternal(reply);
    }
}
