/*
 * Cancel-button handler for the share dialog. Its click does nothing; it only holds the share
 * listener that created it.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class ShareCancelListener implements DialogInterface.OnClickListener {
    final ShareImageClickListener shareListener;
    ShareCancelListener(ShareImageClickListener sl) {
        shareListener = sl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
