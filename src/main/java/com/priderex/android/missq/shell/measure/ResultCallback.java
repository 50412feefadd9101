/*
 * Callback that receives one result as an index together with its name, comment and type strings.
 */
package com.priderex.android.missq.shell.measure;

public interface ResultCallback
{
    void onResult(final int index, final String name, final String comment, final String type);
}
