/*
 * Cancel-button handler for the delete confirmation; its empty onClick leaves the database
 * untouched while the AlertDialog closes itself.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    
    DeleteCancelListener(final DeleteClickListener deleteListener) {
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
