/*
 * Closes the prompt first, then sends a message carrying UPDATE_SUCCESSED in arg1 to the shared
 * messageHandler, which handles it later from its queue.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;
import android.os.Message;

import com.priderex.android.missq.lib.IMissQLib.IMissQLibListener;

/**
 * Confirms the connection prompt: the reading is kept as the selected row's value.
 */
final class DismissMessageListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Message message = AccessoryTestDialog.messageHandler.obtainMessage();
        message.arg1 = IMissQLibListener.UPDATE_SUCCESSED;
        WarningDialog2.dismiss();
        AccessoryTestDialog.messageHandler.sendMessage(message);
    }
}
