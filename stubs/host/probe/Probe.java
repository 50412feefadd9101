package probe;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Stand-in for the MissQ moisture probe on the audio jack. The probe cannot be had here, so this
 * plays its signal into Robolectric's AudioRecord: a frame of seven bytes, sent MSB first as 56
 * tone slots of 1323 samples (a burst of 8 kHz for a one, 3 kHz for a zero, then quiet), led by
 * one 8 kHz setup slot and followed by quiet before the next frame, at 44.1 kHz mono 16-bit and
 * at the pace of a real recording, 10 ms a read. A recording that starts after a pause starts
 * with the quiet lead-in. Without a frame the jack is silent.
 */
public final class Probe implements ShadowAudioRecord.AudioRecordSource {
    static final int RATE = 44100, SLOT = 1323, BURST = 660, LEAD = 11025, GAP = 13452;
    static final int PERIOD = SLOT * 57 + GAP;

    private static final Probe INSTANCE = new Probe();
    private volatile int[] frame;
    private long sample, lastRead;

    /** Plugs the probe in, sending the given bytes; the checksum is the caller's to get right. */
    public static void send(int... bytes) {
        INSTANCE.frame = bytes.clone();
        ShadowAudioRecord.setSource(INSTANCE);
    }

    /** A frame of six values and their checksum, as a sound probe on skin sends it. */
    public static void sendValues(int... six) {
        int sum = 0;
        for (int b : six) sum += b;
        int[] bytes = new int[7];
        System.arraycopy(six, 0, bytes, 0, 6);
        bytes[6] = sum & 0xFF;
        send(bytes);
    }

    /** The jack stays silent: nothing is plugged in. */
    public static void unplug() {
        INSTANCE.frame = null;
        ShadowAudioRecord.setSource(INSTANCE);
    }

    /**
     * The blocking flag is ignored and every read sleeps 10 ms, whereas Android's AudioRecord in
     * non-blocking mode returns at once with whatever is buffered.
     */
    @Override
    public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        long now = System.nanoTime();
        if (now - lastRead > 50_000_000L) sample = 0;
        int count = Math.min(size / 2, RATE / 100);
        for (int i = 0; i < count; i++) {
            short v = (short) level(sample++);
            data[offset + 2 * i] = (byte) v;
            data[offset + 2 * i + 1] = (byte) (v >> 8);
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        lastRead = System.nanoTime();
        return count * 2;
    }

    private int level(long n) {
        int[] bytes = frame;
        if (bytes == null || n < LEAD) return 0;
        int t = (int) ((n - LEAD) % PERIOD);
        int slot = t / SLOT, inSlot = t % SLOT;
        if (slot == 0) return tone(8000, inSlot);
        if (slot > 56 || inSlot >= BURST) return 0;
        int bit = slot - 1;
        boolean one = ((bytes[bit >> 3] >> (7 - (bit & 7))) & 1) == 1;
        return tone(one ? 8000 : 3000, inSlot);
    }

    private static int tone(int hz, int n) {
        return (int) (20000 * Math.sin(2 * Math.PI * hz * n / RATE));
    }
}
