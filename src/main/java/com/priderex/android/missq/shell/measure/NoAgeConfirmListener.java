/*
 * Confirm-button handler for the no-age warning raised by StartClickListener on the public tab. It
 * keeps that listener, and its click body does no work.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class NoAgeConfirmListener implements DialogInterface.OnClickListener
{
    final StartClickListener clickListener;
    
    NoAgeConfirmListener(final StartClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
