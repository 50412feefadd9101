/*
 * Dialog button handler that dismisses the warning dialog and posts a message with a fixed arg1
 * code to the shared result handler.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;
import android.os.Message;

import com.priderex.android.missq.shell.dialog.WarningDialog2;

final class ClearMessageListener implements DialogInterface.OnClickListener
{
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final Message message = MeasureController.resultHandler.obtainMessage();
        message.arg1 = -1342177279;
        WarningDialog2.dismiss();
        // The message is obtained before the dismissal but sent only after it.
        MeasureController.resultHandler.sendMessage(message);
    }
}
