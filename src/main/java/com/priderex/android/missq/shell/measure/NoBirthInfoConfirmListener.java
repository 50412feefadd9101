/*
 * Confirm-button handler for the missing birth information warning raised by StartClickListener on
 * the private tab. It keeps that listener and does no work.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class NoBirthInfoConfirmListener implements DialogInterface.OnClickListener
{
    final StartClickListener clickListener;
    
    NoBirthInfoConfirmListener(final StartClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
