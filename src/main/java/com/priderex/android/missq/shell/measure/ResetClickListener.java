/*
 * Resets the four stored measurement reference values to "0". When no measurement is running the
 * reset happens at once; when one is running it happens only after confirmation in a warning
 * dialog.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

import com.priderex.android.missq.shell.dialog.WarningDialog2;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

final class ResetClickListener implements View.OnClickListener
{
    final MeasureController controller;
    
    ResetClickListener(final MeasureController controller) {
        super();
        this.controller = controller;
    }
    
    public final void onClick(final View view) {
        // While measuring is true, no preference is written here. ResetConfirmListener performs
        // the same four writes if the user confirms, and ResetCancelListener leaves the values as
        // they are.
        if (MeasureController.measuring) {
            WarningDialog2.dismiss();
            WarningDialog2.setTitleResId(R.string.blank);
            WarningDialog2.resizeForLines(3);
            WarningDialog2.setInfoResId(R.string.lbl_restore);
            WarningDialog2.setCancelable(true);
            MeasureController.confirmDialog.setNegativeButton(R.string.label_confirmed, new ResetConfirmListener(this));
            MeasureController.confirmDialog.setNeutralButton(R.string.label_cancelled, new ResetCancelListener(this));
            WarningDialog2.show();
        }
        else {
            // The values are stored as strings, so the text "0" is written. The same four keys are
            // cleared in ResetConfirmListener, and the two key lists must be kept in step.
            Prefs.putStringById(R.string.preference_measure_reference_value_t, "0");
            Prefs.putStringById(R.string.preference_measure_reference_value_u, "0");
            Prefs.putStringById(R.string.preference_measure_reference_value_hand, "0");
            Prefs.putStringById(R.string.preference_measure_reference_value_neck, "0");
        }
    }
}
