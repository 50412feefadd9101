/*
 * Dismisses the warning dialog and posts a message to the shared result handler with arg1 set to
 * UPDATE_SUCCESSED. WriteSkinListener sends the same message after saving a reference value.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;
import android.os.Message;

import com.priderex.android.missq.lib.IMissQLib.IMissQLibListener;
import com.priderex.android.missq.shell.dialog.WarningDialog2;

final class SendMessageListener implements DialogInterface.OnClickListener
{
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final Message message = MeasureController.resultHandler.obtainMessage();
        message.arg1 = IMissQLibListener.UPDATE_SUCCESSED;
        WarningDialog2.dismiss();
        MeasureController.resultHandler.sendMessage(message);
    }
}
