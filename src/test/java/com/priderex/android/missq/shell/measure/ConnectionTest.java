/*
 * Checks the connect prompt on the Measure tab (tab index 1). In the first test a probe frame is
 * queued before the tab opens, and the prompt's title and message both hide once the check passes.
 * In the second test no frame is sent, so the check fails and a failure dialog shows; after that
 * dialog is dismissed and a frame is sent, the retry hides the prompt.
 */
package com.priderex.android.missq.shell.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.android.missq.shell.activity.Activity_Main;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import probe.Probe;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest extends AppHost {
    @Test
    public void probeFrameHidesTheConnectPrompt() throws Exception {
        Activity_Main main = AppHost.start();
        Probe.send(Measuring.FRAME);
        AppHost.openTab(main, 1);
        View title = main.findViewById(R.id.connect_title);
        // Straight after the tab opens the title is still visible, because the check has not
        // finished yet; the wait below then watches it hide.
        assertEquals(View.VISIBLE, title.getVisibility());
        AppHost.waitInTime(() -> title.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.connect_msg).getVisibility());
    }

    @Test
    public void withoutProbeTheCheckFailsThenRetries() throws Exception {
        Activity_Main main = AppHost.start();
        AppHost.openTab(main, 1);
        TextView title = main.findViewById(R.id.connect_title);
        // Without a frame the title text changes to the retry label, and the latest dialog reports
        // the failure.
        AppHost.waitInTime(() -> title.getText().toString().equals(main.getString(R.string.lbl_connect_retry)));
        assertTrue(Measuring.showing(R.id.txt_title, R.string.lbl_connect_fail));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dummy).performClick();
        // the retry comes 10 s later and finds the probe plugged in now
        Probe.send(Measuring.FRAME);
        // The 10000 ms idle covers the 10 s retry delay, so the retry runs and finds the frame
        // sent just before.
        AppHost.idle(10000);
        AppHost.waitInTime(() -> title.getVisibility() == View.INVISIBLE);
    }
}
