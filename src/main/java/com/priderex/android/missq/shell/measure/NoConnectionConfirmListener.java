/*
 * Confirm-button handler for the not-connected dialog raised by StartClickListener. It keeps that
 * listener, and its click body does no work.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class NoConnectionConfirmListener implements DialogInterface.OnClickListener
{
    final StartClickListener clickListener;
    
    NoConnectionConfirmListener(final StartClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
