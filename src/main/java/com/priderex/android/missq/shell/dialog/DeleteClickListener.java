/*
 * Handles a tap on the record dialog's images by showing a cancelable confirmation whose confirm
 * button clears the measure database and whose cancel button does nothing further.
 */
package com.priderex.android.missq.shell.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.priderex.missq.R;

final class DeleteClickListener implements View.OnClickListener {

    DeleteClickListener(final RecordDialog recordDialog) {
    }

    @Override
    public final void onClick(final View view) {
        (new AlertDialog.Builder(RecordDialog.context)).setMessage(R.string.warning_delete_confirm).setCancelable(true).setPositiveButton(R.string.label_confirmed, new DeleteConfirmListener(this)).setNegativeButton(R.string.label_cancelled, new DeleteCancelListener(this)).create().show();
    }
}
