/*
 * Confirm handler for the reset dialog raised by ResetClickListener while measuring. It writes "0"
 * to the _t, _u, _hand and _neck reference value keys, matching the reset that runs without
 * confirmation.
 */
package com.priderex.android.missq.shell.measure;

import android.content.DialogInterface;

import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

final class ResetConfirmListener implements DialogInterface.OnClickListener
{
    final ResetClickListener clickListener;
    
    ResetConfirmListener(final ResetClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        Prefs.putStringById(R.string.preference_measure_reference_value_t, "0");
        Prefs.putStringById(R.string.preference_measure_reference_value_u, "0");
        Prefs.putStringById(R.string.preference_measure_reference_value_hand, "0");
        Prefs.putStringById(R.string.preference_measure_reference_value_neck, "0");
    }
}
