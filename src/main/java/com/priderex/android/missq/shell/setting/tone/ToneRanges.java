/*
 * Names of the tone measures and constraints, plus the level lists each setting may take;
 * RecordActivity compares these names and levels by reference.
 */
package com.priderex.android.missq.shell.setting.tone;

public final class ToneRanges {
    public static String subwoofer = "Subwoofer";
    public static String treble = "Treble";
    public static String bass = "Bass";

    public static String MIN = "Min";
    public static String MAX = "Max";
    public static String OPTIMAL = "Optimal";

    /**
     * Min choices run from -5 to 0, max from 0 to 5, and optimal from -5 to 5, in steps of one.
     */
    public static String[] positiveLevels = { "0", "1", "2", "3", "4", "5" };
    public static String[] negativeLevels = { "-5", "-4", "-3", "-2", "-1", "0" };
    public static String[] fullLevels = { "-5", "-4", "-3", "-2", "-1", "0", "1", "2", "3", "4", "5" };

    /**
     * These assign references, not copies: all three max fields point to positiveLevels, so
     * editing one edits all of them.
     */
    public static String[] subwooferMaxChoices = positiveLevels;
    public static String[] subwooferMinChoices = negativeLevels;
    public static String[] subwooferOptChoices = fullLevels;

    public static String[] trebleMaxChoices = positiveLevels;
    public static String[] trebleMinChoices = negativeLevels;
    public static String[] trebleOptChoices = fullLevels;

    public static String[] bassMaxChoices = positiveLevels;
    public static String[] bassMinChoices = negativeLevels;
    public static String[] bassOptChoices = fullLevels;

}
