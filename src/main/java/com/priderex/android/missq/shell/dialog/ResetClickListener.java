/*
 * Handles the reset button. When confirmReset is true, it shows the shared confirmation dialog
 * with ResetConfirmListener and ResetCancelListener as its buttons. Otherwise it clears all three
 * rows at once, in the same way ResetConfirmListener does.
 */
package com.priderex.android.missq.shell.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priderex.missq.R;

final class ResetClickListener implements View.OnClickListener { // リセットボタン

    final AccessoryTestDialog owner;

    ResetClickListener(AccessoryTestDialog testDialog) {
        owner = testDialog;
    }

    @Override
    public final void onClick(View v) {

        // The dialog is dismissed before it is reconfigured, so the confirmation always opens
        // fresh with the reset message and its own two listeners.
        if (AccessoryTestDialog.confirmReset) {
            // リセットを確認
            AccessoryTestDialog.confirmDialogs.dismiss();

            // 確認のメッセージを表示
            AccessoryTestDialog.confirmDialogs.setTitleResId(R.string.blank);
            WarningDialog2.resizeForLines(3);
            WarningDialog2.setInfoResId(R.string.lbl_care_anlyz_reset);
            WarningDialog2.setCancelable(true);
            AccessoryTestDialog.confirmDialogs.setNegativeButton(R.string.label_confirmed, new ResetConfirmListener(this));
            AccessoryTestDialog.confirmDialogs.setNeutralButton(R.string.label_cancelled, new ResetCancelListener(this));
            WarningDialog2.show();

        }
        else {
            // 結果をリセット
            AccessoryTestDialog.saveResult(0, Integer.toString(0), Integer.toString(0));
            AccessoryTestDialog.saveResult(1, Integer.toString(0), Integer.toString(0));
            AccessoryTestDialog.saveResult(2, Integer.toString(0), Integer.toString(0));
            // Reloading copies the zeros into slots, so the in-memory table matches the
            // preferences before the views are updated.
            AccessoryTestDialog.loadSavedResults();
            // Every row's seek bar goes to 0, its time text to the no-data label and its value
            // text to 0, matching what the constructor shows for an empty row.
            for (int i = 0; i < AccessoryTestDialog.slots.length; i++) {
                ((SeekBar) AccessoryTestDialog.dialog.findViewById(AccessoryTestDialog.slots[i][2])).setProgress(0);
                ((TextView) AccessoryTestDialog.dialog.findViewById(AccessoryTestDialog.slots[i][3]))
                        .setText(R.string.lbl_care_anlyz_nodata);
                ((TextView) AccessoryTestDialog.dialog.findViewById(AccessoryTestDialog.slots[i][4])).setText(String.valueOf(0));
            }
        }
    }
}
