/*
 * Callback interface delivering one int answer through onValue.
 */
package com.priderex.android.missq.shell.dialog;

public interface ValueCallback {
    void onValue(int answer);
}
