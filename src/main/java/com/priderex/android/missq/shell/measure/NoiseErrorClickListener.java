/*
 * Shows the shared warning dialog with the analysis-error title and the noise message when its
 * view is clicked.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

import com.priderex.android.missq.shell.dialog.WarningDialog2;
import com.priderex.missq.R;

final class NoiseErrorClickListener implements View.OnClickListener
{
    final MeasureController controller;
    
    NoiseErrorClickListener(final MeasureController controller) {
        super();
        this.controller = controller;
    }
    
    public final void onClick(final View view) {
        WarningDialog2.dismiss();
        WarningDialog2.setTitleResId(R.string.lbl_analysis_err);
        WarningDialog2.resizeForLines(4);
        WarningDialog2.setInfoResId(R.string.msg_noise);
        WarningDialog2.setCancelable(true);
        // The confirm button is attached before show is called, so it is in place when the dialog
        // appears.
        MeasureController.confirmDialog.setConfirmButton(R.string.label_confirmed, new NoiseErrorConfirmListener(this));
        WarningDialog2.show();
    }
}
