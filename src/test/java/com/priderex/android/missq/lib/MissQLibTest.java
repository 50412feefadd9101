/*
 * Feeds MissQLib frames played by the probe and checks the listener codes and the values derived
 * from each frame. measureUntil starts the library, whose listener pushes codes into a blocking
 * queue from another thread, and drains that queue until one of the given end codes arrives.
 * stopLibrary then stops the library and joins its recorder thread, so every test starts with no
 * recording left over.
 */
package com.priderex.android.missq.lib;

import static com.priderex.android.missq.lib.IMissQLib.IMissQLibListener.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import probe.Probe;

@RunWith(RobolectricTestRunner.class)
public class MissQLibTest {
    /**
     * The library's thread fills this queue and the test thread drains it, hence a blocking queue.
     */
    private final LinkedBlockingQueue<Integer> updates = new LinkedBlockingQueue<Integer>();
    /**
     * JUnit builds a new instance for each test, so each test has its own library.
     */
    private final MissQLib lib = new MissQLib(RuntimeEnvironment.getApplication());

    /** Starts the library and collects its codes up to the first of the given ones. */
    private List<Integer> measureUntil(int... last) throws InterruptedException {
        // If start refuses the listener, the test fails before any waiting.
        assertTrue(lib.start(updates::add));
        List<Integer> seen = new ArrayList<Integer>();
        while (true) {
            // Each code gets 30 s. A null means the library went quiet, and the codes seen so far
            // go into the failure message.
            Integer code = updates.poll(30, TimeUnit.SECONDS);
            if (code == null) throw new AssertionError("no end of measurement: " + seen);
            seen.add(code);
            // The loop stops at the first end code, so the returned list always ends with the code
            // that ended the run.
            for (int l : last) if (code == l) return seen;
        }
    }

    @After
    public void stopLibrary() throws InterruptedException {
        lib.stop();
        // The thread is joined so that a recorder from this test cannot feed the next one.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("AudioRecorder Thread")) t.join();
    }

    @Test
    public void validFrameGivesValuesFromItsBytes() throws Exception {
        // badChecksumIsOnlyConnected sends this same frame with only the last byte changed.
        Probe.send(0x50, 0x40, 0x4E, 0x60, 0x30, 0x5E, 0xCC);
        List<Integer> seen = measureUntil(UPDATE_SUCCESSED, UPDATE_FAILED);
        assertEquals(UPDATE_SUPPORTED, (int) seen.get(0));
        assertEquals(UPDATE_SUCCESSED, (int) seen.get(seen.size() - 1));
        assertEquals(75.5f, lib.calcSkinLevel(), 0.01f);
        assertFalse(lib.getNoise());
        // level, oil, firmness, skin age, active level for a woman of 45
        assertArrayEquals(new int[] {75, 26, 65, 40, 56}, lib.getSkinValue(45, 1, lib.calcSkinLevel()));
        assertArrayEquals(new float[] {0.975f, 96, 94}, lib.getSensitivityRaw(), 0.001f);
        // h0 and h2 differ by 2, within 80 / 16: a stable reading
        assertEquals(IMissQLib.IQSkinStatus.MISSQ_Status_ActivationLacking, lib.getObjectStatus());
        // setAutoSensitivity returns the first sensitivity value, and afterwards the same reading
        // counts as NOTSkin. loadDefault brings back the earlier status.
        assertEquals(0.975f, lib.setAutoSensitivity(), 0.001f);
        assertEquals(IMissQLib.IQSkinStatus.MISSQ_Status_NOTSkin, lib.getObjectStatus());
        lib.loadDefault();
        assertEquals(IMissQLib.IQSkinStatus.MISSQ_Status_ActivationLacking, lib.getObjectStatus());
        // Setting values close to the automatic ones by hand gives NOTSkin again.
        lib.setSensitivityRaw(new float[] {0.96f, 95.5f, 94});
        assertEquals(IMissQLib.IQSkinStatus.MISSQ_Status_NOTSkin, lib.getObjectStatus());
        // The index is getRaw()'s length less the package name's length, and the ints read from
        // that index are the bytes that were sent.
        assertArrayEquals(new int[] {0x50, 0x40, 0x4E, 0x60, 0x30, 0x5E, 0xCC}, lib.getRaw(lib.getRaw().length()
                - RuntimeEnvironment.getApplication().getPackageName().length()));
    }

    @Test
    public void badChecksumIsOnlyConnected() throws Exception {
        Probe.send(0x50, 0x40, 0x4E, 0x60, 0x30, 0x5E, 0xCD);
        List<Integer> seen = measureUntil(UPDATE_STARTAGAIN, UPDATE_SUCCESSED);
        // CONNECTED arrives but no result follows: the run starts again and the noise flag is set.
        assertEquals(List.of(UPDATE_SUPPORTED, UPDATE_START, UPDATE_CONNECTED, UPDATE_STARTAGAIN), seen);
        assertTrue(lib.getNoise());
    }

    @Test
    public void silenceIsNotConnected() throws Exception {
        // With the probe unplugged, the run starts again without ever reporting CONNECTED.
        Probe.unplug();
        assertEquals(List.of(UPDATE_SUPPORTED, UPDATE_START, UPDATE_STARTAGAIN), measureUntil(UPDATE_STARTAGAIN, UPDATE_SUCCESSED));
    }

    @Test
    public void lowBatteryFrameIsReported() throws Exception {
        Probe.send(0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06);
        // All three end codes stop the wait, so a wrong outcome still ends the loop and then fails
        // on the assertion below.
        List<Integer> seen = measureUntil(UPDATE_BATTERY_LOW, UPDATE_SUCCESSED, UPDATE_FAILED);
        assertEquals(UPDATE_BATTERY_LOW, (int) seen.get(seen.size() - 1));
    }
}
