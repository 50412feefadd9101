/*
 * Handles the cancel button of the reset confirmation; its body is empty, so the stored results
 * stay unchanged.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

final class ResetCancelListener implements android.content.DialogInterface.OnClickListener {

    final ResetClickListener parent;

    ResetCancelListener(ResetClickListener reset) {
        parent = reset;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
