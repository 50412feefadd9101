/*
 * Rebuilds and shows the shared advance prompt dialog when a view is clicked. It fills the dialog
 * with the promo store's items and marks whether the device is connected.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

import com.priderex.missq.R;

final class AdvanceClickListener implements View.OnClickListener
{
    final MeasureController controller;
    
    AdvanceClickListener(final MeasureController controller) {
        super();
        this.controller = controller;
    }
    
    public final void onClick(final View view) {
        // connected stays true only when connectState equals 1. Any other state, such as 0, marks
        // the dialog as disconnected.
        boolean connected = true;
        // The dialog is dismissed first, so a prompt already on screen closes before its items,
        // title and size are replaced and it is shown again at the end.
        MeasureController.promptDialog.dismiss();
        MeasureController.promptDialog.setItems(MeasureController.promoStore.getItems());
        MeasureController.promptDialog.setTitleResId(R.string.lbl_advance);
        MeasureController.promptDialog.resizeDialog(6);
        MeasureController.promptDialog.reset();
        MeasureController.promptDialog.setCancelable(true);
        if (MeasureController.connectState != 1) {
            connected = false;
        }
        MeasureController.promptDialog.setConnected(connected);
        MeasureController.promptDialog.setCancelButton(R.string.label_cancelled, new AdvanceCancelListener(this));
        MeasureController.promptDialog.show();
    }
}
