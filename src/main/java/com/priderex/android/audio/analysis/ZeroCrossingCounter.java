package com.priderex.android.audio.analysis;

public final class ZeroCrossingCounter {
    // Estimates the tone frequency (Hz at 44.1 kHz) from strong zero crossings between offset and nSamples
    public static int estimateFrequency(double[] buffer, int offset, int nSamples) {
        int counts = 0;
        int i = offset + 2;
        while (i < nSamples - 2) {
            // Both neighbours on each side must pass ±1024, so low-level noise is not counted.
            if ((buffer[i] > 1024.0d && buffer[i + 1] <= -1024.0d && buffer[i - 1] > 1024.0d && buffer[i + 2] <= -1024.0d) || (buffer[i] < -1024.0d && buffer[i + 1] >= 1024.0d && buffer[i - 1] < -1024.0d && buffer[i + 2] >= 1024.0d)) {
                counts++;
            }
            i++;
        }
        // There are two crossings per cycle, measured over the span less 4 samples. For example, 4
        // crossings in 88 samples give 2 / (84 / 44100) = 1050 Hz. Spans of 4 or fewer give 0.
        return (int) (((float) (counts / 2)) / (((float) (nSamples - offset - 4)) / 44100.0f));
    }
}
