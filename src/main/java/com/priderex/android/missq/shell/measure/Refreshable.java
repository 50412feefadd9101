/*
 * Single-method contract: callers invoke refresh with no arguments and get no result.
 */
package com.priderex.android.missq.shell.measure;

public interface Refreshable {
    void refresh();
}
