package com.priderex.android.missq.shell.measure;

/**
 * Receives one result as an int and three strings.
 */
public interface ResultCallback
{
    void onResult(final int p0, final String p1, final String p2, final String p3);
}
