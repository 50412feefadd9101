/*
 * Starts a skin measurement when the start view is tapped, but only while ready is true. A
 * connectState other than 1 raises the not-connected dialog, and an age index outside 0 to 4
 * raises a warning that depends on the tab. Otherwise the listener selects the spot, clears the
 * previous score and starts the library with the shared listener.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;

import com.priderex.android.missq.shell.dialog.WarningDialog2;
import com.priderex.missq.R;

final class StartClickListener implements View.OnClickListener
{
    final MeasureController controller;
    
    StartClickListener(final MeasureController controller) {
        super();
        this.controller = controller;
    }
    
    public final void onClick(final View view) {
        // The two conditions are checked as separate ifs. With ready true exactly one of them
        // applies, because connectState either equals 1 or does not.
        if (MeasureController.ready && MeasureController.connectState != 1) {
            MeasureController.connectDialog.setTitleResId(R.string.lbl_no_connected_title);
            MeasureController.connectDialog.resizeForLines(6);
            MeasureController.connectDialog.setInfoResId(R.string.lbl_no_connected_msg);
            MeasureController.connectDialog.setCancelable(true);
            MeasureController.connectDialog.setConfirmButton(R.string.label_confirmed, new NoConnectionConfirmListener(this));
            MeasureController.connectDialog.show();
        }
        if (MeasureController.ready && MeasureController.connectState == 1) {
            // In the public tab the scroll choice held in pickedAge becomes the age index.
            if (MeasureController.publicTab == 1) {
                MeasureController.ageIndex = MeasureController.pickedAge;
            }
            // Valid age indices are 0 to 4. On the public tab a fresh pickedAge of -1 fails this
            // check until a scroll item is chosen.
            if (MeasureController.ageIndex < 0 || MeasureController.ageIndex > 4) {
                if (MeasureController.publicTab == 0) {
                    WarningDialog2.dismiss();
                    WarningDialog2.setTitleResId(R.string.label_no_birth_info);
                    WarningDialog2.resizeForLines(3);
                    WarningDialog2.setInfoResId(R.string.label_no_birth_info_second);
                    WarningDialog2.setCancelable(true);
                    MeasureController.confirmDialog.setConfirmButton(R.string.label_confirmed, new NoBirthInfoConfirmListener(this));
                    WarningDialog2.show();
                    // Returning here skips the public-tab warning below. On the public tab that
                    // warning is shown instead, and the method ends without starting a
                    // measurement.
                    return;
                }
                WarningDialog2.dismiss();
                WarningDialog2.setTitleResId(R.string.lbl_result_age_range_public);
                WarningDialog2.resizeForLines(3);
                WarningDialog2.setInfoResId(R.string.msg_no_age_selected);
                WarningDialog2.setCancelable(true);
                MeasureController.confirmDialog.setConfirmButton(R.string.label_confirmed, new NoAgeConfirmListener(this));
                WarningDialog2.show();
            }
            else {
                if (MeasureController.publicTab == 0) {
                    // Only the private tab restores the saved age selection before measuring.
                    this.controller.restoreAgeSelection();
                }
                // The spot chosen from the tapped view by selectSpot is passed on to
                // updateSpotImages.
                MeasureController.updateSpotImages(this.controller.selectSpot(view));
                // ready goes false before start, so later taps here and on the scroll items are
                // ignored until a save listener sets it back to true. lastScore is reset to -1
                // before the evaluation is redrawn.
                MeasureController.ready = false;
                MeasureController.lastScore = -1;
                MeasureController.showEvaluation(-1, null);
                MeasureController.missQLib.start(MeasureController.libListener);
            }
        }
    }
}
