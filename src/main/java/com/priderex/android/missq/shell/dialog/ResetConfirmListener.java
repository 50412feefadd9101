/*
 * Runs when the user confirms a reset. It writes zero value and time for all three rows into
 * preferences, reloads them into slots, and then resets each row's seek bar, time label and value
 * text in the dialog.
 */
package com.priderex.android.missq.shell.dialog;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priderex.missq.R;

final class ResetConfirmListener implements android.content.DialogInterface.OnClickListener
{

    final ResetClickListener parent;

    ResetConfirmListener(ResetClickListener reset) {
        parent = reset;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // 結果をリセット
        AccessoryTestDialog.saveResult(0, Integer.toString(0), Integer.toString(0));
        AccessoryTestDialog.saveResult(1, Integer.toString(0), Integer.toString(0));
        AccessoryTestDialog.saveResult(2, Integer.toString(0), Integer.toString(0));
        // Reloading keeps slots in step with the stored zeros, so a later measurement or reopening
        // sees empty rows.
        AccessoryTestDialog.loadSavedResults();
        for(int i1 = 0; i1 < AccessoryTestDialog.slots.length; i1++)
        {
            ((SeekBar) AccessoryTestDialog.dialog.findViewById(AccessoryTestDialog.slots[i1][2])).setProgress(0);
            ((TextView)AccessoryTestDialog.dialog.findViewById(AccessoryTestDialog.slots[i1][3])).setText(R.string.lbl_care_anlyz_nodata);
            ((TextView)AccessoryTestDialog.dialog.findViewById(AccessoryTestDialog.slots[i1][4])).setText(String.valueOf(0));
        }

    }
}
