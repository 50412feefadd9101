/*
 * Posts an empty message with what 0 to the shared dismissHandler after 100 ms, and closes nothing
 * itself at once.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

/**
 * Cancels the connection prompt: the panels close 100 ms later and a row may be measured again.
 */
final class DelayedMessageListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AccessoryTestDialog.dismissHandler.sendEmptyMessageDelayed(0, 100L);
    }
}
