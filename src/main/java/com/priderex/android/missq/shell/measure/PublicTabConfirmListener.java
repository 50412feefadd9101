/*
 * Confirm-button handler for the no-age warning shown on switching to the public tab. It keeps the
 * tab listener, and its click body does no work.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

final class PublicTabConfirmListener implements DialogInterface.OnClickListener
{
    final TabSwitchClickListener clickListener;
    
    PublicTabConfirmListener(final TabSwitchClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
