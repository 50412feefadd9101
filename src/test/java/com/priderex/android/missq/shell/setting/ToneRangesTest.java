/*
 * Starts RecordActivity under Robolectric with the static ToneDefaults.trebleMax set to a value no
 * button offers. It checks each of the nine button labels against the expected value at the same
 * index, clicks Apply, and checks both the stored treble values and that the activity finishes.
 */
package com.priderex.android.missq.shell.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import com.priderex.android.missq.shell.setting.tone.ToneDefaults;
import com.priderex.missq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** RecordActivity shows the nine tone values; Apply stores them in ToneDefaults. */
@RunWith(RobolectricTestRunner.class)
public class ToneRangesTest {
    @Test
    public void nineButtonsShowTheirRangesAndApplyStoresThem() {
        // ToneDefaults fields are static and outlive the test, so the finally block restores this
        // value; otherwise the forced "9", or the "0" that Apply stores, would reach later tests
        // in the same JVM.
        String kept = ToneDefaults.trebleMax;
        // the harmless mistake: a value outside the choices shows, and is stored as, the first choice
        ToneDefaults.trebleMax = "9";
        try {
            RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
            int[] buttons = {R.id.btn_subwoofer_min, R.id.btn_subwoofer_max, R.id.btn_subwoofer_opt, R.id.btn_treble_min,
                R.id.btn_treble_max, R.id.btn_treble_opt, R.id.btn_bass_min, R.id.btn_bass_max, R.id.btn_bass_opt};
            // Index 4 is treble max: it expects "0" although "9" was set, so "0" is that button's
            // first choice.
            String[] shown = {"-5", "2", "4", "-5", "0", "-2", "-5", "2", "-3"};
            for (int i = 0; i < 9; i++) assertEquals(shown[i], ((Button) activity.findViewById(buttons[i])).getText().toString());

            // Apply is not looked up by id: the content frame's first child is the layout root,
            // and Apply is taken to be its last child, so moving it in the layout breaks this
            // lookup.
            ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            root.getChildAt(root.getChildCount() - 1).performClick(); // Apply
            assertEquals("0", ToneDefaults.trebleMax);
            assertEquals("-2", ToneDefaults.trebleOpt);
            assertTrue(activity.isFinishing());
        } finally {
            ToneDefaults.trebleMax = kept;
        }
    }
}
