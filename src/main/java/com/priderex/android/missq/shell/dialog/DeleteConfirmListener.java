/*
 * Confirm-button handler for the delete prompt that wipes stored measurements.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;

import com.priderex.android.database.MeasureDatabase;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    
    DeleteConfirmListener(final DeleteClickListener deleteListener) {
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Runs MeasureDatabase.clear() with no arguments, so no particular record is chosen; this
        // prompt is the only step before it.
        MeasureDatabase.clear();
    }
}
