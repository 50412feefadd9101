package com.priderex.android.missq.shell;

public final class SkinBuckets {

    /**
     * Same codes as getSkinValue's gender mapping: 1 gives 3, 2 gives 2, else 1.
     */
    public static int toSkinType(final int spinnerIndex) {
        switch (spinnerIndex) {
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Used as an age in getSkinValue, 31, 41, 51 and 61 fall in groups 1 to 4, and 0 is raised to
     * 18.
     */
    public static int toAgeStart(final int spinnerIndex) {
        if (spinnerIndex == 1) {
            return 31;
        }
        if (spinnerIndex == 2) {
            return 41;
        }
        if (spinnerIndex == 3) {
            return 51;
        }
        if (spinnerIndex == 4) {
            return 61;
        }
        return 0;
    }
}
