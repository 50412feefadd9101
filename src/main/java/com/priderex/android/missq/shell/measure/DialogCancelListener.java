/*
 * Dialog button handler that holds a MeasureController.ConnectHandler reference. Its click body
 * does no work.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{
    final MeasureController.ConnectHandler handler;
    
    DialogCancelListener(final MeasureController.ConnectHandler handler) {
        super();
        this.handler = handler;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
