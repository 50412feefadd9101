/*
 * Single-method callback that passes a selected position as an int index.
 */
package com.priderex.android.missq.shell.measure;

public interface IndexSelectionListener {
    void onIndexSelected(int index);
}
