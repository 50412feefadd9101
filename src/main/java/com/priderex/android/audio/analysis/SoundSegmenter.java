package com.priderex.android.audio.analysis;

public final class SoundSegmenter {
    private static ZeroCrossingCounter counter = new ZeroCrossingCounter();

    // Steps through 88-sample blocks; once a low-tone stretch longer than quietMax is followed by a
    // block above 1000 Hz, returns the end of that block. Returns 0 if no such point is found.
    private static int findQuietEnd(double[] b, int searchStart, int searchEnd, int quietMax) {
        int quietTotal = 0;
        int i, end = 0;
        if (searchEnd < searchStart) {
            return end;
        }
        // Blocks are 88 samples, about 2 ms at 44.1 kHz, and never run past searchEnd.
        for (i = searchStart; i < searchEnd - 88; i += 88) {
            if (ZeroCrossingCounter.estimateFrequency(b, i, i + 88) <= 1000) {
                quietTotal += 88;
            } else if (quietTotal > quietMax) {
                // -1 marks the transition. A high block after too short a quiet stretch restarts
                // the count at 0.
                quietTotal = -1;
            } else {
                quietTotal = 0;
            }
            if (quietTotal < 0) {
                end = i + 88;
                return end;
            }
        }
        return end;
    }

    // 48 leading ones followed by the 8 bits of n, most significant bit first
    private static int[] encodeFlags(int n) {
        int i;
        int[] retValue = new int[56];
        for (i = 0; i < 48; i++) {
            retValue[i] = 1;
        }
        retValue[48] = ((n & 128) == 128) ? 1 : 0;
        retValue[49] = ((n & 64) == 64) ? 1 : 0;
        retValue[50] = ((n & 32) == 32) ? 1 : 0;
        retValue[51] = ((n & 16) == 16) ? 1 : 0;
        retValue[52] = ((n & 8) == 8) ? 1 : 0;
        retValue[53] = ((n & 4) == 4) ? 1 : 0;
        retValue[54] = ((n & 2) == 2) ? 1 : 0;
        retValue[55] = ((n & 1) == 1) ? 1 : 0;
        return retValue;
    }

    // Locates the setup tone and decodes 56 bits from the following tone bursts;
    // on failure returns the encoded error code 1 (too few samples) or 3 (no pattern found).
    public static int[] detectPattern(double[] b, int nSamples) {
        int i;
        boolean hasPattern = true;
        if (b.length < nSamples) {
            return encodeFlags(1);
        }
        int setupOffset = 44100;
        int setupSize = 1323;
        int s = 0;
        if (b.length < nSamples) {
            hasPattern = false;
        }
        if (hasPattern) {
            // Needs over 8820 quiet samples (0.2 s), searched up to 44100 samples before the end.
            s = findQuietEnd(b, 0, nSamples - setupOffset, 8820);
            if (s > 0) {
                int e = nSamples > s + 97461 ? s + 97461 : nSamples;
                // A failed search returns 0, which makes len negative and rejects the pattern.
                e = findQuietEnd(b, s, e, 8820);
                int len = e - s;
                // The accepted span is strictly between 75411 and 97461 samples.
                if (len >= 97461) {
                    s = 0;
                    hasPattern = false;
                }
                if (len <= 75411) {
                    s = 0;
                    hasPattern = false;
                }
                // The setup burst, 1323 samples less 44 at each edge, must read above 4000 Hz.
                if (hasPattern && ZeroCrossingCounter.estimateFrequency(b, s + 44, (s + setupSize) - 44) <= 4000) {
                    s = 0;
                    hasPattern = false;
                }
            } else {
                s = 0;
                hasPattern = false;
            }
        }
        if (!hasPattern) {
            return encodeFlags(3);
        }
        setupOffset = s + setupSize;
        int[] retValue = new int[56];
        int patternSetupSize = 1764;
        int minBitSize = 441;
        for (i = 0; i < retValue.length; i++) {
            s = setupOffset;
            setupOffset = findQuietEnd(b, s, s + patternSetupSize, minBitSize);
            // If no transition is found within 1764 samples, the bit span falls back to 3 × 441 =
            // 1323 samples.
            if (setupOffset - s <= 0) {
                setupOffset = s + minBitSize + minBitSize + minBitSize;
            }
            // A bit is 1 if the first third of its span reads above 4000 Hz. For 1323 samples that
            // window is s+44 to s+397.
            retValue[i] = ZeroCrossingCounter.estimateFrequency(b, s + 44, (s + ((setupOffset - s) / 3)) - 44) > 4000 ? 1 : 0;
        }
        return retValue;
    }
}
