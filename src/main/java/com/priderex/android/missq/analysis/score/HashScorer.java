/*
 * Pure static arithmetic with no state between calls: scoreHashes turns the first three readings
 * into a level, feature derives firmness, oil level and skin age from that level, and checksum
 * folds a level into a remainder below 97.
 */
package com.priderex.android.missq.analysis.score;

/**
 * Turns the seven decoded probe bytes into the skin values that AudioFingerprint reports.
 * h0..h2 are the first channel's high, middle and low readings (D_0_H/M/L), h3..h5 the second
 * channel's (D_1_H/M/L) and h6 their checksum (D_2_S).
 */
public final class HashScorer {

    /**
     * Humidity level, 0 to 99: the first channel's readings weighted 2:1:1, e.g. 50 40 4E gives
     * 75.5. A frame whose first reading is 0 scores 0.
     */
    public static float scoreHashes(int[] hashes) {
        if (hashes[0] <= 0) return 0.0f;
        float level = (2.0f * hashes[0] + hashes[1] + hashes[2]) / 4.0f;
        // Levels above the cap are cut, e.g. 200, 100, 100 gives 150 and returns 99.
        return Math.min(99.0f, level);
    }

    /**
     * Derived values for a skin type (1 T zone, 2 U zone, 3 hand or neck) and an age group (0 up
     * to 30 ... 4 over 60): which 1 is the firmness, 2 the oil level and 3 the skin age in years.
     */
    public static int feature(int skinType, int ageGroup, float level, int which) {
        if (level <= 0) return 0;
        if (which == 1) return clamp(level - 5 * ageGroup);
        // With skinType 1, level 75.5 and ageGroup 2: 40 + 18.875 - 8 = 50.875, rounded to 51;
        // skinType 4 wraps to the same base as 1.
        if (which == 2) return clamp(OIL_BASE[(skinType - 1) % 3] + level / 4 - 4 * ageGroup);
        if (which == 3) return Math.max(18, Math.round(AGE_MIDDLE[ageGroup] + (50.0f - level) / 5.0f));
        return 0;
    }

    /**
     * Check value of a level, its hundredths modulo 97.
     */
    public static int checksum(float level) {
        return Math.round(level * 100) % 97;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(100, Math.round(value)));
    }

    private static final int[] OIL_BASE = {40, 25, 15};
    private static final int[] AGE_MIDDLE = {25, 35, 45, 55, 65};
}
