/*
 * Builds the two SDK sample activities against the Probe stub, which feeds a fixed frame into
 * Robolectric's AudioRecord, and checks the text line and image shown once a measurement
 * completes. Each test plugs the probe in before building its activity, so the frame is already
 * playing when recording starts. The result arrives asynchronously, so the tests poll with
 * AppHost.waitFor before asserting. The endless cycles of SDKTestActivity are stopped at the end
 * of its test so that they do not keep reading in later tests.
 */
package com.priderex.android.shell.sample.sdkbuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.android.missq.AppHost;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import probe.Probe;

/** The SDK samples measure through AudioFingerprint on a click and show the result line and image. */
@RunWith(RobolectricTestRunner.class)
public class SdkSamplesTest extends AppHost {
    /**
     * Shared by both measuring tests; the expected five numbers are what the frame sent first
     * yields, so changing that frame or the samples' decoding means updating this line.
     */
    static void assertResultShown(Activity activity) throws InterruptedException {
        TextView line = activity.findViewById(R.string.preference_unknown);
        AppHost.waitFor(() -> line.getText().toString().startsWith("TEST : "));
        assertEquals("TEST : 75 76 59 81 20", line.getText().toString()); // the probe's frame gives level 75
        ImageView image = activity.findViewById(R.string.preference_file_key);
        // shadowOf gives the resource id the drawable was created from, which proves which image
        // was set rather than only that one was.
        assertEquals(R.drawable.arrow, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void testActivityMeasuresOnAClick() throws Exception {
        // The last byte is the checksum: 0x50+0x40+0x4E+0x60+0x30+0x5E is 0x1CC, whose low byte is
        // 0xCC, so this is the frame sendValues would build from the first six.
        Probe.send(0x50, 0x40, 0x4E, 0x60, 0x30, 0x5E, 0xCC);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        View button = activity.findViewById(R.string.preference_author);
        TextView line = activity.findViewById(R.string.preference_unknown);
        button.performClick();
        // setText with a colour id shows the colour's value
        assertEquals("#ff424242", line.getText().toString());
        // the harmless mistake: a second click while measuring is ignored
        line.setText("");
        button.performClick();
        assertEquals("", line.getText().toString());
        assertResultShown(activity);
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void belowTheBaselineDensityTheSamplesKeepATextSize() {
        // Only finiteness is checked, not the size itself, for each sample built under the ldpi
        // qualifier.
        for (Class<? extends Activity> sample : java.util.List.of(TestActivity.class, SDKTestActivity.class))
            assertTrue(Float.isFinite(((TextView) Robolectric.buildActivity(sample).setup().get().findViewById(R.string.preference_unknown)).getTextSize()));
    }

    @Test
    public void sdkTestActivityMeasuresAgainAndAgainFromATap() throws Exception {
        // Same checksummed frame as the first test, so the first cycle gives the same result line.
        Probe.send(0x50, 0x40, 0x4E, 0x60, 0x30, 0x5E, 0xCC);
        SDKTestActivity activity = Robolectric.buildActivity(SDKTestActivity.class).setup().get();
        activity.findViewById(R.string.preference_author).performClick();
        assertResultShown(activity);
        // a later cycle reads the probe's next frame, of level 59.5
        Probe.sendValues(0x40, 0x30, 0x3E, 0x60, 0x30, 0x5E);
        TextView line = activity.findViewById(R.string.preference_unknown);
        // Waiting on the leading 59 alone is enough to show that a later cycle read the new frame;
        // the rest of that line is not checked.
        AppHost.waitFor(() -> line.getText().toString().startsWith("TEST : 59 "));
        // the cycles never end by design: their thread is stopped rather than left running into later tests
        for (Thread cycles : Thread.getAllStackTraces().keySet())
            for (StackTraceElement call : cycles.getStackTrace())
                if (call.getClassName().equals(SDKTestClickListener.class.getName())) cycles.stop();
    }
}
