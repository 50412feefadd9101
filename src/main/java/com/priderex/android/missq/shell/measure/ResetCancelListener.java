/*
 * Cancel-button handler for the reset dialog raised by ResetClickListener. Its click body does no
 * work, so the stored reference values are left unchanged.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnClickListener
{
    final ResetClickListener clickListener;
    
    ResetCancelListener(final ResetClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
