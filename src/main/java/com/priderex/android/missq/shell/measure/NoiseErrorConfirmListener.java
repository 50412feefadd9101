/*
 * Confirm-button handler for the noise error warning shown by NoiseErrorClickListener. It keeps
 * that listener, and its click body does no work.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class NoiseErrorConfirmListener implements DialogInterface.OnClickListener
{
    final NoiseErrorClickListener clickListener;
    
    NoiseErrorConfirmListener(final NoiseErrorClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
