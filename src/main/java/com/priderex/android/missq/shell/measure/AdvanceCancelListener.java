/*
 * Cancel-button handler for the advance prompt built by AdvanceClickListener. It keeps a reference
 * to that listener, and its click body does no work.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class AdvanceCancelListener implements DialogInterface.OnClickListener
{
    final AdvanceClickListener clickListener;
    
    AdvanceCancelListener(final AdvanceClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
