/*
 * Gathers the steps the measure tests share. connect brings the app to a passed connection check
 * on the Measure tab. The dialog helpers read the latest dialog Robolectric recorded, and upload
 * reads what the portal received last. All helpers are static and find views by id, and those
 * meant for polling return false instead of throwing.
 */
package com.priderex.android.missq.shell.measure;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.Portal;
import probe.Probe;

/** Steps the measure tests share: the app on the Measure tab with the probe connected, and a look at dialogs. */
final class Measuring {
    /** A frame of level 75.5 (see MissQLibTest). */
    static final int[] FRAME = {0x50, 0x40, 0x4E, 0x60, 0x30, 0x5E, 0xCC};

    /** Starts the app with the stored age group and the probe sending the frame; opens Measure until the check passes. */
    static Activity_Main connect(String storedAge, int... frame) throws Exception {
        // downloads run at once on the thread that asks: the host's decoder fails on an image still
        // being written, where Android's gives null and AdDialog2 tries again
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity_Main main = AppHost.start();
        Prefs.putStringById(R.string.preference_userinfo_age, storedAge);
        // Deleting any skinrecord.json the portal received before means a record from an earlier
        // test cannot satisfy a later wait for an upload.
        new File(Portal.RECEIVED, "skinrecord.json").delete();
        // The frame is queued before Measure opens so that the connection check reads it.
        Probe.send(frame);
        AppHost.openTab(main, 1);
        // connect_title turning INVISIBLE is the sign that the check passed.
        AppHost.waitInTime(() -> main.findViewById(R.id.connect_title).getVisibility() == View.INVISIBLE);
        return main;
    }

    static String text(Dialog d, int id) {
        // Casts without a check: an id that is not a TextView throws ClassCastException, and an id
        // not in the dialog throws NullPointerException.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Whether the dialog shown last is showing and its view holds the string. */
    static boolean showing(int view, int string) {
        return showing(view, RuntimeEnvironment.getApplication().getString(string));
    }

    static boolean showing(int view, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Each check short-circuits, so a missing dialog or view yields false instead of an
        // exception; that lets waits poll this method safely before the dialog exists.
        return d != null && d.isShowing() && d.findViewById(view) != null && text(d, view).equals(text);
    }

    /** Taps the view and waits for the result list. */
    static Dialog measure(Activity_Main main, int spot) throws Exception {
        main.findViewById(spot).performClick();
        AppHost.waitInTime(() -> showing(R.id.txt_title, R.string.lbl_result_title));
        return ShadowDialog.getLatestDialog();
    }

    /** The fields of the last skin record the portal received, or null. */
    static String upload() {
        try {
            // An IOException becomes an AssertionError, so callers polling inside lambdas need not
            // handle a checked exception.
            return Portal.lastReceived("skinrecord");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
