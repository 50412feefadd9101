/*
 * Checks that one measurement row goes into MeasureDatabase and comes back field by field. The
 * loaded time is today's date, formatted as the test formats it, and the same date can then be
 * read from Prefs. After clear, the same query returns no rows.
 */
package com.priderex.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeasureDatabaseTest {
    @Test
    public void insertLoadAndClear() {
        Context context = RuntimeEnvironment.getApplication();
        // Prefs is set up before the database opens because the measure time is read back from it
        // below.
        Prefs.init(context);
        MeasureDatabase.open(context);
        // The first field is left empty and the fifth is in none of the loaded lists; the time
        // that comes back is today's date.
        MeasureDatabase.insert(new String[] {"", "75", "26", "56", "rsvd", "1", "40"});
        // The time is formatted with the pattern the loaded times are compared in, so the check
        // holds on any day it runs.
        String today = new SimpleDateFormat("yyyy / MM / dd", Locale.getDefault()).format(new Date());

        RecordData data = MeasureDatabase.load(0, "");
        assertEquals(List.of(today), data.times);
        assertEquals(List.of("75"), data.waters);
        assertEquals(List.of("26"), data.oils);
        assertEquals(List.of("56"), data.cells);
        assertEquals(List.of("1"), data.positions);
        assertEquals(List.of("40"), data.extras);
        assertEquals(today, Prefs.getStringById(R.string.preference_measure_time));

        MeasureDatabase.clear();
        assertTrue(MeasureDatabase.load(0, "").times.isEmpty());
    }
}
