/*
 * Shared, mutable tone settings stored as level strings: RecordActivity reads them when it is
 * built and overwrites all nine when applied.
 */
package com.priderex.android.missq.shell.setting.tone;

public final class ToneDefaults {
    public static String subwooferMax = "2";
    public static String subwooferMin = "-5";
    public static String subwooferOpt = "4";

    public static String trebleMax = "2";
    public static String trebleMin = "-5";
    public static String trebleOpt = "-2";

    public static String bassMax = "2";
    public static String bassMin = "-5";
    public static String bassOpt = "-3";
}
